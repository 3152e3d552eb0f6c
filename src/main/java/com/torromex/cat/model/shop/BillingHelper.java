package com.torromex.cat.model.shop;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Проверка подписи покупок Google Play
 */
public final class BillingHelper {

    private static final String LOG_TAG = BillingHelper.class.getSimpleName();

    private BillingHelper() { }

    /**
     * Checks that the purchase data was signed by the key's owner (RSA with SHA1)
     * @param base64PublicKey X.509 public key of the app, in Base64
     * @param signedData purchase data as the store sent it
     * @param signature signature of the data, in Base64
     * @return true only for a valid signature
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)
                || TextUtils.isEmpty(signature))
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(LOG_TAG, "Signature verification failed", e);
            return false;
        }
    }
}
