/*
 * Carries a card number, fifteen KEY fields, a KEYA1 field and five FILE fields, all as Strings,
 * in a plain get/set bean. Nothing is computed or validated. Each setter stores its argument as
 * given, and each getter returns it, or null until set. There is only the implicit constructor, so
 * a caller fills the object one field at a time. Nothing checks that every key or file value is
 * present before it is read. The FILE07 accessors sit after FILE16 rather than beside FILE06 and
 * FILE08, but this does not change how they work.
 */
package brameza.core.domain;

/**
 * 校园卡实体
 *
 */
public class OpenCardInfo_XyYkt {
	/**卡号*/
    String CARDID;
	/**密钥1*/
    String KEY01;
    /**密钥2*/
    String KEY02;
    /**密钥3*/
    String KEY03;
    /**密钥4*/
    String KEY04;
    /**密钥5*/
    String KEY05;
    /**密钥6*/
    String KEY06;
    /**密钥7*/
    String KEY07;
    /**密钥8*/
    String KEY08;
    /**密钥9*/
    String KEY09;
    /**密钥A*/
    String KEY0A;
    /**密钥B*/
    String KEY0B;
    /**密钥C*/
    String KEY0C;
    /**密钥D*/
    String KEY0D;
    /**密钥E*/
    String KEY0E;
    /**密钥F*/
    String KEY0F;
    /**
     * This is the only field with no descriptive comment. Like the rest, it is a plain String with
     * no format check, so its encoding is whatever the code that fills it puts in.
     */
    String FILE06;
    /**通行证*/
    String FILE07;
    /**备注*/
    String FILE08;
    /**内部编号*/
    String FILE11;
    /**认证密钥*/
    String KEYA1;
    /**认证文件*/
    String FILE16;
    
	/**
	 * All fields are package-private with no modifier, so classes in brameza.core.domain can read
	 * and write the key material without going through these accessors.
	 */
	public String getCARDID() {
		return CARDID;
	}
	public void setCARDID(String cARDID) {
		CARDID = cARDID;
	}
	/**
	 * KEY01 through KEY0F each get the same get/set pair that follows. A setter keeps the value
	 * exactly as passed, with no length, case or hex check.
	 */
	public String getKEY01() {
		return KEY01;
	}
	public void setKEY01(String kEY01) {
		KEY01 = kEY01;
	}
	public String getKEY02() {
		return KEY02;
	}
	public void setKEY02(String kEY02) {
		KEY02 = kEY02;
	}
	public String getKEY03() {
		return KEY03;
	}
	public void setKEY03(String kEY03) {
		KEY03 = kEY03;
	}
	public String getKEY04() {
		return KEY04;
	}
	public void setKEY04(String kEY04) {
		KEY04 = kEY04;
	}
	public String getKEY05() {
		return KEY05;
	}
	public void setKEY05(String kEY05) {
		KEY05 = kEY05;
	}
	public String getKEY06() {
		return KEY06;
	}
	public void setKEY06(String kEY06) {
		KEY06 = kEY06;
	}
	public String getKEY07() {
		return KEY07;
	}
	public void setKEY07(String kEY07) {
		KEY07 = kEY07;
	}
	public String getKEY08() {
		return KEY08;
	}
	public void setKEY08(String kEY08) {
		KEY08 = kEY08;
	}
	public String getKEY09() {
		return KEY09;
	}
	public void setKEY09(String kEY09) {
		KEY09 = kEY09;
	}
	public String getKEY0A() {
		return KEY0A;
	}
	public void setKEY0A(String kEY0A) {
		KEY0A = kEY0A;
	}
	public String getKEY0B() {
		return KEY0B;
	}
	public void setKEY0B(String kEY0B) {
		KEY0B = kEY0B;
	}
	public String getKEY0C() {
		return KEY0C;
	}
	public void setKEY0C(String kEY0C) {
		KEY0C = kEY0C;
	}
	public String getKEY0D() {
		return KEY0D;
	}
	public void setKEY0D(String kEY0D) {
		KEY0D = kEY0D;
	}
	public String getKEY0E() {
		return KEY0E;
	}
	public void setKEY0E(String kEY0E) {
		KEY0E = kEY0E;
	}
	public String getKEY0F() {
		return KEY0F;
	}
	public void setKEY0F(String kEY0F) {
		KEY0F = kEY0F;
	}
	public String getFILE06() {
		return FILE06;
	}
	public void setFILE06(String fILE06) {
		FILE06 = fILE06;
	}

	public String getFILE08() {
		return FILE08;
	}
	public void setFILE08(String fILE08) {
		FILE08 = fILE08;
	}

	public String getFILE11() {
		return FILE11;
	}
	public void setFILE11(String fILE11) {
		FILE11 = fILE11;
	}

	/**
	 * KEYA1 and FILE16 follow the same pattern. The stored text comes back unchanged, and null is
	 * accepted and returned as-is.
	 */
	public String getKEYA1() {
		return KEYA1;
	}
	public void setKEYA1(String kEYA1) {
		KEYA1 = kEYA1;
	}
	public String getFILE16() {
		return FILE16;
	}
	public void setFILE16(String fILE16) {
		FILE16 = fILE16;
	}
	public String getFILE07() {
		return FILE07;
	}
	public void setFILE07(String fILE07) {
		FILE07 = fILE07;
	}
	
	
}
