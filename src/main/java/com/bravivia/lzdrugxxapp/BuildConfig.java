package com.bravivia.lzdrugxxapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
