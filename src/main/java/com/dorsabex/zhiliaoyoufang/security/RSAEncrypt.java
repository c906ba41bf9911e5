/*
 * Decrypts server data that was encrypted with an RSA private key, using the matching public key
 * read from a PEM file in assets. getRSAKeyFromAssets must run first to produce the key that
 * decryptByPublicKey takes. Both methods print the stack trace of any exception and return null.
 */
package com.dorsabex.zhiliaoyoufang.security;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 服务端用私钥加密返回的data，客户端用assets中的公钥解密
 */
public class RSAEncrypt {
    /**
     * 读取assets中的PEM公钥，失败返回null
     */
    public static RSAPublicKey getRSAKeyFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Strips the dashed BEGIN and END lines and all whitespace, which leaves only the
            // Base64 body that X509EncodedKeySpec decodes.
            String pem = out.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 公钥分段解密Base64密文，失败返回null
     */
    public static String decryptByPublicKey(String data, RSAPublicKey publicKey) {
        try {
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Each ciphertext block is as long as the modulus: a 2048-bit key gives 256-byte
            // blocks, so 512 bytes of data are decrypted in two doFinal calls.
            int block = publicKey.getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += block) {
                out.write(cipher.doFinal(encrypted, offset, Math.min(block, encrypted.length - offset)));
            }
            // Plaintext pieces are joined before decoding, so a multi-byte UTF-8 character that
            // spans two blocks still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
