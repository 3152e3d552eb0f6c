/*
 * Retrofit interface that fetches a question pack as PackageQuestions, passing the given loc value
 * as a query parameter.
 */
package com.torromex.cat.network;

import com.torromex.cat.network.entities.PackageQuestions;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CatApi {

    public final static String LOC_RU = "ru";
    public final static String LOC_EN = "en";

    String LOCAL_LANGUAGE_RU = "русский";

    /**
     * This is a relative path, so it resolves under the API base URL that NetworkManager.getCatApi
     * sets.
     */
    @GET("question/getpack")
    Call<PackageQuestions> getPackQuestion(@Query("loc") String loc);

}
