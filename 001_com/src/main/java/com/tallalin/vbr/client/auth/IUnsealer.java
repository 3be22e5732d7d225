package com.tallalin.vbr.client.auth;

import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;

/**
 * An interface that provides methods for taking a "sealed"
 * AuthBundle and putting its decrypted tokens into
 * accessible properties.
 */
public interface IUnsealer
{
    /**
     * This routine takes the data in the AuthBundle and
     * verifies whether or not its state is appropriate for
     * unsealing. If so, it restores the decrypted tokens
     * into the bundle.
     *
     * @exception com.tallalin.vbr.client.auth.UnsealerNotFoundException
     *                   if specified unsealer cannot be loaded
     * @exception com.tallalin.vbr.crypto.KeyNotFoundException
     *                   if unsealer implementation cannot locate key
     *                   with which to decode authentication information
     * @exception com.tallalin.vbr.crypto.InvalidKeyClassException
     *                   key file is not appropriate type for encryption algorithm
     * @exception com.tallalin.vbr.crypto.EncryptionException
     *                   General exception unsealing authentication bytes
     */
    public void unseal(AuthBundle auth) throws UnsealerNotFoundException, KeyNotFoundException, InvalidKeyClassException, EncryptionException;
}
