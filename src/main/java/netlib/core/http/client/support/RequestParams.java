package netlib.core.http.client.support;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a post, in the order they were put. */
public class RequestParams {
    final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
