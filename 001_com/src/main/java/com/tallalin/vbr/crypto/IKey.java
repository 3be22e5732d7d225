package com.tallalin.vbr.crypto;

/**
 * Interface used to expose a java-version of your
 * security key (whatever that may be).
 */
public interface IKey
{
   /**
    * Retrieve the key bytes.
    *
    * @return  the key
    */
   byte[] getKey();
}
