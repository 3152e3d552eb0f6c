package com.unity3d.ads.android;

/**
 * Stand-in for the Unity Ads listener type (an ad service, not rebuilt here): only the events
 * the app handles.
 */
public interface IUnityAdsListener {
    void onShow();

    void onHide();

    void onVideoCompleted(String itemKey, boolean skipped);
}
