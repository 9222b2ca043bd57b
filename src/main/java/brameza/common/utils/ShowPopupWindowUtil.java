/*
 * Shows a centered PopupWindow from a shared instance and toggles it: a call while the last popup
 * is open dismisses it, and any other call builds and shows a new one. The state flag and pop
 * field are shared by both show overloads, so a popup opened by one is closed by the next call to
 * either. Touches outside dismiss the popup through a touch interceptor.
 */
package brameza.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * popupWindow控件工具类，为了减少之后无谓的代码
 * @ClassName ShowPopupWindowUtil
 */
public class ShowPopupWindowUtil {
	private int state;//标志，pop是否已打开
	private PopupWindow pop;
	private View view;
	
	
	/**
	 * Created lazily on the first getInstance and kept for the process, so the popup state is
	 * shared by all callers.
	 */
	private static ShowPopupWindowUtil showPopupWindowUtil = null;
	private ShowPopupWindowUtil(){}
	public static ShowPopupWindowUtil getInstance(){
		if(showPopupWindowUtil == null)
		{
			showPopupWindowUtil = new ShowPopupWindowUtil();
		}
		return showPopupWindowUtil;
	}
	/**
	 * 展示PopupWindow对象，宽度为屏幕宽度的4/5，高度自适应。
	 * @param context
	 * @param view 按钮的view，显示pop时需要使用showAtLocation(view, Gravity.CENTER, 0, 0)
	 * @param layout pop的layout，外部传递来，目的在于统一定义这个静态类及标志
	 * @param lv pop上的ListView对象
	 * @param screenWidth
	 * @param screenHeight
	 * @return 
	 */
	public PopupWindow show(Context context,View view,View layout,ListView lv,int screenWidth,int screenHeight){
		this.view = view;
		// If the popup was closed by an outside touch, state is still 1 but isShowing is false, so
		// this call opens a new popup instead of doing nothing.
		if(state==1 && pop.isShowing()){
			state = 0;  
			/* 点击按钮时，关闭pop如果已经打开        */  
			pop.dismiss();
		}else{
			/* 点击按钮时，打开pop如果pop没有关闭     */  
			pop = new PopupWindow(layout, screenWidth*4/5,LayoutParams.WRAP_CONTENT, true);
			// 注意这个，如果popwindow的背景为null，则得不到其焦点（导致每次点击之外才能消失）
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			pop.setBackgroundDrawable(cd);  
			pop.setTouchable(true);    
			pop.setOutsideTouchable(true);    
			pop.setFocusable(true);   
			// Gravity.CENTER居中显示，                         
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
			state = 1;
			// Consumes ACTION_OUTSIDE after dismissing; other touches pass on to the popup's
			// content.
			pop.setTouchInterceptor(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pop.dismiss();
						return true;
					}
					return false;
				}
			});
		}
		// Returns the dismissed popup on a closing call and the new one on an opening call.
		return pop;
	}
	
	/**
	 * 展示PopupWindow对象，宽度为屏幕宽度的2/3，高度自适应。
	 * @param context 用于获取资源等
	 * @param view 按钮的view，显示pop时需要使用showAtLocation(view, Gravity.CENTER, 0, 0)
	 * @param layout pop的layout
	 * @param screenWidth
	 * @param screenHeight
	 * @return 
	 */
	public PopupWindow show(Context context,View view,View layout,int screenWidth,int screenHeight){
		this.view = view;
		if(state==1 && pop.isShowing()){
			state = 0;
			/* 点击按钮时，关闭pop如果已经打开        */
			pop.dismiss();
		}else{
			/* 点击按钮时，打开pop如果pop没有关闭     */
			pop = new PopupWindow(layout, screenWidth*2/3,screenHeight,
					true);
			// 注意这个，如果popwindow的背景为null，则得不到其焦点（导致每次点击之外才能消失）
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			pop.setBackgroundDrawable(cd);
			pop.setTouchable(true);
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// Height starts as screenHeight in the constructor and is replaced with WRAP_CONTENT
			// here before showing. Width is screenWidth*2/3 with the multiplication first, so 1080
			// gives 720.
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			// Gravity.CENTER居中显示，
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
			state = 1;
			pop.setTouchInterceptor(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pop.dismiss();
						return true;
					}
					return false;
				}
			});
		}
		return pop;
	}
}
