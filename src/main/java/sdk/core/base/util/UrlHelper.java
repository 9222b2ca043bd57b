/*
 * Parses a scanned code with Android's Uri and copies its query parameters into a serializable
 * map.
 */
package sdk.core.base.util;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A device code's address taken apart: its query parameters (type: MAC, SN or MAC+SN; dev: the code). */
public class UrlHelper {
    /** The query parameters of a code's address (none when the code is no address). */
    public static Entity parse(String url) {
        Entity entity = new Entity();
        Uri uri = Uri.parse(url);
        // An opaque code is not hierarchical and gives an empty map. The query type=SN&dev=123
        // gives {type=SN, dev=123}, and a repeated name keeps its first value.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                entity.params.put(name, uri.getQueryParameter(name));
            }
        }
        return entity;
    }

    public static class Entity implements Serializable {
        public Map<String, String> params = new HashMap<>();
    }
}
