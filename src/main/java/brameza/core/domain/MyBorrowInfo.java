/*
 * Holds one borrowing record as a serializable bean of string fields with short abbreviated names.
 * Every setter stores its argument with leading and trailing whitespace removed, so padded values
 * from a source read back trimmed, while getters return fields as stored. A field never set stays
 * null.
 */
package brameza.core.domain;

import java.io.Serializable;

public class MyBorrowInfo implements Serializable {
	
	/**
	 * A fixed serialization version, so serialized instances stay compatible as long as this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String ISBN;
	private String YM;
	
	private String BB;
	private String BT;
	private String JCH;
	private String LX;
	private String YYSJ;
	private String DSSJ;
	private String QSSJ;
	private String FJ;
	private String CBS;
	private String CBSJ;
	private String ZZ;
	
	private String TXM;
	private String JYSJ;
	private String DZZH;
	private String YHSJ;
	private String XJCS;
	private String JG;
	private String CBD;	
	private String CZY;
	private String ZT;
	
	public String getJYSJ() {
		return JYSJ;
	}
	public void setJYSJ(String jYSJ) {
		// Like every setter in this class, this calls trim() on its argument, so passing null
		// throws NullPointerException instead of clearing the field; " 2 " becomes "2".
		JYSJ = jYSJ.trim();
	}
	public String getYHSJ() {
		return YHSJ;
	}
	public void setYHSJ(String yHSJ) {
		YHSJ = yHSJ.trim();
	}
	public String getXJCS() {
		return XJCS;
	}
	public void setXJCS(String xJCS) {
		XJCS = xJCS.trim();
	}
	public String getZZ() {
		return ZZ;
	}
	public void setZZ(String zZ) {
		ZZ = zZ.trim();
	}
	public String getCBS() {
		return CBS;
	}
	public void setCBS(String cBS) {
		CBS = cBS.trim();
	}
	public String getCBSJ() {
		return CBSJ;
	}
	public void setCBSJ(String cBSJ) {
		CBSJ = cBSJ.trim();
	}
	public String getJG() {
		return JG;
	}
	public void setJG(String jG) {
		JG = jG.trim();
	}
	public String getYM() {
		return YM;
	}
	public void setYM(String yM) {
		YM = yM.trim();
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD.trim();
	}
	public String getISBN() {
		return ISBN;
	}
	public void setISBN(String iSBN) {
		ISBN = iSBN.trim();
	}
	public String getBT() {
		return BT;
	}
	public void setBT(String bT) {
		BT = bT.trim();
	}
	public String getLX() {
		return LX;
	}
	public void setLX(String lX) {
		LX = lX.trim();
	}
	public String getJCH() {
		return JCH;
	}
	public void setJCH(String jCH) {
		JCH = jCH.trim();
	}
	public String getBB() {
		return BB;
	}
	public void setBB(String bB) {
		BB = bB.trim();
	}
	public String getCBD() {
		return CBD;
	}
	public void setCBD(String cBD) {
		CBD = cBD.trim();
	}
	public String getTXM() {
		return TXM;
	}
	public void setTXM(String tXM) {
		TXM = tXM.trim();
	}
	public String getZT() {
		return ZT;
	}
	public void setZT(String zT) {
		ZT = zT.trim();
	}
	public String getYYSJ() {
		return YYSJ;
	}
	public void setYYSJ(String yYSJ) {
		YYSJ = yYSJ.trim();
	}
	public String getDSSJ() {
		return DSSJ;
	}
	public void setDSSJ(String dSSJ) {
		DSSJ = dSSJ.trim();
	}
	public String getFJ() {
		return FJ;
	}
	public void setFJ(String fJ) {
		FJ = fJ.trim();
	}
	public String getDZZH() {
		return DZZH;
	}
	public void setDZZH(String dZZH) {
		DZZH = dZZH.trim();
	}
	public String getQSSJ() {
		return QSSJ;
	}
	public void setQSSJ(String qSSJ) {
		QSSJ = qSSJ.trim();
	}
	/**
	 * A static accessor for the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCZY() {
		return CZY;
	}
	public void setCZY(String cZY) {
		CZY = cZY.trim();
	}

}
