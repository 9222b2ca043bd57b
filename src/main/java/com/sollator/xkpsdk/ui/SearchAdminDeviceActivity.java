/*
 * Lists nearby Bluetooth devices so an administrator can register one. onCreate lists the paired
 * devices and starts discovery, and the receiver adds each device reported by an ACTION_FOUND
 * broadcast. addDevice fills the devices list and the adapter rows together, so a row position is
 * also the index of its device. Tapping a row puts that device's MAC into a UrlHelper.Entity with
 * type MAC, hands it to DeviceScanRegisterActivity and closes this screen.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.base.util.UrlHelper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollator.xkpsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索注册: the Bluetooth devices paired or found nearby; the one picked is registered by its MAC
 * in DeviceScanRegisterActivity, as a scanned MAC code is.
 */
public class SearchAdminDeviceActivity extends BaseActivity {
    public ListView deviceList;
    public ArrayAdapter<String> adapter;
    public final List<BluetoothDevice> devices = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Runs on the main thread for each ACTION_FOUND broadcast while discovery runs.
     */
    public final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_admin_device);
        initTitleBar("搜索设备");
        deviceList = (ListView) findViewById(R.id.search_device_list);
        // The adapter is created before the receiver is registered and before the first addDevice,
        // both of which write to it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UrlHelper.Entity entity = new UrlHelper.Entity();
                entity.params.put("type", "MAC");
                entity.params.put("dev", devices.get(position).getAddress());
                startActivity(new Intent(SearchAdminDeviceActivity.this, DeviceScanRegisterActivity.class).putExtra("urlEntity", entity));
                finish();
            }
        });
        // Registered before the Bluetooth check so that onDestroy, which always unregisters, finds
        // it registered even when onCreate returns early.
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, a dialog shows and no discovery starts, so the
        // list stays empty.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showBluetoothDisconnectDialog();
            return;
        }
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        bluetoothAdapter.startDiscovery();
    }

    public final void addDevice(BluetoothDevice device) {
        // contains keeps a device reported twice, such as a paired one that discovery finds again,
        // from getting a second row.
        if (device != null && !devices.contains(device)) {
            devices.add(device);
            // A device with no name shows only its address.
            adapter.add((device.getName() == null ? "" : device.getName() + "  ") + device.getAddress());
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(foundReceiver);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }
}
