/*
 * Runs one network-fee payment off the main thread. onPreExecute marks the activity as loading and
 * shows dialog 1, and doInBackground calls activity.payNetFare with the form values kept on the
 * activity. onPostExecute closes the dialog, clears the flag and shows the result's message. The
 * arguments passed to execute are never read; all input comes from the activity's fields, so those
 * must be set before the task starts.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;

import brameza.commerce.R;
import brameza.core.domain.ComResult;

/**
 * Pays the network fee NetFareActivity's form holds and shows the answer.
 */
class PayNetFareTask extends AsyncTask<String, Void, ComResult> {

	private final NetFareActivity activity;

	PayNetFareTask(Context context, NetFareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loading = true;
		activity.showDialog(1);
	}

	@Override
	protected ComResult doInBackground(String... params) {
		// pay type, password, campus (the type, as NetfeeProFragment sends it), its name, student
		// number, network account, amount, card number, session
		return activity.payNetFare(activity.typeCode, activity.password, activity.typeCode, activity.typeName,
				activity.extraInfo, activity.account, activity.amount, activity.cardNo, activity.orderInfo);
	}

	@Override
	protected void onPostExecute(ComResult result) {
		activity.dialogDismiss();
		activity.loading = false;
		// Only a successful payment empties the amount and password inputs; after a failure they
		// keep their values.
		if (result.isSuccess()) {
			activity.showMessageDialog("交网费", result.getMessage(), R.drawable.schoolcard_right);
			activity.moneyInput.setText("");
			activity.passwordInput.setText("");
		} else {
			activity.showMessageDialog("交网费", result.getMessage(), R.drawable.schoolcard_error);
		}
	}
}
