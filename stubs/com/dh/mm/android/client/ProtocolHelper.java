/*
 * Stand-in for the native picture crypto of the device SDK. A protected picture is the header
 * "DHAV" followed by the picture's bytes, each XORed with the key's bytes in turn; the key made
 * from a password is the hex MD5 of it.
 */
package com.dh.mm.android.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProtocolHelper {

    public static String GetPicKey(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the plain picture of srcPath to dstPath: 0 on success, -1 otherwise. */
    public static int PicDecrypt(String dstPath, String srcPath, String key) {
        try {
            byte[] data = Files.readAllBytes(Paths.get(srcPath));
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            if (data.length < 4 || k.length == 0 || !new String(data, 0, 4, StandardCharsets.ISO_8859_1).equals("DHAV")) {
                return -1;
            }
            byte[] out = new byte[data.length - 4];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) (data[i + 4] ^ k[i % k.length]);
            }
            Files.write(Paths.get(dstPath), out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
