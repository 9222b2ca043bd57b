/*
 * Publishes a notice for a found or lost campus card. A radio group sets notice_type to 0 for
 * found or 1 for lost and swaps the form's hints and contents. Choosing lost pre-fills the fields
 * with the user's own name, card number and student number, and hides the address section. On
 * submit, the name and card number must be non-empty. CommitSubmit then sends every field, the
 * token and notice_type through the card service on a background thread and shows the server's
 * message in a dialog.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.service.CardServiceImpl;

public class NfixCard_SubmitActivity extends SuperActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private EditText ls_name,ls_cardno,ls_sno,ls_address,saveaddress,phone,note;
	private Button submit;
	private TextView tv_title;
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back,address;
	private RadioGroup type;
    private RadioButton losscard,getcard;
	/**
	 * Notice kind sent to setNfixCard: 0 for a found card, 1 for a lost card. It starts at 0,
	 * matching the found-card title set in initData.
	 */
	private int notice_type=0;
	private ICardService cardservice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.nfixcard_submit);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		 iv_title = (ImageView) findViewById(R.id.iv_header_title);
	     ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		 tv_title = (TextView) findViewById(R.id.tv_header_title);
	     ib_type = (ImageButton) findViewById(R.id.ib_header_type);
	     ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
	     ls_name = (EditText) findViewById(R.id.et_lsname);
	     ls_cardno = (EditText) findViewById(R.id.et_ls_cardno);
	     ls_sno = (EditText) findViewById(R.id.et_ls_sno);
	     ls_address = (EditText) findViewById(R.id.et_ls_address);
	     saveaddress=(EditText) findViewById(R.id.et_saveaddress);
	     phone = (EditText) findViewById(R.id.et_ls_phone);
	     note = (EditText) findViewById(R.id.et_note);
	     submit = (Button) findViewById(R.id.bt_submit);
	     type=(RadioGroup) findViewById(R.id.rg_type);
	     losscard=(RadioButton) findViewById(R.id.rb_losscard);
	     getcard=(RadioButton) findViewById(R.id.rb_getcard);
	     address=(LinearLayout) findViewById(R.id.ll_address);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		type.setOnCheckedChangeListener(this);		
	}
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("发布捡卡消息");
		notice_type=0;
		adaptView();
		// Created here because the server URL comes from the base class. CommitSubmit's background
		// thread depends on this field being set.
		cardservice=new CardServiceImpl(GetServerUrl(),this);
	}

	/**
	 * The text values arrive as final parameters read on the UI thread. notice_type, however, is
	 * read from the field when doInBackground runs.
	 */
	private void CommitSubmit(final String token,final String ls_name,final String ls_cardno,final String ls_sno,
                final String ls_address,final String saveaddress,final String phone,final String note){
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult result) {
				
				if(result.isSuccess()){
					dialogDismiss();
					openDialog("发布卡消息",result.getMessage(),R.drawable.schoolcard_right);
				}
				else{
					dialogDismiss();
					openDialog("发布卡消息",result.getMessage(),R.drawable.schoolcard_error);
				}
				super.onPostExecute(result);
				
			}


			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute(); 
			}


			@Override
			protected ComResult doInBackground(Void... params) {
				ComResult res=  cardservice.setNfixCard(
					token, ls_name, ls_cardno, ls_sno, ls_address, 
					saveaddress,phone, note, notice_type);
				    return res;
				}
			}.execute();		
	}

	 
	private void adaptView() {
		adapterView(false);

	}
	  
	 @Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	 if (keyCode == KeyEvent.KEYCODE_BACK) {  
	     	this.finish();
	     	this.overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
	     }
	        return super.onKeyDown(keyCode, event);  
	  }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			this.finish();
			break;
		case R.id.bt_submit:
		    // The non-short-circuit | evaluates both checks, and either empty field blocks
		    // submission. For example, a name of "A" with an empty card number opens the error
		    // dialog and sends nothing.
		    if(ls_name.getText().toString().equals("")|ls_cardno.getText().toString().equals("")){
                openDialog("发布消息","姓名和卡号不能为空",R.drawable.schoolcard_error);
            } else {
                CommitSubmit(GetToken(),ls_name.getText().toString(),ls_cardno.getText().toString(),ls_sno.getText().toString(),ls_address.getText().toString(),
						saveaddress.getText().toString(),phone.getText().toString(),note.getText().toString());
		    }
		    break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The selected option is drawn transparent and the other in the line colour. Found clears
		// the three identity fields. Lost fills them from the logged-in user and hides the address
		// block, so switching options overwrites anything already typed.
		switch(checkedId){
		case R.id.rb_getcard:
			losscard.setBackgroundColor(getResources().getColor(R.color.line_color));
			getcard.setBackgroundColor(getResources().getColor(R.color.transparent));
			notice_type=0;
			ls_name.setHint("请输入捡到卡姓名");
			ls_cardno.setHint("请输入捡到卡校园卡号");
			ls_sno.setHint("请输入捡到卡学工号");
			ls_name.setText("");
			ls_cardno.setText("");
			ls_sno.setText("");
			address.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_losscard:
			losscard.setBackgroundColor(getResources().getColor(R.color.transparent));
			getcard.setBackgroundColor(getResources().getColor(R.color.line_color));
			notice_type=1;
			ls_name.setHint("请输入丢失卡姓名");
			ls_cardno.setHint("请输入丢失卡校园卡号");
			ls_sno.setHint("请输入丢失卡学工号");
			ls_name.setText(GetName());
			ls_cardno.setText(GetCardNo());
			ls_sno.setText(GetSno());
			address.setVisibility(View.GONE);
			break;
		}
	}

}
