/*
 * Lists the child functions of a parent ID and opens the one tapped. onCreateView reads the parent
 * ID, inflates the layout and wires taps to RedirectToActivity. When Const.IsCanAdDeItem is set,
 * it also adds an add-item footer and long-press handling. inition fills the list from
 * FunctionService, both at creation and on every resume.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.adapter.NoticeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.core.domain.Function;

public class AppCerterFragment extends SuperFragment implements AdapterView.OnItemLongClickListener
{

	private ListView lv;
	private List<Function> list ;
	private NoticeAdapter adapter;
	private View footview;
	private int parentID;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentID=GetParentID();
		View view=inflater.inflate(R.layout.notice, null);
		lv=(ListView) view.findViewById(R.id.lv_notice_result);

		if(Const.IsCanAdDeItem)
			SetItemCanDeAd();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				String codeString=((TextView)itemView.findViewById(R.id.tv_notice_item_code)).getText().toString().trim();
				String isneedLogin=((TextView)itemView.findViewById(R.id.tv_notice_item_isneedlogin)).getText().toString().trim();
				// The code and login flag are read from the row's text views, but the parameters
				// come from list by position. This relies on list being the same list the adapter
				// shows, which inition keeps true by building both together.
				RedirectToActivity(Boolean.parseBoolean(isneedLogin),codeString,list.get(position).getParas());
			}
		});

		inition();
		return view;
	}

	/**
	 * The row item is cast to Function, which relies on the adapter returning Function objects.
	 * Returning true consumes the long press, so no tap fires after it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> item, View view, int position,
								   long position2) {
		Object obj=item.getItemAtPosition(position);
		Function function2=(Function)obj;


		Intent in=new Intent();
		in.setClass(getActivity(), ComCanDialog.class);
		// ComCanDialog receives the function's ID under the key "functionId".
		in.putExtra("functionId", function2.getID());
		startActivity(in);

		return true;
	}
	private void inition()
	{
		FunctionService functionService=new FunctionService(getActivity());
		MyApplication myApplication=(MyApplication)getActivity().getApplication();
		// Only children of parentID that pass the user's function-rights string are returned.
		list=functionService.GetChildFunc(MyApplication.myFuncString,parentID);
		adapter=new NoticeAdapter(getActivity(), list, lv, 0);
		lv.setAdapter(adapter);
	}

	/**
	 * Because inition also runs in onCreateView, the list is built twice on first display. Later
	 * resumes rebuild it from the database.
	 */
	@Override
	public void onResume() {
		super.onResume();
		inition();
	}

	/**
	 * 设置选项可以删除添加
	 */
	private void SetItemCanDeAd() {
		//通知列表添加底部一行添加按钮
		footview=Util.getAddButtonView(getActivity(),R.drawable.button_add_item);
		if(lv.getFooterViewsCount()==0)
			lv.addFooterView(footview);


		// The footer starts AppListActivity with the title "添加应用" and the current parentID under
		// the key "ParentId".
		footview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent redAddActivity =new Intent();
				redAddActivity.setClass(getActivity(), AppListActivity.class);
				redAddActivity.putExtra("HeadTitle", "添加应用");
				redAddActivity.putExtra("ParentId", parentID);

				startActivity(redAddActivity);

			}
		});
		// Long presses are handled only in this mode, together with the footer.
		lv.setOnItemLongClickListener(this);
	}

}
