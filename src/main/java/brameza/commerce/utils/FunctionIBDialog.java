/*
 * Static helpers that open the main fragment activity with a slide-up transition and run an update
 * check through UpdateManager. getUpdateInfo stores the supplied version info in a static field
 * and then calls isupdate. isupdate builds the UpdateManager from that field, so the info must be
 * set before isupdate is used. Both helpers cast the given Context to Activity, so any other
 * Context throws ClassCastException.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import brameza.commerce.R;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.UpdateVesionInfo;

/**
 * 设置IB的Function执行方法
 */
public class FunctionIBDialog {

	private static UpdateVesionInfo vesionInfo;
	
	public static void myMenuIntent(Context context) {
		((MyApplication) ((Activity)context).getApplication())
		.put("flag", "flag");
		Intent intent = new Intent(context,MainFragmentActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	public static Boolean isupdate(Context context) {
		Activity ac =(Activity) context;
		UpdateManager updateManager = new UpdateManager(vesionInfo,ac,R.string.schoolcard_update_title,
				R.string.schoolcard_update_info,R.string.schoolcard_update_nowbtn,R.string.schoolcard_update_laterbtn,
				R.string.schoolcard_update_prgtitle,R.string.schoolcard_update_cancelbtn,R.string.schoolcard_no_update_btn,
				R.string.schoolcard_no_update_info,false,false,0);
		Boolean rt=updateManager.checkUpdate();
		return rt;
	}
	
	public static void getUpdateInfo(UpdateVesionInfo updateVesionInfo, Context context) throws Exception{
		vesionInfo=updateVesionInfo;
		// The boolean returned by checkUpdate is discarded on this path.
		isupdate(context);
	}

}
