/*
 * Finds meters among the phone's paired Bluetooth devices and binds the one the user picks. search
 * joins the paired MACs into one comma-separated list and lookUp sends it to the server as
 * deviceInfo. handleResult keeps the returned devices whose type matches captureType. choose saves
 * the pick as the user's device, then either returns it to the caller or opens the screen for its
 * type. Subclasses change the title or override search; CaptureActivity feeds decoded codes to
 * lookUp instead.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.ui.xzx.XzxWashingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the meters of one kind (extra capture_type: 4 shower, 5 water, 6 washing, 7 dryer, 8
 * charger, 9 air-con, 255 any) among the phone's paired Bluetooth devices: the server names each
 * MAC it knows (deviceInfo). The picked meter becomes the user's bound device and is handed back
 * (when started for a result) or opened on its session screen.
 */
public class SearchBratheDeviceActivity extends RsBaseNetActivity {
    /**
     * Read from the intent before search runs, and 255 when the extra is absent, which matches
     * every type. Subclasses may overwrite it in search.
     */
    public int captureType;
    public ListView listView;
    public TextView emptyView;
    /**
     * Holds the same devices, in the same order, as the names in the list, so a row position picks
     * its device.
     */
    public final List<DeviceInfo> found = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_brathe_device);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar(title());
        captureType = getIntent().getIntExtra("capture_type", 255);
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        listView = (ListView) findViewById(R.id.search_list);
        emptyView = (TextView) findViewById(R.id.search_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(found.get(position));
            }
        });
        // search runs last, after the views and the user are loaded, because overrides and lookUp
        // use them.
        search();
    }

    public String title() {
        return "搜索设备";
    }

    public void search() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            showBluetoothDisconnectDialog();
            return;
        }
        StringBuilder macs = new StringBuilder();
        for (BluetoothDevice d : adapter.getBondedDevices()) {
            // Two paired devices give "A,B": the comma goes before every address except the first.
            macs.append(macs.length() == 0 ? "" : ",").append(d.getAddress());
        }
        lookUp(macs.toString());
    }

    /** Asks the server which devices these MACs (comma-separated) are. */
    public final void lookUp(String macs) {
        // With no paired devices no request is sent, and the empty text shows at once.
        if (macs.length() == 0) {
            showEmpty();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceID_List", "0");
        map.put("PrjID", userInfo2.PrjID + "");
        map.put("deviceMac_List", macs);
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("deviceInfo", map);
    }

    public final void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("附近没有找到设备");
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        PublicArrayData data = new Gson().fromJson(bodyData, PublicArrayData.class);
        List<DeviceInfo> devices = new Gson().fromJson(data.data, new TypeToken<ArrayList<DeviceInfo>>() {
        }.getType());
        // Cleared on each reply, so a second lookup replaces the list instead of adding to it.
        found.clear();
        List<String> names = new ArrayList<>();
        if (devices != null) {
            for (DeviceInfo d : devices) {
                // Example: with captureType 6 only devices of type 6 stay; with 255 all of them
                // do.
                if (captureType == 255 || d.getDsbtypeid() == captureType) {
                    found.add(d);
                    names.add(d.DevName);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        if (found.isEmpty()) {
            showEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleFailure() {
        showEmpty();
    }

    public final void choose(DeviceInfo device) {
        String phone = Common.getUserPhone(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys end in the user's phone, so each user on the phone keeps their own bound
        // device and last-used device.
        editor.putString("user_brathe" + phone, new Gson().toJson(device));
        editor.putString("last_use_device" + phone, new Gson().toJson(device));
        // commit writes synchronously, so the device is saved before this screen returns or
        // finishes.
        editor.commit();
        Bundle b = new Bundle();
        b.putSerializable("DeviceInfo", device);
        // getCallingActivity is non-null only when this screen was started for a result; the
        // device then goes back in the result and no session screen opens.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtras(b));
            finish();
            return;
        }
        Class<?> screen;
        // Types 4 and 5 share Bath2Activity and 7 and 8 share EleUsingActivity; 6 goes to washing
        // and 9 to air-con.
        switch (device.getDsbtypeid()) {
            case 4:
            case 5:
                screen = Bath2Activity.class;
                break;
            case 6:
                screen = XzxWashingActivity.class;
                break;
            case 7:
            case 8:
                screen = EleUsingActivity.class;
                break;
            case 9:
                screen = AirUsingActivity.class;
                break;
            // Any other type gets a toast and the screen stays open, with the device already saved
            // as bound.
            default:
                showToast("暂不支持该设备");
                return;
        }
        // CLEAR_TOP with SINGLE_TOP reuses an instance of that screen already in the task and
        // removes the screens above it, instead of stacking a second one.
        startActivity(new Intent(this, screen).putExtras(b).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
