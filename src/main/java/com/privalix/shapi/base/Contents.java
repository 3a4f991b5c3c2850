package com.privalix.shapi.base;

/**
 * App-wide settings. BASE_URL is where the API answers; StartPresenter replaces it with the
 * domain that /dynamic/ip returns, and tests point it at the API stand-in they start.
 */
public class Contents {
    // The API stand-in (stubs/api) listens here when started by the README's start command.
    public static String BASE_URL = "http://127.0.0.1:8089";
    public static final int NET_SUCCESS_CODE = 200;
    public static final boolean DEBUG = false;
    public static final boolean PRINT_LOG = true;
}
