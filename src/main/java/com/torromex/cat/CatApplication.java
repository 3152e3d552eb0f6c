package com.torromex.cat;

import android.app.Application;

import com.torromex.cat.model.Manager;

/**
 * Application class. Holds the process-wide instance that helpers use for the application context,
 * and creates the game Manager.
 */
public class CatApplication extends Application {

    private static CatApplication instance;

    /**
     * @return the running application, null before onCreate
     */
    public static CatApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Manager.init();
    }
}
