package com.google.android.gms.games;

/**
 * Stand-in for Play Games' result codes (a sign-in service, not rebuilt here).
 */
public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() { }
}
