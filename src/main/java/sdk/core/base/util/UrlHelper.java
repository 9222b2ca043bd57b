package sdk.core.base.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A device code's address taken apart: its query parameters (type: MAC, SN or MAC+SN; dev: the code). */
public class UrlHelper {
    public static class Entity implements Serializable {
        public Map<String, String> params = new HashMap<>();
    }
}
