/*
 * Presents a book recommendation form whose fields are prefilled from intent extras and stay
 * editable, then sends the edited values to the server. initData reads the extras into string
 * fields with GetBookInfo and copies them into the EditTexts with SetBookInfo. The button checks
 * that a book name is present, then ReccomandBook submits all six fields in an AsyncTask. A
 * success dialog closes the activity when tapped; a failure dialog leaves the form as it is.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class MyReccomandDetailActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private EditText tv_book_name;
	private EditText tv_book_autho;
	private EditText tv_book_public;
	private EditText tv_book_volumns;
	private EditText tv_book_isbn;
	private EditText tv_book_edition;
	private Button bt_reccomand;
	/**
	 * These strings hold the intent values only on their way into the views. Submission reads the
	 * EditTexts, so the user's edits are what get sent.
	 */
	private String volumns = "";
	private String ISBN = "";
	private String bookName = "";
	private String autho = "";
	private String edition = "";
	private String publisher = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myreccomanddetail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_book_name = (EditText) findViewById(R.id.tv_book_name);
		tv_book_autho = (EditText) findViewById(R.id.tv_book_auth);
		tv_book_public = (EditText) findViewById(R.id.tv_book_public);
		tv_book_volumns = (EditText) findViewById(R.id.tv_book_jch);
		tv_book_isbn = (EditText) findViewById(R.id.tv_book_ibsb);
		tv_book_edition = (EditText) findViewById(R.id.tv_book_bb);
		bt_reccomand = (Button) findViewById(R.id.bt_reccomand);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_reccomand.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("好书荐购");
		adaptView();
		// GetBookInfo has to run first, or SetBookInfo would show the empty defaults.
		GetBookInfo();
		SetBookInfo();
	}

	private void SetBookInfo() {
		tv_book_name.setText(bookName);
		tv_book_autho.setText(autho);
		tv_book_public.setText(publisher);
		tv_book_volumns.setText(volumns);
		tv_book_isbn.setText(ISBN);
		tv_book_edition.setText(edition);
	}

	private void GetBookInfo() {
		Intent in = getIntent();
		// The intent must carry extras. A missing key yields null, which setText shows as an empty
		// field.
		ISBN = in.getExtras().getString("ISBN");
		bookName = in.getExtras().getString("bookName");
		autho = in.getExtras().getString("author");
		volumns = in.getExtras().getString("volumns");
		edition = in.getExtras().getString("edition");
		publisher = in.getExtras().getString("publisher");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_reccomand:
			// isEmpty checks only the length, so a name of spaces passes. An empty name opens the
			// error dialog and sends no request.
			if (!TextUtils.isEmpty(tv_book_name.getText().toString()))
				ReccomandBook();
			else
				openDialog("好书荐购", "您还没有输入书名呢，请输入书名再推荐吧。",
						R.drawable.schoolcard_error);
			break;
		default:
			break;
		}
	}

	private void ReccomandBook() {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					// Tapping the success dialog's button finishes the activity.
					openDialog("好书荐购", "恭喜您荐书成功，感谢您的推荐。",
							R.drawable.schoolcard_right, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
				} else {
					// On failure the service's message is shown and the form stays filled, so the
					// user can correct it and tap again.
					openDialog("好书荐购", result.getMessage(),
							R.drawable.schoolcard_error);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Each submission builds its own service instance.
				ThirdServiceImpl reccomandser = new ThirdServiceImpl(
						GetServerUrl(), MyReccomandDetailActivity.this);
				// Arguments go in the order name, author, publisher, volumns, edition, ISBN, which
				// is not the order of the fields above; any change has to keep to RecommandBook's
				// parameter order.
				ComResult result = reccomandser.RecommandBook(GetToken(),
						tv_book_name.getText().toString(),
						tv_book_autho.getText().toString(),
						tv_book_public.getText().toString(),
						tv_book_volumns.getText().toString(),
						tv_book_edition.getText().toString(),
						tv_book_isbn.getText().toString());
				return result;
			}
		}.execute();

	}

	private void adaptView() {
		adapterView(false);
	}
}
