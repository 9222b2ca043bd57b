/*
 * Maps a record's numeric status to its display text and tells whether the record may still be
 * cancelled.
 */
package sdk.core.base.adapter;

/** The states of an application (refund, rental, appeal) as the server numbers them. */
public class RecordStatus {
    /** 1 and 2: under review, still cancellable. */
    public static boolean pending(int status) {
        // RefundRecordAdapter uses this to decide whether the cancel button shows.
        return status == 1 || status == 2;
    }

    public static String text(int status) {
        switch (status) {
            case 1:
            case 2:
                return "申请审核中";
            case 3:
                return "申请成功";
            case 4:
                return "申请已取消";
            case 5:
                return "申请拒绝";
            // Any status outside 1 to 5 shows as empty text.
            default:
                return "";
        }
    }
}
