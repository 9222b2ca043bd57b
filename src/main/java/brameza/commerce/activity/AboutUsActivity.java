/*
 * Shows an about screen with a header title, the app name and logo looked up by school code, the
 * installed version name, and two label/value rows fetched from the server. initData fills the
 * rows from four keys cached in myApplication, and calls the service only when any key is missing.
 * The background task then fills the views and writes the same keys back, so later visits skip the
 * request. The back key and the two header back controls close the screen.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.UpdateManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.service.MyNewsServiceImpl;

public class AboutUsActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;

	private TextView tv_title;

	private ImageButton ib_back;

	private ImageButton ib_type;

	private LinearLayout ll_back;

	private TextView version_text_name;
	private TextView versionParam;
	private ImageView logoImageView;

	private TextView logoTv;
	private TextView versiontext_param;
	private TextView versiontext_text;
	private TextView teltext_param;
	private TextView teltext_text;
	private ImageView aboutus_logo;
	/**
	 * Server entries from the last successful fetch; entry 0 feeds the version row and entry 1 the
	 * telephone row.
	 */
	private List<SignTypeSub> aboutuses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, so any view setup that call
		// triggers can find these views.
		setContentView(R.layout.aboutus);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		version_text_name = (TextView) findViewById(R.id.version_text_name);
		versionParam = (TextView) findViewById(R.id.version_text_param);
		logoImageView = (ImageView) findViewById(R.id.logo_imageview);
		logoTv = (TextView) findViewById(R.id.logo_tv);
		versiontext_param = (TextView) findViewById(R.id.versiontext_param);
		versiontext_text = (TextView) findViewById(R.id.versiontext_text);
		teltext_param = (TextView) findViewById(R.id.teltext_param);
		teltext_text = (TextView) findViewById(R.id.teltext_text);
		aboutus_logo = (ImageView) findViewById(R.id.aboutus_logo);
		AdaptViewUitl.AdaptSmallView(this, logoImageView, 732.0F, 52.0F,
				"LinearLayout");

		// A non-empty school name from the shared application store replaces the logo caption;
		// otherwise the layout text stays.
		String SchoolName = (String) myApplication.get("SchoolName");
		if (!TextUtils.isEmpty(SchoolName)) {
			logoTv.setText(SchoolName);
		}

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("关于我们");
		adaptView();

		// Both lookups combine the school code with a base resource name.
		GetResId resid = new GetResId(this);
		version_text_name.setText(resid.getResStringIdFromStr(GetSchoolCode(),
				"app_name"));
		int about_icon = resid.getResDrawableIdFromStr(GetSchoolCode(),
				"apk_ico_ykt_blue_164");
		// A zero id counts as no match and leaves the layout's own logo background.
		if (about_icon != 0)
			aboutus_logo.setBackgroundResource(about_icon);

		String strVersionCode = UpdateManager.getVersionName(this);
		// Prefixes the version name, e.g. 1.2.0 is shown as V1.2.0.
		strVersionCode = "V" + strVersionCode;
		versionParam.setText(strVersionCode);

		// The cache is used only when all four strings are present; one missing key refetches all
		// of them.
		if (myApplication.get("versiontext_text") == null
				|| myApplication.get("versiontext_param") == null
				|| myApplication.get("teltext_text") == null
				|| myApplication.get("teltext_param") == null) {
			ResponseOnGetVisionAndTel();

		} else {
			versiontext_text.setText(myApplication.get("versiontext_text")
					.toString());
			versiontext_param.setText(myApplication.get("versiontext_param")
					.toString());
			teltext_text.setText(myApplication.get("teltext_text").toString());
			teltext_param.setText(myApplication.get("teltext_param").toString());
		}
	}

	public void ResponseOnGetVisionAndTel() {
		AsyncTask<Void, Void, ComResult> task = (new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// On success the result object is cast to a list and its first two entries are
				// read; each name gets a trailing colon before it is shown and cached.
				if (result.isSuccess()) {
					Object obj = result.getObject();

					aboutuses = (List<SignTypeSub>) obj;

					versiontext_text.setText(aboutuses.get(0).getName() + ":");
					versiontext_param.setText(aboutuses.get(0).getValue());

					teltext_text.setText(aboutuses.get(1).getName() + ":");
					teltext_param.setText(aboutuses.get(1).getValue());

					myApplication.put("versiontext_text", aboutuses.get(0)
							.getName() + ":");
					myApplication.put("versiontext_param", aboutuses.get(0)
							.getValue());

					myApplication.put("teltext_text", aboutuses.get(1).getName()
							+ ":");
					myApplication.put("teltext_param", aboutuses.get(1)
							.getValue());

				} else {
					// On failure the service message is shown in an error dialog, and the rows and
					// cache stay unchanged.
					openDialog("关于我们", result.getMessage(),
							R.drawable.schoolcard_error, null);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A progress dialog is shown before the request; onPostExecute dismisses it on
				// both outcomes.
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// The service call runs off the UI thread; views are touched only in
				// onPostExecute.
				IMyNewsService iMyNews = new MyNewsServiceImpl(
						GetServerUrl(), AboutUsActivity.this);
				return iMyNews.getCopyrightContact();
			}
		});
		task.execute();
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-out animation and then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();

			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Both header back controls finish without the custom exit animation used by the back key.
		switch (v.getId()) {

		case R.id.ll_header_back:
			this.finish();
			break;

		case R.id.ib_header_back:
			this.finish();
			break;
		}

	}

}
