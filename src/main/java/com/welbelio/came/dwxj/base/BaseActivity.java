/*
 * Base for the app's QMUI activities. onCreate sets up the status bar, the enter animation, the
 * layout, ButterKnife bindings and then the subclass's init. It also keeps one loading dialog and
 * one short tip dialog, which it replaces on each call and cancels in onDestroy. getPermission
 * runs a permission request and, on refusal, offers a retry or the system settings page. Code 1025
 * coming back in onActivityResult calls the turnSystemPermissionBack hook.
 */
package com.welbelio.came.dwxj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.welbelio.came.dwxj.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * How long each tip stays open, in milliseconds; BaseFragment and BaseFragmentActivity also
     * use this value.
     */
    public static final int TIP_DURATION = 1000;
    protected Context mContext;
    public Activity mActivity;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light mode gives dark status bar text and is the default; subclasses override
        // isStatusTextBlack to get light text.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        mActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Runs before the layout is set, for work that must happen before any view exists.
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout has been inflated.
        ButterKnife.bind(this);
        // init runs last, so subclasses can use bound views and mContext there.
        init();
    }

    protected boolean isStatusTextBlack() {
        return true;
    }

    protected void setContentViewBefore() {
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Empty hook apart from a log line; subclasses override it to react when the user comes back
     * from the settings page.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the system permission settings page
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so this call can safely be
        // repeated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps dialogs from outliving the activity's window; the fields are
        // cleared so nothing reuses them.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Each call first closes the dialog that an earlier call left open, so hideLoading closes the
     * only one.
     */
    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void showLoadingC(String msg) {
        // Same as showLoading, except that create(false) builds a dialog that is not cancelable,
        // so back or outside taps do not close it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // The dialog is dismissed but the reference stays until the next show or onDestroy.
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The timed close acts on whatever tip is current when it fires, so a tip shown 600 ms
        // after an earlier one can be closed after only 400 ms.
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNoIconTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void getPermission(String... permissions) {
        if (permissions.length < 0) {
            return;
        }
        XXPermissions.with(mActivity).permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted, and only
                        // then is permissionSuc called.
                        if (all) {
                            permissionSuc();
                        } else {
                            showPermissionFailDialog(permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // never means at least one permission was refused permanently, so only the
                        // settings page can enable it and the dialog leads there.
                        if (never) {
                            showPermissionNeverDialog(permissions);
                        } else {
                            showPermissionFailDialog(permissions);
                        }
                    }
                });
    }

    protected void permissionSuc() {
    }

    private void showPermissionFailDialog(String... permissions) {
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("相关权限获取失败，是否重新获取权限?")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Confirming asks again for the whole original set, not just the refused
                // permissions.
                getPermission(permissions);
            }
        }).show();
    }

    private void showPermissionNeverDialog(String... permissions) {
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("相关权限被禁止，是否跳转设置界面开启权限?")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Opens the system settings page for these permissions; the result comes back
                // through onActivityResult.
                XXPermissions.startPermissionActivity(mActivity, permissions);
            }
        }).show();
    }
}
