/*
 * Checks that BillingHelper.verifyPurchase returns false for an empty signature, a signature that
 * is not Base64, a key argument it cannot read, and a genuine RSA signature made over different
 * purchase data. Keys are fresh 1024-bit RSA pairs, and keys and signatures are passed as
 * unwrapped Base64, the form the check takes.
 */
package com.torromex.cat.model.shop;

import static org.junit.Assert.assertFalse;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * The purchase signature check refuses whatever the key's owner did not sign.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private static final String DATA = "{\"productId\":\"lifes_1\"}";

    @Test
    public void refusesMissingOrMalformedInput() throws Exception {
        String key = Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        assertFalse(BillingHelper.verifyPurchase(key, DATA, ""));
        assertFalse(BillingHelper.verifyPurchase(key, DATA, "not*base64"));
        assertFalse(BillingHelper.verifyPurchase("bm90IGEga2V5", DATA, "c2lnbmF0dXJl"));
    }

    @Test
    public void refusesASignatureOverOtherData() throws Exception {
        KeyPair pair = keyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        // The signed text differs from DATA only in the product id, so the key is right and only
        // the data mismatch can fail the check.
        signer.update("{\"productId\":\"lifes_3\"}".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertFalse(BillingHelper.verifyPurchase(
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP), DATA, signature));
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }
}
