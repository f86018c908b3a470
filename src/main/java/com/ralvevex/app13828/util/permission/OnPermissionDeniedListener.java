/*
 * One no-argument callback method; implementers supply the reaction to a denied permission.
 */
package com.ralvevex.app13828.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}
