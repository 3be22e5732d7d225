package com.tallalin.vbr.client.auth;

import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.InvalidKeyClassException;
import com.tallalin.vbr.crypto.KeyNotFoundException;

/**
 * A proxy class for the appropriate IUnsealer
 * implementation.
 */
public class UnsealerProxy implements com.tallalin.vbr.client.auth.IUnsealer
{
    /**
     * The implementation of the unseal() that instantiates
     * an unsealer class instance for the correct unsealer --
     * as given by the unsealerName inserted, along with its
     * encrypted data, into the AuthBundle when sealed.
     */
    public void unseal(AuthBundle bundle) throws UnsealerNotFoundException, KeyNotFoundException, InvalidKeyClassException,
                                                EncryptionException {
        if ((bundle.isSealed() == false)) {
            throw new EncryptionException("Attempt to unseal a bundle that is not sealed!");
        }
        String unsealerName = bundle.getUnsealerName();
        IUnsealer unsealer = null;
        Class klass = null;
        try {
            // With initialize set to false, static initialisers do not run until newInstance. The
            // class is resolved through this class's own loader.
            klass = Class.forName(unsealerName, false, UnsealerProxy.class.getClassLoader());
        }
        catch (Exception bang) {
            throw new UnsealerNotFoundException("Unable to load unsealer " + unsealerName + ": " + bang, bang);
        }
        // Checked before instantiation, so a class that is not an IUnsealer is never constructed.
        if (!IUnsealer.class.isAssignableFrom(klass)) {
            throw new UnsealerNotFoundException("Unable to load unsealer " + unsealerName + ": class does not implement "
                                                + IUnsealer.class.getName());
        }
        try {
            // Needs a public no-argument constructor. Key-file exceptions thrown by that
            // constructor are caught here too and reported as UnsealerNotFoundException.
            unsealer = (IUnsealer) klass.newInstance();
        }
        catch (Exception bang) {
            throw new UnsealerNotFoundException("Unable to load unsealer " + unsealerName + ": " + bang, bang);
        }
        // The delegate repeats the sealed-state check and applies its own checks.
        unsealer.unseal(bundle);
    }
}
