/*
 * Maps User records to a User table and creates that table, with name, age and timestamp columns,
 * when the service is built.
 */
package brameza.commerce.data;

import android.content.Context;

import brameza.commerce.domain.User;

public class UserDataService extends AbstractSchCardDataService<User> {

	private final String createSqlString;

	public UserDataService(Context context) {
		super("User", context);

		createSqlString = "CREATE TABLE User (" +
				"ID integer primary key AUTOINCREMENT," +
				"Name text," +
				"Age integer," +
				"CreateTime timestamp)"; 
		
		CreateTableIfNotExist(createSqlString);
	}
}
