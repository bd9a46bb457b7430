package com.daltedex.module_idiomhero.crosswords.utils;

import android.util.Base64;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the data the app uploads: AES/CBC/PKCS5Padding with the key of the app's settings
 * ("aes_key", 16 characters) and a random IV, sent as Base64 of the IV followed by the cipher text.
 */
public class AesUtil {

    /**
     * The encrypted text, or null when it cannot be made.
     */
    public static String encrypt(String content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = IdiomHeroEntry.getControllerResult("aes_key").getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
