/*
 * Creates the game manager lazily from a JSON save in the app's files directory and saves it in
 * the background through a temporary file. It also loads the config on demand, runs a main-thread
 * timer that posts tick broadcasts, fetches question packs over the network into the game
 * manager's queue, and schedules the return notification. getGameManager is the entry point to
 * state: it loads once and falls back to a fresh game, and saveStateGame writes only after that.
 * resumeTimer and pauseTimer drive the timer through handlerTimer, which also serves as the token
 * of the running tick chain.
 */
package com.torromex.cat.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torromex.cat.CatApplication;
import com.torromex.cat.alarm.LocalAlarm;
import com.torromex.cat.helpers.Callback;
import com.torromex.cat.helpers.Common;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.config.ConfigLoader;
import com.torromex.cat.model.config.GameConfig;
import com.torromex.cat.model.shop.ShopManager;
import com.torromex.cat.network.CatApi;
import com.torromex.cat.network.NetworkManager;
import com.torromex.cat.network.entities.PackageQuestions;
import com.google.example.games.basegameutils.GameHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manager for work with game data
 * Process-wide holder for game state, config, the UI timer and question downloads. init must run
 * before getInstance returns non-null.
 */
public class Manager {
    private static final String LOG_TAG = Manager.class.getSimpleName();

    /**
     * Saves are written under the temporary name first and then renamed to the main name; both
     * files are in the app's files directory.
     */
    private static final String NAME_SAVE_FILE = "com.torromex.cat.json";
    private static final String NAME_SAVE_TEMP_FILE = "com.torromex.cat.tmp.json";

    private ObjectMapper mapper = Common.createMapper();
    private File saveFile;
    private File saveTempFile;

    private static Manager instance;
    public static Manager getInstance() {
        return instance;
    }
    public static void init() {
        instance = new Manager();
    }

    private GameManager gameManager;
    private GameConfig gameConfig;
    private GameHelper gameHelper;
    /**
     * Time of the last one-second broadcast; because it starts at 0, the first tick sends one.
     */
    private long lastSecondTick;

    /**
     * Non-null while the timer runs; pauseTimer clears it, and each HandlerTick compares itself
     * against it.
     */
    private Handler handlerTimer;
    /**
     * Milliseconds between ticks, giving about 30 ticks per second.
     */
    public static final int TIMER_INTERVAL = 33;
    private boolean unityAdsShowing;
    private ShopManager shopManager;
    private boolean activityShopShowing;

    private Manager() {
        saveFile = new File(CatApplication.getInstance().getBaseContext().getFilesDir(), NAME_SAVE_FILE);
        saveTempFile = new File(CatApplication.getInstance().getBaseContext().getFilesDir(), NAME_SAVE_TEMP_FILE);
    }

    /**
     * Method return gameManager, loading the saved state on first call
     * @return gameManager
     */
    public GameManager getGameManager() {
        // Loads the saved state on first use. If there is no file or it fails to parse, a new game
        // with full lives is used instead.
        if(gameManager == null) {
            loadStateGame();
            if(gameManager == null)
                gameManager = new GameManager();
        }
        return gameManager;
    }

    public GameConfig getGameConfig() {
        // Loaded from the config file on first use, unless setGameConfig has already supplied one.
        if (gameConfig == null) {
            gameConfig = ConfigLoader.loadGameConfigFromFile();
        }
        return gameConfig;
    }

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    private void loadStateGame() {
        if (saveFile.exists()) {
            try {
                GameState gameState = mapper.readValue(saveFile, GameState.class);
                gameManager = new GameManager(gameState);
                Log.d(LOG_TAG, "Load state game successful");
            } catch (IOException e) {
                // On failure gameManager stays null, so getGameManager falls back to a new game.
                Log.e(LOG_TAG, "Can't load state game from file", e);
            }
        }
    }

