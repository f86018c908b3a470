/*
 * Single no-argument callback; what update means is left to implementers and callers.
 */
package com.ralvevex.app13828.recycler;

public interface OnUpdateListener {
    void update();
}
