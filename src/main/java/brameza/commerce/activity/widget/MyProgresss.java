/*
 * Full-screen, translucent, untitled dialog that shows the progressbar layout. The optional title
 * replaces the text of the tv_progress view only when it is non-empty.
 */
package brameza.commerce.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import brameza.commerce.R;

public class MyProgresss extends AlertDialog {
	
	TextView textview;
	Context context;
	String title;

	public MyProgresss(Context context) {
		super(context,R.style.dialog_Translucent_NoTitle);
		this.context=context;
	}
	
	public MyProgresss(Context context,String title) {
		super(context,R.style.dialog_Translucent_NoTitle);
		this.context=context;
		this.title=title;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is set before setContentView, so the window is configured before its content
		// is attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressbar);
		textview=(TextView) findViewById(R.id.tv_progress);
		// With a null or empty title the layout's own text stays in place.
		if(!TextUtils.isEmpty(title)){
			textview.setText(title);
		}
	}
}
