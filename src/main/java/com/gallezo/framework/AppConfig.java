/*
 * Holds the app's global flags and session strings as public statics that any part reads and
 * writes directly.
 */
package com.gallezo.framework;

/**
 * App-wide settings and session values. Strings start empty, because OkHttp refuses null header
 * and form values.
 */
public class AppConfig {
    public static boolean isOpenDataAttribution = true;
    public static boolean isOpenAD = true;
    public static boolean isPay = true;

    /** Set by BaseApplication.AppInit once the game's script is running. */
    public static boolean GameInit = false;

    /**
     * At startup this holds JSON: the keys from the intent's launchParams extra plus app1, set to
     * this app's package.
     */
    public static String launchParams = "";
    /**
     * LoginToken and fl_user_id are filled by AccountManager.onFLLoginSuccess.
     */
    public static String LoginToken = "";
    public static String fl_user_id = "";
    public static String App_Id = "";

    /** Base URL of the pay server, read at each request. */
    public static String PayBaseUrl = "https://game-api.example/";
}
