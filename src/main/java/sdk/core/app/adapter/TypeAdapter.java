/*
 * Lists DeciveInfo2 items by getTypename2(). The second constructor also sets the data.
 */
package sdk.core.app.adapter;

import android.content.Context;

import com.sollator.xkpsdk.databean.DeciveInfo2;

import java.util.List;

/** The device types of a category (stypeQryinfo), one name a row. */
public class TypeAdapter extends NameListAdapter<DeciveInfo2> {

    public TypeAdapter(Context context) {
        super(context);
    }

    public TypeAdapter(Context context, List<DeciveInfo2> data) {
        this(context);
        // setData does not redraw; here it runs right after construction, before the adapter is
        // attached to a list.
        setData(data);
    }

    @Override
    protected String name(DeciveInfo2 item) {
        return item.getTypename2();
    }
}
