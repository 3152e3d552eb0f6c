package com.torromex.cat.helpers;

import com.unity3d.ads.android.IUnityAdsListener;

/**
 * Unity Ads listener with empty bodies, so users override only the events they need
 */
public class UnityAdsAdapter implements IUnityAdsListener {
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onVideoCompleted(String placeId, boolean skipped) {
    }
}
