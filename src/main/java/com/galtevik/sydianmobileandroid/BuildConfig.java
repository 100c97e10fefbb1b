package com.galtevik.sydianmobileandroid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
