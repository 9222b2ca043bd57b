/*
 * Describes one app entry as strings: IDs, download and icon addresses, name, version, size,
 * times, notes, state and type codes, plus a local-app flag and sort letters. Most accessors pass
 * values through. getVerID, getAppName and getStaClass trim on read, and getAppVer trims only
 * non-null values, so stored values keep whatever whitespace they were given. It extends BaseModel
 * and implements its name accessors with its own Name field.
 */
package brameza.core.domain;

import java.io.Serializable;

public class ApkInfo extends BaseModel  implements Serializable{

	private String AppID;
    private String VerID;
    private String AppUrl;
    private String IcoUrl;
    private String AppName;
    private String AppVer;
    private String DownTime;
    private String Size;
    private String CreTime;
    private String Memo;
    private String UpMemo;
    private String StaClass;
    private String SchoolCode;
    private String state;
    private String unOrInstall;
    private String upsdate;
    private String Name;
    /**
     * A primitive boolean, so it is false until setIsLocalApp is called.
     */
    private boolean IsLocalApp;
    /**
     * Unlike the other fields it has no access modifier, so classes in this package can read or
     * write it without the accessors.
     */
    String sortLetters;  //显示数据拼音的首字母
    private String CType;
    private String Type;

	public String getAppID() {
		return AppID;
	}
	public void setAppID(String appID) {
		AppID = appID;
	}
	
	/**
	 * Trims on every read with no null check. VerID must be set before this is called, or it
	 * throws NullPointerException; " 3 " comes back as "3".
	 */
	public String getVerID() {
		return VerID.trim();
	}
	public void setVerID(String verID) {
		VerID = verID;
	}
	public String getAppUrl() {
		return AppUrl;
	}
	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	public String getIcoUrl() {
		return IcoUrl;
	}
	public void setIcoUrl(String icoUrl) {
		IcoUrl = icoUrl;
	}

    /**
     * Trims the same way as getVerID, so a null AppName throws rather than returning null.
     */
    public String getAppName() {
        return AppName.trim();
    }
	public void setAppName(String appName) {
		AppName = appName;
	}
	/**
	 * The null-safe variant: null stays null, while " 1.0 " becomes "1.0".
	 */
	public String getAppVer() {
        return  AppVer!=null?AppVer.trim():null;
    }
	public void setAppVer(String appVer) {
		AppVer = appVer;
	}
	public String getDownTime() {
		return DownTime;
	}
	public void setDownTime(String downTime) {
		DownTime = downTime;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getCreTime() {
		return CreTime;
	}
	public void setCreTime(String creTime) {
		CreTime = creTime;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getUpMemo() {
		return UpMemo;
	}
	public void setUpMemo(String upMemo) {
		UpMemo = upMemo;
	}
	/**
	 * Trims on read like getVerID, so StaClass must be non-null before this is called.
	 */
	public String getStaClass() {
		return StaClass.trim();
	}
	public void setStaClass(String staClass) {
		StaClass = staClass;
	}
	public String getSchoolCode() {
		return SchoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUpsdate() {
		return upsdate;
	}

	public void setUpsdate(String upsdate) {
		this.upsdate = upsdate;
	}

	public String getUnOrInstall() {
		return unOrInstall;
	}

	public void setUnOrInstall(String unOrInstall) {
		this.unOrInstall = unOrInstall;
	}

	/**
	 * Overrides BaseModel's getter and reads only this class's Name field, which setName below
	 * writes.
	 */
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public void setName(String Name) {
		this.Name = Name;
	}

    public boolean getIsLocalApp() {
        return IsLocalApp;
    }

    public void setIsLocalApp(boolean IsLocalApp) {
        this.IsLocalApp = IsLocalApp;
    }

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

    public String getCType() {
        return CType;
    }

    public void setCType(String CType) {
        this.CType = CType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
