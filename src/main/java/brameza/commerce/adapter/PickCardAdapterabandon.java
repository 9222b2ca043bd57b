/*
 * Lists NfxiCardSub entries as rows with a masked name, a sno and an arrow icon, reusing rows
 * through the view-holder pattern. The context must be an NfixCard_ContentActivity, because it is
 * cast to that type whenever a new row is built. AddInfo appends to the list given to the
 * constructor, which is kept by reference.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.NfixCard_ContentActivity;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.newtrunk.NfxiCardSub;

public class PickCardAdapterabandon extends BaseAdapter {
	private Context context;
	private List<NfxiCardSub> nfxiCardInfos;
	private LayoutInflater inflater;

	public PickCardAdapterabandon(Context context,
			List<NfxiCardSub> nfxiCardInfos) {
		this.context = context;
		this.nfxiCardInfos = nfxiCardInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nfxiCardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read entries from their own list
		// instead of through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pickcard_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_pickcard_item_name);
			holder.cardno = (TextView) convertView
					.findViewById(R.id.tv_pickcard_item_cardno);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.iv_pickcard_item_arrow);

			// 适配
			AdaptViewUitl.AdaptSmallView((NfixCard_ContentActivity) context,
					holder.arrow, 29.0f, 46.0f, "LinearLayout");
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A non-empty name keeps only its first character followed by "**", so "Abc" shows as
		// "A**". An empty name is shown as is, and a null name throws.
		if (nfxiCardInfos.get(position).getFromName().length() > 0) {
			holder.name.setText(nfxiCardInfos.get(position).getFromName()
					.toString().charAt(0) + "**");
		} else {
			holder.name.setText(nfxiCardInfos.get(position).getFromName());
		}
		// toString is called on the sno, so a null sno throws here.
		holder.cardno
				.setText(nfxiCardInfos.get(position).getSno().toString());
		return convertView;
	}

	/**
	 * Appends after the current entries. A null argument throws from addAll.
	 */
	public void AddInfo(List<NfxiCardSub> nfixcardInfos) {
		this.nfxiCardInfos.addAll(nfixcardInfos);
	}

	private class ViewHolder {
		public TextView name;
		public TextView cardno;
		public ImageView arrow;
	}
}
