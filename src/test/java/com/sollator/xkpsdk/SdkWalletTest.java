package com.sollator.xkpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.nextStarted;
import static stub.StartApp.open;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.ui.MyApplyRecordingActivity;
import com.sollator.xkpsdk.ui.RefundMoneyActivity;
import com.sollator.xkpsdk.ui.RefundMoneyStatusActivity;
import com.sollator.xkpsdk.ui.RefundResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import stub.SdkHost;
import stub.SdkServer;

/** The SDK's wallet and account screens, reached from the user's home as a host opens it, against the SDK's server stub. */
@RunWith(RobolectricTestRunner.class)
public class SdkWalletTest {

    private SdkServer server;

    @Before
    public void start() throws Exception {
        server = SdkServer.start(0);
        MyApp.secretToken = "";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The host example signs the user in; the screen it opens (the user's home), or null. */
    private Intent logIn(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkHost.class)
                .putExtra("url", server.url()).putExtra("phone", phone).putExtra("password", password);
        Robolectric.buildActivity(SdkHost.class, intent).setup();
        return nextStarted(8000);
    }

    /** Signed in as 13800000001, the "mine" menu row with that label opened. */
    private Activity fromMenu(String label) throws Exception {
        MainUserActivity home = (MainUserActivity) open(logIn("13800000001", "123456"));
        int row = Arrays.asList(home.getResources().getStringArray(R.array.sdk_user_menu)).indexOf(label);
        home.menuList.performItemClick(null, row, row);
        return open(nextStarted(8000));
    }

    private static String texts(Activity a) {
        return stub.StartApp.texts(a.getWindow().getDecorView());
    }

    @Test
    public void refundAppliedForListedAndCancelled() throws Exception {
        final RefundMoneyActivity form = (RefundMoneyActivity) fromMenu("退款申请");
        waitFor(() -> form.bankNames != null, 8000);
        form.findViewById(R.id.layout_refund_type).performClick();
        ((ListView) form.popWindow.getPopupWindow().getContentView().findViewById(R.id.pop_list_view)).performItemClick(null, 0, 0);
        assertEquals("余额退款", form.refundTypeText.getText().toString());
        assertEquals("50.0", form.amountText.getText().toString());
        form.nameEdit.setText("张同学");
        form.cardNumberEdit.setText("6216600000000000002");
        assertEquals("中国银行", form.bankNameText.getText().toString());
        form.submitButton.performClick();

        Intent result = nextStarted(8000);
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = open(result);
        assertEquals(View.VISIBLE, done.findViewById(R.id.refund_result_1).getVisibility());
        assertTrue(texts(done).contains("￥50.0"));
        Map<String, Object> applied = server.applications("13800000001", 3).get(0);
        assertEquals(1, SdkServer.num(applied, "status"));
        assertEquals("6216600000000000002", applied.get("divaccount"));

        // listed among the applications, opened, cancelled
        final MyApplyRecordingActivity list = (MyApplyRecordingActivity) fromMenu("我的申请");
        waitFor(() -> list.recordListView.getAdapter().getCount() == 2, 8000);
        View row = list.recordListView.getAdapter().getView(0, null, list.recordListView);
        assertTrue(stub.StartApp.texts(row).startsWith("退款申请|") && stub.StartApp.texts(row).contains("申请审核中"));
        row.performClick();
        final RefundMoneyStatusActivity status = (RefundMoneyStatusActivity) open(shadowOf(list).getNextStartedActivity());
        waitFor(() -> status.divMoneyText.getText().length() > 0, 8000);
        assertEquals("50.0", status.divMoneyText.getText().toString());
        assertEquals("申请审核中", status.statusText.getText().toString());
        status.refundCancelButton.performClick();
        waitFor(status::isFinishing, 8000);
        assertEquals(4, SdkServer.num(applied, "status"));
        waitFor(() -> stub.StartApp.texts(list.recordListView.getAdapter().getView(0, null, list.recordListView)).contains("申请已取消"), 8000);
    }
}
