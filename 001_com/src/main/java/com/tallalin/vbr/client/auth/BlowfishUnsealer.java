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
 * An implementation of IUnsealer that uses the Blowfish
 * cipher to decrypt the AuthBundle tokens.
 */
public class BlowfishUnsealer implements com.tallalin.vbr.client.auth.IUnsealer
{
    /**
     * Must be built from the same key as the sealer's cipher, or the tokens cannot be recovered.
     */
    BlowfishCipher _cipher;

    /**
     * Defaulted constructor that looks in the current directory
     * or vbr.home for an IKey stored in Java serial format with
     * the default file name, "BlowfishKey.ser".
     *
     * @exception com.tallalin.vbr.crypto.KeyNotFoundException
     *                   if the key file does not exist and the
     *                   vbr.home property is not set.
     * @exception com.tallalin.vbr.crypto.InvalidKeyClassException
     *                   if the key cannot be loaded from specified file
     * @exception com.tallalin.vbr.crypto.EncryptionException
     *                   if the cipher cannot be created from the key
     */
    public BlowfishUnsealer() throws KeyNotFoundException, InvalidKeyClassException, EncryptionException {
        this("BlowfishKey.ser");
    }

    /**
     * Constructor which takes explicit name of IKey serialized
     * java file.
     *
     * @exception com.tallalin.vbr.crypto.KeyNotFoundException
     *                   if the key file does not exist and the
     *                   vbr.home property is not set.
     * @exception com.tallalin.vbr.crypto.InvalidKeyClassException
     *                   if the key cannot be loaded from specified file
     * @exception com.tallalin.vbr.crypto.EncryptionException
     *                   if the cipher cannot be created from the key
     */
    public BlowfishUnsealer(String keyfile) throws KeyNotFoundException, InvalidKeyClassException, EncryptionException {
        String location = keyfile;
        File keyFileObject = new File(keyfile);
        // Same lookup as BlowfishSealer: the path as given, then vbr.home. The fallback path is
        // not checked before it is opened.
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
            // Read, stream and cast failures all end up as InvalidKeyClassException.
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
     * IUnsealer interface method unseal() unseals the
     * authentication bundle tokens using Blowfish encryption.
     */
    public void unseal(AuthBundle bundle) throws EncryptionException {
        if ((bundle.isSealed() == false)) {
            throw new EncryptionException("Attempt to unseal a bundle that is not sealed!");
        }
        String thisClass = this.getClass().getName();
        String sealersClass = bundle.getUnsealerName();
        // Compares the runtime class name, so a subclass instance rejects bundles that name
        // BlowfishUnsealer, and the reverse holds too.
        if (thisClass.equals(sealersClass) == false) {
            throw new EncryptionException("Auth bundle requires different unsealer: " + sealersClass);
        }
        byte[] encrypted = bundle.getEncryptedBytes();
        // The decrypted bytes must be in the tab-delimited key/value format that extractTokenBytes
        // writes.
        byte[] bytes = _cipher.decryptBytes(encrypted);
        // setTokenBytes clears the table, which drops the "BYTES" entry, and then loads the
        // tokens. The sealed flag is cleared only after that succeeds.
        bundle.setTokenBytes(bytes);
        bundle.setSealed(false);
    }
}
