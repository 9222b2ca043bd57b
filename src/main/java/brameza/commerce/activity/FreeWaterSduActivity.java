/*
 * Shows one count for the free hot-water service. After the header and icon are set up, a single
 * background call to the third-party service fetches the count with the session token and writes
 * it into tv_count. A progress dialog with id 1 is shown before the call and dismissed when the
 * result arrives. A failed result opens an error dialog. A login-required result clears the value
 * stored under the "iPlanetDirectoryPro" key, redirects with this feature's code and closes the
 * screen.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

/**
 * 免费开水的使用次数
 */
public class FreeWaterSduActivity extends SuperActivity implements View.OnClickListener {

    private ImageButton ib_back, ib_type;
    private TextView tv_title;
    private LinearLayout ll_back;
    private ImageView iv_title, iv_icon;

    private TextView tv_bar, tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // creation steps run.
        setContentView(R.layout.freewatersdu);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        iv_icon = (ImageView) findViewById(R.id.iv_freewatersdu_icon);
        tv_bar = (TextView) findViewById(R.id.tv_freewatersdu_bar);
        tv_count = (TextView) findViewById(R.id.tv_freewatersdu_count);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("免费开水");
        adaptView();
        getResult();

    }

    private void adaptView() {
        super.adapterView(false);
        // Sizes the icon to 60 by 60 through the shared adapt helper, with its parent type given
        // as LinearLayout.
        AdaptViewUitl.AdaptSmallView(this, iv_icon, 60, 60, "LinearLayout");
    }

    private void getResult() {
        // AsyncTask runs doInBackground off the UI thread and runs onPreExecute and onPostExecute
        // on it, so every view change happens in those two callbacks.
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPreExecute() {
                FreeWaterSduActivity.this.showDialog(1);
            }

            @Override
            protected void onPostExecute(ComResult result) {
                FreeWaterSduActivity.this.dialogDismiss();
                if (result.isSuccess()) {
                    FreeWaterSduActivity.this.showData(result);
                } else if (result.IsNeedLogin()) {

                    // The stored session value is emptied before redirecting. finish then removes
                    // this screen, so going back does not return to it.
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.FreeWaterSdu.GetCode(), null);
                    FreeWaterSduActivity.this.finish();

                } else {
                    FreeWaterSduActivity.this.openDialog("免费开水", result.getMessage(),
                            R.drawable.schoolcard_error, null);
                }
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                // A new service object is built on every load, from the server URL with this
                // activity as context.
                IThirdService iThirdService = new ThirdServiceImpl(GetServerUrl(), FreeWaterSduActivity.this);
                return iThirdService.GetHotWater(GetToken());
            }
        }.execute();
    }

    protected void showData(ComResult result) {
        Object obj = result.getObject();
        if (obj != null) {
            // The result object is cast straight to Integer. Concatenating it with "" turns it
            // into text, so a count of 3 is shown as "3".
            Integer count = (Integer) obj;
            tv_count.setText("" + count);
        } else {
            openDialog("自助餐", result.getMessage(), R.drawable.schoolcard_error,
                    null);
        }
    }

    @Override
    public void onClick(View v) {
        // Both header back controls close the activity; every other view id is ignored.
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                this.finish();
                break;
            default:
                break;
        }
    }

}
