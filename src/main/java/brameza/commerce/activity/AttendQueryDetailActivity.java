/*
 * Shows a paged list of attendance records, with an "all" and an "error" filter, for a time range
 * and codes passed in through the launching Intent. initData reads the extras and starts the first
 * fetch. GetAllInfo runs the service call off the main thread and either builds the adapter or
 * appends to it. A clickable footer loads the next page of whichever type is stored in
 * currentType. The fields isfirst, pageindex and the footer's presence together track paging
 * state, and both filter clicks reset them before fetching again.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AttendQueryAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.service.AttendServiceImpl;

public class AttendQueryDetailActivity extends SuperActivity implements View.OnClickListener {
	
	private ImageView iv_title,iv_all_attend,iv_erro_attend;
	private ImageButton ib_back,ib_type;
	private TextView tv_title;
	private LinearLayout ll_back,ll_all_messege,ll_erro_messege;
	private ListView list_result;
	private View nullView,line;
	private String start_time,end_time;
	private String partment_code,pername_code;
	private List<AttendData> attendinfos;
	private AttendQueryAdapter attendadapter;
	ProgressBar loading_pro_bar;
	private TextView footerText;
	RelativeLayout footView;
	/**
	 * count is the size of the last page received; pageindex is the next page to request and
	 * starts at 1.
	 */
	private int count,pageindex=1,pagesize=10;
	//是否第一次获取数据
	protected boolean isfirst=true;
	private String currentType="0" ,TAG="AttendQuery";  // 0:全部消息，1：错误消息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.attendquerydetail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView)findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)findViewById(R.id.ib_header_back);
		tv_title = (TextView)findViewById(R.id.tv_header_title);
		ib_type=(ImageButton)findViewById(R.id.ib_header_type);
		ll_back=(LinearLayout)findViewById(R.id.ll_header_back);
		
		iv_all_attend=(ImageView)findViewById(R.id.iv_all_attend);
		iv_erro_attend=(ImageView)findViewById(R.id.iv_erro_attend);
		ll_all_messege=(LinearLayout)findViewById(R.id.ll_all_messege);
		ll_erro_messege=(LinearLayout)findViewById(R.id.ll_erro_messege);
		list_result=(ListView)findViewById(R.id.lv_result);
		line=(View)findViewById(R.id.line);
		// Inflated without a parent; initData adds it to the window and it is used as the list's
		// empty view when nothing is returned.
		nullView=getLayoutInflater().inflate(R.layout.nullview, null);
	}

	@Override
	protected void setListener() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("考勤查询详情");
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_all_messege.setOnClickListener(this);
		ll_erro_messege.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		this.addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Intent intent=this.getIntent();
		start_time=intent.getStringExtra("start_time");
		end_time=intent.getStringExtra("end_time");
		partment_code=intent.getStringExtra("partment_code");
		pername_code=intent.getStringExtra("pername_code");
	     LogUtil.i(TAG, start_time);
	     LogUtil.i(TAG, end_time);
	     LogUtil.i(TAG, "partment_code"+partment_code);
	     LogUtil.i(TAG, "pername_code"+pername_code);
	    // The first fetch always uses type "0" (all records), matching the initial value of
	    // currentType.
	    GetAllInfo("0");
	    
	    footView=(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
	    loading_pro_bar=(ProgressBar)footView.findViewById(R.id.pulldown_footer_loading);
	    loading_pro_bar.setVisibility(View.GONE);
	    
        footerText=(TextView)footView.findViewById(R.id.pulldown_footer_text); 
        
        // Tapping the footer shows its spinner and requests the page at the current pageindex for
        // the type currently selected.
        footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 loading_pro_bar.setVisibility(View.VISIBLE);
				 GetAllInfo(currentType);
			}
		});
		
	}
	/**
	 * type is sent to the service as the filter ("0" all, "1" errors); pageindex and pagesize are
	 * read from the fields when the background work runs.
	 */
	private void GetAllInfo(final String type){
		
		AsyncTask<Void, Void, ComResult> task = 
			new AsyncTask<Void, Void, ComResult>(){
				
				@Override
				protected ComResult doInBackground(Void... params) {
				  AttendServiceImpl allmes = new AttendServiceImpl(GetServerUrl(), AttendQueryDetailActivity.this);
				  return allmes.GetDatas(pername_code, partment_code, type, start_time, end_time, pageindex, pagesize);
				}
				
				@SuppressWarnings({ "unchecked"})
				@Override
				protected void onPostExecute(ComResult result) {
					
				    // Dismisses the dialog opened in onPreExecute and hides the footer spinner on
				    // every outcome, before the result is inspected.
				    dialogDismiss();
				    loading_pro_bar.setVisibility(View.GONE);
				    if (result.isSuccess()) {
						
					    Object perinfos = result.getObject();
					    if(perinfos!=null){
					    	  attendinfos =(List<AttendData>)perinfos;
					    	  count=attendinfos.size();
						      // On the first page the adapter is created, and the footer is
						      // attached only if exactly 10 rows came back. For example, with 23
						      // records page 1 returns 10 and gets a footer, page 2 returns 10 and
						      // keeps it, and page 3 returns 3 and removes it.
						      if(isfirst) {
						    	     isfirst=false;
						    	     if(10==count)
								    list_result.addFooterView(footView);
									attendadapter=new AttendQueryAdapter(AttendQueryDetailActivity.this, attendinfos);
									list_result.setAdapter(attendadapter);
								   
								} else {
									 // Later pages are appended to the existing adapter, and a
									 // short page removes the footer because no further page is
									 // expected.
									 if(count!=10)  list_result.removeFooterView(footView);
									 attendadapter.AddInfo(attendinfos);
									 attendadapter.notifyDataSetChanged();
									
								  }	
								// Advances only when a non-null list arrived, so a failed or empty
								// fetch retries the same page next time.
								pageindex++;
						    }
					    else{
							    list_result.removeFooterView(footView);
							    Toast.makeText(AttendQueryDetailActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
							     if(isfirst){ list_result.setAdapter(null); list_result.setEmptyView(nullView); }
							    
						    }
                       }
				    else{
					 
					   // When the result says a login is needed, the stored value under
					   // "iPlanetDirectoryPro" is cleared, the user is redirected, and this screen
					   // closes.
					   if (result.IsNeedLogin()) {
						  myApplication.put("iPlanetDirectoryPro", "");
						  RedirectToActivity(true, AllApp.AttendQuery.GetCode(), null);
						  AttendQueryDetailActivity.this.finish();
					   }else{
						  // Any other failure shows the server message in a dialog; on the first
						  // load the list is also cleared to show the empty view.
						  if(isfirst){ 
							     list_result.setAdapter(null);
							     list_result.setEmptyView(nullView);
						    	 openDialog("考勤查询详情", result.getMessage(), R.drawable.schoolcard_error, null);
						  } 
						  else  openDialog("考勤查询详情", result.getMessage(), R.drawable.schoolcard_error, null);
					   }
					}
					super.onPostExecute(result);
				}
				
				@Override
				protected void onPreExecute() {
					showDialog(1);
					super.onPreExecute();
				}
				
			};
			           
			task.execute();
		
	}

	/**
	 * Resizes the two filter marker images through the shared helper.
	 */
	private void adaptView() {

		adapterView(false);
		AdaptViewUitl.AdaptSmallView(this, iv_all_attend, 22, 36, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_erro_attend, 56, 40, "LinearLayout");
	}

	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				 finish();
				 break;
				 
		    // The "all" row both toggles the filter panel and switches back from the error filter.
		    // If the error row is showing and its marker is visible, the error filter was active,
		    // so paging is reset and type "0" is refetched.
		    case R.id.ll_all_messege:  	   currentType="0";
		    				                        if( ll_erro_messege.getVisibility()==View.VISIBLE){
		    				                        	 	   if(iv_erro_attend.getVisibility()==View.VISIBLE){
		    				                        	 			 ll_erro_messege.setVisibility(View.GONE);
																 line.setVisibility(View.GONE);
																 iv_erro_attend.setVisibility(View.GONE);
																 iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
																 if(attendinfos!=null)   attendinfos.clear();
																 if(list_result!=null && list_result.getFooterViewsCount()>0)  list_result.removeFooterView(footView);
									                             isfirst=true;
									                             pageindex=1;
									                             pagesize=10;
																 GetAllInfo("0");
		    				                        	 	   }
		    				                        	 	   else  {
		    				                        	 		     ll_erro_messege.setVisibility(View.GONE);
		    				                        	 		     line.setVisibility(View.GONE);
		    				                        	 		     iv_erro_attend.setVisibility(View.GONE);
																 iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
		    				                        	 	   }
		    				                        	  
		    				                         }  
											      else{
											    		  iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_xia_click));
											    		  ll_erro_messege.setVisibility(View.VISIBLE);
											    		  line.setVisibility(View.VISIBLE);
											      }
								break;
								
			case R.id.ll_erro_messege:   currentType="1";
										 // Clearing the old list and footer and setting isfirst
										 // means the next result builds a fresh adapter from page
										 // 1 instead of appending.
										 if(attendinfos!=null)   attendinfos.clear();
										 if(list_result!=null && list_result.getFooterViewsCount()>0)  list_result.removeFooterView(footView);
										 isfirst=true;
	                                     pageindex=1;
	                                     pagesize=10;
										 iv_erro_attend.setVisibility(View.VISIBLE);
										 GetAllInfo("1");
								break;
			default:
				break;
		}
	}
	
}
