/*
 * Static dialog helpers; the give-up-order dialog is kept so that at most one is shown at a time.
 */
package com.lanlelix.tool;

import android.app.AlertDialog;
import android.content.Context;

import com.lanlelix.R;
import com.lanlelix.view.GiveUpOrderDialog;

import java.util.List;

public class DialogsUtil {
    static AlertDialog.Builder mBuilder;

    public static void showDialog(String title, String context, String ok, String no) {
    }

    private static GiveUpOrderDialog giveUpOrderDialog;

    /**
     * 显示放弃订单
     */
    public static void showGiveUpOrderDialog(Context mContext, List<String> message, GiveUpOrderDialog.GiveUpOrderListener giveUpOrderListener) {
        // The previous dialog is closed before the new one is built, so repeated calls replace it
        // rather than stacking.
        if (giveUpOrderDialog != null) {
            giveUpOrderDialog.dismiss();
        }
        giveUpOrderDialog = new GiveUpOrderDialog(mContext, R.style.dialog, giveUpOrderListener);
        giveUpOrderDialog.setData(message);
        giveUpOrderDialog.show();
    }

}
