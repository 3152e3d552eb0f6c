/*
 * Holds the ad settings that Jackson reads from the config's unity_ad object, and the copy
 * constructor lets GameConfig.getUnityAd return a separate instance on each call.
 */
package com.torromex.cat.model.config;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Конфиг рекламных платформ
 */

public class UnityAd {
    @JsonProperty("unity_ad_id") private long adId;
    @JsonProperty("unity_rewarded_zone") private String rewardedZone;

    public UnityAd() { }

    public UnityAd(UnityAd unityAd) {
        adId = unityAd.adId;
        rewardedZone = unityAd.rewardedZone;
    }

    public long getAdId() {
        return adId;
    }

    public String getRewardedZone() {
        return rewardedZone;
    }
}
