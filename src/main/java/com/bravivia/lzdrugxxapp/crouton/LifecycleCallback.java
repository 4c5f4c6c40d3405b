/*
 * Callback interface with two hooks: one on display, one on removal.
 */
package com.bravivia.lzdrugxxapp.crouton;

public interface LifecycleCallback {
    public void onDisplayed();

    public void onRemoved();
}
