/*
 * Collects an administrator account from one text field and, once it holds non-blank text, puts an
 * OperatorsFragment into the ll_powerquery_container view, passing the trimmed text under the key
 * "queryinfo". onCreateView inflates the layout, setUpView styles and sizes the confirm button and
 * the field's icon, and setListener routes the button's clicks to onClick.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;

public class QueryInfoFragment extends SuperFragment implements
        View.OnClickListener {
    private View view;

    private EditText et_queryinfo_zhanghao;
    private Button bt_queryinfo_confirm;
    private GetResId resid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resid = new GetResId(getActivity());
        // Inflated with no parent, so the container plays no part in the root view's layout
        // parameters.
        view = inflater.inflate(R.layout.query_info_fragment, null);
        // TODO 初始化控件
        setUpView();
        // TODO 初始化监听器
        setListener();
        // TODO 初始化数据
        initData();
        return view;
    }

    private void setUpView() {
        et_queryinfo_zhanghao = (EditText) view
                .findViewById(R.id.et_queryinfo_zhanghao);
        bt_queryinfo_confirm = (Button) view
                .findViewById(R.id.bt_queryinfo_confirm);
        // The background drawable is resolved through GetResId from the current school code and
        // the base name button_selector; GetSchoolCode gives an empty string when no school info
        // is loaded.
        bt_queryinfo_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(), "button_selector"));
        AdaptViewUitl.AdaptSmallView(getActivity(), bt_queryinfo_confirm,
                980, 134, "LinearLayout");
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.login_icon, 1, et_queryinfo_zhanghao, 68, 68);

    }

    private void setListener() {
        bt_queryinfo_confirm.setOnClickListener(this);

    }


    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_queryinfo_confirm:
            // The text is trimmed before the check, so input of only spaces counts as empty and
            // shows the toast instead of moving on.
            if (TextUtils.isEmpty(et_queryinfo_zhanghao.getText().toString()
                    .trim())) {
                Toast.makeText(getActivity(), "管理员账号不能为空", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Bundle b = new Bundle();
                // The value passed on is the same trimmed text that passed the blank check, e.g. "
                // admin " arrives as "admin".
                b.putString("queryinfo", et_queryinfo_zhanghao.getText().toString().trim());
                pullFragment(R.id.ll_powerquery_container, new OperatorsFragment(), b);
            }
            break;

        default:
            break;
        }
    }

}