    public void saveStateGame() {
        // Nothing is written before the game manager exists, so a save file that has not been read
        // is never overwritten by a default state.
        if (gameManager != null) {
            // Writes off the calling thread. The snapshot is taken here, on the thread that changes
            // the state, and one save at a time uses the temp file.
            final GameState state = getGameManager().getState();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking on the temporary file serializes overlapping saves, so two threads
                    // never write it at once.
                    synchronized (saveTempFile) {
                        try {
                            mapper.writeValue(saveTempFile, state);
                            // Because the temporary file is written first, a failed or interrupted
                            // write leaves the previous save untouched.
                            saveTempFile.renameTo(saveFile);
                            Log.d(LOG_TAG, "Save state game successful");
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Fail convert state game to JSON", e);
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * One tick chain, tied to the handler that was current when it started.
     */
    private class HandlerTick implements Runnable {
        private Handler handler;

        private HandlerTick(@NonNull Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // After pauseTimer, or after a resume that created a new handler, the two differ and
            // the chain stops by not rescheduling. A quick pause then resume therefore leaves only
            // the new chain running.
            if (handlerTimer == handler) {
                tickTimer();
                handlerTimer.postDelayed(this, TIMER_INTERVAL);
            }
        }
    }

    public void resumeTimer() {
        if (handlerTimer == null) {
            // Uses the main looper, so ticks run on the UI thread; a second call while the timer
            // runs does nothing.
            handlerTimer = new Handler(Looper.getMainLooper());
            handlerTimer.postDelayed(new HandlerTick(handlerTimer), TIMER_INTERVAL);
        }
    }

    public void pauseTimer() {
        handlerTimer = null;
    }

    private void tickTimer() {
        IntentService.sendIntent(IntentService.TIMER_EVERY_TICK);
        long currentTick = System.currentTimeMillis();

        // The check is strictly more than 1000 ms, so with on-time 33 ms ticks the second
        // broadcast follows the 31st tick (1023 ms).
        if (currentTick - lastSecondTick > 1000) {
            IntentService.sendIntent(IntentService.TIMER_SECOND_TICK);
            lastSecondTick = currentTick;
        }
    }

    /**
     * Method download next package
     */
    public void downloadNextQuestions() {
        downloadNextQuestions(null);
    }

    /**
     * Method download next package and return callback
     * @param callback with success and fail methods
     */
    public void downloadNextQuestions(Callback callback) {
        String apiLangParam;
        // The default locale's language name, lowercased, is matched against the Russian constant;
        // any other language requests the English pack.
        if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo(CatApi.LOCAL_LANGUAGE_RU) == 0) {
            apiLangParam = CatApi.LOC_RU;
        } else {
            apiLangParam = CatApi.LOC_EN;
        }
        Call<PackageQuestions> call = NetworkManager.getCatApi().getPackQuestion(
                apiLangParam);
        // Asynchronous: the method returns at once, and questions are appended to the queue when
        // the response arrives.
        call.enqueue(new retrofit2.Callback<PackageQuestions>() {
            @Override
            public void onResponse(Call<PackageQuestions> call, Response<PackageQuestions> response) {
                            PackageQuestions packageQuestions = response.body();
                            // A response with no body, as for an unsuccessful HTTP status, or with
                            // no question list counts as a failure and adds nothing.
                            if (packageQuestions != null && packageQuestions.getQuestions() != null) {
                                Manager.getInstance().getGameManager().addQuestions(packageQuestions.getQuestions());
                                // callback may be null, as when called from the no-argument
                                // overload.
                                if (callback != null)
                                    callback.onSuccess();
                            } else {
                                if (callback != null)
                                    callback.onFail();
                            }
                        }

            // Network and conversion errors also report failure.
            @Override
            public void onFailure(Call<PackageQuestions> call, Throwable t) {
                            if (callback != null)
                                callback.onFail();
                        }
                    });
    }

    public void setGameHelper(@NonNull GameHelper gameHelper) {
        this.gameHelper = gameHelper;
    }

    public GameHelper getGameHelper() {
        return gameHelper;
    }

    public ShopManager getShopManager() {
        // Created on first request and reused afterwards.
        if (shopManager == null) {
            shopManager = new ShopManager();
        }
        return shopManager;
    }

    public void sendLocalNotification() {
        // 1000L keeps the product in long, so a large delay does not overflow int.
        long timeMills = getGameConfig().getReturnPushDelaySecond() * 1000L + System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeMills));

        // Times from 23:00 through 08:59 are moved to 10:00. For example, 23:30 goes to 10:00 the
        // next day, 07:15 goes to 10:00 the same day, and 22:45 is left as it is.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 22 || calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            if (calendar.get(Calendar.HOUR_OF_DAY) > 22) {
                calendar.add(Calendar.DATE, 1);
            }

            // Only the date, hour and minute are set here, so the seconds and milliseconds of the
            // computed time carry over.
            calendar.set(calendar.get(Calendar.YEAR),
                         calendar.get(Calendar.MONTH),
                         calendar.get(Calendar.DATE),
                         10, 0 );
        }

        LocalAlarm.createNotification(LocalAlarm.TypeNotification.GLOBAL_NOTIFICATION, calendar.getTimeInMillis());
    }

    public void setUnityAdsShowing(boolean value) {
        unityAdsShowing = value;
    }

    public boolean isUnityAdsShowing() {
        return unityAdsShowing;
    }

    public void setActivityShopShowing(boolean value) {
        activityShopShowing = value;
    }

    public boolean isActivityShopShowing() {
        return activityShopShowing;
    }
}
