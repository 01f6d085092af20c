package com.hjq.permissions;

import java.util.List;

/** Replacement for XXPermissions (com.hjq.permissions): the result of a request. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
