/*
 * Holds a user's profile and session details as strings: unit and first-level unit, student or
 * staff number, name, phone, gender, card and electronic accounts, plus server address,
 * first-login flag and activation code. Every field is a private string exposed through a plain
 * getter and setter pair, with no validation or conversion. Callers must therefore compare
 * flag-like values, such as gender or the admin-area marker, as text.
 */
package brameza.core.domain;

/**
 * Description: 客户信息管理类
 */

public class UserInfo {

    /*
    UNITCODE	String	单位码
    UNITNAME	String	单位名
    SNO	        String	学工号
    NAME	    String	姓名
    GENDER 1:男    0：女	String   性别
    PHONE	    String	手机号
    HASUNITADMINAREA: 0:无管理员区域:T有管理员区域	String	管理员区域
    SCHCODE	    String	一级单位
    SCHNAME	    String	一级单位名
    CARDNO	    String	钱包账户
    EACCOUNT	String	电子账户
   * */

    private String UniCode;
    // 单位名称
    private String UniName;
    // 学号
    private String Sno;
    // 用户名
    private String Name;
    // 手机号
    private String Phone;
    // 卡号
    private String CardNo;
    // 性别
    private String Gender;
    // 电子账户
    private String EAccount;
    /**
     * BankNo is not in the field table above and has no descriptive comment; it is a plain string
     * like the rest.
     */
    private String BankNo;
    // 一级单位CODE
    private String SchCode;
    // 一级单位名称
    private String SchName;
    // 一级单位描述
    private String SchDec;


    // 是否有管理员权限
    private String HasunitArea;
    // ip地址
    private String Ip;
    // 端口号
    private String Port;
    // 是否首次登录
    private String IsfirstLogin;
    // 激活码
    private String ActiveCode;

    public String getSno() {
        return Sno;
    }

    /**
     * The parameter shares the field's name, so this.Sno is required; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setSno(String Sno) {
        this.Sno = Sno;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSchCode() {
        return SchCode;
    }

    public void setSchCode(String schCode) {
        SchCode = schCode;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getEAccount() {
        return EAccount;
    }

    public void setEAccount(String eAccount) {
        EAccount = eAccount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String bankNo) {
        BankNo = bankNo;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    /**
     * Port is a string, so any numeric use needs parsing by the caller.
     */
    public String getPort() {
        return Port;
    }

    public void setPort(String port) {
        Port = port;
    }

    public String getSchName() {
        return SchName;
    }

    public void setSchName(String schName) {
        SchName = schName;
    }

    public String getSchDec() {
        return SchDec;
    }

    public void setSchDec(String schDec) {
        SchDec = schDec;
    }

    public String getIsfirstLogin() {
        return IsfirstLogin;
    }

    /**
     * The first-login state is text rather than a boolean, so callers compare its exact string
     * value.
     */
    public void setIsfirstLogin(String isfirstLogin) {
        IsfirstLogin = isfirstLogin;
    }

    public String getActiveCode() {
        return ActiveCode;
    }

    public void setActiveCode(String activeCode) {
        ActiveCode = activeCode;
    }

    public String getHasunitArea() {
        return HasunitArea;
    }

    public void setHasunitArea(String hasunitArea) {
        HasunitArea = hasunitArea;
    }

    public String getGender() {
        return Gender;
    }

    /**
     * Gender is stored as the text code given and is not mapped to any enum.
     */
    public void setGender(String gender) {
        Gender = gender;
    }

    public String getUniName() {
        return UniName;
    }

    public void setUniName(String uniName) {
        UniName = uniName;
    }

    public String getUniCode() {
        return UniCode;
    }

    public void setUniCode(String uniCode) {
        UniCode = uniCode;
    }
}
