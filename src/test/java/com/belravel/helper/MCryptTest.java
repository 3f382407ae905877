/*
 * Checks that MCrypt.decrypt undoes the server's encryption exactly. The helper encrypts with AES
 * in CBC mode with PKCS5 padding and writes the result as lowercase hex. decrypt must give back
 * the original text with no padding left over, and must cope with surrounding whitespace and
 * uppercase hex.
 */
package com.belravel.helper;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MCryptTest {

    /** What the test server does: AES/CBC/PKCS5Padding with the shared key and IV, hex text. */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec("Gr4mmarT3stK3y!1".getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("T3stIv0fGrammar2".getBytes(StandardCharsets.US_ASCII)));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two hex digits. PKCS5 always adds padding, so n bytes give 32 * (n /
        // 16 + 1) characters: "has been" (8 bytes) gives 32.
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void decryptGivesTheServerTextExactly() throws Exception {
        MCrypt mcrypt = new MCrypt();
        // a block-sized text gets a whole padding block, which must not be left over
        assertEquals("has been", new String(mcrypt.decrypt(encrypt("has been"))));
        // 16 bytes fill exactly one block, so the ciphertext is two blocks and the second is all
        // padding.
        assertEquals("sixteen chars ok", new String(mcrypt.decrypt(encrypt("sixteen chars ok"))));
        // Non-ASCII characters take several UTF-8 bytes each. The hex is uppercased and wrapped in
        // newlines and spaces, all of which decrypt must accept.
        assertEquals("<b>café</b> – “since”", new String(mcrypt.decrypt("\n  " + encrypt("<b>café</b> – “since”").toUpperCase() + "\n")));
    }
}
