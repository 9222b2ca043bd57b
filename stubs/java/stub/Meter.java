/*
 * Stand-in for a campus meter (stubs/): a shower or water meter, dryer, charger, air-con controller
 * or washing machine, reached over Robolectric's Bluetooth as a paired device whose serial socket
 * this stand-in serves. It speaks the frames of com.example.jooronjar (CMDUtils builds them,
 * AnalyTools and AnalyAdminTools read them): it reports its state, takes the rate the server
 * issued for its random number, counts use while a session runs (by the amount a test lets flow,
 * or by its clock for a session by time), stores the record when the session ends and hands it
 * out until the phone says it is saved. The administrator's commands write its project and type.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.example.jooronjar.utils.CMDUtils;
import com.example.jooronjar.utils.DigitalTrans;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class Meter {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final String mac;
    public int devType, devId, prjId;
    /** 0 idle, 1 in use, 2 booked, 3 a record waiting to be collected. */
    public int workState;
    /** Session: account, rate a unit, the limit (money, or minutes for a session by time), by time. */
    public int accId, perMoney, limit, units;
    public boolean byTime;
    /** A washing machine's mode. */
    public int mode;
    private long endsAt;
    private byte[] random = new byte[2];
    private final byte[] key = new byte[6];
    /** The stored record, when workState is 3. */
    private byte[] record;
    private int recordNo;
    /** Frames the phone sent, by command. */
    public final java.util.List<Integer> commands = Collections.synchronizedList(new java.util.ArrayList<Integer>());
    private volatile boolean inReach = true;
    /** The meter's end of the current link, toward the phone. */
    private volatile OutputStream toPhoneLink;
    private final Thread thread;
    private final BluetoothDevice device;

    private Meter(String mac, int devType, int devId, int prjId) {
        this.mac = mac;
        this.devType = devType;
        this.devId = devId;
        this.prjId = prjId;
        new Random(devId).nextBytes(key);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("Meter-" + devId);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        thread = new Thread(this::serve, "Meter " + mac);
        thread.setDaemon(true);
        thread.start();
    }

    /** A meter of this kind, paired with the phone and in its reach. */
    public static Meter inReach(String mac, int devType, int devId, int prjId) {
        return new Meter(mac, devType, devId, prjId);
    }

    /** The meter is carried out of reach: the link ends. */
    public void leave() {
        inReach = false;
        thread.interrupt();
        try {
            if (toPhoneLink != null) {
                toPhoneLink.close(); // the phone's reader sees the link end
            }
        } catch (IOException e) {
            // already closed
        }
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
    }

    /** Use while the session runs (litres of water, ...); the session ends at its money limit. */
    public synchronized void flow(int n) {
        if (workState == 1 && !byTime) {
            units += n;
            if (units * perMoney >= limit) {
                units = limit / Math.max(1, perMoney);
                endSession();
            }
        }
    }

    /** The used amount of the running or stored session, in 1/1000 yuan. */
    public synchronized int usedMoney() {
        return byTime ? perMoney : units * perMoney;
    }

    private synchronized void tick() {
        if (workState == 1 && byTime && SystemClock.uptimeMillis() >= endsAt) {
            if (devType == 9) { // an air-con unit switches off when its time is up and keeps no record
                workState = 0;
                accId = 0;
            } else {
                endSession();
            }
        }
    }

    private void endSession() {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0x80);
        r.writeBytes(DigitalTrans.hexStringToBytes(new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date())));
        putInt(r, prjId);
        putInt(r, ++recordNo);
        putInt(r, accId);
        r.write(1);
        putInt(r, devId);
        putInt(r, perMoney);
        putInt(r, -usedMoney());
        putInt(r, units);
        r.write(2);
        record = r.toByteArray();
        workState = 3;
    }

    // ---- the link ----

    private void serve() {
        BluetoothSocket socket = null;
        while (inReach) {
            try {
                if (socket == null) {
                    socket = device.createRfcommSocketToServiceRecord(SPP);
                }
            } catch (IOException e) {
                return;
            }
            InputStream fromPhone = shadowOf(socket).getOutputStreamSink();
            OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
            toPhoneLink = toPhone;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            BluetoothSocket next = null;
            try {
                int b;
                while (inReach && (b = fromPhone.read()) != -1) {
                    if (next == null) {
                        // the phone holds this link now: a connection it makes later gets a new one
                        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
                        next = device.createRfcommSocketToServiceRecord(SPP);
                    }
                    frame.write(b);
                    if (b == '\n') {
                        byte[] answer = answer(frame.toByteArray());
                        frame.reset();
                        if (answer != null) {
                            toPhone.write(answer);
                            toPhone.flush();
                        }
                    }
                }
            } catch (IOException e) {
                // the phone closed the link
            }
            if (next == null) {
                ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
            }
            socket = next;
        }
    }

    /** The answer frame to one command frame. */
    synchronized byte[] answer(byte[] wire) {
        String ascii = new String(wire, StandardCharsets.US_ASCII).trim();
        if (!ascii.startsWith("#")) {
            return null;
        }
        byte[] f = DigitalTrans.hexStringToBytes(ascii.substring(1));
        int cmd = f[4] & 0xff;
        byte[] p = new byte[(f[2] & 0xff) - 3];
        System.arraycopy(f, 6, p, 0, p.length);
        commands.add(cmd);
        tick();
        switch (cmd) {
            case CMDUtils.QUERY:
                return frame(cmd, query());
            case CMDUtils.COLLECT:
                return frame(cmd, workState == 3 ? record : new byte[]{0});
            case CMDUtils.STORED:
                if (workState == 3) {
                    record = null;
                    workState = 0;
                    accId = 0;
                    units = 0;
                    return frame(cmd, new byte[]{(byte) 0x80});
                }
                return frame(cmd, new byte[]{0});
            case CMDUtils.RATE:
            case CMDUtils.START:
                return frame(cmd, new byte[]{(byte) (startSession(p) ? 0x80 : 0)});
            case CMDUtils.END_RATE:
                if (workState == 1) {
                    endSession();
                    return frame(cmd, new byte[]{(byte) 0x80, 1});
                }
                return frame(cmd, new byte[]{0, 0});
            case CMDUtils.CLEAR:
                prjId = 0;
                return frame(cmd, new byte[]{(byte) 0x80});
            case CMDUtils.PROJECT:
                devId = num(p, 1);
                prjId = num(p, 5);
                return frame(cmd, new byte[]{(byte) 0x80});
            case CMDUtils.TYPE:
                devType = num(p, 3);
                return frame(cmd, new byte[]{(byte) 0x80});
            default:
                return frame(cmd, new byte[]{0});
        }
    }

    private byte[] query() {
        new Random().nextBytes(random);
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.write(0x80);
        putInt(q, devId);
        putInt(q, prjId);
        putInt(q, accId);
        q.writeBytes(key);
        q.write(workState);
        int kind = devType == 9 ? 5 : devType == 6 ? 2 : 0; // the controller's kind: air-con 5, washing 2
        q.write(kind);
        q.writeBytes(random);
        q.write(kind); // read again by the register screen (AnalyAdminTools)
        q.write(devType);
        q.write(devType == 6 ? mode : 1); // a washing machine's mode, else the protocol version
        int left = workState == 1 && byTime ? (int) Math.max(0, (endsAt - SystemClock.uptimeMillis() + 59999) / 60000) : 0;
        q.write(left >> 8);
        q.write(left);
        return q.toByteArray();
    }

    /**
     * The rate the server issued (SdkServer.rateFrame): account, project, rate, limit (4 bytes each),
     * by time (1), and the random number of the query it answers (2). Taken only when idle, for this
     * meter's project and its last random number.
     */
    private boolean startSession(byte[] p) {
        if (p.length < 19 || workState != 0 || num(p, 4) != prjId || p[17] != random[0] || p[18] != random[1]) {
            return false;
        }
        accId = num(p, 0);
        perMoney = num(p, 8);
        limit = num(p, 12);
        byTime = p[16] == 1;
        mode = p.length > 19 ? p[19] & 0xff : 0;
        units = 0;
        endsAt = SystemClock.uptimeMillis() + limit * 60000L;
        workState = 1;
        return true;
    }

    private static byte[] frame(int cmd, byte[] payload) {
        return CMDUtils.frame(cmd, payload);
    }

    private static void putInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static int num(byte[] p, int off) {
        return ((p[off] & 0xff) << 24) | ((p[off + 1] & 0xff) << 16) | ((p[off + 2] & 0xff) << 8) | (p[off + 3] & 0xff);
    }
}
