package sdk.core.lib.util;

import com.sollator.xkpsdk.databean.IDCardData;

/** The identity card data kept for the signed-in user; cleared when the session ends. */
public class IdCardManager {
    private static final IdCardManager INSTANCE = new IdCardManager();

    public static IdCardManager getInstance() {
        return INSTANCE;
    }

    private IDCardData data;

    public void clear() {
        data = null;
    }
}
