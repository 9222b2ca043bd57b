/*
 * Turns a string into pinyin one character at a time, using one shared pinyin4j format set to
 * lowercase without tones. getInstance creates the single instance lazily under the class lock.
 */
package brameza.commerce.activity.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（小写、不带声调），非汉字原样保留
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// A null chs throws here. For a character with several readings, only the first reading is
		// kept.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// 不是汉字
			}
			// A character with no reading is appended unchanged, whether the call returned null,
			// returned an empty array or threw, so "ab1" comes back as "ab1".
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
