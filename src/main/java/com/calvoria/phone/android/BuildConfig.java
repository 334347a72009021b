package com.calvoria.phone.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
