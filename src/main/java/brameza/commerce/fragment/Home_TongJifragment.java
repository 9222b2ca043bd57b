/*
 * Home panel of eight tappable rows, each mapped by view ID in onClick to a function code for
 * RedirectToActivity. onCreateView binds the views, registers this fragment as the click listener
 * of every row, then runs initData, which sizes the icons and adjusts which rows are visible.
 * Labels, visible rows and the transfer-recharge target depend on the school code from
 * GetSchoolCode. One row also depends on the rights string MyApplication.myFuncString.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.AdaptViewUitl;

public class Home_TongJifragment extends SuperFragment implements View.OnClickListener {

	private View view;
	private LinearLayout ll_content;
	private RelativeLayout rl_mimaxiugai;
	private RelativeLayout rl_guashi;
	private RelativeLayout rl_jiegua;
	private RelativeLayout rl_shikaxinxi;
	private RelativeLayout rl_jibenxinxi;
	private RelativeLayout rl_kajiluchaxun;
	private RelativeLayout rl_kaxiaoxi;

	private ImageView iv_mimaxiugai;
	private ImageView iv_guashi;
	private ImageView iv_jiegua;
	private ImageView iv_shikaxinxi;
	private ImageView iv_jibenxinxi;
	private ImageView iv_kajiluchaxun;
	private RelativeLayout rl_zhuanzhangchongzhi;

	private TextView tv_zhuanzhangchongzhi;
	
	private RelativeLayout rl_buzhuliushui;
	
	private TextView tv_liushuichaxun;

	private TextView tv_buzhuliushui;

	private ImageView iv_zhuanzhangchongzhi;
	private ImageView iv_buzhuliushui;
	private TextView tv_homestyle_skxx;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			setUpView(inflater);
			setListener();
			initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		// Inflated with no parent; the container given to onCreateView is not passed in.
		view = inflater.inflate(R.layout.home_tongji, null);
		ll_content=(LinearLayout)view.findViewById(R.id.ll_content_tj);
		rl_mimaxiugai=(RelativeLayout)view.findViewById(R.id.rl_home_xiugaimima_tj);
		rl_guashi=(RelativeLayout)view.findViewById(R.id.rl_home_guashi_tj);
		rl_jiegua=(RelativeLayout)view.findViewById(R.id.rl_home_jiegua_tj);
		rl_shikaxinxi=(RelativeLayout)view.findViewById(R.id.rl_home_shikaxinxi_tj);
		rl_jibenxinxi=(RelativeLayout)view.findViewById(R.id.rl_home_jibenxinxi_tj);
		rl_zhuanzhangchongzhi=(RelativeLayout)view.findViewById(R.id.rl_home_zhuanzhangchongzhi_tj);
		rl_kajiluchaxun=(RelativeLayout)view.findViewById(R.id.rl_home_liushuichaxun_tj);
		rl_buzhuliushui=(RelativeLayout)view.findViewById(R.id.rl_home_buzhuliushui_tj);
		
		iv_mimaxiugai=(ImageView)view.findViewById(R.id.iv_home_xiugaimima_tj);
		iv_guashi=(ImageView)view.findViewById(R.id.iv_home_guashi_tj);
		iv_jiegua=(ImageView)view.findViewById(R.id.iv_home_jiegua_tj);
		iv_shikaxinxi=(ImageView)view.findViewById(R.id.iv_home_shikaxinxi_tj);
		iv_jibenxinxi=(ImageView)view.findViewById(R.id.iv_home_jibenxinxi_tj);
		iv_zhuanzhangchongzhi=(ImageView)view.findViewById(R.id.iv_home_zhuanzhangchongzhi_tj);
		iv_kajiluchaxun=(ImageView)view.findViewById(R.id.iv_home_liushuichaxun_tj);
		iv_buzhuliushui=(ImageView)view.findViewById(R.id.iv_home_buzhuliushui_tj);
		
		tv_liushuichaxun = (TextView) view.findViewById(R.id.tv_home_liushuichaxun_tj);
		tv_buzhuliushui = (TextView) view.findViewById(R.id.tv_home_buzhuliushui_tj);
		tv_zhuanzhangchongzhi = (TextView) view.findViewById(R.id.tv_home_zhuanzhangchongzhi_tj);
		tv_homestyle_skxx=(TextView) view.findViewById(R.id.tv_homestyle_skxx_tj);
		// For school code "scmc" three row labels are replaced. This check uses equals and so is
		// case-sensitive, unlike the equalsIgnoreCase checks in initData and onClick.
		if(GetSchoolCode().equals("scmc")){
			tv_liushuichaxun.setText("卡记录查询");
			tv_buzhuliushui.setText("网上充值记录");
			tv_zhuanzhangchongzhi.setText("校园卡充值");
		}
		if("hbue".equalsIgnoreCase("tongji")){
			iv_shikaxinxi.setBackgroundResource(R.drawable.schoolcard_ssjf);
			tv_homestyle_skxx.setText("宿舍购电");
		}
	}

	private void setListener() {
		// Every row uses this fragment's onClick, which tells them apart by view ID.
		rl_mimaxiugai.setOnClickListener(this);
		rl_guashi.setOnClickListener(this);
		rl_jiegua.setOnClickListener(this);
		rl_shikaxinxi.setOnClickListener(this);
		rl_jibenxinxi.setOnClickListener(this);
		rl_zhuanzhangchongzhi.setOnClickListener(this);
		rl_kajiluchaxun.setOnClickListener(this);
		rl_buzhuliushui.setOnClickListener(this);
	}

	private void initData() {
		adapterView();
		try {
			// The rl_jiegua row is shown when the rights string contains "SetCardUnLost" or the
			// school is "whu"; otherwise it keeps the visibility the layout gives it. The try
			// guards only this check, so a failure here, such as a null rights string, leaves the
			// row as laid out and the school checks below still run.
			if (MyApplication.myFuncString.contains("SetCardUnLost")||GetSchoolCode().equalsIgnoreCase("whu")) {
				rl_jiegua.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			
		}
		// The school checks are independent and only ever show rl_jiegua, so a row shown above is
		// never hidden again; "hubu" also hides the rl_shikaxinxi row.
		if (GetSchoolCode().equalsIgnoreCase("hubu")) {
			rl_shikaxinxi.setVisibility(View.GONE);
			rl_jiegua.setVisibility(View.VISIBLE);
		}
		if (GetSchoolCode().equalsIgnoreCase("tongji")) {
			rl_jiegua.setVisibility(View.VISIBLE);
		}
	}
	
	private void adapterView() {
		// Stretches ll_content to fill its parent in both directions before the icons are sized.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ll_content.setLayoutParams(parms);
		
		// All eight icons get identical arguments, so they are sized alike.
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_mimaxiugai, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_guashi, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_jiegua, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_shikaxinxi, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_jibenxinxi, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_zhuanzhangchongzhi, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_kajiluchaxun, 120, 130, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_buzhuliushui, 120, 130, "LinearLayout");

	}

	@Override
	public void onClick(View v) {
		// Every target passes true for login except NfixCard_Content, which is reached from
		// rl_shikaxinxi.
		switch (v.getId()) {
		case R.id.rl_home_jibenxinxi_tj:
			RedirectToActivity(true, "BasicInfo", "");
			break;
		case R.id.rl_home_guashi_tj:
			RedirectToActivity(true, "SetCardLost", "");
			break;
		case R.id.rl_home_jiegua_tj:
			RedirectToActivity(true, "SetCardUnLost", "");
			break;
		case R.id.rl_home_shikaxinxi_tj:
			if("hbue".equalsIgnoreCase("tongji")){
				RedirectToActivity(true, "PowerFare", "");
			}else{
			RedirectToActivity(false, "NfixCard_Content", "");
			}
			break;
		case R.id.rl_home_zhuanzhangchongzhi_tj:
			// School "xjufe", in any letter case, goes to TransferRechargeNew, and every other
			// school goes to TransferRecharge.
			if (GetSchoolCode().equalsIgnoreCase("xjufe")) {
				RedirectToActivity(true, "TransferRechargeNew", "");
			}else{
				RedirectToActivity(true, "TransferRecharge", "");
			}
			break;
		case R.id.rl_home_liushuichaxun_tj:
			RedirectToActivity(true, "TrjnQuery", "");
			break;
		case R.id.rl_home_xiugaimima_tj:
			RedirectToActivity(true, "ModifyPwd", "");
			break;
		case R.id.rl_home_buzhuliushui_tj:
			RedirectToActivity(true, "AllSubsidyTrjn", "");
			break;
		
		// Clicks from any other view ID do nothing.
		default:
			break;
		}
	}

}
