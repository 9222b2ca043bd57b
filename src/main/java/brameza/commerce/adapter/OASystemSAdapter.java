/*
 * Shows OASystems entries with a title, a name and a time, adds one link line per attachment and a
 * divider below them, and opens the entry's URL when the row is tapped. Each getView call inflates
 * a new row. It points ll_oasystem at that row's container, then calls setLintView, which adds to
 * whatever ll_oasystem holds, so those two steps must stay in that order. The token given at
 * construction is appended to the entry URL on every tap.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.OAAttachm;
import brameza.core.domain.OASystems;

public class OASystemSAdapter extends BaseAdapter {
	private Context context;
	private List<OASystems> result;
	private LayoutInflater inflater;
	/**
	 * Holds the container of the row most recently built by getView, and setLintView adds its
	 * views here.
	 */
	private LinearLayout ll_oasystem;
	private String token;
	public OASystemSAdapter(Context context, List<OASystems> result,
			String token) {
		this.context = context;
		this.result = result;
		this.token = token;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
			// A new row is inflated on every call instead of reusing convertView. setLintView only
			// adds views and never removes them, so a reused row would keep the previous item's
			// attachment lines.
			final View view=LayoutInflater.from(context).inflate(
					R.layout.oasystems_item, null);
			final OASystems currentOaInfo = result.get(position);
			ll_oasystem=(LinearLayout)view.findViewById(R.id.ll_oasystem);
			TextView title=(TextView)view.findViewById(R.id.tv_oa_title);
			TextView name=(TextView)view.findViewById(R.id.tv_oa_name);
			TextView time=(TextView)view.findViewById(R.id.tv_oa_time);
			ImageView icon=(ImageView)view.findViewById(R.id.im_oa_unread);
			
			//适配
			AdaptViewUitl.AdaptSmallView((Activity)context, icon, 64, 75, "LinearLayout");
			// Errors while filling the three text fields are printed and skipped. The row is then
			// left partly filled instead of failing the whole list.
			try {
				title.setText( currentOaInfo.getTitle());
				time.setText(currentOaInfo.getDateTime());
				name.setText(currentOaInfo.getName());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The divider is added even when the attachment list is empty. A null attachment list
			// throws inside setLintView.
			setLintView(currentOaInfo.getAttachms());
		
		//给view添加点击事件
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the token captured at construction; it is not reread on each tap.
				RedirectToUrl(currentOaInfo.getUrl(),token);
			}
		});
		return view;
	}

	public void AddMore(List<OASystems> result){
		this.result.addAll(result);
		
	}
	private void RedirectToUrl(String url,String token){
		try{
			// The token is URL-encoded as UTF-8 and appended with "&", so url is expected to
			// already carry a query string. For example, url "p?id=7" with token "a b" becomes
			// "p?id=7&iPlanetDirectoryPro=a+b".
			String subtitle=url+"&iPlanetDirectoryPro="+URLEncoder.encode(token, "UTF-8");
			Intent intent=new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri urls=Uri.parse(subtitle);
			intent.setData(urls);
			context.startActivity(intent);
		}catch(Exception ex){
			
			// Any failure shows a short toast instead of crashing. This includes a null token,
			// which makes encode throw, and the case where no app handles the VIEW intent.
			Toast.makeText(context, "启动应用异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Launches the same VIEW intent as RedirectToUrl, but opens url exactly as given, without
	 * appending the token.
	 */
	private void RedirectToAttachUrl(String url){
		try{

			Intent intent=new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri urls=Uri.parse(url);
			intent.setData(urls);
			context.startActivity(intent);
		}catch(Exception ex){
			
			Toast.makeText(context, "启动应用异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Turns each attachment into a TextView holding a bold label, its 1-based index and an HTML
	 * anchor that links the attachment's title to its URL; the second attachment reads as 附件 2
	 * followed by its title. After the loop it adds a full-width divider 1 pixel high with a
	 * 10-pixel bottom margin.
	 */
	private void setLintView(List<OAAttachm> attachms) {
		for (int i = 0; i < attachms.size(); i++) {
			final OAAttachm attachm=attachms.get(i);
			TextView linki = new TextView(context);
			linki.setText(Html.fromHtml("<b>附件</b>  " + (i + 1) + ":<a href=\"" + attachm.getUrl()
                    + "\">" + attachms.get(i).getTitle() + "</a> <font color='#00FF00'></FONT>"));
			// Without this movement method, the anchor is drawn as a link but tapping it does
			// nothing.
			linki.setMovementMethod(LinkMovementMethod.getInstance());
			ll_oasystem.addView(linki);
		}
		View line=new View(context);
		line.setBackgroundColor(context.getResources()
				.getColor(R.color.line_color));// 分割线的颜色
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params3.setMargins(0, 0, 0, 10);
		line.setLayoutParams(params3);
		ll_oasystem.addView(line);
	}
	
}
