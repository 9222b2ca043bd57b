/*
 * Album list in the chat photo flow. FolderAdapter supplies the albums; tapping one copies its
 * images into the static ChatSelectPhotosActivity.photoList and replaces this screen with that
 * picker.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.adapter.FolderAdapter;
import brameza.photo.util.ImageBucket;
import brameza.photo.util.ImageItem;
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
		PhotoState.activities.add(this);
		context = this;
		instance = this;

		datalistView = (ListView) findViewById(R.id.filelistview);
		adapter = new FolderAdapter(this);

		datalistView.setAdapter(adapter);
		// An album opens in the picker, in this screen's place; the chat's pending result passes on.
		datalistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = (ImageBucket) adapter.getItem(position);
				// photoList must be filled before the picker starts, because its Photos tag shows
				// this list while the picker is being created. Copying keeps the album's own list
				// apart from the picker's.
				ChatSelectPhotosActivity.photoList = new ArrayList<ImageItem>(bucket.imageList);
				Intent intent = new Intent(context, ChatSelectPhotosActivity.class);
				intent.putExtra("PhotoTAG", "Photos");
				intent.putExtra("folderName", bucket.bucketName);
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			}
		});
		initTitleBar();
	}

	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.xiangce);
	}

	
	@Override
	protected void OnTitleBarButtonClicked(TitleBar.TitleBarButton button) {
		super.OnTitleBarButtonClicked(button);
		// The right button abandons picking: it empties the shared selection and closes both the
		// picker held in ChatSelectPhotosActivity.instance and this screen.
		if (button == TitleBar.TitleBarButton.Right) {


			SelectedPhotos.items.clear();
			ChatSelectPhotosActivity.instance.finish();
			finish();
		}
	}
	



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen without setting a result, so the chat receives RESULT_CANCELED
		// and sends nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
