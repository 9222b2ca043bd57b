/*
 * Shared mutable static state. maxCount starts at nine, and any code may change either field.
 */
package brameza.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The photo picker's open screens and how many pictures one send may take. */
public class PhotoState {
    public static List<Activity> activities = new ArrayList<>();
    public static int maxCount = 9;
}
