// Stand-in for XXPermissions (not served by any registry): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all: every requested permission is granted. */
    void onGranted(List<String> granted, boolean all);

    /** never: some denied permission will not be asked again by the system. */
    void onDenied(List<String> denied, boolean never);
}
