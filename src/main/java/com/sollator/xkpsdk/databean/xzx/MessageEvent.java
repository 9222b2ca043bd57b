/*
 * Carries one washing session's values from the screen that posts it to the EventBus subscribers,
 * and the tag tells the kinds apart. Each full constructor chains to the tag-only one and fills
 * only its own fields. Every other field keeps its default: null, 0 or false.
 */
package com.sollator.xkpsdk.databean.xzx;

/** What the washing screen posts on EventBus: a tag and the session's values. */
public class MessageEvent {
    public String tag;
    public boolean own;
    /**
     * Only the start constructor sets rateCode, mode and devMac. Only the finish constructor sets
     * own, timeM, upMoney, keyId and keyId2. Both constructors fill perMoney.
     */
    public String time, groupId, rateCode, perMoney, upMoney, keyId, keyId2, mode, devMac;
    public int prjId, devId, accId, timeM;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    /** A finished session's record ("finish_washing"); own: it was this user's. */
    public MessageEvent(String tag, boolean own, String time, int prjId, int devId, int accId, String groupId, int timeM,
                        String perMoney, String upMoney, String keyId, String keyId2) {
        this(tag);
        this.own = own;
        this.time = time;
        this.prjId = prjId;
        this.devId = devId;
        this.accId = accId;
        this.groupId = groupId;
        this.timeM = timeM;
        this.perMoney = perMoney;
        this.upMoney = upMoney;
        this.keyId = keyId;
        this.keyId2 = keyId2;
    }

    /** A started session ("start_washing"). */
    public MessageEvent(String tag, String time, int prjId, int devId, int accId, String groupId, String rateCode,
                        String money, String mode, String devMac) {
        this(tag);
        this.time = time;
        this.prjId = prjId;
        this.devId = devId;
        this.accId = accId;
        this.groupId = groupId;
        this.rateCode = rateCode;
        // The start event's money parameter is stored in perMoney, the same field the finish event
        // fills from its own perMoney argument.
        this.perMoney = money;
        this.mode = mode;
        this.devMac = devMac;
    }
}
