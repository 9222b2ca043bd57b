package com.example.jooronjar.utils;

import android.util.Log;

/**
 * Parses the meter's answers to the user's commands (frames as AnalyAdminTools reads them: the
 * command in byte 4, the payload with 0x80 first when the meter did it) and calls the listener.
 * Query answer (the 28 bytes AnalyAdminTools reads too): device id, project, account of the
 * running session (4 bytes each), key (6), work state, status A, random number (2), device type,
 * status B, protocol version, time (2).
 * Record answer: time (yyMMddHHmmss, 6), project, record number, account (4 each), group, device,
 * rate, amount used (signed), power (4 each), decimals.
 */
public class AnalyTools {
    public static WaterCodeListener listener;

    public static void setWaterCodeLisnter(WaterCodeListener l) {
        listener = l;
    }

    public static void analyWaterDatas(byte[] ori) {
        byte[] frame = AnalyAdminTools.analyOriDatas2(ori);
        byte[] p = AnalyAdminTools.analyOriDatas1(ori);
        WaterCodeListener l = listener;
        if (frame == null || p == null || frame.length < 6 || p.length == 0 || l == null) {
            Log.d("AnalyTools", "bad frame");
            return;
        }
        boolean ok = p[0] == -128;
        switch (frame[4] & 0xff) {
            case CMDUtils.QUERY:
                if (ok && p.length >= 28) {
                    l.chaxueNewshebeiOnback(true, p[19] & 0xff, num(p, 1, 4), num(p, 5, 4), num(p, 9, 4),
                            copy(p, 13, 6), copy(p, 21, 2), p[20] & 0xff, p[24] & 0xff, p[25] & 0xff,
                            num(p, 26, 2), String.valueOf(p[25] & 0xff));
                } else {
                    l.chaxueNewshebeiOnback(false, 0, 0, 0, 0, new byte[6], new byte[2], 0, 0, 0, 0, "0");
                }
                break;
            case CMDUtils.COLLECT:
                if (ok && p.length >= 37) {
                    l.caijishujuOnback(true, DigitalTrans.bytesToHexString(copy(p, 1, 6)), num(p, 7, 4),
                            num(p, 11, 4), num(p, 15, 4), String.valueOf(p[19] & 0xff), num(p, 20, 4),
                            String.valueOf(num(p, 24, 4)), String.valueOf(num(p, 28, 4)),
                            String.valueOf(num(p, 32, 4)), String.valueOf(p[36] & 0xff));
                } else {
                    l.caijishujuOnback(false, "", 0, 0, 0, "0", 0, "0", "0", "0", "0");
                }
                break;
            case CMDUtils.STORED:
                l.fanhuicunchuOnback(ok);
                break;
            case CMDUtils.RATE:
                l.xiafafeilvOnback(ok);
                break;
            case CMDUtils.END_RATE:
                l.jieshufeilvOnback(ok, p.length > 1 ? p[1] : 0);
                break;
            case CMDUtils.START:
                l.startDeal(ok);
                break;
            case CMDUtils.FINISHED:
                l.stopDeal(ok);
                break;
            default:
                Log.d("AnalyTools", "command " + (frame[4] & 0xff));
        }
    }

    /** Big-endian number of n bytes from offset. */
    static int num(byte[] p, int offset, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (p[offset + i] & 0xff);
        }
        return v;
    }

    static byte[] copy(byte[] p, int offset, int n) {
        byte[] out = new byte[n];
        System.arraycopy(p, offset, out, 0, n);
        return out;
    }
}
