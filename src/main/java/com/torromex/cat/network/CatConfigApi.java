/*
 * Retrofit interface that reads a ConfigInfo descriptor and a GameConfig from a server path. Both
 * paths have a leading slash, so they resolve against the host root.
 */
package com.torromex.cat.network;

import com.torromex.cat.model.config.GameConfig;
import com.torromex.cat.network.entities.ConfigInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CatConfigApi {

    @GET("/andr-config/cat.json")
    Call<ConfigInfo> getConfigInfo();

    @GET("/{path}")
    Call<GameConfig> getConfig(@Path("path") String path);
}
