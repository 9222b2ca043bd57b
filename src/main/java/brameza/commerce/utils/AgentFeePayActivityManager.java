/*
 * Keeps one lazily created instance; getInstance is synchronized so that concurrent first calls
 * still share a single tracker.
 */
package brameza.commerce.utils;

import brameza.common.utils.MyActivityManager;

/**
 * 代缴费流程的界面（列表、详情），与全局的 MyActivityManager 分开记录：支付页返回时只关闭它们
 */
public class AgentFeePayActivityManager extends MyActivityManager {

	private static AgentFeePayActivityManager instance;

	public static synchronized AgentFeePayActivityManager getInstance() {
		if (instance == null) {
			instance = new AgentFeePayActivityManager();
		}
		return instance;
	}
}
