/*
 * Plays to the game-over offer and checks each way out of it: the free life, Lose, and buying
 * lives. openOffer scores one point, loses all lives, and taps Next on the game-over result, so
 * FragmentGameOver opens with three items, the free one first. Tests read lives, the current and
 * best result, and which content is shown; a purchase that is refused or fails its check leaves
 * zero lives and the offer on screen.
 */
package com.torromex.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.torromex.cat.view.fragment.FragmentGameOver;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import host.Device;

/**
 * The game-over offer and buying lives.
 */
public class GameOverAndShopTest extends AppTest {

    private ViewGroup offers() {
        // Guards that the offer is on screen before its item list is read.
        assertTrue(content() instanceof FragmentGameOver);
        return main().findViewById(R.id.layout_items);
    }

    private void openOffer() throws Exception {
        loseAllLivesWithAScore();
        click(R.id.button_next);
    }

    @Test
    public void aWatchedAdGivesALifeAndPlayGoesOn() throws Exception {
        launch();
        openOffer();
        assertEquals(3, offers().getChildCount());
        // text reads the first view with that id it finds; the test expects it to be the free
        // item's price.
        assertEquals(main().getString(R.string.price_free), text(R.id.price));

        click(offers().getChildAt(0));
        Device.run(200);
        assertEquals(1, game().getLifes());
        // The point scored before losing is kept, so the free life continues the same run.
        assertEquals(1, game().getResult());
        assertNull(content());
    }

    @Test
    public void withNoAdReadyTheFreeLifeIsStillGiven() throws Exception {
        launch();
        openOffer();
        click(offers().getChildAt(0));
        play();
        answer(false);
        // The wrong answer takes the only life, so Next opens the offer a second time.
        click(R.id.button_next);

        click(offers().getChildAt(0));
        Device.run(200);
        assertEquals(1, game().getLifes());
        assertNull(content());
    }

    @Test
    public void loseEndsTheRunAndKeepsTheBest() throws Exception {
        launch();
        openOffer();

        click(R.id.button_lose);
        // Lose resets lives to three and the result to zero, while the best keeps the one point.
        assertEquals(3, game().getLifes());
        assertEquals(0, game().getResult());
        assertEquals(1, game().getBestResult());
        assertNull(content());
    }

    @Test
    public void theUnpaidStoreSellsNothing() throws Exception {
        launch();
        openOffer();
        ViewGroup paid = (ViewGroup) offers().getChildAt(1);
        assertEquals("$0.99", ((android.widget.TextView) paid.findViewById(R.id.price)).getText());

        click(paid);
        Device.run(500);
        // With the default billing setup the click changes nothing: no life, and the offer stays.
        assertEquals(0, game().getLifes());
        assertTrue(content() instanceof FragmentGameOver);
    }

    @Test
    public void aPurchaseWhoseSignatureFailsTheCheckCreditsNothing() throws Exception {
        // The billing service answers with response code 0 and a buy intent, so the click gets as
        // far as starting the purchase.
        Device.serveBilling(new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(Device.application(), 0,
                        new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }
        });
        launch();
        openOffer();
        click(offers().getChildAt(1));
        // Robolectric records the intent sender request instead of running it; its request code is
        // sent back below.
        ShadowActivity.IntentSenderRequest request = shadowOf(main()).getLastIntentSenderRequest();

        Intent data = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"lifes_1\",\"purchaseToken\":\"token\"}")
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(new byte[256], Base64.NO_WRAP));
        // onActivityResult is protected, so reflection delivers the store's result to the activity
        // with the recorded code and RESULT_OK.
        ReflectionHelpers.callInstanceMethod(Activity.class, main(), "onActivityResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data));
        Device.run(200);
        assertEquals(0, game().getLifes());
        assertTrue(content() instanceof FragmentGameOver);
    }
}
