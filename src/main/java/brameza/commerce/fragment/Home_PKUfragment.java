/*
 * Builds a tiled menu of the child functions of the id from GetParentID and opens the tapped
 * function through RedirectToActivity. onCreateView runs a fixed order: load the list, inflate the
 * layout, register the broadcast receiver, attach listeners to the three fixed tiles, then fill
 * the view. The last three functions fill the fixed tiles. Every earlier function gets a generated
 * tile in the left column whose view id is its list position. onClick maps that id, or a fixed
 * tile's resource id, back to a function and passes its code and parameters on.
 */
package brameza.commerce.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class Home_PKUfragment extends SuperFragment implements View.OnClickListener{

	
	
	private View view;
	private MyBroadcastReciver myReceiver;

	private LinearLayout ll_content,ll_left;
	private RelativeLayout rl_t1,rl_b1,rl_b2;
	private TextView tv_t1,tv_b1,tv_b2;
	private ImageView iv_t1,iv_b1,iv_b2;
	/**
	 * Background colours indexed by a tile's list position; the nine colours repeat for later
	 * positions.
	 */
	private String[] bg_color={"#70c0d4","#368dd9","#b4d444","#29a3a3","#b4d444","#d44c6a","#f2c11d","#ded410","#29a3a3"};

	/**
	 * Full width, zero height and weight 1, so in a vertical LinearLayout the generated tiles
	 * share its height equally.
	 */
	private LinearLayout.LayoutParams rl_params;
	/**
	 * Resolves icon names to drawable ids; adapterView creates it before any tile is built.
	 */
	private GetResId resid;
	
	/**
	 * Last, second-last and third-last functions, bound to rl_b2, rl_b1 and rl_t1 in the same way
	 * by both adapterView and onClick.
	 */
	private Function lastitem_1,lastitem_2,lastitem_3;
	private List<Function> listmaInfos;
	/**
	 * Cached list size; the left column holds ItemSize - 3 tiles.
	 */
	private int ItemSize;
	/**
	 * Click ids for the generated left tiles; they equal list positions, and tiles after the
	 * sixth are handled in onClick's default branch.
	 */
	public final int FristItem=0,SecondItem=1,ThridItem=2,FourthItem=3,FifthItem=4,SexthItem=5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before initData, whose adapterView reads listmaInfos, ItemSize and the lastitem
		// fields filled here.
		GetFuncInfos(GetParentID());
        setUpView(inflater);
        IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		// A new receiver is registered on every view creation and unregistered in onDestroyView.
		myReceiver=new MyBroadcastReciver();
		this.getActivity().registerReceiver(myReceiver, intentFilter);
        // Listeners can only be set after setUpView has found the fixed tiles; generated tiles get
        // theirs in CreatLeftItem.
        setListener();
        initData();
        return view;
	}
	/**
	 * Loads the child functions of parentid and caches the last three for the fixed tiles; with
	 * fewer than three functions get(ItemSize-3) throws, the exception is only printed, and the
	 * lastitem fields without a function stay null.
	 */
	private void GetFuncInfos(int parentid){
		String str=MyApplication.myFuncString;
		FunctionService fun=new FunctionService(getActivity());
        try {
            MyApplication myApplication=(MyApplication)getActivity().getApplication();
            listmaInfos=fun.GetChildFunc(MyApplication.myFuncString,parentid );
            ItemSize=listmaInfos.size();
            // Example: with 8 functions, indices 7, 6 and 5 go to the fixed tiles, leaving 0 to 4
            // for the left column.
            lastitem_1=listmaInfos.get(ItemSize-1);
            lastitem_2=listmaInfos.get(ItemSize-2);
            lastitem_3=listmaInfos.get(ItemSize-3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void setUpView(LayoutInflater inflater){
    	// The layout is inflated with no parent; adapterView later gives ll_content match-parent
    	// params.
    	view=inflater.inflate(R.layout.home_pku, null);
    	ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
    	ll_left=(LinearLayout) view.findViewById(R.id.ll_content_left);
    	rl_t1=(RelativeLayout) view.findViewById(R.id.rl_t1);
    	rl_b1=(RelativeLayout) view.findViewById(R.id.rl_b1);
    	rl_b2=(RelativeLayout) view.findViewById(R.id.rl_b2);
    	iv_t1=(ImageView) view.findViewById(R.id.iv_t1);
    	iv_b1=(ImageView) view.findViewById(R.id.iv_b1);
    	iv_b2=(ImageView) view.findViewById(R.id.iv_b2);
    	tv_t1=(TextView) view.findViewById(R.id.tv_t1);
    	tv_b1=(TextView) view.findViewById(R.id.tv_b1);
    	tv_b2=(TextView) view.findViewById(R.id.tv_b2);
	}
	
    private void setListener()
    {
    	rl_t1.setOnClickListener(this);
    	rl_b1.setOnClickListener(this);
    	rl_b2.setOnClickListener(this);
    }
    
    private void initData()
    {
    	
    	// Created before adapterView because CreatLeftItem applies this single instance to every
    	// generated tile.
    	rl_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);

    	adapterView();
    }
    
    private void adapterView(){
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT );
    	ll_content.setLayoutParams(params);
    	resid=new GetResId(getActivity());
    	// Top tile gets the third-last function, the two bottom tiles the second-last and last;
    	// onClick uses the same mapping. With fewer than three functions a tile without one is hidden.
    	if (lastitem_3 != null) {
    	iv_t1.setBackgroundResource(resid.getResDrawableIdFromStr("home", lastitem_3.getIconName()));
    	tv_t1.setText(lastitem_3.getName());
    	} else rl_t1.setVisibility(View.GONE);
    	if (lastitem_2 != null) {
    	iv_b1.setBackgroundResource(resid.getResDrawableIdFromStr("home", lastitem_2.getIconName()));
    	tv_b1.setText(lastitem_2.getName());
    	} else rl_b1.setVisibility(View.GONE);
    	if (lastitem_1 != null) {
    	iv_b2.setBackgroundResource(resid.getResDrawableIdFromStr("home",lastitem_1.getIconName() ));
    	tv_b2.setText(lastitem_1.getName());
    	} else rl_b2.setVisibility(View.GONE);
    	
    	// The three fixed icons are resized here whether or not their tile was hidden above.
    	AdaptViewUitl.AdaptSmallView(getActivity(), iv_t1, 120,130, "LinearLayout");
    	AdaptViewUitl.AdaptSmallView(getActivity(), iv_b1, 120,130, "LinearLayout");
    	AdaptViewUitl.AdaptSmallView(getActivity(), iv_b2, 120,130, "LinearLayout");
    	
    	// the last three functions are shown in the fixed tiles on the right
    	for(int i=0;i<ItemSize-3;i++)
    	CreatLeftItem(i);
    	
    }

    private void CreatLeftItem(int id){
    	// id is a list position below ItemSize - 3, so it never reaches the three fixed-tile
    	// functions.
    	Function currentitem=listmaInfos.get(id);
    	RelativeLayout rl=new RelativeLayout(getActivity());
    	// rl_params is one shared object, so this bottom margin of 3 is set on the params every
    	// left tile uses.
    	if(id!=ItemSize-2)
    	rl_params.setMargins(0, 0, 0, 3);

    	rl.setLayoutParams(rl_params);
    	// Example: position 10 takes bg_color[10 % 9], the second colour.
    	rl.setBackgroundColor(Color.parseColor(bg_color[id % bg_color.length]));
    	// The view id is the list position, which onClick reads back as the index into
    	// listmaInfos.
    	rl.setId(id);
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT );
    	LinearLayout ll=new LinearLayout(getActivity());
    	ll.setLayoutParams(params);
    	// ll2 stacks the icon above the title and centres both within the tile.
    	LinearLayout ll2=new LinearLayout(getActivity());
    	ll2.setGravity(Gravity.CENTER);

    	ll2.setLayoutParams(params);
    	ll2.setOrientation(LinearLayout.VERTICAL);
    	TextView tv_title=new TextView(getActivity());
    	tv_title.setTextColor(Color.WHITE);
    	tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
    	tv_title.setText(currentitem.getName());
    	ImageView img_icon=new ImageView(getActivity());
    	// Uses the same "home" argument as the fixed tiles to find the drawable for this
    	// function's icon name.
    	img_icon.setBackgroundResource(resid.getResDrawableIdFromStr("home", currentitem.getIconName()));
    	ll2.addView(img_icon);
    	
    	AdaptViewUitl.AdaptSmallView(getActivity(), img_icon, 110,100, "LinearLayout");
    	
    	img_icon.setPadding(20, 0, 0, 0);
    	ll2.addView(tv_title);
    	ll.addView(ll2);
    	rl.addView(ll);
    	// Tiles are appended in call order, so the left column follows list order.
    	ll_left.addView(rl);
    	rl.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Generated tile ids share the switch with resource ids; this relies on no layout
		// id in the range of the left tile positions.
		switch(v.getId()){
		case FristItem:
			// Each position case redirects with that function's code and parameters; every
			// redirect in this class passes true as its first argument.
			RedirectToActivity(true,listmaInfos.get(FristItem).getCode() ,listmaInfos.get(FristItem).getParas());
			break;
		case SecondItem:
			RedirectToActivity(true,listmaInfos.get(SecondItem).getCode() ,listmaInfos.get(SecondItem).getParas());
			break;
		case ThridItem:
			RedirectToActivity(true,listmaInfos.get(ThridItem).getCode() ,listmaInfos.get(ThridItem).getParas());

			break;
		case FourthItem:
			RedirectToActivity(true,listmaInfos.get(FourthItem).getCode() ,listmaInfos.get(FourthItem).getParas());
			break;
		case FifthItem:
			RedirectToActivity(true,listmaInfos.get(FifthItem).getCode() ,listmaInfos.get(FifthItem).getParas());
			break;
		case SexthItem:
			RedirectToActivity(true,listmaInfos.get(SexthItem).getCode() ,listmaInfos.get(SexthItem).getParas());
			break;
		case R.id.rl_t1:
			// A fixed tile whose lastitem field is null was set to GONE in adapterView, so it
			// cannot be clicked.
			RedirectToActivity(true,lastitem_3.getCode() ,lastitem_3.getParas());
			break;
		case R.id.rl_b1:
			RedirectToActivity(true,lastitem_2.getCode() ,lastitem_2.getParas());
			break;
		case R.id.rl_b2:
			RedirectToActivity(true,lastitem_1.getCode() ,lastitem_1.getParas());

			break;
		default :
			// Reached by left tiles at position 6 and up. Example: with 12 functions, ids 6 to 8
			// pass the check and open functions 6 to 8.
			if(v.getId()>=0&&v.getId()<ItemSize-3)
				RedirectToActivity(true,listmaInfos.get(v.getId()).getCode() ,listmaInfos.get(v.getId()).getParas());
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field after unregistering makes a repeated call skip unregisterReceiver.
		if(myReceiver!=null){
			getActivity().unregisterReceiver(myReceiver);
			myReceiver=null;
		}
	}
	
	/**
	 * Lives from onCreateView to onDestroyView and receives only the one action its filter names.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cn.abel.action.broadcast"))
			{

		}
	}	
}
}
