package com.solreren.callernametalker;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
