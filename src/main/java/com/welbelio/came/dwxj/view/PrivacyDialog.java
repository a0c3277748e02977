/*
 * Shows the consent dialog until the user agrees. The "agreed" flag in the privacy preferences
 * skips it, and only the agree action sets that flag. The policy and agreement actions open
 * PrivacyActivity pages, and their handlers do not dismiss, so the dialog is still there when the
 * user comes back.
 */
package com.welbelio.came.dwxj.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelio.came.dwxj.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

/**
 * The first-run consent dialog; the consent is remembered in the "privacy" preferences.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * @return false when the user agreed before (nothing is shown), true when the dialog is shown
     * and the listener gets the answer.
     */
    public static boolean showPrivacy(final Context context, final OnClickBottomListener listener) {
        final SharedPreferences sp = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (sp.getBoolean("agreed", false)) {
            return false;
        }
        // Back and outside touches cannot close it, so the dialog ends only through the refuse or
        // agree action; the vertical container stacks the four actions.
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("隐私政策与用户协议")
                .setMessage("欢迎使用！请阅读并同意《隐私政策》和《用户协议》，我们将按其说明使用您的信息。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setActionContainerOrientation(QMUIDialogBuilder.VERTICAL)
                .addAction("隐私政策", (dialog, index) ->
                        PrivacyActivity.showRule(context, PrivacyActivity.ShowPolicy))
                .addAction("用户协议", (dialog, index) ->
                        PrivacyActivity.showRule(context, PrivacyActivity.ShowUserAgreement))
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onNegtiveClick();
                })
                .addAction("同意", (dialog, index) -> {
                    // The flag is stored before dismissing and calling the listener, so a later
                    // showPrivacy call already returns false; refusing stores nothing, and the
                    // dialog appears again next time.
                    sp.edit().putBoolean("agreed", true).apply();
                    dialog.dismiss();
                    listener.onPositiveClick();
                })
                .show();
        return true;
    }
}
