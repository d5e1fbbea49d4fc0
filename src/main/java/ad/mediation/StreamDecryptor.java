/*
 * cipher works in either direction, so the same pub and ver can both encrypt and decrypt a body.
 * decrypt reads the whole stream into memory before decrypting it. An MD5 digest is 16 bytes,
 * which fits both an AES-128 key and the AES block-sized IV.
 */
package ad.mediation;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config protocol's body encryption: AES/CBC/PKCS5Padding, the key the MD5 of pub and the IV
 * the MD5 of ver, both as UTF-8. A body encrypted under another key throws.
 */
public class StreamDecryptor {

    public static Cipher cipher(int mode, String pub, String ver) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] key = md5.digest(pub.getBytes(StandardCharsets.UTF_8));
        // Reusing the same MessageDigest works because digest resets it after each call.
        byte[] iv = md5.digest(ver.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String decrypt(InputStream is, String pub, String ver) throws Exception {
        byte[] body = StreamReader.readBytes(is);
        return new String(cipher(Cipher.DECRYPT_MODE, pub, ver).doFinal(body), StandardCharsets.UTF_8);
    }
}
