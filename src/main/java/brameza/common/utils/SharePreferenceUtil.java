/*
 * Opens one private preferences file by name at construction and reads or writes single keys in
 * it.
 */
package brameza.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写一个 SharedPreferences 文件；未保存的键读出 null、false、0
 */
public class SharePreferenceUtil {

	/**
	 * Every method works on this one file, so two instances with different names never see each
	 * other's keys.
	 */
	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void saveSharedPreferences(String key, String value) {
		// Each save opens its own editor and commits synchronously, so the value is written when
		// the call returns; the success flag from commit is discarded.
		sp.edit().putString(key, value).commit();
	}

	public void saveSharedPreferences(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void saveSharedPreferences(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public String loadStringSharedPreference(String key) {
		return sp.getString(key, null);
	}

	public boolean loadBooleanSharedPreference(String key) {
		return sp.getBoolean(key, false);
	}

	public int loadIntSharedPreference(String key) {
		return sp.getInt(key, 0);
	}

	public void removeAllKey() {
		// Clears only the keys in this file.
		sp.edit().clear().commit();
	}
}
