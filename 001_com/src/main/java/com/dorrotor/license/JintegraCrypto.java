package com.dorrotor.license;

import com.dorrotor.license.Acme.Crypto.a;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the entries of a licence file: hex text, AES/CBC with a zero IV, under the first
 * 16 bytes of the SHA-256 of the key text.
 */
class JintegraCrypto
{
    private final SecretKeySpec key;

    JintegraCrypto(String keyText)
    {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes("UTF-8"));
            byte[] k = new byte[16];
            System.arraycopy(hash, 0, k, 0, 16);
            key = new SecretKeySpec(k, "AES");
        } catch (Exception e) {
            throw new LicenseException(e.getMessage());
        }
    }

    /** The text encrypted in hex; a LicenseException when it is not a valid entry for this key. */
    String decrypt(String hexText)
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
            return new String(cipher.doFinal(a.b(hexText.trim())), "UTF-8");
        } catch (Exception e) {
            throw new LicenseException(e.getMessage());
        }
    }
}
