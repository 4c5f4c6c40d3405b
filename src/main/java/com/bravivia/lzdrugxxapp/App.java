/*
 * Empty Application subclass that adds nothing to the platform's default behavior.
 */
package com.bravivia.lzdrugxxapp;

import android.app.Application;

public class App extends Application {
}
