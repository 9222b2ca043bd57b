/*
 * Binds OperatorsInfo records to rows that show the account, sno, name, sex, identity, department
 * and role. It uses the view-holder pattern, so the seven TextViews are looked up once per
 * inflated row and are read back from the tag when a row is recycled. The list is kept by
 * reference, so changes the caller makes to it appear after the list view refreshes.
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
import brameza.core.domain.OperatorsInfo;

public class OpertorsAdapter extends BaseAdapter {

	private final Context context;
	private final List<OperatorsInfo> list;
	/**
	 * The inflater is created once from the context and reused for every new row.
	 */
	private final LayoutInflater inflater;

	public OpertorsAdapter(final Context context, final List<OperatorsInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row must be inflated and its holder built. Otherwise the
		// holder stored in the recycled row's tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.operators_item, null);// 1.填充convertView的视图
			holder = new ViewHolder();// 2.封装到ViewHolder中
			holder.operators_account = (TextView) convertView
					.findViewById(R.id.operators_account);
			holder.operators_sno = (TextView) convertView
					.findViewById(R.id.operators_sno);
			holder.operators_name = (TextView) convertView
					.findViewById(R.id.operators_name);
			holder.operators_sex = (TextView) convertView
					.findViewById(R.id.operators_sex);
			holder.operators_identity = (TextView) convertView
					.findViewById(R.id.operators_identity);
			holder.operators_department = (TextView) convertView
					.findViewById(R.id.operators_department);
			holder.operators_role = (TextView) convertView
					.findViewById(R.id.operators_role);

			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		final OperatorsInfo trjnInfo = list.get(position);
		// Each value is trimmed before it is shown, so " 1001 " displays as "1001". The
		// empty-string concatenations do not change the text. A null from any of the seven getters
		// throws NullPointerException here, so every field must be non-null.
		holder.operators_account.setText(""+trjnInfo.getOperatorAccount().trim()+"");
		holder.operators_sno.setText(""+trjnInfo.getOperatorSno().trim()+"");
		holder.operators_name.setText(""+trjnInfo.getOperatorName().trim()+"");
		holder.operators_sex.setText(""+trjnInfo.getOperatorSex().trim()+"");
		holder.operators_identity.setText(""+trjnInfo.getOperatorIdentity().trim()+"");
		holder.operators_department.setText(""+trjnInfo.getOperatorDepartment().trim()+"");
		holder.operators_role.setText(""+trjnInfo.getOperatorRole().trim()+"");
		return convertView;
	}
	
	/**
	 * This is an inner class, so each holder keeps a reference to its adapter. It only carries the
	 * seven views found when the row was inflated.
	 */
	public class  ViewHolder{
		public TextView operators_name;
		public  TextView operators_sno;
		public  TextView operators_account;
		public  TextView operators_sex;
		public  TextView operators_identity;
		public  TextView operators_department;
		public  TextView operators_role;
	}

}
