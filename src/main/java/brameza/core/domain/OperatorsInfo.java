/*
 * Serializable holder for the signed-in operator's profile: login account, student number, name,
 * sex, identity, department and role. All are plain Strings, set and read through accessors with
 * no checks.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialization identity follows the class shape, so
 * changing fields stops earlier serialized instances from reading back.
 */
public class OperatorsInfo implements Serializable{

	// 用户登陆的账号和信息
	private String OperatorAccount;
	
	//学号
    private String OperatorSno;
	//姓名
    private String OperatorName;
    //性别
    private String OperatorSex;
    //身份
    private String OperatorIdentity;
    //系别
    private String OperatorDepartment;
    //角色
    private String OperatorRole;
	
	public String getOperatorAccount() {
		return OperatorAccount;
	}
	public void setOperatorAccount(String operatorAccount) {
		OperatorAccount = operatorAccount;
	}
	public String getOperatorSno() {
		return OperatorSno;
	}
	public void setOperatorSno(String operatorSno) {
		OperatorSno = operatorSno;
	}
	public String getOperatorName() {
		return OperatorName;
	}
	public void setOperatorName(String operatorName) {
		OperatorName = operatorName;
	}
	public String getOperatorSex() {
		return OperatorSex;
	}
	public void setOperatorSex(String operatorSex) {
		OperatorSex = operatorSex;
	}
	public String getOperatorIdentity() {
		return OperatorIdentity;
	}
	public void setOperatorIdentity(String operatorIdentity) {
		OperatorIdentity = operatorIdentity;
	}
	public String getOperatorDepartment() {
		return OperatorDepartment;
	}
	public void setOperatorDepartment(String operatorDepartment) {
		OperatorDepartment = operatorDepartment;
	}
	public String getOperatorRole() {
		return OperatorRole;
	}
	public void setOperatorRole(String operatorRole) {
		OperatorRole = operatorRole;
	}
	/**
	 * Prints all seven fields and writes null for any that were never set.
	 */
	@Override
	public String toString() {
		return "OperatorsInfo [OperatorAccount=" + OperatorAccount
				+ ", OperatorSno=" + OperatorSno + ", OperatorName="
				+ OperatorName + ", OperatorSex=" + OperatorSex
				+ ", OperatorIdentity=" + OperatorIdentity
				+ ", OperatorDepartment=" + OperatorDepartment
				+ ", OperatorRole=" + OperatorRole + "]";
	}
	
}
