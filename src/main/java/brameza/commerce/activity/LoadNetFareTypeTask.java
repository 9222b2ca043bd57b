/*
 * Shows dialog 1, calls activity.loadTypeList off the main thread, and then dismisses the dialog.
 * It then either reports failure, or stores the chosen type's code and name on the activity and
 * labels its type button.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.LookUp;

/**
 * Loads the network fee types for NetFareActivity and shows the chosen one on its type button.
 */
class LoadNetFareTypeTask extends AsyncTask<String, Void, List> {

	private final NetFareActivity activity;

	LoadNetFareTypeTask(Context context, NetFareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(1);
	}

	@Override
	protected List doInBackground(String... params) {
		return activity.loadTypeList();
	}

	@Override
	protected void onPostExecute(List types) {
		activity.dialogDismiss();
		if (types == null || types.isEmpty()) {
			activity.showMessageDialog("交网费", "获取网费类型失败", R.drawable.schoolcard_error);
			return;
		}
		// Uses the static selectedIndex when it is in range, otherwise the first type; index 5
		// with three types falls back to 0.
		LookUp type = (LookUp) types.get(NetFareActivity.selectedIndex < types.size() ? NetFareActivity.selectedIndex : 0);
		activity.typeCode = type.getCode();
		activity.typeName = type.getName();
		activity.typeButton.setText(type.getName());
	}
}
