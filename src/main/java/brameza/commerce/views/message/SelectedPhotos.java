/*
 * Holds one static ArrayList of ImageItem that any code can read or change for as long as the
 * process lives.
 */
package brameza.commerce.views.message;

import java.util.ArrayList;

import brameza.photo.util.ImageItem;

/** The pictures chosen in the picker for the next send. */
public class SelectedPhotos {
    public static ArrayList<ImageItem> items = new ArrayList<>();
}
