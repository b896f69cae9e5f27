package com.ralteto.mobile.hhjz.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final String TAG = "w";
    private static final int BUFFER_SIZE = 1024;

    /**
     * @param nameOfAlgorithm - name of algorithm which will b used to create the hash
     * @return initalized <code>MessageDigest</code> object which has been initalized with an algorithm
     * @throws NoSuchAlgorithmException if the algorithm is not available
     */
    public static MessageDigest getDigest(String nameOfAlgorithm) throws NoSuchAlgorithmException {
        // Each call returns a new MessageDigest, so separate calls never share digest state.
        return MessageDigest.getInstance(nameOfAlgorithm);
    }

    /**
     * @param stream - inputstream for which we are going to create the digest
     * @return - message digest for the inputstream provided
     * @throws NoSuchAlgorithmException if MD5 is not available
     * @throws IOException if reading the stream fails
     */
    public static byte[] md5OfStream(InputStream stream) throws NoSuchAlgorithmException, IOException {
        MessageDigest initializedDigest = updateDigest(getDigest("MD5"), stream);
        // Returns the raw 16-byte digest, not a hex string.
        return initializedDigest.digest();
    }


    /**
     * @return lower-case hex MD5 of the file's bytes, or null when the file can't be read
     */
    public static String md5OfFile(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            StringBuilder hex = new StringBuilder();
            for (byte b : md5OfStream(stream)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * @param input - message that is being hashed
     * @return - MD5 digest of the provided input
     */
    public static byte[] md5OfString(String input) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes differently under
        // another charset.
        return md5OfBytes(input.getBytes());
    }

    public static byte[] md5OfBytes(byte[] data) {
        try {
            MessageDigest digest = getDigest("MD5");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when MD5 is unavailable.
        return null;
    }

    /**
     * @param digest - hash is being created for this object
     * @param stream -  content which needs to be hased
     * @return - digest which is being hashed
     */
    public static MessageDigest updateDigest(MessageDigest digest, InputStream stream) throws IOException {
        // Reads until read() returns -1. Only the bytes actually read are hashed. The stream is
        // left at its end and not closed; the caller owns it.
        byte[] buffer = new byte[BUFFER_SIZE];

        int read = stream.read(buffer, 0, BUFFER_SIZE);

        while (read > -1) {
            digest.update(buffer, 0, read);
            read = stream.read(buffer, 0, BUFFER_SIZE);
        }

        return digest;
    }

}
