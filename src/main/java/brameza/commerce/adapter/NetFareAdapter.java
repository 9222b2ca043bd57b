/*
 * Fills a choice list with LookUp entries, each row showing the entry's name and code. A radio
 * button is checked only on the row whose position equals clickPosition. A new row is inflated on
 * every getView call, so convertView is never reused.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.LookUp;

public class NetFareAdapter extends BaseAdapter {
    private final List<LookUp> lookUps;
    private final Context context;
    private final PopupWindow pop;
    /**
     * Static, so every instance shares it and the latest constructor call sets the checked row for
     * all of them.
     */
    private static int clickPosition = 0;

    public NetFareAdapter(Context context, List<LookUp> lookUps,
                          int clickPosition, PopupWindow popupWindow) {
        this.context = context;
        this.lookUps = lookUps;
        // Writes the shared static field rather than an instance field.
        NetFareAdapter.clickPosition = clickPosition;
        this.pop = popupWindow;
    }

    @Override
    public int getCount() {
        return lookUps.size();
    }

    @Override
    public Object getItem(int position) {
        return lookUps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.schoolcard_searchtype, null);
        final TextView typeName = (TextView) view
                .findViewById(R.id.tv_searchtype_typename);
        final TextView typeCode = (TextView) view
                .findViewById(R.id.tv_searchtype_typecode);
        final RadioButton rb_ischecked = (RadioButton) view
                .findViewById(R.id.rb_searchtype_rb);
        typeName.setText(lookUps.get(position).getName());
        typeCode.setText(lookUps.get(position).getCode());
        // A clickPosition outside the list, such as -1, leaves every radio button unchecked.
        if (position == clickPosition) {
            rb_ischecked.setChecked(true);
        } else {
            rb_ischecked.setChecked(false);
        }

        return view;
    }
}
