package com.QuareTo.integrate.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key (X.509 bytes, as Base64Utils.decode gives them),
 * PKCS#1 v1.5 padding. The padding is named because Android's "RSA" alone means no padding.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block.
     */
    private static final int PADDING_SIZE = 11;

    /**
     * Encrypts data that fits in one block, at most 117 bytes for a 1024-bit key.
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        // Data longer than one block makes doFinal throw; encryptBig splits it.
        return cipher.doFinal(data);
    }

    /**
     * Encrypts data of any length block by block; the result is the blocks joined, each as long
     * as the key's modulus.
     */
    public static byte[] encryptBig(byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = getPublicKey(publicKey);
        // Plaintext bytes per block: modulus length in bytes minus the padding, e.g. 1024 bits
        // gives 128 - 11 = 117.
        int blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - PADDING_SIZE;
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is its own doFinal, so every block carries its own padding. Empty data gives
        // an empty result.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            // Each output block is modulus-length, e.g. 250 bytes with a 1024-bit key gives 3
            // blocks, 384 bytes.
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }

    private static PublicKey getPublicKey(byte[] publicKey) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
    }
}
