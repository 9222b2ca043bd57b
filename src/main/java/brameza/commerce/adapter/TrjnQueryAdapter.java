/*
 * Binds a list of transaction records to rows of an Android list. getCount and getItem read the
 * list passed to the constructor. getView recycles row views by keeping a ViewHolder of eight
 * TextViews in each view's tag, so the findViewById lookups run only when a row is first inflated.
 * The two money fields are re-rendered through float parsing before they are shown.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.TrjnInfo;

public class TrjnQueryAdapter extends BaseAdapter{

	/**
	 * The constructor stores the caller's list reference, so later changes to that list show up
	 * only after the adapter is told its data changed.
	 */
	private final List<TrjnInfo> list;
	private final LayoutInflater inflater;
	private final Context context;
	
	public TrjnQueryAdapter(Context context,List<TrjnInfo> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.trjnquery_fg_lv_item, null);
			holder=new ViewHolder();
			holder.tv_dealtime=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_dealtime);
			holder.tv_nameofmerchant=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_nameofmerchant);
			holder.tv_nameoftrade=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_nameoftrade);
			holder.tv_amount=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_amount);
			holder.tv_remainofmoney=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_remainofmoney);
			//增加两条信息，消费类型名称，POS号
			holder.tv_sysName=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_sysName);
			holder.tv_posnum=(TextView) convertView.findViewById(R.id.tv_trjnquery_item_PosNum);
			holder.tv_accyypename=(TextView) convertView.findViewById(R.id.tv_accyypename);
			// Storing the holder in the tag is what lets the else branch recover the views when a
			// row is recycled.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		TrjnInfo trjnInfo=list.get(position);
		// trim() is called on each string field, so any null field throws NullPointerException
		// here.
		holder.tv_dealtime.setText(trjnInfo.getJnDateTime().trim());
		holder.tv_nameofmerchant.setText(trjnInfo.getMercName().trim());
		holder.tv_nameoftrade.setText(trjnInfo.getTranName().trim());
		String tranAmt=trjnInfo.getTranAmt();
		// Parsing and concatenating normalises the number's text: "12.50" becomes "12.5" and "5"
		// becomes "5.0". Non-numeric text throws NumberFormatException.
		tranAmt=Float.parseFloat(tranAmt)+"";
		holder.tv_amount.setText(tranAmt);
		String cardBalance=trjnInfo.getCardBalance();
		cardBalance=Float.parseFloat(cardBalance)+"";
		holder.tv_remainofmoney.setText(cardBalance);
		//增加两条信息，消费类型名称，POS号
		holder.tv_posnum.setText(trjnInfo.getPosCode().trim());
		holder.tv_sysName.setText(trjnInfo.getSysName().trim());
		holder.tv_accyypename.setText(trjnInfo.getAccTypeName().trim());
		return convertView;
	}
	public class ViewHolder{
		public TextView tv_dealtime,tv_nameofmerchant,tv_nameoftrade,tv_amount,tv_remainofmoney,tv_sysName,tv_posnum,tv_accyypename;
	}

}
