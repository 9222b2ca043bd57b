package com.example.jooronjar.utils;

import com.example.jooronjar.BluetoothService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds the command frames and writes them to the meter. A frame is 0xAA, 0x00, payload length
 * + 3, 0x00, the command, 0x00, the payload, the checksum (|sum of the payload| + the three bytes
 * before it) and 0x55; on the wire it is "#", the frame as ASCII hex, "\n" (AnalyAdminTools reads
 * the answers the same way). The boolean of each command is its "answer wanted" flag.
 */
public class CMDUtils {
    public static final int QUERY = 0x23;
    public static final int COLLECT = 0x25;
    public static final int STORED = 0x26;
    public static final int RATE = 0x27;
    public static final int END_RATE = 0x28;
    public static final int START = 0x29;
    public static final int FINISHED = 0x2A;
    public static final int CLEAR = 0x19;
    public static final int PROJECT = 0x20;
    public static final int TYPE = 0x18;

    /** The wire form of one frame. */
    public static byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xAA;
        f[2] = (byte) (payload.length + 3);
        f[4] = (byte) cmd;
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            f[6 + i] = payload[i];
            sum += payload[i];
        }
        f[f.length - 2] = (byte) (Math.abs(sum) + f[3] + f[4] + f[5]);
        f[f.length - 1] = 0x55;
        String ascii = "#" + DigitalTrans.bytesToHexString(f) + "\n";
        return ascii.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] flag(boolean b) {
        return new byte[]{(byte) (b ? 1 : 0)};
    }

    static void putInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static void send(BluetoothService bs, int cmd, byte[] payload) {
        if (bs != null) {
            bs.write(frame(cmd, payload));
        }
    }

    /** Query the meter's state (answer: AnalyTools.chaxueNewshebeiOnback / AnalyAdminTools). */
    public static void chaxueshebei(BluetoothService bs, boolean answer) {
        send(bs, QUERY, flag(answer));
    }

    /** Collect the stored use record. */
    public static void caijishuju(BluetoothService bs, boolean answer) {
        send(bs, COLLECT, flag(answer));
    }

    /** End the running rate (stop the session). */
    public static void jieshufeilv(BluetoothService bs, boolean answer) {
        send(bs, END_RATE, flag(answer));
    }

    /** Start the air conditioner with the rate data the server sent. */
    public static void dealStart(BluetoothService bs, String downData) throws IOException {
        send(bs, START, hex(downData));
    }

    /**
     * Start a washing session: account, project, price, minutes (4 bytes each), by time (1), the
     * random number of the meter's last answer (2), the mode, the code type, the rate code.
     */
    public static void sendRate(BluetoothService bs, WashingSession session, int prjId, int accId, int qrType,
                                byte[] key, byte[] random, boolean answer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        putInt(out, accId);
        putInt(out, prjId);
        putInt(out, session.money);
        putInt(out, session.times);
        out.write(1);
        out.write(random, 0, 2);
        out.write(session.mode);
        out.write(qrType);
        out.write(hex(session.rateCode));
        send(bs, START, out.toByteArray());
    }

    /** Send the rate data the server sent (hex) to the meter. */
    public static void downFateToDev(BluetoothService bs, String downData) throws IOException {
        send(bs, RATE, hex(downData));
    }

    /** The record of this time (yyMMddHHmmss) is saved: the meter may forget it. */
    public static void fanhuicunchu(BluetoothService bs, boolean answer, String time, int prjId, int cmdId, int accId,
                                    int devId) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(flag(answer));
        out.write(hex(time));
        putInt(out, prjId);
        putInt(out, cmdId);
        putInt(out, accId);
        putInt(out, devId);
        send(bs, STORED, out.toByteArray());
    }

    /** Administrator: clear the meter's project and records. */
    public static void qingchushebei(BluetoothService bs, boolean answer) {
        send(bs, CLEAR, flag(answer));
    }

    /** Administrator: write the device id and project into the meter. */
    public static void xiafaxiangmu(BluetoothService bs, int devId, int prjId, boolean answer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(flag(answer));
        putInt(out, devId);
        putInt(out, prjId);
        send(bs, PROJECT, out.toByteArray());
    }

    /** Administrator: write the device type (index in the meter's list and the server's type id). */
    public static void settingDecive(BluetoothService bs, int mode, int typeIndex, int devTypeId, boolean answer)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(flag(answer));
        out.write(mode);
        out.write(typeIndex);
        putInt(out, devTypeId);
        send(bs, TYPE, out.toByteArray());
    }

    static byte[] hex(String s) throws IOException {
        if (s == null || s.length() % 2 != 0 || !s.matches("[0-9a-fA-F]*")) {
            throw new IOException("not hex: " + s);
        }
        return DigitalTrans.hexStringToBytes(s);
    }
}
