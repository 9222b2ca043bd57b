/*
 * Sorts SortModel entries by their sortLetters, with "#" after every other value.
 */
package brameza.commerce.activity.widget;

import java.util.Comparator;

/**
 * 按拼音首字母排序，“#” 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compareLetters(String a, String b) {
		if (a.equals(b)) {
			return 0;
		}
		if (a.equals("#")) {
			return 1;
		}
		if (b.equals("#")) {
			return -1;
		}
		// String.compareTo compares char codes, so upper-case letters sort before lower-case ones;
		// null letters throw in the checks above.
		return a.compareTo(b);
	}
}
