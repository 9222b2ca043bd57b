/*
 * Gives every AbstractDataService subclass for a named table the SchCardDbHelper database,
 * installed right after the parent constructor runs.
 */
package brameza.commerce.data;

import android.content.Context;

import brameza.core.database.AbstractDataService;
import brameza.core.domain.BaseModel;

/**
 * 一卡通抽象Service
 *
 * @param <T>继承自BaseModel的类
 */
public class AbstractSchCardDataService<T extends BaseModel> extends
		AbstractDataService<T> {
	public AbstractSchCardDataService(String tablename, Context context) {
		super(tablename, context);
		InitDbHelper(new SchCardDbHelper(context));
	}
}
