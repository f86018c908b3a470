package com.ralvevex.app13828.util.permission;

/**
 * One no-argument callback method; implementers supply the reaction to a granted permission.
 */
public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}
