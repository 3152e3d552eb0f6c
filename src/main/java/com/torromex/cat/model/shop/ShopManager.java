/*
 * Handles in-app purchases through the Google Play billing service. The constructor only prepares
 * pblckKey and a connection object. bindService then connects, and the connection callback stores
 * the service, refreshes prices on a background thread and redeems purchases the user already
 * owns. buyShopItem needs that connection and opens the store's purchase screen under
 * REQUEST_CODE, so the host activity must pass its results to onActivityResult. A result is
 * verified there with pblckKey before consumePurchase adds lives, saves the game and consumes the
 * purchase.
 */
package com.torromex.cat.model.shop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.torromex.cat.CatApplication;
import com.torromex.cat.helpers.Common;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.model.Manager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Учет операции в магазине
 */

public class ShopManager {

    private static final String LOG_TAG = ShopManager.class.getSimpleName();
    /**
     * Marks the purchase flow's result; onActivityResult ignores any other request code.
     * FragmentActivity takes request codes of 16 bits only.
     */
    private static final int REQUEST_CODE = 9539;
    /**
     * The billing service returns this code on success, and every billing call here is checked
     * against it.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;

    public ShopManager() {
        init();
    }

    /**
     * Built once in init and passed to BillingHelper.verifyPurchase for every purchase check.
     */
    private String pblckKey;
    /**
     * Set and cleared by the connection callbacks but also read on the price thread, hence
     * volatile; null means not connected.
     */
    private volatile IInAppBillingService service;
    /**
     * Once store prices have been applied, this stops any further query.
     */
    private boolean pricesUpdated = false;
    /**
     * Blocks a second price query while one thread is still running.
     */
    private boolean pricesInUpdate = false;
    private ServiceConnection billingConnection;
    /**
     * Every call to the billing service passes version 3 of its API.
     */
    private final int BILLING_API_VERSION = 3;

    /**
     * Соединение с Google Play для работы с покупками из Google Play
     * @param context - контекст
     */
    public void bindService(Context context) {
        // Skips binding while a connection already exists, so repeated calls do not bind twice.
        if (service == null) {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // The explicit package limits the bind intent to the Play Store app, because Android
            // rejects implicit service intents.
            serviceIntent.setPackage("com.android.vending");
            context.bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Отключение от Google Play
     * @param context - контекст
     */
    public void unbindService(Context context) {
        // Unbinds only while connected; unbindService throws IllegalArgumentException for a
        // connection not bound through this context, and that exception is swallowed.
        if (service != null) {
            try {
                context.unbindService(billingConnection);
            } catch (IllegalArgumentException e) { }
        }
    }

    /**
     * Инициализация связи с Google Play
     */
    private void init() {
        // Assembled from three pieces: the first with each char moved down by one, the middle
        // taken as it is, the last reversed and then each char moved up by one. Changing any piece
        // changes what verifyPurchase receives.
        pblckKey = decrementEachLetter("NJJCJkBOChlriljH:x1CBRFGBBPDBR9BNJJCDhLDBRFBwW4k[{jVNeK97huS4RmnSKDRhSBZx,DwhV5VnOTSgX[4twgcD0XbikuC8QYd{ZHT8yQ6eXf{GJ45{RSw6,")
                + getMiddleBit() + incrementEachLetter(reverseString("A@P@CHP4tg4qvf`tiYv*eE`ycB**kmeL"));

        billingConnection = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) {
                // The raw binder must be wrapped in the AIDL proxy before any billing call can be
                // made.
                ShopManager.this.service = IInAppBillingService.Stub.asInterface(service);
                // On every connection, prices are refreshed and owned but unconsumed purchases are
                // granted and consumed.
                updatePrices();
                queryingPurchases();
            }

            @Override public void onServiceDisconnected(ComponentName name) {
                // Cleared on disconnect, so bindService binds again and updatePrices returns
                // early.
                ShopManager.this.service = null;
            }
        };
    }

