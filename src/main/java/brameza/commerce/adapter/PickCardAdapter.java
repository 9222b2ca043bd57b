/*
 * Lists NfxiCardInfo entries as rows with a masked holder name and a number, using a tag-stored
 * view holder for recycled rows. The school code is read once, from the application's school info,
 * when the adapter is built, and it decides which number each row shows. The context must be an
 * NfixCard_ContentActivity, because the arrow sizing casts it to that type.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.NfixCard_ContentActivity;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.NfxiCardInfo;

public class PickCardAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<NfxiCardInfo> nfxiCardInfos;
	private String schcode;
	public PickCardAdapter(Context context,List<NfxiCardInfo> nfxiCardInfos) {
		this.context = context;
		this.nfxiCardInfos = nfxiCardInfos;
		inflater = LayoutInflater.from(context);
		// The String is taken at construction, so rows keep using this value even if the
		// application's school info changes later.
		schcode = MyApplication.schoolInfo.getSchoolCode();
	}

	@Override
	public int getCount() {
		return nfxiCardInfos.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pickcard_item, null);
			holder.name = ((TextView)convertView.findViewById(R.id.tv_pickcard_item_name));
			holder.cardno = ((TextView)convertView.findViewById(R.id.tv_pickcard_item_cardno));
			holder.tv_account = ((TextView)convertView.findViewById(R.id.tv_account));
			holder.arrow = ((ImageView)convertView.findViewById(R.id.iv_pickcard_item_arrow));
			AdaptViewUitl.AdaptSmallView((NfixCard_ContentActivity)context,holder.arrow, 29, 46, "LinearLayout");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A non-empty name shows only its first character followed by two asterisks, so a
		// three-letter name becomes its first letter plus "**"; an empty name is shown as it is.
		if (nfxiCardInfos.get(position).getFromName().length()>0) {
			holder.name.setText(nfxiCardInfos.get(position).getFromName().toString().charAt(0)+"**");
		} else {
			holder.name.setText(nfxiCardInfos.get(position).getFromName());
		}
		try {
			// For the codes whu and tjufe, compared ignoring case, the account label is hidden and
			// the sno value is shown right-aligned; every other code shows the card ID. If
			// anything in this block throws, such as a null school code, the catch falls back to
			// the card ID.
			if(!schcode.equalsIgnoreCase("whu")&&!schcode.equalsIgnoreCase("tjufe")){
				holder.cardno.setText(nfxiCardInfos.get(position).getFromCardID().toString());
			}else{
				holder.tv_account.setVisibility(View.GONE);
				holder.cardno.setGravity(Gravity.RIGHT);
				holder.cardno.setText(nfxiCardInfos.get(position).getSno().toString());
			}
		} catch (Exception e) {
			holder.cardno.setText(nfxiCardInfos.get(position).getFromCardID().toString());
		}
		
		return convertView;
	}

	private class ViewHolder{
		public TextView name;
		public TextView cardno;
		public ImageView arrow;
		public TextView tv_account;
	}
}
