package uk.co.tallevel.fli.clubapp;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "uk.co.tallevel.fli.watford";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "watford";
    public static final int VERSION_CODE = 256;
    public static final String VERSION_NAME = "2016.11.29";
}
