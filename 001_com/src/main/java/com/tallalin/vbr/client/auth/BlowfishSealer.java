package com.tallalin.vbr.client.auth;

import com.tallalin.vbr.crypto.BlowfishCipher;
import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.IKey;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * An ISealer implementation that uses Blowfish encryption.
 * The encryption key is read from a serialized IKey file;
 * if no keyfile is specified to the constructor, the default
 * key file "BlowfishKey.ser" is used.
 *
 * <p>An AuthBundle sealed with {@code BlowfishSealer} may
 * only be unsealed by {@code BlowfishUnsealer}.</p>
 */
public class BlowfishSealer implements com.tallalin.vbr.client.auth.ISealer
{
    /**
     * Built once from the key file; every seal() call reuses it.
     */
    BlowfishCipher _cipher;

    /**
     * Constructs a Sealer that looks for a serialized
     * IKey to seal authentication information. By default,
     * the class looks in a file called "BlowfishKey.ser".
     *
     * @exception com.tallalin.vbr.crypto.KeyNotFoundException
     *                   if the key file does not exist and the
     *                   vbr.home property is not set.
     * @exception com.tallalin.vbr.crypto.InvalidKeyClassException
     *                   if the key cannot be loaded from specified file
     * @exception com.tallalin.vbr.crypto.EncryptionException
     *                   if the cipher cannot be created from the key
     */
    public BlowfishSealer() throws KeyNotFoundException, InvalidKeyClassException, EncryptionException {
        this("BlowfishKey.ser");
    }

    /**
     * Constructs a Sealer that uses the specified Blowfish
     * key file to seal authentication information.
     */
    public BlowfishSealer(String keyfile) throws KeyNotFoundException, InvalidKeyClassException, EncryptionException {
        String location = keyfile;
        File keyFileObject = new File(keyfile);
        // Lookup order: the path as given, then the same name under vbr.home. The fallback path is
        // not checked, so a missing file fails in the load below.
        if (keyFileObject.exists() == false) {
            String vbrHome = System.getProperty("vbr.home");
            if (vbrHome == null) {
                throw new KeyNotFoundException("Key file " + keyfile + " does not exist.");
            }
            location = vbrHome + File.separator + keyfile;
        }
        IKey privateKey = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(location);
            ObjectInputStream ois = new ObjectInputStream(fis);
            privateKey = (IKey) ois.readObject();
        }
        catch (Exception bang) {
            // I/O errors, a missing fallback file and a ClassCastException for a non-IKey object
            // all end up as InvalidKeyClassException.
            throw new InvalidKeyClassException("Unable to load key from " + location + ": " + bang, bang);
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ignored) {
                }
            }
        }
        _cipher = new BlowfishCipher(privateKey);
    }

    /**
     * The method that seals authentication tokens using
     * Blowfish encryption.
     */
    public void seal(AuthBundle bundle) throws EncryptionException {
        // A bundle is sealed only once; it has to be unsealed before it can be sealed again.
        if ((bundle.isSealed() == true)) {
            throw new EncryptionException("Attempt to seal a bundle that is already sealed!");
        }
        // Empties the bundle's tokens before the cipher text is stored, so only the encrypted
        // bytes remain.
        byte[] bytes = bundle.extractTokenBytes();
        byte[] encrypted = _cipher.encryptBytes(bytes);
        bundle.setEncryptedBytes(encrypted);
        bundle.setSealed(true);

        String unsealerName = BlowfishUnsealer.class.getName();
        // UnsealerProxy loads this class name and BlowfishUnsealer checks it against its own, so
        // renaming BlowfishUnsealer breaks bundles sealed earlier.
        bundle.setUnsealerName(unsealerName);
    }
}
