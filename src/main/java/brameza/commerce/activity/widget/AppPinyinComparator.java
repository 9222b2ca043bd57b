/*
 * Orders ApkInfo items by their sort letters with the same rule as
 * PinyinComparator.compareLetters, so apps and schools sort alike.
 */
package brameza.commerce.activity.widget;

import java.util.Comparator;

import brameza.core.domain.ApkInfo;

/**
 * 应用按拼音首字母排序，“#” 排在最后
 */
public class AppPinyinComparator implements Comparator<ApkInfo> {

	@Override
	public int compare(ApkInfo o1, ApkInfo o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
