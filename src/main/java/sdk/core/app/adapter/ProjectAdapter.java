/*
 * Lists ProjectInfo items by their PrjName field. The second constructor also sets the data.
 */
package sdk.core.app.adapter;

import android.content.Context;

import com.sollator.xkpsdk.databean.ProjectInfo;

import java.util.List;

/** The projects an administrator may pick, one name a row. */
public class ProjectAdapter extends NameListAdapter<ProjectInfo> {

    public ProjectAdapter(Context context) {
        super(context);
    }

    public ProjectAdapter(Context context, List<ProjectInfo> data) {
        this(context);
        // Null data becomes an empty list; no redraw is asked for.
        setData(data);
    }

    @Override
    protected String name(ProjectInfo item) {
        return item.PrjName;
    }
}
