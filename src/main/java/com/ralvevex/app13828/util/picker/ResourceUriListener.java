package com.ralvevex.app13828.util.picker;

import android.net.Uri;

/**
 * One callback method that hands a Uri to the implementer when one is received.
 */
public interface ResourceUriListener {
    void onUriReceived(Uri newUri);
}
