package com.meldarix.sem;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.meldarix.sem.com.meldarix.sem";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = 23;
    public static final String VERSION_NAME = "23.100123";
}
