/*
 * Maps a JSON string onto the given class, using a new Gson for each call.
 */
package sdk.data.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Reads a reply body into its bean; null when the body is not that JSON. */
public class JsonParser {
    public static <T> T parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
