package com.torromex.cat.model.config;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torromex.cat.CatApplication;
import com.torromex.cat.helpers.Callback;
import com.torromex.cat.helpers.CallbackWithObject;
import com.torromex.cat.helpers.Common;
import com.torromex.cat.helpers.FileHelper;
import com.torromex.cat.model.Manager;
import com.torromex.cat.network.NetworkManager;
import com.torromex.cat.network.entities.ConfigInfo;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Класс, отвечающий за подгрузку конфигурационного файла
 */

public class ConfigLoader {

    private static final String LOG_TAG = ConfigLoader.class.getSimpleName();
    private static final String NAME_CONFIG_FILE = "com.torromex.cat-config.json";
    /**
     * The temp file sits in the same directory as the config file, so a finished write can be
     * renamed over it.
     */
    private static final String NAME_CONFIG_TEMP_FILE = "com.torromex.cat-config.tmp.json";
    private static final String NAME_DEFAULT_CONFIG_ASSETS = "defaults.json";

    private Context context;
    private File configFile;
    private GameConfig gameConfig;

    /**
     * Конструктор
     */
    public ConfigLoader() {
        // The application context is used, so the loader holds no activity.
        context = CatApplication.getInstance().getBaseContext();
        configFile = new File(context.getFilesDir(), NAME_CONFIG_FILE);
    }

    /**
     * Загрузка и установка конфигурации после ее загрузки
     * @param callback - объект для оповещения итога загрузки
     */
    public void loadConfig(final Callback callback) {
        getConfig(new CallbackWithObject<GameConfig>() {
            @Override public void onSuccess(GameConfig success) {
                // A null config counts as failure. A non-null one becomes current, for Manager too:
                // its file is written on a thread and may not be there when the caller hears of
                // success.
                if (success != null) {
                    gameConfig = success;
                    Manager.getInstance().setGameConfig(success);
                    saveConfigFile();
                    callback.onSuccess();
                } else
                    callback.onFail();
            }

            @Override public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Получение конфигурации. Подгружается с сервера при подключении Интернета или из памяти
     * телефона
     * @param callBack - объект для доставки конфигурации по итогам загрузки
     */
    private void getConfig(final CallbackWithObject<GameConfig> callBack) {
        // On first run the bundled defaults are copied in, so the parse below has a file to read.
        // A failed copy is only logged.
        if (!configFile.exists()) { //копируем конфиг по умолчанию из assets
            try {
                FileHelper.copyFileFromAssets(NAME_DEFAULT_CONFIG_ASSETS, configFile, context);
                Log.d(LOG_TAG,"Copy default config from assets is success");
            } catch (IOException e) {
                Log.e(LOG_TAG,"Copy default config from assets is failed", e);
            }
        }

        ObjectMapper mapper = Common.createMapper();
        try {
            // The local file is read first so its version can be compared with the server's. If
            // reading fails, gameConfig keeps its previous value.
            gameConfig = mapper.readValue(configFile, GameConfig.class);
            Log.d(LOG_TAG,"Load config success");
        } catch (IOException e) {
            Log.e(LOG_TAG,"Fail convert config to JSON", e);
        }

        // This asks the server only for the version and location of the current config, not for
        // the config itself.
        Call<ConfigInfo> call = NetworkManager.getCatConfigApi().getConfigInfo();
        call.enqueue(new retrofit2.Callback<ConfigInfo>() {
            @Override public void onResponse(Call<ConfigInfo> call, Response<ConfigInfo> response) {
                ConfigInfo configInfo = response.body();
                // Retrofit gives a null body for an error status, so that case is treated as
                // failure.
                if (configInfo == null) {
                    Log.e(LOG_TAG, "Fail download config info");
                    callBack.onFail();
                    return;
                }
                // Equal versions mean the local copy is current, so nothing is downloaded. With no
                // readable local copy the server's config is downloaded.
                if (gameConfig != null && configInfo.getVersion().equals(gameConfig.getVersion()))
                    callBack.onSuccess(gameConfig);
                else
                    loadNewConfig(configInfo.getUrlConfiguration(), callBack);
            }

            @Override public void onFailure(Call<ConfigInfo> call, Throwable t) {
                Log.e(LOG_TAG, "Fail download config info");
                callBack.onFail();
            }
        });
    }

    /**
     * Загрузка конфигурации с сервера в режиме онлайн
     * @param url - url для загрузки конфигурации
     * @param callBack - обратный вызов, который вызывается с загруженным конфигом с сервера
     */
    private void loadNewConfig(String url, final CallbackWithObject<GameConfig> callBack) {
        // The host prefix is removed so the rest is resolved against the base URL of the config
        // API.
        String relativeUrl = url.replaceFirst("http://config-server.example", "");
        Call<GameConfig> call = NetworkManager.getCatConfigApi().getConfig(relativeUrl);

        call.enqueue(new retrofit2.Callback<GameConfig>() {
            @Override public void onResponse(Call<GameConfig> call, Response<GameConfig> response) {
                GameConfig newGameConfig = response.body();
                // The body is passed on even when null; loadConfig turns a null into onFail.
                callBack.onSuccess(newGameConfig);
                Log.d(LOG_TAG, "Success download new config from server");
            }

            @Override public void onFailure(Call<GameConfig> call, Throwable t) {
                Log.e(LOG_TAG, "Fail download new config from server");
                callBack.onFail();
            }
        });
    }

    /**
     * Сохранение конфигурации на устройстве
     */
    public void saveConfigFile() {
        // Nothing is written until a config has been loaded.
        if (configFile != null && gameConfig != null) {
            final File configTempFile = new File(context.getFilesDir(), NAME_CONFIG_TEMP_FILE);
            // Runs off the calling thread, so this method returns before the file is written.
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        // The config is written to the temp file first and then renamed, so a
                        // write stopped midway leaves the old config file whole.
                        Common.createMapper().writeValue(configTempFile, gameConfig);
                        configTempFile.renameTo(configFile);
                        Log.d(LOG_TAG,"Save config successful");
                    } catch (IOException e) {
                        Log.e(LOG_TAG,"Fail saving config", e);
                    }
                }
            }).start();
        }
    }

    /**
     * Загрузка сохраненного конфига с диска
     * @return игровой конфиг
     */
    public static GameConfig loadGameConfigFromFile() {
        // Static, so the saved config can be read without a loader. Returns null when the file is
        // missing or unreadable; defaults are never copied here.
        File configFile = new File(CatApplication.getInstance().getBaseContext().getFilesDir(),
                NAME_CONFIG_FILE);

        GameConfig config = null;
        if (configFile.exists()) {
            try {
                ObjectMapper mapper = Common.createMapper();
                config = mapper.readValue(configFile, GameConfig.class);
                Log.d(LOG_TAG, "Load config from file successful");
            } catch (IOException e) {
                Log.e(LOG_TAG, "Can't load config from file", e);
            }
        }
        return config;
    }
}
