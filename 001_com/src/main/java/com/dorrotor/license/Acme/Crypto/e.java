package com.dorrotor.license.Acme.Crypto;

/** A message digest: feed it text with d, read the hash as hex with toString. */
public abstract class e
{
    /** Adds the characters of s (as UTF-8) to the hashed data. */
    public abstract void d(String s);

    /** The hash of all data added, in hex. */
    public abstract String toString();
}
