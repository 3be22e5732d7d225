package com.tallalin.vbr.client.auth;

import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;

/**
 * An interface that provides a method for "sealing" the tokens
 * of an AuthBundle for security.
 */
public interface ISealer
{
    /**
     * This routine takes the name/value pairs in an AuthBundle,
     * and encapsulates them into an encrypted byte array,
     * which it then stores in the AuthBundle, along
     * with the fully qualified classname of the corresponding
     * Unsealer needed to reverse the process in the 'unsealerName'
     * property.
     */
    public void seal(AuthBundle auth) throws KeyNotFoundException, InvalidKeyClassException, EncryptionException;
}
