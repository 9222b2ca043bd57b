/*
 * Photo picker grid for the chat. Selections go straight into the shared static
 * SelectedPhotos.items list, capped at PhotoState.maxCount, and the right title button shows the
 * count as send(n/max). Pressing Send with at least one photo returns RESULT_OK, and ChatFragment
 * sends the list from there. The PhotoTAG extra decides what the grid shows: "AllPhotos" merges
 * every album from AlbumHelper, and "Photos" shows the static photoList that the album screen
 * fills.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.views.BaseActivity;
import brameza.photo.util.AlbumHelper;
import brameza.photo.util.ImageBucket;
import brameza.photo.util.ImageItem;
import brameza.photo.util.PhotoState;
import brameza.photo.util.ResourceUtil;

public class ChatSelectPhotosActivity extends BaseActivity {

	private GridView gridView;
	public static ChatSelectPhotosActivity instance = null;
	private TitleBar titleBar;

	public static List<ImageBucket> folders;
	public static String pendingAction = null;
	private brameza.commerce.views.adapter.ImageGridAdapter folderAdapter;

	private Context context;
	private String photoTag;
	private ArrayList<ImageItem> currentPhotos = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> photoList = new ArrayList<ImageItem>();
	private String folderName;

	private brameza.commerce.views.adapter.ImageGridAdapter allPhotosAdapter;

	private AlbumHelper albumManager;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chatselectphotos);

		ResourceUtil.init(this);
		instance = this;
		context = this;
		PhotoState.activities.add(this);
		// Both extras are required: folderName is read without a null check, and an unknown
		// photoTag leaves the grid without an adapter.
		folderName = getIntent().getStringExtra("folderName");
		// Long names keep their first nine characters plus "...". For example, a 12-character name
		// becomes 9 characters followed by "...", and a 9-character name gets "..." added with
		// nothing removed.
		if(folderName.length()>8){
			folderName = folderName.substring(0, 9)+"...";
		}

		photoTag = getIntent().getStringExtra("PhotoTAG");
		gridView = (GridView) findViewById(R.id.myGrid);

		titleBar = (TitleBar) findViewById(R.id.titleBar);

		setUpTitleBar();
	}




	protected void setUpTitleBar() {
		titleBar.setTitle(R.string.imageview_text);
		titleBar.setRightBtnText(getString(R.string.send)+"("+ SelectedPhotos.items.size()+"/"+ PhotoState.maxCount+")");
		titleBar.setLeftBtnText(R.string.xiangce );

		// The Photos tag shows photoList, which holds one album, and the AllPhotos tag shows the
		// merged list of every album.
		if (photoTag.equals("Photos")) {
			showAllPhotos();

		} else if (photoTag.equals("AllPhotos")) {
			showFolderPhotos();
		}
		titleBar.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TitleBar.TitleBarButton button = (TitleBar.TitleBarButton) v.getTag();
				if (button == TitleBar.TitleBarButton.Left) {
					// Going back to the album list starts a new screen in this one's place; the
					// chat's pending result passes on to it.
					Intent intent = new Intent(ChatSelectPhotosActivity.this,ChatImageFileActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					ChatSelectPhotosActivity.this.finish();
				} else {
					// An empty selection only shows a toast and keeps the picker open; no result
					// is set.
					if (SelectedPhotos.items.size() > 0) {
						Intent i = new Intent();
						// ChatFragment reads this extra from the result data.
						i.putExtra("photo", "photo");
						setResult(RESULT_OK, i);
						ChatSelectPhotosActivity.this.finish();
					} else {
						Toast.makeText(context, R.string.choice_picture, Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}



	/**
	 * Images are appended bucket by bucket, so grid position p indexes currentPhotos in bucket
	 * order. The adapter shares SelectedPhotos.items itself, so ticks shown on the grid and the
	 * list being sent stay the same list.
	 */
	private void showFolderPhotos() {
		albumManager = AlbumHelper.getInstance();
		albumManager.init(getApplicationContext());
		folders = albumManager.getBuckets(false);
		currentPhotos = new ArrayList<>();
		for (int i = 0; i < folders.size(); ++i) {
			if (currentPhotos != null) {

			}
			currentPhotos.addAll(folders.get(i).imageList);

		}
		folderAdapter = new brameza.commerce.views.adapter.ImageGridAdapter(this, currentPhotos, SelectedPhotos.items);
		gridView.setAdapter(folderAdapter);
		folderAdapter.notifyDataSetChanged();
		folderAdapter.setOnItemCheckListener(new brameza.commerce.views.adapter.ImageGridAdapter.OnItemCheckListener() {
			@Override
			public void onItemCheck(ToggleButton toggleButton, int p, boolean action, Button choosebt) {
				// At the limit every toggle is undone, but a tap on an already selected photo
				// still removes it through deselectPhoto. With maxCount 9 and 9 selected, tapping
				// a selected photo drops the count to 8, while tapping a new one only shows the
				// toast.
				if (SelectedPhotos.items.size() >= PhotoState.maxCount) {
					toggleButton.setChecked(false);
					choosebt.setVisibility(View.GONE);
					if (!deselectPhoto(currentPhotos.get(p))) {
						Toast.makeText(ChatSelectPhotosActivity.this, ResourceUtil.getString("only_choose_num"),
								200).show();
					}
					folderAdapter.notifyDataSetChanged();
				} else {
					if (action == true) {
						choosebt.setVisibility(View.VISIBLE);
						SelectedPhotos.items.add(currentPhotos.get(p));
						titleBar.setRightBtnText(getString(R.string.send)+"("+ SelectedPhotos.items.size()+"/"+ PhotoState.maxCount+")");
						folderAdapter.notifyDataSetChanged();
					} else {
						SelectedPhotos.items.remove(currentPhotos.get(p));
						choosebt.setVisibility(View.VISIBLE);
						titleBar.setRightBtnText(getString(R.string.send)+"("+ SelectedPhotos.items.size()+"/"+ PhotoState.maxCount+")");
						folderAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void showAllPhotos() {
		allPhotosAdapter = new brameza.commerce.views.adapter.ImageGridAdapter(this,
				photoList, SelectedPhotos.items);
		gridView.setAdapter(allPhotosAdapter);
		allPhotosAdapter.notifyDataSetChanged();
		allPhotosAdapter.setOnItemCheckListener(new            brameza.commerce.views.adapter.ImageGridAdapter.OnItemCheckListener() {
			@Override
			public void onItemCheck(ToggleButton toggleButton, int p,
										 boolean action, Button choosebt) {

				// In this grid only a new selection is blocked at the limit; an uncheck falls
				// through to the else branch and is removed there.
				if (SelectedPhotos.items.size() >= PhotoState.maxCount
						&& action) {
					choosebt.setVisibility(View.GONE);
					toggleButton.setChecked(false);
					Toast.makeText(ChatSelectPhotosActivity.this,
							ResourceUtil.getString("only_choose_num"), 200).show();
					allPhotosAdapter.notifyDataSetChanged();
				} else {
					if (action == true) {
						choosebt.setVisibility(View.VISIBLE);
						SelectedPhotos.items.add(photoList.get(p));
						titleBar.setRightBtnText(getString(R.string.send)+"(" + SelectedPhotos.items.size()
								+ "/" + PhotoState.maxCount + ")");
						allPhotosAdapter.notifyDataSetChanged();
					} else {
						choosebt.setVisibility(View.VISIBLE);
						SelectedPhotos.items.remove(photoList.get(p));
						titleBar.setRightBtnText(getString(R.string.send)+"(" + SelectedPhotos.items.size()
								+ "/" + PhotoState.maxCount + ")");
						allPhotosAdapter.notifyDataSetChanged();
					}
				}

			}
		});

	}

	/**
	 * Returns true only when the photo was in the selection, and refreshes the counter in that
	 * case.
	 */
	private boolean deselectPhoto(ImageItem photoInfo) {
		boolean b = false;
		if (SelectedPhotos.items.contains(photoInfo)) {
			SelectedPhotos.items.remove(photoInfo);
			titleBar.setRightBtnText(getString(R.string.send)+"(" + SelectedPhotos.items.size() + "/"
					+ PhotoState.maxCount + ")");
			b = true;
		}
		return b;
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// A pending "finish" closes this picker as soon as it resumes; either way the flag is
		// reset, so it applies once.
		if (pendingAction != null && pendingAction.equals("finish")) {
			finish();
			pendingAction = null;
		} else {
			pendingAction = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}





}
