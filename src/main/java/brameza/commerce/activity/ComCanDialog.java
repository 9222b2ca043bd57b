/*
 * Confirmation screen for hiding a function. The caller passes functionId; confirming marks that
 * Function as hidden through FunctionService and stores a false state flag for it, while
 * cancelling or touching outside the buttons just closes the screen.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.Const;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.Function;

public class ComCanDialog extends Activity implements View.OnClickListener {
	private TextView conferm;
	private TextView cancel;
	private SharePreferenceUtil sharutil;
	private int functionId;
	private Function function;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comcandialog);
		setUpView();
		setListen();
		ini();
	}

	private void ini() {
		// Defaults to 0 when the caller supplies no functionId; this id is what confirm looks up.
		functionId = getIntent().getIntExtra("functionId", 0);
		sharutil = new SharePreferenceUtil(ComCanDialog.this, Const.AppFileName);
	}

	private void setListen() {
		conferm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void setUpView() {
		conferm = (TextView) findViewById(R.id.tv_delete_func);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		AdaptViewUitl.AdaptSmallView(this, conferm, 200, 90, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, cancel, 200, 90, "LinearLayout");
	}
	/**
	 * Any touch the buttons don't consume closes the screen and is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_delete_func:
			FunctionService ser = new FunctionService(this);
			function = ser.GetByID(functionId);
			// Hiding is recorded twice: the updated Function goes back through FunctionService,
			// and a false preference is saved under the function code plus "state".
			function.setIsDisplay("false");
			function.setIsstyle("true");
			ser.Update(function);
			sharutil.saveSharedPreferences(function.getCode() + "state", false);
			finish();
			break;
		default:
			break;
		}

	}
}
