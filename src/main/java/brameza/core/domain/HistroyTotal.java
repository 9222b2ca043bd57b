/*
 * Accumulates summary figures: success and failure counts with their amounts, plus new-user,
 * total-user and download counts. Only the success amount is formatted on the way out; every other
 * field is returned as stored.
 */
package brameza.core.domain;

import java.text.DecimalFormat;

public class HistroyTotal {
	private int succeedCount;
	private double succeedAmount;
	private int failCount;
	private double failAmount;
	private int newAddUser;
	private int userCount;
	private int downLoadTime;

	public int getSucceedCount() {
		return succeedCount;
	}

	public void setSucceedCount(int succeedCount) {
		this.succeedCount = succeedCount;
	}

	public String getSucceedAmount() {
		// The pattern always prints at least one integer digit and exactly two decimals, so 1234.5
		// gives "1234.50" and 0.456 gives "0.46"; the decimal separator follows the default
		// locale.
		DecimalFormat df = new DecimalFormat("#########0.00");
		Double d = new Double(succeedAmount);
		return df.format(d);
	}

	public void setSucceedAmount(double succeedAmount) {
		this.succeedAmount = succeedAmount;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	/**
	 * Returned as a raw double with no formatting, unlike getSucceedAmount.
	 */
	public double getFailAmount() {
		return failAmount;
	}

	public void setFailAmount(double failAmount) {
		this.failAmount = failAmount;
	}

	public int getNewAddUser() {
		return newAddUser;
	}

	public void setNewAddUser(int newAddUser) {
		this.newAddUser = newAddUser;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getDownLoadTime() {
		return downLoadTime;
	}

	public void setDownLoadTime(int downLoadTime) {
		this.downLoadTime = downLoadTime;
	}

	/**
	 * Sets only the user and download figures, leaving both counts and both amounts at zero until
	 * their setters run.
	 */
	public HistroyTotal(int newAddUser, int userCount, int downLoadTime) {
		this.newAddUser = newAddUser;
		this.userCount = userCount;
		this.downLoadTime = downLoadTime;
	}

	public HistroyTotal() {
	}
}
