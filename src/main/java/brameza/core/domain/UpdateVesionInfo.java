package brameza.core.domain;

/**
 * 功能：版本retrofit类
 *
 */

public class UpdateVesionInfo extends BaseModel {

    /*
    Name	是	String	应用名称
    Vesion	是	String	版本号，	时间中间不带下划线1.0.20161201 格式 大版本.子版本.小版本
    FunVesion	否	Int	功能版本号从1开始依次递增，用于是否显示新功能标识，同版本号一致。
    Remark	否	String	版本更新描述
    Size	否	Long	大小kb
    ServerUrl	是	String	下载路径
    IsMustUpgrade	否	Bool	是否必须升级，如果是则按必须升级处理。
    VesionName	否	String	版本名称，如2.0正式版、3.0 测试版、最终版等。
    * */
    private String Name;
    /**
     * The version string is kept as given and never compared here. Per the table above it uses the
     * form major.minor.patch.
     */
    private String Vesion;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int FunVesion;
    private String Remark;
    /**
     * Boxed types: Size and IsMustUpgrade stay null when absent, so unboxing them without a null
     * check throws.
     */
    private Long Size;
    private Boolean IsMustUpgrade;
    private String ServerUrl;
    private String VesionName;

    public String getVesion() {
        return Vesion;
    }

    public void setVesion(String vesion) {
        Vesion = vesion;
    }


    public int getFunVesion() {
        return FunVesion;
    }

    public void setFunVesion(int funVesion) {
        FunVesion = funVesion;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public Long getSize() {
        return Size;
    }

    public void setSize(Long size) {
        Size = size;
    }

    public Boolean getIsMustUpgrade() {
        return IsMustUpgrade;
    }

    public void setIsMustUpgrade(Boolean isMustUpgrade) {
        IsMustUpgrade = isMustUpgrade;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    public String getVesionName() {
        return VesionName;
    }

    public void setVesionName(String vesionName) {
        // A null name is replaced by "1", so getVesionName never returns null once the setter has
        // run; an empty string is stored as is.
        if (vesionName == null) {
            VesionName = "1";
        } else {
            VesionName = vesionName;
        }
    }
}
