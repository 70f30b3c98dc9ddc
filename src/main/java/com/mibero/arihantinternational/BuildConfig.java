package com.mibero.arihantinternational;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
