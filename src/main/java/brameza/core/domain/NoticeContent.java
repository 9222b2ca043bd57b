/*
 * Holds one published notice as eight String fields: ID, remark, content, creation time,
 * publisher, publishing organization, view count and attachment address. It is a plain get/set
 * bean. Nothing is parsed or checked, so the creation time and view count stay as text. Every
 * field is null until its setter is called.
 */
package brameza.core.domain;

/**
 * 发布消息内容实体
 */
public class NoticeContent
{
    /**发布信息ID*/
	private String FBXXID;
    /**备注*/
    private String BZ;
    /**内容*/
    private String NR;
    /**创建时间*/
    private String CJSJ;
    /**发布者*/
    private String FBZ;
    /**发布机构*/
    private String FBJG;
    /**浏览次数*/
    private String FWCS;
    /**附件地址*/
    private String Attachs;
	
	/**
	 * The empty constructor lets the object be built first and filled field by field through the
	 * setters.
	 */
	public NoticeContent()
	{
		
	}

	public String getFBXXID()
	{
		return FBXXID;
	}

	public void setFBXXID(String fBXXID)
	{
		FBXXID = fBXXID;
	}

	public String getBZ()
	{
		return BZ;
	}

	public void setBZ(String bZ)
	{
		BZ = bZ;
	}

	public String getNR()
	{
		return NR;
	}

	public void setNR(String nR)
	{
		NR = nR;
	}

	public String getCJSJ()
	{
		return CJSJ;
	}

	public void setCJSJ(String cJSJ)
	{
		CJSJ = cJSJ;
	}

	public String getFBZ()
	{
		return FBZ;
	}

	public void setFBZ(String fBZ)
	{
		FBZ = fBZ;
	}

	public String getFBJG()
	{
		return FBJG;
	}

	public void setFBJG(String fBJG)
	{
		FBJG = fBJG;
	}

	public String getFWCS()
	{
		return FWCS;
	}

	public void setFWCS(String fWCS)
	{
		FWCS = fWCS;
	}

	public String getAttachs() {
		return Attachs;
	}

	public void setAttachs(String attachs) {
		Attachs = attachs;
	}
}
