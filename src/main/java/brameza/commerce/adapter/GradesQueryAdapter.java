/*
 * Renders grades grouped by term: each outer list entry becomes one row made of a header with the
 * year and term name, followed by a framed block holding one subject and score line per grade.
 * getView builds a fresh layout on every call and ignores convertView, so no row is reused. The
 * header values come from the first grade in each group, so every group must hold at least one
 * entry.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.Grades;

/**
 * 成绩查询分学期信息 的GradesQueryAdapter类
 */
public class GradesQueryAdapter extends BaseAdapter {
	/**
	 * Each inner list is one term's grades, and its index is the row position.
	 */
	private List<List<Grades>> lists;
	private LayoutInflater inflater;
	private Context context;
	private int PageIndex;

	public GradesQueryAdapter(Context context, List<List<Grades>> lists,int PageIndex) {
		this.context = context;
		this.lists = lists;
		this.inflater = LayoutInflater.from(context);
		this.PageIndex = PageIndex;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty inner list makes get(0) in initLayout throw IndexOutOfBoundsException.
		List<Grades> list_grades = lists.get(position);
		LinearLayout container = initLayout(position, list_grades);
		return container;
	}

	/**
	 * 动态添加布局
	 * @param position  所添加布局的位置
	 * @param list_grades  布局所需数据
	 * @return 生成的布局
	 */
	private LinearLayout initLayout(int position, List<Grades> list_grades) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ll_semester = (LinearLayout) inflater.inflate(R.layout.grades_tv_semester,null).findViewById(R.id.ll_semester);
		TextView tv_left = (TextView) ll_semester.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) ll_semester.findViewById(R.id.tv_right);
		tv_left.setText(list_grades.get(0).getXn());  //显示年度名称
		// Only "1" and "2" set a term name; any other value leaves the right header text as
		// inflated.
		if("1".equals(list_grades.get(0).getXq())){
			tv_right.setText("第一学期");
		}else if("2".equals(list_grades.get(0).getXq())){
			tv_right.setText("第二学期");
		}
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.grades_table_shape); //整体布局的白色背景框
		for (int i = 0; i < list_grades.size(); i++) {
			View v = inflater.inflate(R.layout.grades_table_item,
					null);
			LinearLayout ll_item = (LinearLayout) v.findViewById(R.id.ll_table_item_layout);  //具体某一科成绩的布局
			TextView tv_subject = (TextView) v.findViewById(R.id.tv_table_item_left); //成绩对应的科目
			TextView tv_score = (TextView) v.findViewById(R.id.tv_table_item_right);  //成绩
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The bottom margin is 1 pixel; with three grades, items 0 and 1 get these params and
			// item 2 keeps its inflated layout params.
			params2.setMargins(0, 0, 0, 1);
			
			if(i!=list_grades.size()-1){  //最后一个布局不用加底边
				ll_item.setLayoutParams(params2);
			}
			tv_subject.setText(list_grades.get(i).getKcmc());
			tv_score.setText(list_grades.get(i).getCj());
			
			layout.addView(v);
		}
		
		container.addView(ll_semester);
		container.addView(layout);
		
		return container;
	}

}
