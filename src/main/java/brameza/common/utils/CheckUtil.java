/*
 * Returns four independent random digits from 0 to 9, so repeats can occur.
 */
package brameza.common.utils;

import java.util.Random;

/**
 * 生成验证码数字
 */
public class CheckUtil {

	public static int[] getCheckNum() {
		int[] nums = new int[4];
		Random random = new Random();
		for (int i = 0; i < nums.length; i++) {
			nums[i] = random.nextInt(10);
		}
		return nums;
	}
}
