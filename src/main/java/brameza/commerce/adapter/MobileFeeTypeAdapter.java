/*
 * Fills a choice list with LookUpNormal entries, each row showing the entry's k, v and m values. A
 * radio button is checked only on the row whose position equals clickPosition. Every getView call
 * inflates a new row, ignoring convertView, so no view holder is kept.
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
import brameza.core.domain.LookUpNormal;

public class MobileFeeTypeAdapter extends BaseAdapter {
    private final List<LookUpNormal> lookUps;
    private final Context context;
    private final PopupWindow pop;
    /**
     * Static, so it is shared by all instances; the most recently constructed adapter decides the
     * checked row for every one of them.
     */
    private static int clickPosition = 0;

    public MobileFeeTypeAdapter(Context context, List<LookUpNormal> lookUps,
                                int clickPosition, PopupWindow popupWindow) {
        this.context = context;
        this.lookUps = lookUps;
        // Writes the static field instead of an instance field.
        MobileFeeTypeAdapter.clickPosition = clickPosition;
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
        // Inflating with a null parent gives the row no layout parameters from the list.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.schoolcard_searchtype, null);
        final TextView typeName = (TextView) view
                .findViewById(R.id.tv_searchtype_typename);
        final TextView typeCode = (TextView) view
                .findViewById(R.id.tv_searchtype_typecode);
        // 缴费金额的显示
        final TextView type_money = (TextView) view
                .findViewById(R.id.tv_searchtype_money);
        final RadioButton rb_ischecked = (RadioButton) view
                .findViewById(R.id.rb_searchtype_rb);
        typeName.setText(lookUps.get(position).getK());
        typeCode.setText(lookUps.get(position).getV());
        // Fills the amount line under the type name and code.
        type_money.setText(lookUps.get(position).getM());

        // Only one row can match. A clickPosition outside 0 to getCount()-1 leaves every radio
        // button unchecked.
        if (position == clickPosition) {
            rb_ischecked.setChecked(true);
        } else {
            rb_ischecked.setChecked(false);
        }
        return view;
    }
}
