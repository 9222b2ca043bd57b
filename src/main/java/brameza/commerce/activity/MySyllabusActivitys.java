/*
 * Shows a course-schedule screen whose header title comes from the launching intent; the header
 * back button, the back link and the back key all close it.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.activity.widget.SlideHolder;

/**
 * 个人中心模块——课程表
 * 
 */
public class MySyllabusActivitys extends SuperActivity implements OnClickListener
{
    private ImageView iv_title;

    private ImageButton ib_back;

    private TextView tv_title;

    private ImageButton ib_type;

    private LinearLayout ll_back;

    private String paras;
    // 页面标题
    private String headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Set before super.onCreate so that setUpView can find the header views and the slider in
        // this layout.
        setContentView(R.layout.coursesche);
        super.onCreate(savedInstanceState);
    }

    private SlideHolder sh_slider;

    @Override
    protected void setUpView()
    {

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        // The slide holder from the layout is only kept as a field in this class.
        sh_slider = (SlideHolder) findViewById(R.id.sh_trjnquery_slider);
    }

    @Override
    protected void setListener()
    {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {

        iv_title.setVisibility(View.INVISIBLE);

        Intent in = getIntent();
        // The launching intent must carry extras, with Paras and HeadTitle as strings, because
        // getExtras() is used without a null check.
        paras = in.getExtras().getString("Paras");
        headTitle = in.getExtras().getString("HeadTitle");

        tv_title.setText(headTitle);

        adaptView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {

            finish();

            // Called after finish so the exit animation applies to this closing activity.
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }

        // super.onKeyDown still runs for the back key after finish, and for every other key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {

        switch(v.getId())
        {

            case R.id.ll_header_back:

                finish();
                break;

            case R.id.ib_header_back:

                finish();
                break;

        }
    }

    private void adaptView()
    {
        // Passes false to the inherited adapterView.
        adapterView(false);
    }
}
