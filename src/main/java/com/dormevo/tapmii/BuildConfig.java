package com.dormevo.tapmii;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
