package brameza.commerce.views.message;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.adapter.FolderAdapter;
import brameza.photo.util.PhotoState;

public class ChatImageFileActivity extends BaseActivity {

	private ListView datalistView;
	private FolderAdapter adapter;
	private Context context;
	public static ChatImageFileActivity instance = null;
	private TitleBar titleBar;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_imagefile);
		// Registered in PhotoState.activities so it can be closed together with the other photo
		// screens.
		PhotoState.activities.add(this);
		context = this;
		instance = this;

		datalistView = (ListView) findViewById(R.id.filelistview);
		adapter = new FolderAdapter(this);

		datalistView.setAdapter(adapter);
		initTitleBar();
	}

	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.xiangce);
	}

	
	@Override
	protected void OnTitleBarButtonClicked(TitleBar.TitleBarButton button) {
		super.OnTitleBarButtonClicked(button);
		if (button == TitleBar.TitleBarButton.Right) {


			// Cancelling empties the shared selection; this assumes
			// ChatSelectPhotosActivity.instance is set, otherwise the finish call throws.
			SelectedPhotos.items.clear();
			ChatSelectPhotosActivity.instance.finish();
			finish();
		}
	}
	



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
