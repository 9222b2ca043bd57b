/*
 * Keeps a user's account, password, type and checked marker as plain strings, on top of the fields
 * inherited from BaseModel.
 */
package brameza.core.domain;

public class MyUser extends BaseModel {
	private String Account;
	private String Pwd;
	private String Type;
	private String IsChecked;

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public MyUser(String account, String pwd, String type, String isChecked) {
		Account = account;
		Pwd = pwd;
		Type = type;
		// The checked marker is set through its setter, while the other three fields are assigned
		// directly.
		this.setIsChecked(isChecked);
	}

	public MyUser() {
	}

	public String getIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(String isChecked) {
		this.IsChecked = isChecked;
	}

}
