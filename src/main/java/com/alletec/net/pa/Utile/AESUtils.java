/*
 * Produces a reversible text form of a string and turns it back. encrypt applies Base64.encode
 * twice and appends the marker #isEncrypted#. decrypt decodes only marked input, so the two
 * methods work as a pair.
 */
package com.alletec.net.pa.Utile;

import com.alletec.net.core.StringUtils;

public class AESUtils {

    public static String encrypt(String clearText) {
        if (StringUtils.isEmpty(clearText)) return "";
        String encryptData = "";
        try {
            encryptData = Base64.encode(Base64.encode(clearText.getBytes()).getBytes());
            encryptData = encryptData + "#isEncrypted#";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    public static String decrypt(String encryptedData) {
        if (StringUtils.isEmpty(encryptedData)) return "";
        String decrypteData = "";
        try {
            // Unmarked input is returned unchanged
            if (!encryptedData.contains("#isEncrypted#")) return encryptedData;

            encryptedData = encryptedData.replace("#isEncrypted#", "");
            // Every occurrence of the marker is removed first; if a decode throws, the stack trace
            // is printed and an empty string is returned.
            decrypteData = new String(Base64.decode(new String(Base64.decode(encryptedData))));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypteData;
    }
}
