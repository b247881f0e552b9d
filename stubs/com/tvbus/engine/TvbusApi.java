package com.tvbus.engine;

/**
 * Stand-in for the native streaming engine (not rebuilt here): it only keeps what the app gives it.
 */
public final class TvbusApi {
    public static String user;
    public static String pass;
    public static String auth;
    public static int debug_f;

    public static void set_user(String value) {
        user = value;
    }

    public static void set_pass(String value) {
        pass = value;
    }

    public static void set_auth(String value) {
        auth = value;
    }
}
