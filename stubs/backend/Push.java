/*
 * Part of the stand-in for the app's backend server (see BackendServer): one push the server would
 * send to a driver's phone through JPush. A run hands it to the app as the JPush SDK would:
 * as a custom message (ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE = message and
 * EXTRA_EXTRA = extras) or as a notification (ACTION_NOTIFICATION_RECEIVED with
 * EXTRA_ALERT = alert, EXTRA_EXTRA = notificationExtras, EXTRA_NOTIFICATION_ID = id).
 */
package backend;

public final class Push {
    public final int id;
    /** The driver's phone number and the JPush registration id the push goes to. */
    public final String mobile, rid;
    /** The event: call_car, order_void, order_cancel, yuyue_cancel, yuyue_start_tips, pay_type, login_other. */
    public final String op;
    /** The custom message's body; for a live call_car it is {"data": AES text of the order}. */
    public final String message;
    /** The custom message's extras: {"op": ..., "o_type": ...}. */
    public final String extras;
    /** The notification's text and title (the title is what msgNotice lists). */
    public final String alert, title;
    /**
     * The notification's extras: "op", then the order's fields flat;
     * its op is the event's, but order_cancel_r for an offered live order's cancel.
     */
    public final String notificationExtras;
    /** Server time in seconds. */
    public final long time;

    Push(int id, String mobile, String rid, String op, String message, String extras, String alert,
         String title, String notificationExtras, long time) {
        this.id = id;
        this.mobile = mobile;
        this.rid = rid;
        this.op = op;
        this.message = message;
        this.extras = extras;
        this.alert = alert;
        this.title = title;
        this.notificationExtras = notificationExtras;
        this.time = time;
    }

    @Override
    public String toString() {
        return "push #" + id + " to " + mobile + " (rid " + rid + ") " + op + ": " + alert
                + "\n  message " + message + "\n  extras " + extras + "\n  notification extras " + notificationExtras;
    }
}
