/*
 * Hosts one fragment inside a shared header. The fragment is chosen by the "Code" extra of the
 * launching intent, and the title comes from "HeadTitle". The "ID" extra is passed to the fragment
 * as "ParentID" in a bundle. Codes are compared with the AllApp entries, ignoring case. Codes with
 * no match of their own fall through to NoticeFragment, which, like the notice-style entries, also
 * gets the code in the bundle.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.fragment.AppCerterFragment;
import brameza.commerce.fragment.AppPlatformFragment;
import brameza.commerce.fragment.Homefragment;
import brameza.commerce.fragment.NineGridFragment;
import brameza.commerce.fragment.NoticeFragment;
import brameza.commerce.fragment.PaymentFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.utils.AllApp;

public class JumpFragmentActivity extends SuperFragmentActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private ImageView iv_title;
	private ImageButton ib_back,ib_type;
	private TextView tv_title;
	private Bundle bundle;
	private int ID;
	private String Paras,HeadTitle,code;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.jumpfragment);
		// Views are looked up before listeners are attached and before initData uses tv_title, so
		// this order must stay.
		setupView();
		setListener();
		initData();
	}
	private void initData() {
		adapterView(false);
		try {
			Intent intent = getIntent();
			code = intent.getStringExtra("Code");
			HeadTitle =intent.getStringExtra("HeadTitle");
			// When the intent has no "ID" extra, 1 is used as the parent ID.
			ID = intent.getIntExtra("ID", 1);
			bundle = new Bundle();
			bundle.putInt("ParentID", ID);
			
		} catch (Exception e) {
			// On this path the header shows the card-management title instead of the one from the
			// intent.
			Paras="1";
			HeadTitle=getResources().getString(R.string.card_manage);
		}
		tv_title.setText(HeadTitle);
		// Card management, auto-pay, settings, app platform, app center and home each map to their
		// own fragment. Notice, campus-around, finance and e-library all reuse NoticeFragment and
		// tell it apart only by the "code" entry.
		if (code.equalsIgnoreCase(AllApp.CardManage.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new NineGridFragment(), bundle); 	
		}else if (code.equalsIgnoreCase(AllApp.AutoPay.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new PaymentFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.Notice.GetCode())) {
			bundle.putString("code", code);
			pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.CampusAround.GetCode())) {
			bundle.putString("code", code);
			pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.SystemSet.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new SettingFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.AppPlatform.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new AppPlatformFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.AppCenter.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new AppCerterFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.Home.GetCode())) {
			pullFragment(R.id.ll_fragment_container, new Homefragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.FinanceApp.GetCode())) {
			bundle.putString("code", code);
			pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle); 
		}else if (code.equalsIgnoreCase(AllApp.ElecLibrary.GetCode())) {
			bundle.putString("code", code);
			pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle); 
		}else {
			// Any other code, including one with no match, falls back to NoticeFragment with that
			// code.
			bundle.putString("code", code);
			pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle); 
		}
	}

	private void setListener() {
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	private void setupView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back: 
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}
}
