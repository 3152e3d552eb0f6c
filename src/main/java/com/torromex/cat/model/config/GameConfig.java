package com.torromex.cat.model.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torromex.cat.model.Achievement;
import com.torromex.cat.model.shop.ShopItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Конфиг игры
 */

public class GameConfig {
    /**
     * Jackson fills each field from the JSON key named in its annotation.
     */
    @JsonProperty("version") private String version;
    @JsonProperty("server_url") private String serverUrl;
    @JsonProperty("api_url") private String apiUrl;
    @JsonProperty("answer_interval") private double answerInterval;
    @JsonProperty("pause_interval") private double pauseInterval;
    /**
     * The two values below are in seconds, as their key names state.
     */
    @JsonProperty("return_push_delay_second") private long returnPushDelay;
    @JsonProperty("app_rating_remind_interval_second") private long appRatingRemindInterval;
    @JsonProperty("feedback_email") private String feedbackEmail;


    @JsonProperty("rate_appear_correct_answers") private int rateAppearCorrectAnswers;

    @JsonProperty("unity_ad") private UnityAd unityAd;
    @JsonProperty("default_shop_items") private List<ShopItem> defaultShopItems;
    @JsonProperty("achievements") private List<Achievement> achievements;

    public String getVersion() {
        return version;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public double getAnswerInterval() {
        return answerInterval;
    }

    public double getPauseInterval() {
        return pauseInterval;
    }

    public UnityAd getUnityAd() {
        // Returns a copy, so callers cannot change the stored ad settings. unity_ad must be
        // present in the JSON, because the copy reads its fields.
        return new UnityAd(unityAd);
    }

    /**
     * Получение списка товаров в магазине
     * @return - массив товаров магазине
     */
    public List<ShopItem> getDefaultShopItems() {
        // The list is new, but it holds the same ShopItem objects. setPrice on an element
        // therefore changes the config's item, and ShopManager stores store prices this way.
        List<ShopItem> shopItems = new ArrayList<>(defaultShopItems.size());
        for (ShopItem shopItem : defaultShopItems)
            shopItems.add(shopItem);
        return shopItems;
    }

    /**
     * Получение списка достижений
     * @return - список достижений
     */
    public List<Achievement> getAchievements() {
        // Sorted by Achievement's natural order on every call; the stored list keeps its JSON
        // order.
        List<Achievement> achievements = new ArrayList<>(this.achievements.size());
        for (Achievement achievement : this.achievements)
            achievements.add(achievement);
        Collections.sort(achievements);
        return achievements;
    }

    /**
     * Получение задержки отсылки пуша отложенного возврата
     * @return - задержка пуша
     */
    public long getReturnPushDelaySecond() {
        return returnPushDelay;
    }

    /**
     * Получение почты для отправки фидбека
     * @return - почта для фидбека
     */
    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    /**
     * Получение параметра появления уведомления попросить оценить игру
     * @return кол-во правильных ответов, после которых появится уведомление
     */
    public int getRateAppearCorrectAnswers() {
        return rateAppearCorrectAnswers;
    }

    /**
     * Получение задержки отображения предложения оценить игру в PlayMarket
     * @return задержка отсылки предложения в секундах
     */
    public long getAppRatingRemindIntervalSecond() {
        return appRatingRemindInterval;
    }
}
