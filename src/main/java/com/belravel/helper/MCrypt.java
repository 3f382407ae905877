package com.belravel.helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the fields the test server sends encrypted (the right answer and the explanation):
 * AES-128 in CBC mode with PKCS5 padding, a fixed key and IV shared with the server, the cipher
 * text written as hexadecimal digits. The result is the UTF-8 bytes of the plain text.
 */
public class MCrypt {
    private static final String KEY = "Gr4mmarT3stK3y!1";
    private static final String IV = "T3stIv0fGrammar2";

    private final SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES");
    private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII));

    public byte[] decrypt(String code) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(hexToBytes(code.trim()));
    }

    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
