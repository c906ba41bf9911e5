package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in backend (not the clinic platform's code): encrypts a reply's `data` with the private key in
 * stubs/server/private_key.pem, in 117-byte blocks (RSA/PKCS#1, 1024-bit key), Base64 encoded, as the app's
 * DecryptModelCallback/DecryptStringCallback expect to undo with the public key in its assets.
 */
public class RsaSigner {
    private final PrivateKey key;

    public RsaSigner(Path pem) throws Exception {
        String text = Files.readString(pem).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += 117) {
            out.write(cipher.doFinal(bytes, offset, Math.min(117, bytes.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
