/*
 * Lists DeciveType items, each row showing getDevname(). The two-argument constructor also loads
 * the list.
 */
package sdk.core.app.adapter;

import android.content.Context;

import com.sollator.xkpsdk.databean.DeciveType;

import java.util.List;

/** The device categories of a project (typeQryinfo), one name a row. */
public class CategoryAdapter extends NameListAdapter<DeciveType> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    public CategoryAdapter(Context context, List<DeciveType> data) {
        this(context);
        // A null list becomes empty, so getCount starts at zero.
        setData(data);
    }

    @Override
    protected String name(DeciveType item) {
        return item.getDevname();
    }
}
