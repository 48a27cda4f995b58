package com.elsavia.tagent;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the configured encrypt key: Base64 of a random 16-byte IV followed by the cipher
 * text. Both methods return null when the key is missing or invalid or the text does not decrypt.
 */
public class Encryptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String encrypt(String text) {
        try {
            // A fresh random IV per call, so equal texts encrypt to different outputs; decrypt
            // reads it back from the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(UTF8));
            byte[] out = new byte[16 + data.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(data, 0, out, 16, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String text) {
        try {
            // Input that isn't Base64, or is shorter than the 16-byte IV, throws here or in the
            // copy below and gives null.
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, 16, in.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length, or a null
        // key, makes init throw and both methods return null.
        cipher.init(mode, new SecretKeySpec(ConfigSettings.encryptKey.getBytes(UTF8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
