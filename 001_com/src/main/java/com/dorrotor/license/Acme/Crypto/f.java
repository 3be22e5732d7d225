package com.dorrotor.license.Acme.Crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The SHA-1 digest. */
public class f extends e
{
    private final MessageDigest digest;

    public f()
    {
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    public void d(String s)
    {
        try {
            digest.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    public String toString()
    {
        try {
            return a.c(((MessageDigest) digest.clone()).digest());
        } catch (CloneNotSupportedException ex) {
            return a.c(digest.digest());
        }
    }
}
