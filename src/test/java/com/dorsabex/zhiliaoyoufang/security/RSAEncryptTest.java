/*
 * Checks RSAEncrypt's two entry points together: text encrypted by RsaSigner from the private key
 * file must decrypt, with the public key read from the app's assets, back to the same text. A
 * missing asset and input that is not that ciphertext must each give null.
 */
package com.dorsabex.zhiliaoyoufang.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.security.interfaces.RSAPublicKey;

import standin.server.RsaSigner;

@RunWith(RobolectricTestRunner.class)
public class RSAEncryptTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void replyEncryptedByTheServerKeyDecryptsWithTheShippedPublicKey() throws Exception {
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 20; i++) {
            // Puts a comma before every item but the first, so the text reads
            // {"list":[{"name":"当归0","price":0},{"name":"当归1","price":7},…]}.
            json.append(i == 0 ? "" : ",").append("{\"name\":\"当归").append(i).append("\",\"price\":").append(i * 7).append('}');
        }
        json.append("]}");
        String cipher = new RsaSigner(Paths.get("stubs/server/private_key.pem")).encrypt(json.toString());

        RSAPublicKey key = RSAEncrypt.getRSAKeyFromAssets(context, "public_key_1220_2.pem");
        assertEquals(json.toString(), RSAEncrypt.decryptByPublicKey(cipher, key));
    }

    @Test
    public void failuresGiveNull() {
        assertNull(RSAEncrypt.getRSAKeyFromAssets(context, "missing.pem"));
        RSAPublicKey key = RSAEncrypt.getRSAKeyFromAssets(context, "public_key_1220_2.pem");
        // Undecryptable input must come back as null rather than an exception.
        assertNull(RSAEncrypt.decryptByPublicKey("bm90IGVuY3J5cHRlZA==", key));
    }
}
