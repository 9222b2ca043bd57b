/*
 * Lists incoming friend requests. It sets a locale-dependent title with a back button, attaches a
 * FriendRequestAdapter that starts with no data, then asks FriendApi for the requests and passes
 * the result list to the adapter, or shows the returned message when the request fails.
 */
package brameza.commerce.views.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.FriendApi;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.component.TitleBar;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.adapter.FriendRequestAdapter;

public class NewFriendActivity extends BaseActivity{
    private TitleBar titleBar;
    private ListView requestListView;
    private FriendRequestAdapter friendRequestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendrequest);
        initViews();
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        if (LocaleManager.getInstance().isChinese()) {
            titleBar.setTitle("新朋友");
        } else {
            titleBar.setTitle("New Friends");
        }
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnImg(R.drawable.back_icon);
        titleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBar.TitleBarButton button = (TitleBar.TitleBarButton) v.getTag();
                if (button == TitleBar.TitleBarButton.Left) {
                    NewFriendActivity.this.finish();
                }
            }
        });
        this.titleBar.setBackgroundColor(getResources().getColor(R.color.title_blue));

        requestListView = (ListView) $(R.id.lvRequestList);
        // The adapter starts with null data and is filled only when the request below succeeds, so
        // the list is empty until then.
        friendRequestAdapter = new FriendRequestAdapter(this, null);
        requestListView.setAdapter(friendRequestAdapter);
        FriendApi.getInstance().getFriendRequests(new ResultCallback() {
            @Override
            public void onResult(int action, int errCode, Object data) {
                if(errCode == 0){
                    friendRequestAdapter.setData((List)data);
                }
                else
                    ToastUtils.show(NewFriendActivity.this, (String)data);
            }
        });
    }
}
