/*
 * Opens the phone's friend.db, creating the friend table on first use, and deletes friends by uid.
 */
package brameza.commerce.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The friends kept on the phone. */
public class FriendDbHelper extends SQLiteOpenHelper {

    public FriendDbHelper(Context context) {
        super(context, "friend.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the key, so there is one row per friend.
        db.execSQL("CREATE TABLE friend (uid TEXT PRIMARY KEY, name TEXT, nickname TEXT, avatar TEXT, code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void delete(String uid) {
        // An unknown uid deletes nothing.
        getWritableDatabase().delete("friend", "uid = ?", new String[]{uid});
    }
}
