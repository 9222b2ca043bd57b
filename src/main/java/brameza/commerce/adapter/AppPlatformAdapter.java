/*
 * Lists apps from ApkInfo records, each row showing an icon, name, memo, download count and up to
 * three action buttons for upgrade, open and uninstall. getView binds the record at a position and
 * shows each button only when the matching state field carries that button's label. The click
 * handlers start a NewDownLoad, launch the app, or uninstall it through StratOrInstall. Icons load
 * through one shared ImageDownloader whose callback finds the row by URL tag. The addMore methods
 * append to the same list the adapter counts, so callers notify the adapter afterwards so the view
 * asks getCount again.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.MySQLiteDAO;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.core.domain.ApkInfo;

public class AppPlatformAdapter extends BaseAdapter{

	ImageDownloader	mDownloader;
	private Context			context;
	private LayoutInflater	inflater;
	private	ViewHolder		mHolder;
	private ListView		mListView;
	private ApkInfo			apkInfo;
	private	List<ApkInfo>	apkInfos;
	List<ApkInfo>	apkInfosnew;
	private	String			url,serverurl;
	private StratOrInstall	startorinstall;
	private HashMap<String,String>		map;
	private	MySQLiteDAO		mysqllite;
	protected	NewDownLoad		download;//实现下载的类
	
	public	AppPlatformAdapter(Context context, List<ApkInfo> apkInfos, ListView mListView,HashMap<String,String>		map,String serverurl){
		  this.context		= context;			
		  inflater			= LayoutInflater.from(context);
		  // apkInfosnew and apkInfos end up as the same list object, so records appended through
		  // addMore change what getCount and getView see.
		  apkInfosnew		= apkInfos;
		  this.mListView 	= mListView;
		  startorinstall	= new StratOrInstall(context);	//安装或启动apk
		  this.map			= map;
		  this.serverurl	=serverurl;
		  this.mysqllite		= new MySQLiteDAO(context);
		  this.apkInfos		=	apkInfosnew;
	}
	
	@Override
	public int getCount() {
		return apkInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return apkInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			convertView		= inflater.inflate(R.layout.appplatform, null);
			mHolder			= new ViewHolder();
			mHolder.mImageView	= (ImageView)convertView.findViewById(R.id.image_view);
			mHolder.apkname		= (TextView)convertView.findViewById(R.id.tv_apkname);
			mHolder.apkintroduce	= (TextView)convertView.findViewById(R.id.tv_introduce);
			mHolder.apknum			= (TextView)convertView.findViewById(R.id.tv_apkdownloadnum);
			mHolder.upapk			= (Button)	convertView.findViewById(R.id.bt_apkup);
			mHolder.unorinstall		= (Button)	convertView.findViewById(R.id.bt_unorinstall);
			mHolder.start			= (Button)	convertView.findViewById(R.id.bt_start);
			
			convertView.setTag(mHolder);			//让此convertView带上这个holder
			
		} else {
			mHolder	= (ViewHolder) convertView.getTag();
		}
		// apkInfo and mHolder are fields that every getView call overwrites. Click handlers
		// therefore use the final copy below, never these fields.
		apkInfo	=	apkInfos.get(position);
		final ApkInfo itemInfo = apkInfo;	//本行对应的apk，供按钮点击使用
		url		= apkInfo.getIcoUrl();	//取出ApkInfo的图标url
		
		mHolder.mImageView.setTag(url);						//用图标url作ImageView的tag
		mHolder.apkname.setText(apkInfo.getName());			//显示名字
		mHolder.apkintroduce.setText(apkInfo.getMemo());		//显示介绍
		mHolder.apknum.setText(apkInfo.getDownTime());		//显示下载次数
		
		/*
		 * 功能键--------升级，卸载，打开
		 */
		if ("升级".equals(apkInfo.getUpsdate())) {
			// Visibility and listener are reset on every bind because a recycled row may still
			// carry another app's button state. Comparing with "升级".equals(...) also handles a
			// null getUpsdate without throwing.
			mHolder.upapk.setText("升级");
			mHolder.upapk.setVisibility(View.VISIBLE);
			mHolder.upapk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
							// The download gets the whole list along with this row's record. The
							// record is stored in the application object under "upDateApk" only
							// after execute has been called. Any exception is just printed, so a
							// failed start leaves nothing stored.
							download	= new	NewDownLoad(context,itemInfo,serverurl,apkInfos);//下载
							download.execute();										//执行下载
							MyApplication myApplication = (MyApplication) ((Activity) context).getApplication();
							myApplication.put("upDateApk", itemInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mHolder.upapk.setVisibility(View.GONE);
		}
		if ("打开".equals(apkInfo.getState())) {
			mHolder.start.setText("打开");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					// Launches using the app name and start class from this row's own record.
					startorinstall.startapk(itemInfo.getAppName(),itemInfo.getStaClass());		//启动
				}
			});
		} else {
			mHolder.start.setVisibility(View.GONE);
		}
		// Each of the three buttons is decided on its own, so a row can show any mix of upgrade,
		// open and uninstall.
		if ("卸载".equals(apkInfo.getUnOrInstall())) {
			mHolder.unorinstall.setText("卸载");
			mHolder.unorinstall.setVisibility(View.VISIBLE);
			mHolder.unorinstall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemInfo.getState();
					startorinstall.uninstallapk(itemInfo.getAppName());		//卸载
				}
			});
		} else {
			mHolder.unorinstall.setVisibility(View.GONE);
		}
		//下载图标(以下为图标下载)
		if (null == mDownloader) {
			mDownloader = new ImageDownloader();
		}
		// The default icon is set before each download so a recycled row does not keep showing the
		// previous app's icon while loading.
		mHolder.mImageView.setImageResource(R.drawable.ic_launcher);	 //若image_view没有图片,给它一个默认图片
		
		if (null != mDownloader) {
			mDownloader.imageDownload(url, mHolder.mImageView, "/yanbin", (Activity) context, new OnImageDownload() {
				@Override
				public void onDownloadSucc(Bitmap bitmap, String c_url,
						ImageView mimageView) {
							ImageView imageView = (ImageView) mListView.findViewWithTag(c_url);//根据url(tag)找到对应的imageview
							if (null != imageView) {  //找到了getView中以此url作tag的imageview
								imageView.setImageBitmap(bitmap);   //设置此imageview图片
								// Clearing the tag once the bitmap is set stops later lookups for
								// the same URL from matching this view again.
								imageView.setTag("");
							}
				}
			});
		}
		return convertView;
	}
	//上拉加载------追加一批apk
	public void addMore(List<ApkInfo> apkInfos) {
		  // A null or empty batch is ignored. Otherwise the records are appended, in order, at the
		  // end of the list.
		  if (null == apkInfos || true == apkInfos.isEmpty()) {
		    return;
		  }
		  this.apkInfosnew.addAll(apkInfos);		//直接把apkInfos加到apkInfosnew里
	}
	//追加单个apk
	public void addMore(ApkInfo apkInfo){
		// A null record is ignored rather than added as a row.
		if(null	==	apkInfo)	{
			return;
		}
		this.apkInfosnew.add(apkInfo);
	}
	private	class ViewHolder{
		ImageView	mImageView;
		TextView	apkname,apkintroduce,apknum;
		Button	upapk,start,unorinstall;
	}
}
