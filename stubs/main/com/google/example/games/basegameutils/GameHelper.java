/*
 * Constructor arguments, debug logging and activity results are ignored here, and setup only
 * stores the listener, whereas the real helper builds and connects a Play Games client.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' GameHelper (a sign-in service, not rebuilt here): a user-initiated
 * sign-in succeeds at once and tells the listener.
 */
public class GameHelper {
    public static final int CLIENT_GAMES = 0x01;

    /**
     * Sign-in events.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        listener.onSignInSucceeded();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void reconnectClient() {
        beginUserInitiatedSignIn();
    }

    public void disconnect() {
        signedIn = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
