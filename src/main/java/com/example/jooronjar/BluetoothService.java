package com.example.jooronjar;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The one serial (SPP) link to a meter, shared by the screens. It connects through Android's
 * Bluetooth API and posts to the screen's handler: what 1 with arg1 = the new state (2 connecting,
 * 3 connected, 4 link lost, 5 connect failed), what 2 with obj = one frame read ("#" .. "\n").
 */
public class BluetoothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_LOST = 4;
    public static final int STATE_FAILED = 5;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothService instance;

    private Handler handler;
    private volatile int state = STATE_NONE;
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    private int attempt;

    public static synchronized BluetoothService sharedManager() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }

    public void setHandlerContext(Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(1, newState, -1).sendToTarget();
        }
    }

    public synchronized void connect(final BluetoothDevice device) {
        stop();
        final int gen = attempt;
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    synchronized (BluetoothService.this) {
                        if (gen != attempt) {
                            s.close();
                            return;
                        }
                        socket = s;
                        in = s.getInputStream();
                        out = s.getOutputStream();
                        setState(STATE_CONNECTED);
                    }
                } catch (IOException e) {
                    synchronized (BluetoothService.this) {
                        if (gen == attempt) {
                            setState(STATE_FAILED);
                        }
                    }
                    return;
                }
                read(s);
            }
        }, "BluetoothService").start();
    }

    /** Reads frames until the link closes; each "\n" ends one frame. */
    private void read(BluetoothSocket s) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        try {
            InputStream in = s.getInputStream();
            int b;
            while ((b = in.read()) != -1) {
                frame.write(b);
                if (b == '\n') {
                    Handler h = handler;
                    if (h != null) {
                        h.obtainMessage(2, frame.toByteArray()).sendToTarget();
                    }
                    frame.reset();
                }
            }
        } catch (IOException e) {
            // closed or lost
        }
        synchronized (this) {
            if (socket != s) {
                return; // stopped on purpose
            }
            socket = null;
            in = null;
            out = null;
        }
        setState(STATE_LOST);
    }

    public synchronized void write(byte[] data) {
        if (out == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // the reader notices the lost link
        }
    }

    /** Closes the link; its streams are closed too, which ends the reader. */
    public synchronized void stop() {
        for (java.io.Closeable c : new java.io.Closeable[]{in, out, socket}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        in = null;
        out = null;
        attempt++;
        state = STATE_NONE;
    }
}
