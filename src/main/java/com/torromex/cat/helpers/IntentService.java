package com.torromex.cat.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.torromex.cat.CatApplication;

/**
 * Class helper for communicate to different part of application
 */
public class IntentService extends android.app.IntentService {
    /**
     * Message types. Each is stored as an extra on the way in and becomes the broadcast action
     * that receivers filter on.
     */
    public static final String TIMER_EVERY_TICK = "ui_timer_step";
    public static final String TIMER_SECOND_TICK = "ui_timer_second";
    public static final String CLOSE_FRAGMENT_CONTENT = "ui_close_fragment_content";
    public static final String CLOSE_FRAGMENT_RESULT = "ui_close_fragment_result";
    public static final String SHOW_UNITY = "ui_show_unity";
    public static final String OPEN_GOOGLE_GAME_LEADERBOARD = "ui_open_google_leaderboard";
    public static final String OPEN_GOOGLE_GAME_ACHIEVEMENTS = "ui_open_google_achievements";
    public static final String RECORDS_ANIM_TO_QUESTION_STATE = "ui_records_anim_to_question_state";
    public static final String RECORDS_ANIM_TO_RESULT_STATE = "ui_records_anim_to_result_state";
    public static final String OPEN_RATE_DIALOG = "ui_open_rate_dialog";
    private static final String TYPE_OF_INTENT = "intent_type";

    /**
     * Method send message to IntentService
     * @param intentInfo type of intent
     */
    public static void sendIntent(@NonNull String intentInfo) {
        sendIntent(intentInfo, null);
    }

    /**
     * Method send message to IntentService
     * @param intentInfo type of intent
     * @param bundle data for message
     */
    public static void sendIntent(@NonNull String intentInfo, Bundle bundle) {
        // The application context is used, so callers need no Activity and nothing short-lived is
        // held.
        Context ctx = CatApplication.getInstance().getBaseContext();

        Intent intent = new Intent(ctx, IntentService.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // This is put after the bundle, so a bundle key with the same name cannot replace the
        // type.
        intent.putExtra(TYPE_OF_INTENT, intentInfo);
        // Delivery passes through the service's worker thread, so receivers get the message later,
        // not during this call.
        ctx.startService(intent);
    }

    /**
     * Method subscribe to receive message with type intentInfo in receiver
     * @param intentInfo type for subscribing
     * @param receiver for callback
     */
    public static void subscribeToIntent(@NonNull String intentInfo, @NonNull BroadcastReceiver receiver) {
        Context ctx = CatApplication.getInstance().getBaseContext();
        // Receivers match on the action, which is the message type string.
        IntentFilter filter = new IntentFilter(intentInfo);
        // Get a LocalBroadcastManager and register the BroadcastReceiver
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(ctx);
        lbManager.registerReceiver(receiver, filter);
    }

    /**
     * Method un subscribe
     * @param receiver for callback
     */
    public static void unsubscribeFromIntent(@NonNull BroadcastReceiver receiver) {
        Context ctx = CatApplication.getInstance().getBaseContext();
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(ctx);
        // Removes the receiver from every type it was subscribed to.
        lbManager.unregisterReceiver(receiver);
    }

    public IntentService() {
        // Name of the worker thread that handles incoming intents.
        super("LocalIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent
        if (intent != null) {
            String typeOfIntent = intent.getStringExtra(TYPE_OF_INTENT);

            // Broadcasts the Intent to receivers in this app.
            if (typeOfIntent != null) {
                // Re-broadcast with the type as the action. All extras are copied over, including
                // the type extra itself.
                Intent localIntent = new Intent(typeOfIntent);
                localIntent.putExtras(intent.getExtras());
                // Local broadcasts stay inside this app's process.
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            }
        }
    }
}
