/*
 * Lists AreaInfo items by their AreaName field. The second constructor also loads the data.
 */
package sdk.core.app.adapter;

import android.content.Context;

import com.sollator.xkpsdk.databean.AreaInfo;

import java.util.List;

/** One level of the area picker (areas, floors or bathrooms), one name a row. */
public class AreaAdapter extends NameListAdapter<AreaInfo> {

    public AreaAdapter(Context context) {
        super(context);
    }

    public AreaAdapter(Context context, List<AreaInfo> data) {
        this(context);
        // setData here does not redraw; it runs before the adapter is attached to any list.
        setData(data);
    }

    @Override
    protected String name(AreaInfo item) {
        return item.AreaName;
    }
}
