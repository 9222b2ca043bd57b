/*
 * Holds one identity record and one password in a single shared instance. clear() drops both, and
 * the next getIdCardData() call then creates a fresh empty record.
 */
package sdk.core.lib.util;

import com.sollator.xkpsdk.databean.IDCardData;

/** The identity card data kept for the signed-in user; cleared when the session ends. */
public class IdCardManager {
    private static final IdCardManager INSTANCE = new IdCardManager();

    public static IdCardManager getInstance() {
        return INSTANCE;
    }

    private IDCardData data;
    private String password;

    public void clear() {
        data = null;
        password = null;
    }

    /** The holder's identity data; empty until the server's person info is kept here. */
    public IDCardData getIdCardData() {
        // The record is created on first read, so callers never get null. Filling its fields
        // changes this shared copy.
        if (data == null) {
            data = new IDCardData();
        }
        return data;
    }

    /** The password the user last set, kept for the session. */
    public void savePassword(String password) {
        this.password = password;
    }
}
