/*
 * Builds and posts one status-bar notification that opens a given activity when tapped, passing
 * the id, the type string and an isNotify marker to it as extras.
 */
package brameza.commerce.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MyNotification {
	private static NotificationManager nm;
	
	/**
	 * 
	 * @param context 哪里调用我
	 * @param toActivity 我要跳转到哪
	 * @param ID 我的ID，区别哪里发我
	 * @param tickerText 我发出来就显示
	 * @param icon 图标
	 * @param title 标题
	 * @param content 内容
	 * @param type 跳的界面要做哪些处理
	 */
	public static void createNotification(Context context,Class toActivity, int ID,String tickerText, int icon,String title,String content,String type){
		nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n=new Notification();
		n.defaults=Notification.DEFAULT_SOUND;
		n.defaults|=Notification.DEFAULT_LIGHTS;
		// With auto-cancel the notification disappears once the user taps it.
		n.flags|=Notification.FLAG_AUTO_CANCEL;
		n.icon=icon;
		n.tickerText=tickerText;
		n.when=System.currentTimeMillis();
		
		Intent intent=new Intent(context,toActivity);
		intent.putExtra("id", ID);
		intent.putExtra("Paras", type);
		intent.putExtra("isNotify", "yes");
		// The id doubles as the request code, so each id gets its own pending intent, and
		// FLAG_CANCEL_CURRENT replaces any earlier one for that id so the extras are current.
		PendingIntent pi=PendingIntent.getActivity(context, ID,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		n.setLatestEventInfo(context, title, content, pi);
		
		// Posting with an id that is already shown replaces that notification rather than adding
		// another.
		nm.notify(ID, n);
	}
}
