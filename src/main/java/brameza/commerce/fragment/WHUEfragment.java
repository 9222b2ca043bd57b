/*
 * An activity, despite its name, that shows the campus card service menu as a grid of tiles. Each
 * tile's click calls RedirectToActivity with a fixed key for its feature, and both header back
 * views finish the screen. setUpView, setListener and initData override base-class hooks and are
 * not called in this class; they rely on the layout being set already.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.activity.SuperActivity;
import brameza.common.utils.AdaptViewUitl;

public class WHUEfragment extends SuperActivity implements View.OnClickListener 
{
	private LinearLayout whue_content;
	private RelativeLayout rl_schoolcard;
	private RelativeLayout rl_scinfo;
	private RelativeLayout rl_sccz;
	private RelativeLayout rl_scccx;
	private RelativeLayout rl_scdzzhxx;
	private RelativeLayout rl_sccgs;
	private RelativeLayout rl_xgscmm;
	private RelativeLayout rl_dianfei;
	private RelativeLayout rl_sccjs;
	private LinearLayout ll_header_back;
	private ImageButton ib_header_back;
	private LinearLayout ll_header_title;
	private TextView tv_header_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before super.onCreate, so findViewById in the setup hooks can find
		// these views if the base class runs them during onCreate.
		setContentView(R.layout.whue);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Both the header area and its button close this screen.
			case R.id.ll_header_back:
				this.finish();
				break;
			case R.id.ib_header_back:
				this.finish();
				break;
			case R.id.schoolcard:
				// Every tile passes true and an empty extra; only the string key differs.
				RedirectToActivity(true,"CardNotice","");
				break;
			case R.id.scinfo:
				RedirectToActivity(true,"BasicInfo","");
				break;
			case R.id.sccz:
				RedirectToActivity(true,"TransferRecharge","");
			break;
			case R.id.scccx:
				RedirectToActivity(true,"TrjnQuery","");
				break;
			case R.id.scdzzhxx:
				RedirectToActivity(true,"EaccInfo","");
				break;
			case R.id.sccgs:
				RedirectToActivity(true,"SetCardLost","");
				break;
			case R.id.sccjs:
				RedirectToActivity(true,"SetCardUnLost","");
				break;
			case R.id.xgscmm:
				RedirectToActivity(true,"ModifyPwd","");
				break;
			case R.id.dianfei:
				RedirectToActivity(true,"PowerFare","");
				break;
		}
	}
	
	@Override
	protected void setUpView() 
	{
		whue_content = (LinearLayout) findViewById(R.id.whue_content);
		rl_schoolcard =(RelativeLayout) findViewById(R.id.schoolcard);	//校园卡通知
		rl_scinfo = (RelativeLayout) findViewById(R.id.scinfo);		//基本信息
		rl_sccz = (RelativeLayout) findViewById(R.id.sccz);		//转账充值
		rl_scccx = (RelativeLayout) findViewById(R.id.scccx);		//卡记录查询
		rl_scdzzhxx = (RelativeLayout) findViewById(R.id.scdzzhxx);	//电子账户信息
		rl_sccgs = (RelativeLayout) findViewById(R.id.sccgs);		//设置挂失
		rl_xgscmm = (RelativeLayout) findViewById(R.id.xgscmm);	//修改卡密码
		rl_dianfei =(RelativeLayout) findViewById(R.id.dianfei);	//电费
		rl_sccjs = (RelativeLayout) findViewById(R.id.sccjs);		//设置解挂
		
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		
		// The header title and back button are resized by AdaptViewUitl from fixed size values and
		// their parent layout type given as a string.
		AdaptViewUitl.AdaptHugeView(this, ll_header_title, 1080F, 120F, "FrameLayout");
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		AdaptViewUitl.AdaptSmallView(this, ib_header_back, 76F, 55F, "LinearLayout");
	}
	
	@Override
	protected void setListener() 
	{
		rl_schoolcard.setOnClickListener(this);
		rl_scinfo.setOnClickListener(this);
		rl_sccz.setOnClickListener(this);
		rl_scccx.setOnClickListener(this);
		rl_scdzzhxx.setOnClickListener(this);
		rl_sccgs.setOnClickListener(this);
		rl_xgscmm.setOnClickListener(this);
		rl_dianfei.setOnClickListener(this);
		rl_sccjs.setOnClickListener(this);
		ll_header_back.setOnClickListener(this);
		ib_header_back.setOnClickListener(this);
	}

	@Override
	protected void initData() 
	{
		// The header title is the only data this screen sets.
		tv_header_title.setText("校园卡服务");
	}
}