    /**
     * Обновляет информацию по ценам в GooglePlay по классу товара в магазине
     */
    private void updatePrices() {
        if (pricesUpdated || pricesInUpdate || service == null) return;
        pricesInUpdate = true;

        // Product ids are each configured item's iapName, in config order. getDefaultShopItems
        // returns a new list but holds the same ShopItem objects, so prices set below reach the
        // items the config keeps.
        final ArrayList<String> skuList = new ArrayList<>(Manager.getInstance().getGameConfig()
                .getDefaultShopItems().size());
        for (ShopItem item : Manager.getInstance().getGameConfig().getDefaultShopItems())
            skuList.add(item.getIapName());

        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        // getSkuDetails is a blocking remote call, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Bundle skuDetails = service.getSkuDetails(BILLING_API_VERSION,
                            CatApplication.getInstance().getBaseContext().getPackageName(),
                            "inapp", querySkus);

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                        try {
                            // Each details entry is a JSON string whose productId is compared with
                            // every item's iapName; on a match, the store's price string replaces
                            // the fallback.
                            for (String thisResponse : responseList) {
                                JSONObject object = new JSONObject(thisResponse);
                                String sku = object.getString("productId");
                                String price = object.getString("price");

                                for (ShopItem item : Manager.getInstance().getGameConfig().getDefaultShopItems())
                                    if (item.getIapName().equals(sku))
                                        item.setPrice(price);
                            }
                            // Prices count as updated only after a full pass without JSON errors;
                            // otherwise pricesUpdated stays false, and the next connection can
                            // query again.
                            pricesUpdated = true;
                            pricesInUpdate = false;
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, "Fail update prices in shop", e);
                        }
                    }
                    // Reset after every outcome, including a non-OK response code, so the next
                    // call is not blocked.
                    pricesInUpdate = false;
                } catch (RemoteException e) {
                    pricesInUpdate = false;
                }
            }
        }).start();
    }

    /**
     * Подготовка к покупке товара. Генерирует покупку на строне Google Play и пытается купить
     * выбранный пользователем товар
     * @param activity - текушее активити (для кол-бэка)
     * @param shopItem - выбранный клиентом товар в магазине
     */
    public void buyShopItem(@NonNull Activity activity, @NonNull ShopItem shopItem) {
        try {
            String payload = Common.generateRandomString(10);
            // Requests a purchase intent for the item's iapName as an in-app product, together
            // with a random 10-character payload.
            final Bundle buyIntentBundle = service.getBuyIntent(BILLING_API_VERSION,
                    activity.getPackageName(), shopItem.getIapName(), "inapp", payload);
            final int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The store screen's result comes back to this activity under REQUEST_CODE and has
                // to be forwarded to onActivityResult.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE,
                        new Intent(), 0, 0, 0);
                // Marks the store screen as showing; onActivityResult clears the flag when the
                // result for REQUEST_CODE arrives.
                Manager.getInstance().setActivityShopShowing(true);
            } else
                throw new Exception("Generate bundle is failed. Response code is " + responseCode);
        } catch (Exception e) {
            // Any failure is only logged and the store screen does not open. This includes a
            // non-OK code, which is thrown above, and a call made while the service is still null.
            Log.e(LOG_TAG, "buy exception", e);
        }
    }

    /**
     * Обратный вызов при ответе на попытку покупки внешним активити
     * @param activity - активити кол-бэка
     * @param requestCode - код обращения
     * @param resultCode - результат покупки
     * @param data - данные по транзакции
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes pass through untouched, so the host activity can share
        // its onActivityResult.
        if (requestCode == REQUEST_CODE) {
            // Cleared for every result with this code, including a cancelled purchase.
            Manager.getInstance().setActivityShopShowing(false);
            // If the RESPONSE_CODE extra is missing, it defaults to success, and the outcome then
            // rests on resultCode alone.
            final int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Both the activity result and the billing code must be OK; a cancelled or failed
            // purchase is ignored.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                // With success codes but no purchase data or signature, a NullPointerException is
                // thrown to the caller.
                if (purchaseData == null  ||  dataSignature == null)
                    throw new NullPointerException("PurchaseData or DataSignature is null.");

                // Lives are granted only after verifyPurchase accepts the data with pblckKey; a
                // refused purchase is logged and left unconsumed.
                if (!BillingHelper.verifyPurchase(pblckKey, purchaseData, dataSignature))
                    Log.e(LOG_TAG, "Purchase signature verification failed");
                else
                    consumePurchase(purchaseData);
            }
        }
    }

    /**
     * Сдвигает каждый символ строки на единицу вперёд
     * @param text - исходная строка
     * @return преобразованная строка
     */
    private String incrementEachLetter(@NonNull String text) {
        char[] chars = text.toCharArray();
        // Example: "ab" becomes "bc"; chars shift as UTF-16 code units, so 'z' becomes '{'.
        for (int i = 0; i < chars.length; i++) chars[i]++;
        return new String(chars);
    }

    /**
     * Сдвигает каждый символ строки на единицу назад
     * @param text - исходная строка
     * @return преобразованная строка
     */
    private String decrementEachLetter(@NonNull String text) {
        char[] chars = text.toCharArray();
        // Example: "bc" becomes "ab"; this undoes incrementEachLetter.
        for (int i = 0; i < chars.length; i++) chars[i]--;
        return new String(chars);
    }

    /**
     * Средняя часть строки ключа
     * @return средняя часть
     */
    private String getMiddleBit() {
        // Used unchanged as the middle piece of pblckKey.
        return "47vwA54n1SIfPBtmfZ" +
                "+oYPOFM1uEqUJi/1LfOC52mIcyip" +
                "U2S5UaYeLwLIdzxB6nxWa" +
                "Rq8Tvlb2Qlh1hiRCSKA81gyRQ" +
                "KuzxK63Q0XwYR/vBIHg5i/Zeh31/fPxg6e" +
                "iwnv9ThwrA8bZj/9Oq9tZ1isqmDRX/" +
                "v8hLX0iEkPRhZijyWke0cu0sN1m7N6DXwmNLcIue4bdDWmJTzTmjqP1EAAFqctY8IKyan9EGwYu2q+";
    }

    /**
     * Реверс строки
     * @param text - исходная строка
     * @return реверсированная строка
     */
    private String reverseString(@NonNull String text) {
        // Example: "abc" becomes "cba".
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * Списание с аккаунта в GooglePlay купленного товара
     * @param purchaseData - информация о покупке
     */
    private void consumePurchase(String purchaseData) {
        try {
            // The purchase JSON's productId selects the item. The first item whose iapName matches
            // adds its countPoints as lives, then the game state is saved and the content fragment
            // is told to close.
            String sku = new JSONObject(purchaseData).getString("productId");
            for (ShopItem item : Manager.getInstance().getGameConfig().getDefaultShopItems())
                if (item.getIapName().equals(sku)) {
                    Manager.getInstance().getGameManager().increaseLifes(item.getCountPoints());
                    Manager.getInstance().saveStateGame();
                    Log.d(LOG_TAG, "New bought " + sku + " is saved.");

                    IntentService.sendIntent("ui_close_fragment_content");
                    break;
                }

            // ниже — списание покупки в Google Play
            JSONObject jsonPurchaseDate = new JSONObject(purchaseData);
            // Reads the token from "token" and falls back to "purchaseToken". Consuming it through
            // the service lets the same product be bought again.
            String token = jsonPurchaseDate.optString("token", jsonPurchaseDate.optString("purchaseToken"));

            try {
                service.consumePurchase(BILLING_API_VERSION,
                        CatApplication.getInstance().getBaseContext().getPackageName(), token);
                Log.d(LOG_TAG, sku + " successfully purchased on Google Play");
            } catch (RemoteException e) {
                // A failed consume is only logged; the lives granted above are kept.
                Log.e(LOG_TAG, sku + " failed purchased on Google Play");
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Failed to parse purchase data", e);
        } catch (Exception e) {
            // Any other exception is logged, so nothing raised while granting or consuming reaches
            // the caller.
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Проверка на наличие покупок у клиента
     */
    private void queryingPurchases() {
        try {
            // Passing null as the continuation token asks for the first page of owned in-app
            // items.
            Bundle ownedItems = service.getPurchases(BILLING_API_VERSION,
                    CatApplication.getInstance().getBaseContext().getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The data and signature lists are paired by index. An entry with no signature at
                // its index, or one that verifyPurchase rejects, is skipped; each verified entry
                // is granted and consumed through consumePurchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = (signatureList != null && i < signatureList.size())
                            ? signatureList.get(i) : null;
                    if (purchaseData == null || signature == null
                            || !BillingHelper.verifyPurchase(pblckKey, purchaseData, signature)) {
                        Log.e(LOG_TAG, "Purchase signature verification failed");
                        continue;
                    }
                    consumePurchase(purchaseData);
                }
            }
        } catch (RemoteException e) {
            // A remote failure only prints its stack trace, and owned purchases stay unredeemed
            // until the next connection.
            e.printStackTrace();
        }
    }
}
