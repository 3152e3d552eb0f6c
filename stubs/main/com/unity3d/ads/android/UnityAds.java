package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for Unity Ads (an ad service, not rebuilt here). After init one ad is ready; show()
 * plays nothing and tells the listener onShow, onVideoCompleted(zone, not skipped), onHide.
 */
public final class UnityAds {

    private static IUnityAdsListener listener;
    private static String zone;
    private static boolean adReady;

    private UnityAds() { }

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        adReady = true;
    }

    public static void changeActivity(Activity activity) {
    }

    /**
     * @return true when a zone is named
     */
    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return zoneId != null && !zoneId.isEmpty();
    }

    public static boolean canShow() {
        return adReady;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    /**
     * @return false when no ad is ready
     */
    public static boolean show() {
        if (!adReady)
            return false;
        adReady = false;
        listener.onShow();
        listener.onVideoCompleted(zone, false);
        listener.onHide();
        return true;
    }
}
