/*
 * Builds the picture picker's grid. Each cell stacks a 200×200 px image, a toggle and a
 * chosen-mark button. Initial check state comes from the selected list. Clicks add or remove the
 * item in the static checkedItems list and then report to the optional OnItemCheckListener, which
 * may update the mark.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import brameza.photo.util.ImageItem;

/** The picker's grid: each picture with a toggle; a checked picture shows its chosen mark. */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        /**
         * Gets the toggle, its position, the new state and the cell's mark button, so it can
         * change the mark itself.
         */
        void onItemCheck(ToggleButton toggleButton, int position, boolean checked, Button chooseButton);
    }

    /** The pictures checked in the grid. */
    public static ArrayList<ImageItem> checkedItems = new ArrayList<>();

    private final Context context;
    private final ArrayList<ImageItem> items;
    /**
     * Read only while binding a cell; clicks change checkedItems, not this list.
     */
    private final ArrayList<ImageItem> selected;
    private OnItemCheckListener listener;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> items, ArrayList<ImageItem> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new cell and ignores convertView. The file is decoded at full size,
        // scaled into the 200 px square.
        FrameLayout cell = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setImageBitmap(BitmapFactory.decodeFile(items.get(position).imagePath));
        cell.addView(image, new FrameLayout.LayoutParams(200, 200));
        final ToggleButton toggle = new ToggleButton(context);
        final Button choose = new Button(context);
        final ImageItem item = items.get(position);
        // contains and remove compare items with equals.
        toggle.setChecked(selected.contains(item));
        // The mark's visibility is set only here, when the cell is bound; a click changes it only
        // through the listener.
        choose.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggle.isChecked()) {
                    // ArrayList allows duplicates, so checking an item already in the list adds it
                    // a second time, and one uncheck removes only one copy.
                    checkedItems.add(item);
                } else {
                    checkedItems.remove(item);
                }
                if (listener != null) {
                    listener.onItemCheck(toggle, position, toggle.isChecked(), choose);
                }
            }
        });
        cell.addView(toggle);
        cell.addView(choose);
        return cell;
    }
}
