/*
 * Drives the game-over screen, where the player can continue with more lives or give up. onStart
 * pauses the timer and shows the configured shop items with a free one-life entry in front.
 * activeItem routes a chosen item. Items without an IAP name go through a rewarded UnityAds video,
 * or grant lives at once when no ad can be shown. Other items go to the shop manager's purchase
 * flow. Both granting lives and giving up send CLOSE_FRAGMENT_CONTENT, which PresenterMainActivity
 * answers by opening the screen that fits the new state.
 */
package com.torromex.cat.controller;

import android.util.Log;

import com.torromex.cat.R;
import com.torromex.cat.controller.interfaces.ViewPresenterAdapter;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.helpers.UnityAdsAdapter;
import com.torromex.cat.model.Manager;
import com.torromex.cat.model.shop.ShopItem;
import com.torromex.cat.view.fragment.FragmentGameOver;
import com.unity3d.ads.android.UnityAds;

import java.util.List;

public class PresenterGameOver extends ViewPresenterAdapter {

    private static final String LOG_TAG = PresenterGameOver.class.getSimpleName();

    private FragmentGameOver fragmentGameOver;

    public PresenterGameOver(FragmentGameOver fragmentGameOver) {
        this.fragmentGameOver = fragmentGameOver;
    }

    @Override
    public void onStart() {
        Manager.getInstance().pauseTimer();
        // добавляем бесплатные жизни
        List<ShopItem> shopItemList = Manager.getInstance().getGameConfig().getDefaultShopItems();
        // The free entry carries a price label and one point. Inserting it at index 0 makes it the
        // first choice shown.
        ShopItem itemFree = new ShopItem();
        itemFree.setPrice(fragmentGameOver.getString(R.string.price_free));
        itemFree.setCountPoints(1);
        shopItemList.add(0, itemFree);

        fragmentGameOver.addInApp(shopItemList);
    }

    /**
     * Giving up ends the game before the content is closed, so the main presenter sees the
     * finished state.
     */
    public void toLose() {
        Manager.getInstance().getGameManager().gameOver();
        IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_CONTENT);
    }

    public void activeItem(final ShopItem shopItem) {
        // A null IAP name selects the rewarded-video path; any other name is an in-app purchase.
        if (shopItem.getIapName() == null) {
            try {
                // If the rewarded zone can't be selected, or no ad is ready, the lives are granted
                // without showing an ad.
                if (UnityAds.setZone(Manager.getInstance().getGameConfig().getUnityAd().getRewardedZone())) {
                    if (UnityAds.canShow()) {
                        // Lives are added only when the video ends unskipped. onShow and onHide
                        // keep Manager's showing flag current, which
                        // PresenterMainActivity.isUnityAdsShowing reads.
                        UnityAds.setListener(new UnityAdsAdapter() {
                            @Override
                            public void onVideoCompleted(String placeId, boolean skipped) {
                                super.onVideoCompleted(placeId, skipped);
                                if (!skipped) {
                                    getLifesFromUnity(shopItem.getCountPoints());
                                }
                            }

                            @Override
                            public void onHide() {
                                super.onHide();
                                Manager.getInstance().setUnityAdsShowing(false);
                            }

                            @Override
                            public void onShow() {
                                super.onShow();
                                Manager.getInstance().setUnityAdsShowing(true);
                            }
                        });
                        UnityAds.show();
                    } else {
                        // бесплатно
                        getLifesFromUnity(shopItem.getCountPoints());
                    }
                } else {
                    // бесплатно
                    getLifesFromUnity(shopItem.getCountPoints());
                }
            } catch (Exception e) {
                // If selecting the zone throws, an ad is still tried in whatever zone is current,
                // with the same listener rules. With no ad ready, the lives are granted directly.
                Log.e(LOG_TAG, "UnityAds set zone fail", e);
                if (UnityAds.canShow()) {
                    UnityAds.setListener(new UnityAdsAdapter(){
                        @Override
                        public void onVideoCompleted(String placeId, boolean skipped) {
                            super.onVideoCompleted(placeId, skipped);
                            if (!skipped) {
                                getLifesFromUnity(shopItem.getCountPoints());
                            }
                        }

                        @Override
                        public void onHide() {
                            super.onHide();
                            Manager.getInstance().setUnityAdsShowing(false);
                        }

                        @Override
                        public void onShow() {
                            super.onShow();
                            Manager.getInstance().setUnityAdsShowing(true);
                        }
                    });
                    UnityAds.show();
                } else {
                    getLifesFromUnity(shopItem.getCountPoints());
                }
            }
        } else {
            // in app
            Manager.getInstance().getShopManager().buyShopItem(fragmentGameOver.getActivity(), shopItem);
        }
    }

    /**
     * countLifes is the chosen item's point count, 1 for the free entry.
     */
    private void getLifesFromUnity(int countLifes) {
        increaseLifes(countLifes);
    }

    /**
     * The lives are added before the close intent goes out, so the receiver's state check finds
     * lives above zero.
     */
    private void increaseLifes(int lifes) {
        Manager.getInstance().getGameManager().increaseLifes(lifes);
        IntentService.sendIntent(IntentService.CLOSE_FRAGMENT_CONTENT);
    }
}
