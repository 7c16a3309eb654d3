package com.valvomex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
