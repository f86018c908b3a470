// Stand-in for geekmedia's OnProgressChangeListener: a small replacement written from this app's
// calls.
package com.geekapps.geekmedia;

public interface OnProgressChangeListener {

    void onProgressChanged(int millis);
}
