/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission): Request.
 * Why: 1.0.x is not served here (see AndPermission).
 * What it is: the request AndPermission.with(activity) builds: which permissions, under which
 * request code; send() asks for them.
 */
package com.yanzhenjie.permission;

public interface Request {
    Request requestCode(int requestCode);

    Request permission(String... permissions);

    void send();
}
