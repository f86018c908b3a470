// Stand-in for geekmedia's OnPreparedListener: a small replacement written from this app's calls.
package com.geekapps.geekmedia;

public interface OnPreparedListener {

    void onPrepared();
}
