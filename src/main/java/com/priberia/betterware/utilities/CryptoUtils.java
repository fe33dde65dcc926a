/*
 * Encrypts a string with AES in ECB mode with PKCS7 padding under a key fixed in the code, then
 * Base64-encodes the result and URL-encodes it for use in a request. On any exception, including a
 * null message, it logs the error and returns an empty string.
 */
package com.priberia.betterware.utilities;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();

    public static String betternetEncrypt(String message) {
        try {
            byte[] keyValue = "0123456789abcdef".getBytes();
            SecretKeySpec key = new SecretKeySpec(keyValue, "AES");

            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, key);

            byte[] encVal = c.doFinal(message.getBytes());
            String encodedValue = Base64.encodeToString(encVal, Base64.DEFAULT);
            return URLEncoder.encode(encodedValue,"utf-8");
        } catch (Exception e) {
            Log.e(TAG, "Error encriptando", e);
            return "";
        }
    }

}
