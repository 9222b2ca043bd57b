/*
 * Lists the child functions of the id from GetParentID as coloured tiles split over two columns
 * and opens the tapped function through RedirectToActivity. onCreateView loads the list, inflates
 * the layout and registers a broadcast receiver, then builds the tiles. This order matters because
 * initData reads the list. Each tile's view id is its list position, which is how onClick finds
 * its function. The receiver is unregistered in onDestroyView.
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

public class Homefragment extends SuperFragment implements View.OnClickListener{

	
	
	private View view;
	/**
	 * Background colours indexed by list position; twelve entries, reused in turn for lists longer
	 * than twelve functions.
	 */
	private LinearLayout ll_content,ll_left,ll_right;

	/**
	 * Twelve colours, repeated in order when there are more than twelve tiles.
	 */
	private String[] bg_color={"#70c0d4","#368dd9","#f75c5c","#b4d444","#84d444","#a3cfce","#bd5e73","#f2c11d","#29a3a3","#ded410","#70c0d4"
			,"#84d444"};
	/**
	 * One LayoutParams instance, full width with zero height and weight 1, reused by every tile
	 * CreatItem builds.
	 */
	private LinearLayout.LayoutParams rl_params;
	private GetResId resid;
	
	
	private List<Function> listmaInfos;
	/**
	 * Number of loaded functions; if loading fails before it is set it keeps its previous value, 0
	 * on first creation, and then no tiles are built.
	 */
	private int ItemSize;
	private MyBroadcastReciver myReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GetFuncInfos(GetParentID());
        setUpView(inflater);
        IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		myReceiver=new MyBroadcastReciver();
		this.getActivity().registerReceiver(myReceiver, intentFilter);

        initData();

        return view;
	}
	private void GetFuncInfos(int parentid){
		String str=MyApplication.myFuncString;
		FunctionService fun=new FunctionService(getActivity());
        try {
            MyApplication myApplication=(MyApplication)getActivity().getApplication();
            // Any exception from loading or sizing the list is printed and swallowed, leaving
            // listmaInfos and ItemSize as they were.
            listmaInfos=fun.GetChildFunc(MyApplication.myFuncString,parentid );
            ItemSize=listmaInfos.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void setUpView(LayoutInflater inflater){
    	view=inflater.inflate(R.layout.home, null);
    	ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
    	ll_left=(LinearLayout) view.findViewById(R.id.ll_content_left);
    	ll_right=(LinearLayout) view.findViewById(R.id.ll_content_right);
	}

    
    private void initData()
    {
    	
    	rl_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);

    	adapterView();
    }
    
    private void adapterView(){
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT );
    	ll_content.setLayoutParams(params);
    	resid=new GetResId(getActivity());
    	
    	// first half of the functions in the left column, the rest in the right one
    	for(int i=0;i<ItemSize/2;i++)
    	CreatItem(i,ll_left);
    	
    	// Example: with 7 functions the left column gets positions 0 to 2 and the right 3 to 6, so
    	// an odd count puts the extra tile on the right.
    	for(int i=ItemSize/2;i<ItemSize;i++)
    	CreatItem(i,ll_right);
    	
    }

    
    
    
    private void CreatItem(int id,LinearLayout ll_le_ri){
    	Function currentitem=listmaInfos.get(id);
    	RelativeLayout rl=new RelativeLayout(getActivity());
    	// Sets a bottom margin of 6 on the shared rl_params, giving every tile the same gap.
    	rl_params.setMargins(0, 0, 0, 6);
    	rl.setLayoutParams(rl_params);
    	rl.setBackgroundColor(Color.parseColor(bg_color[id % bg_color.length]));
    	// The id equals the list position; onClick uses it directly as the index.
    	rl.setId(id);
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT );
    	LinearLayout ll=new LinearLayout(getActivity());
    	ll.setLayoutParams(params);
    	LinearLayout ll2=new LinearLayout(getActivity());
    	// params is the same object ll already holds, so this left margin of 20 applies to ll as
    	// well as ll2.
    	params.setMargins(20, 0, 0, 0);
    	ll2.setLayoutParams(params);
    	ll2.setVerticalGravity(Gravity.CENTER);
    	ll2.setOrientation(LinearLayout.HORIZONTAL);
    	TextView tv_title=new TextView(getActivity());
    	tv_title.setTextColor(Color.WHITE);
    	tv_title.setPadding(15, 0, 0, 0);
    	tv_title.setText(currentitem.getName());
    	ImageView img_icon=new ImageView(getActivity());
    	// Unlike Home_PKUfragment, the drawable name is built as "home_" plus the icon name, with
    	// an empty first argument.
    	img_icon.setBackgroundResource(resid.getResDrawableIdFromStr("", "home_"+currentitem.getIconName()));
    	ll2.addView(img_icon);
    	AdaptViewUitl.AdaptSmallView(getActivity(), img_icon, 140,140, "LinearLayout");
    	img_icon.setPadding(20, 0, 0, 0);
    	ll2.addView(tv_title);
    	ll.addView(ll2);
    	rl.addView(ll);
    	ll_le_ri.addView(rl);
    	rl.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		
		// Only the generated tiles use this listener, so every id arriving here is a valid
		// position in listmaInfos.
		RedirectToActivity(true,listmaInfos.get(v.getId()).getCode() ,listmaInfos.get(v.getId()).getParas());
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// The receiver is unregistered and the field cleared, so a repeated call does nothing.
		if(myReceiver!=null)
		{
			getActivity().unregisterReceiver(myReceiver);
			myReceiver=null;
		}
		super.onDestroyView();
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cn.abel.action.broadcast"))
			{

		}
	}	
}
}
