/*
 * Describes one menu function: its id, parent id, code, display order, icon, parameters and
 * several yes/no switches. Every value is kept as a string, whether it arrives as int or boolean
 * through the typed constructors or as text through the string constructors and setters. Getters
 * turn the numeric fields back into int through StringUtil.ToInt and most switches into booleans
 * through StringUtil.IsTrue, so the stored text must be something those helpers can read.
 */
package brameza.core.domain;

import brameza.common.extension.StringUtil;

/**
 * Name is not declared here; the constructors assign it through the field inherited from
 * BaseModel.
 */
public class Function extends BaseModel {

	private String FuncID;
	private String Code;
	private String Orders;
	private String IsDisplay;
	private String IsEnable;
	private String IsNeedLogin;
	private String IconName;
	private String ParentID;
	private String Paras;
	private String IsNeedPermission;
	private String packgestring;
	private String isoutpck;
	private String isstyle;

	public Function() {
	}

	/**
	 * Typed values are stored as their string form, for example funcID 12 as "12" and isEnable
	 * true as "true", which getFuncID and getIsEnable later read back through StringUtil.
	 */
	public Function(int funcID, int parentid, String code, boolean isEnable,
			boolean IsDisplay, boolean IsNeedLogin, String IconName, int order,
			String Paras, String Name, boolean isneedpermission) {
		this.FuncID = String.valueOf(funcID);
		this.Orders = String.valueOf(order);
		this.Code = code;
		this.IsDisplay = String.valueOf(IsDisplay);
		this.IsEnable = String.valueOf(isEnable);
		this.IsNeedLogin = String.valueOf(IsNeedLogin);
		this.IconName = IconName;
		this.ParentID = String.valueOf(parentid);
		this.Name = Name;
		this.Paras = Paras;
		this.IsNeedPermission = String.valueOf(isneedpermission);
	}

	/**
	 * Same as the constructor above, plus the three extra string fields, which are stored exactly
	 * as given.
	 */
	public Function(int funcID, int parentid, String code, boolean isEnable,
			boolean IsDisplay, boolean IsNeedLogin, String IconName, int order,
			String Paras, String Name, boolean isneedpermission,
			String packgestring, String isoutpck, String isstyle) {
		this.FuncID = String.valueOf(funcID);
		this.Orders = String.valueOf(order);
		this.Code = code;
		this.IsDisplay = String.valueOf(IsDisplay);
		this.IsEnable = String.valueOf(isEnable);
		this.IsNeedLogin = String.valueOf(IsNeedLogin);
		this.IconName = IconName;
		this.ParentID = String.valueOf(parentid);
		this.Name = Name;
		this.Paras = Paras;
		this.IsNeedPermission = String.valueOf(isneedpermission);
		this.packgestring = packgestring;
		this.isoutpck = isoutpck;
		this.isstyle = isstyle;
	}

	/**
	 * The string constructors store their arguments unchanged, so callers must supply text that
	 * StringUtil can convert when the typed getters run.
	 */
	public Function(String funcID, String parentid, String code,
			String isEnable, String IsDisplay, String IsNeedLogin,
			String IconName, String order, String Paras, String Name,
			String isneedpermission) {
		this.FuncID = funcID;
		this.Orders = order;
		this.Code = code;
		this.IsDisplay = IsDisplay;
		this.IsEnable = isEnable;
		this.IsNeedLogin = IsNeedLogin;
		this.IconName = IconName;
		this.ParentID = parentid;
		this.Name = Name;
		this.Paras = Paras;
		this.IsNeedPermission = isneedpermission;
	}

	public Function(String funcID, String parentid, String code,
			String isEnable, String IsDisplay, String IsNeedLogin,
			String IconName, String order, String Paras, String Name,
			String isneedpermission, String packgestring, String isoutpck,
			String isstyle) {
		this.FuncID = funcID;
		this.Orders = order;
		this.Code = code;
		this.IsDisplay = IsDisplay;
		this.IsEnable = isEnable;
		this.IsNeedLogin = IsNeedLogin;
		this.IconName = IconName;
		this.ParentID = parentid;
		this.Name = Name;
		this.Paras = Paras;
		this.IsNeedPermission = isneedpermission;
		this.packgestring = packgestring;
		this.isoutpck = isoutpck;
		this.isstyle = isstyle;
	}

	public String getCode() {
		return Code;
	}

	/**
	 * The setter takes text while this getter returns an int, so a value set through setFuncID is
	 * converted only when it is read.
	 */
	public int getFuncID() {
		return StringUtil.ToInt(FuncID);
	}

	public String getIconName() {
		return IconName;
	}

	public Boolean getIsDisplay() {
		return StringUtil.IsTrue(IsDisplay);
	}

	public Boolean getIsEnable() {
		return StringUtil.IsTrue(IsEnable);
	}

	public boolean getIsNeedLogin() {
		return StringUtil.IsTrue(IsNeedLogin);
	}

	/**
	 * Unlike the other switches, this one is returned as the raw stored string and is not passed
	 * through StringUtil.IsTrue.
	 */
	public String getIsNeedPermission() {
		return IsNeedPermission;
	}

	public boolean getIsoutpck() {
		return StringUtil.IsTrue(isoutpck);
	}

	public boolean getIsstyle() {
		return StringUtil.IsTrue(isstyle);
	}

	public int getOrders() {
		return StringUtil.ToInt(Orders);
	}

	public String getParas() {
		return Paras;
	}

	public int getParentID() {
		return StringUtil.ToInt(ParentID);
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public void setFuncID(String funcID) {
		FuncID = funcID;
	}

	public void setIconName(String iconName) {
		this.IconName = iconName;
	}

	public void setIsDisplay(String isDisplay) {
		this.IsDisplay = isDisplay;
	}

	public void setIsEnable(String isEnable) {
		this.IsEnable = isEnable;
	}

	public void setIsNeedLogin(String isNeedLogin) {
		IsNeedLogin = isNeedLogin;
	}

	public void setIsNeedPermission(String isNeedPermission) {
		IsNeedPermission = isNeedPermission;
	}

	public void setIsoutpck(String isoutpck) {
		this.isoutpck = isoutpck;
	}

	public void setIsstyle(String isstyle) {
		this.isstyle = isstyle;
	}

	public void setOrders(String order) {
		this.Orders = order;
	}

	public String getPackgestring() {
		return packgestring;
	}

	public void setPackgestring(String packgestring) {
		this.packgestring = packgestring;
	}

	public void setParas(String paras) {
		Paras = paras;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	@Override
	public String toString() {
		// Builds a debug line from the converted id, the code, the icon name and the raw
		// permission text, for example "12,pay  icon_pay  true", with two spaces between the last
		// three parts.
		return getFuncID() + "," + getCode() + "  " + getIconName() + "  "
				+ this.getIsNeedPermission();
	}
}
