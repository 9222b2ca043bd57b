/*
 * Holds form fields as name-value entries for HttpClient.post.
 */
package netlib.core.http.client.support;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Form fields of a post, in the order they were put; a name put twice is sent twice. */
public class RequestParams {
    final List<Map.Entry<String, String>> fields = new ArrayList<>();

    public void put(String key, String value) {
        // A null value is stored as "", so the form always gets the field, empty.
        fields.add(new AbstractMap.SimpleEntry<>(key, value == null ? "" : value));
    }

    public List<Map.Entry<String, String>> getFields() {
        // Returns the live list, not a copy.
        return fields;
    }
}
