/*
 * Builds and caches two Retrofit service proxies: the config API against the fixed server name,
 * and the question API against the URL read from the loaded game config. Both share one setup from
 * getRetrofit: an OkHttp client with full body logging and 30-second timeouts, plus a lenient
 * Jackson converter. Manager must hold a game config before the first getCatApi call, because that
 * URL is read only then and kept for the rest of the process.
 */
package com.torromex.cat.network;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.torromex.cat.model.Manager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkManager {

    public static final String SERVER_NAME = "http://quiz-api.example";

    /**
     * Each proxy is created on first request and then reused; these static fields are shared by
     * all callers.
     */
    private static CatConfigApi catConfigApi;
    private static CatApi catApi;

    private final static String LOG_TAG = NetworkManager.class.getSimpleName();

    public static CatConfigApi getCatConfigApi() {
        if (catConfigApi == null) {
            Retrofit retrofit = getRetrofit(SERVER_NAME);
            catConfigApi = retrofit.create(CatConfigApi.class);
        }
        return catConfigApi;
    }

    public static CatApi getCatApi() {
        if (catApi == null) {
            // Retrofit rejects a base URL without a trailing slash, so one is appended. An API URL
            // ending in /v1 becomes /v1/, and question/getpack then resolves to
            // /v1/question/getpack.
            String configApi = Manager.getInstance().getGameConfig().getApiUrl() + "/";
            Retrofit retrofit = getRetrofit(configApi);
            catApi = retrofit.create(CatApi.class);
        }
        return catApi;
    }

    private static Retrofit getRetrofit(String serverUrl) {

        JacksonConverterFactory factory = createJacksonConverterFactory();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies for every call made through this
        // client.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.interceptors().add(logging);
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(factory)
                .client(client.build())
                .build();
    }

    private static JacksonConverterFactory createJacksonConverterFactory() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(SerializationFeature.WRITE_NULL_MAP_VALUES);
        // With setter and is-getter detection turned off, fields bind through their @JsonProperty
        // annotations instead.
        mapper.disable(MapperFeature.AUTO_DETECT_SETTERS);
        mapper.disable(MapperFeature.AUTO_DETECT_IS_GETTERS);
        mapper.disable(JsonGenerator.Feature.QUOTE_FIELD_NAMES);
        // Allow JSON to contain keys without quotes.
        mapper.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);

        // An empty string or empty array where an object is expected becomes null. For example,
        // response: [] leaves PackageQuestions.response null, so getQuestions returns null.
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        return JacksonConverterFactory.create(mapper);
    }
}
