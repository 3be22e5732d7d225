/*
 * Computes a digest as an HMAC-MD5 of the content, using the content bytes themselves as the HMAC
 * key. Each createDigest overload turns its input into a byte array and hands it to computeDigest,
 * which builds a fresh Mac per call under a per-instance lock. The result is getMacLength() bytes,
 * 16 for HmacMD5, and init ignores its parameters.
 */
package com.tallalin.vbr.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Defines the MD5 digest function
 */
public class MD5Digest implements IDigest {
    /**
     * Shared by every call on this instance; reassigned on each computeDigest, so it must only be
     * touched while holding _syncroHandle.
     */
    protected Mac _mac = null;
    /**
     * Lock object for this instance only, so separate MD5Digest instances do not block each other.
     */
    protected Integer _syncroHandle = new Integer(0);
    
    public MD5Digest() {
    }
    
    public void init(Map extraInitParms) throws CryptoException {
    }
    
    /**
     * Converts with the platform default charset, so the same string can digest differently on
     * hosts with different defaults.
     */
    public byte[] createDigest(String data) throws EncryptionException {
        return computeDigest(data.getBytes());
    }

    /**
     * Reads the whole stream into memory before digesting; the caller's stream is left open and
     * stays owned by the caller.
     */
    public byte[] createDigest(InputStream content) throws EncryptionException {
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        
        int read = 0;
        byte[] buffer = new byte[512];
        
        try {
            while ((read = content.read(buffer)) > 0) {
                aos.write(buffer, 0, read);
            }
            
            aos.close();
        } catch (IOException e) {
            throw new EncryptionException("Exception creating digest: "+e, e);
        }
        
        return computeDigest(aos.toByteArray());
    }

    public byte[] createDigest(byte[] content) throws EncryptionException {
        return computeDigest(content);
    }

    /**
     * Empty content fails here because SecretKeySpec rejects an empty key with an unchecked
     * IllegalArgumentException, which is not wrapped in EncryptionException.
     */
    protected byte[] computeDigest(byte[] content) throws EncryptionException {
        byte[] retBytes = null;
        // MAC is not protected against multi-threaded access
        synchronized (_syncroHandle) {
	        try {
	            _mac = Mac.getInstance("HmacMD5");
	            KeyGenerator keyGenerator = KeyGenerator.getInstance("HmacMD5");
	            SecretKeySpec secretKey = new SecretKeySpec(content, "HmacMD5");
	            
	            _mac.init(secretKey);
	            _mac.update(content, 0, content.length);
	
	            retBytes = new byte[_mac.getMacLength()];
	            _mac.doFinal(retBytes, 0);
	        } catch (NoSuchAlgorithmException e) {
	            throw new EncryptionException("HmacMD5 algorithm not found: "+e, e);
	        } catch (ShortBufferException e) {
	            throw new EncryptionException("Exception creating digest: "+e, e);
	        } catch (InvalidKeyException e) {
	            throw new EncryptionException("Exception creating digest: "+e, e);
	        }
        }
        return retBytes;
    }

}
