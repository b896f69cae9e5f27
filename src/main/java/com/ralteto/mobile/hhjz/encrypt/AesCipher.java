/*
 * Derives the AES key by hashing a passphrase: SHA-256 when blockSize is 256, MD5 otherwise. The
 * IV is the MD5 of a vector string, or DEFAULT_IV when no vector is given. One Cipher instance is
 * re-initialised on every call. encrypt turns UTF-8 text into Base64 ciphertext, and decrypt
 * reverses it. Failures are rethrown as RuntimeException carrying only the original message.
 */
package com.ralteto.mobile.hhjz.encrypt;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，结果使用 Base64 编码。
 */
public class AesCipher {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    private Key secretKey;
    private IvParameterSpec iv;
    /**
     * encrypt and decrypt share this field and re-initialise it each time, so one instance must
     * not be used from two threads at once.
     */
    private Cipher cipher;

    public AesCipher(String key) {
        // 128 means an MD5-derived 16-byte key, and with no vector the IV is DEFAULT_IV.
        this(key, 128);
    }

    /**
     * On failure this prints the stack trace and returns null instead of throwing.
     * HttpResultCallback passes that result straight to onEncrypted.
     */
    public static String decryptWithDefaults(String s) {
        String string = null;
        try {
            AesCipher cipher = new AesCipher("YOUR_AES_KEY", 128, "YOUR_AES_IV");
            string = cipher.decrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Unlike decryptWithDefaults, a RuntimeException from encrypt propagates to the caller.
     */
    public static String encryptWithDefaults(String s) {
        AesCipher cipher = new AesCipher("YOUR_AES_KEY", 128, "YOUR_AES_IV");
        return cipher.encrypt(s);
    }

    private static byte[] digestText(String algorithm, String text) {
        try {
            return digestBytes(algorithm, text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] digestBytes(String algorithm, byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public AesCipher(String key, int blockSize) {
        this(key, blockSize, null);
    }

    public AesCipher(String key, int blockSize, String vector) {
        // Only 256 selects SHA-256, giving a 32-byte key (AES-256). Any other value, including
        // 192, gives a 16-byte MD5 key (AES-128).
        if (blockSize == 256) {
            this.secretKey = new SecretKeySpec(digestText("SHA-256", key), ALGORITHM);
        } else {
            this.secretKey = new SecretKeySpec(digestText("MD5", key), ALGORITHM);
        }
        if (vector != null) {
            // MD5 always yields 16 bytes, which is the AES block size the IV must have.
            this.iv = new IvParameterSpec(digestText("MD5", vector));
        } else {
            this.iv = DEFAULT_IV;
        }
        initCipher();
    }

    private void initCipher() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String text) {
        try {
            // A malformed Base64 string throws IllegalArgumentException, which is rewrapped below
            // as RuntimeException.
            return decryptBytes(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decryptBytes(byte[] bytes) {
        try {
            // Re-initialising before each doFinal puts the shared cipher in the right mode, so
            // encrypt and decrypt can alternate on one instance.
            cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.iv);
            byte[] decryptBytes = cipher.doFinal(bytes);
            return new String(decryptBytes, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(String text) {
        try {
            return encryptBytes(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String encryptBytes(byte[] bytes) {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.iv);
            byte[] result = cipher.doFinal(bytes);
            // Base64.DEFAULT wraps long output and appends a newline, so the returned string ends
            // with a line break.
            return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }
}
