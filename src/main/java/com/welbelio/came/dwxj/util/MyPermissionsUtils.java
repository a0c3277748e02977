/*
 * Wraps an XXPermissions request for a group of permissions behind one callback. The listener
 * fires only when every listed permission is granted, and a partial grant calls nothing. A
 * permanent denial sends the user to the system settings page for the same permissions.
 */
package com.welbelio.came.dwxj.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * havePermission runs once all are granted; a refusal for good opens the system settings page.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener,
                                              String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // A denial that can still be asked again does nothing here, so the caller must
                // start a new request.
                if (never) {
                    XXPermissions.startPermissionActivity(activity, permissions);
                }
            }
        });
    }
}
