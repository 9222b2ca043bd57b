/*
 * Resolves resource ids by name at runtime with getIdentifier, returning 0 when nothing matches.
 */
package brameza.commerce.utils;

import android.content.Context;

/**
 * 按名称取资源：先找学校专用的 “学校代码_名称”，没有时用通用的 “名称”
 */
public class GetResId {

	private final Context context;

	public GetResId(Context context) {
		this.context = context;
	}

	private int getId(String prefix, String name, String type) {
		int id = 0;
		if (prefix != null && prefix.length() > 0) {
			// Only the prefix is lowercased; prefix "ZJU" with name "logo" tries "zju_logo", and
			// name is used exactly as given.
			id = context.getResources().getIdentifier(prefix.toLowerCase() + "_" + name, type,
					context.getPackageName());
		}
		// 0 is getIdentifier's not-found value, so a missing prefixed resource, or a null or empty
		// prefix, falls back to the plain name.
		if (id == 0) {
			id = context.getResources().getIdentifier(name, type, context.getPackageName());
		}
		return id;
	}

	public int getResDrawableIdFromStr(String prefix, String name) {
		return getId(prefix, name, "drawable");
	}

	public int getResStringIdFromStr(String schoolCode, String name) {
		return getId(schoolCode, name, "string");
	}

	public int getResColorIdFromStr(String schoolCode, String name) {
		return getId(schoolCode, name, "color");
	}

	/**
	 * type 1：学校的标题图片；没有时返回 0
	 */
	public int getResIdFromStr(String schoolCode, int type) {
		if (type != 1 || schoolCode == null || schoolCode.length() == 0) {
			return 0;
		}
		// Unlike the other lookups there is no fallback to an unprefixed name: "ZJU" looks up only
		// "zju_title".
		return context.getResources().getIdentifier(schoolCode.toLowerCase() + "_title", "drawable",
				context.getPackageName());
	}
}
