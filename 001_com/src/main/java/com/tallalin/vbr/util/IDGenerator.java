/*
 * Builds identifier strings from a per-instance base, which is an MD5 digest of the host name, a
 * local UDP port and the current millisecond, written as hex. nextID appends a two-digit hex
 * counter to the base and computes a new base after every 256 IDs. nextRandomID digests the base
 * bytes together with 16 random bytes. The static methods all go through one lazily created shared
 * instance, and the synchronized instance methods keep the counter, base and random source
 * consistent across threads.
 */
package com.tallalin.vbr.util;

import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.MD5Digest;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Random;

/**
 * This class generates unique and random identifier strings.
 */
public class IDGenerator
{
    protected static IDGenerator _instance;

    public static synchronized IDGenerator instance()
    {
        if (_instance == null)
        {
            _instance = new IDGenerator();
        }

        return _instance;
    }

    /**
     * Millisecond used by the last base; computeBase waits until the clock differs from it, so a
     * new base never repeats the previous base's timestamp.
     */
    protected long _prevTime = 0L;
    protected String _base;
    protected byte[] _baseBytes;
    /**
     * Incremented before use, so the first ID ends in "01"; when it wraps from 127 back to -128 a
     * new base is computed and that ID ends in "00".
     */
    protected byte _counter = Byte.MIN_VALUE;
    protected DatagramSocket _socket;
    protected Random _random;
    protected MD5Digest _digest = new MD5Digest();

    /**
     * Default constructor
     */
    public IDGenerator()
    {
        computeBase();
    }

    /**
     * Generate the next ID.
     */
    public synchronized String nextID()
    {
        _counter++;

        if (_counter == Byte.MIN_VALUE)
        {
            _counter = Byte.MIN_VALUE;
            computeBase();
        }

        StringBuffer buf = new StringBuffer(_base);
        // Adding 128 maps the byte range onto 0..255: a counter of -127 gives 1, padded to "01",
        // and 127 gives "ff".
        String check = Integer.toHexString((int)_counter - (int)Byte.MIN_VALUE);

        if (check.length() == 1)
        {
            buf.append('0');
        }

        buf.append(check);
        return buf.toString();
    }

    /**
     * Generate a random ID.
     */
    public synchronized String nextRandomID()
    {
        if (_random == null)
        {
            _random = new SecureRandom();
        }

        byte[] bytes = new byte[16];

        try
        {
            // If SecureRandom throws, this switches to java.util.Random for this call and later
            // ones, so an ID is still returned.
            _random.nextBytes(bytes);
        }
        catch (Throwable t)
        {
            System.err.println("Exception creating secure random:");
            t.printStackTrace(System.err);
            System.err.println("Switching to insecure random.");

            _random = new Random();
            _random.nextBytes(bytes);
        }

        // Mixing in the base bytes makes the random digest also depend on host, port and time.
        byte[] bb = new byte[_baseBytes.length + bytes.length];
        System.arraycopy(_baseBytes, 0, bb, 0, _baseBytes.length);
        System.arraycopy(bytes, 0, bb, _baseBytes.length, bytes.length);

        byte[] cookie = computeMD5Digest(bb);
        return toHexString(cookie);
    }

    /**
     * Generate the next ID.
     */
    public static String generateID()
    {
        return instance().nextID();
    }

    /**
     * Generate the next ID - ignoring the object data.
     */
    public static String generateID(Object object)
    {
        // The argument is not used; the result is the same as generateID().
        return instance().nextID();
    }

    /**
     * Generate a random ID.
     */
    public static String randomID()
    {
        return instance().nextRandomID();
    }

    protected void finalize()
    {
        if (_socket != null)
        {
            _socket.close();
        }
    }

    protected void computeBase()
    {
        // Created only if a host or port lookup fails, and then shared by both fallbacks.
        Random backupRandom = null;
        StringBuffer buf = new StringBuffer();

        try
        {
            buf.append(InetAddress.getLocalHost().toString());
        }
        catch (Exception e)
        {
            backupRandom = new Random();
            buf.append(backupRandom.nextLong());
        }

        buf.append(':');

        // The socket is opened once and kept, so later bases reuse the same port while it stays
        // bound; finalize closes it.
        if (_socket == null)
        {
            try
            {
                _socket = new DatagramSocket();
                buf.append(_socket.getLocalPort());
            }
            catch (Exception e)
            {
                if (backupRandom == null)
                {
                    backupRandom = new Random();
                }

                buf.append(backupRandom.nextLong());
            }
        }
        else
        {
            buf.append(_socket.getLocalPort());
        }

        buf.append('/');

        long now;

        while ((now = System.currentTimeMillis()) == _prevTime)
        {
            try
            {
                Thread.sleep(1);
            }
            catch (Exception e)
            {
            }
        }

        buf.append(now);
        _prevTime = now;

        String seed = buf.toString();
        byte[] seedbytes = seed.getBytes();
        _baseBytes = computeMD5Digest(seedbytes);
        _base = toHexString(_baseBytes);
    }

    protected byte[] computeMD5Digest(byte[] impure)
    {
        // The digest object is used by computeBase and nextRandomID, so calls on it are serialized
        // on the object itself.
        synchronized (_digest)
        {
            try
            {
                return _digest.createDigest(impure);
            }
            catch (EncryptionException ee)
            {
                throw new Error("Problems creating MD5 digest", ee);
            }
        }
    }

    protected String toHexString(byte[] digest)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < digest.length; i++)
        {
            // Each byte is shifted by 128 before conversion, so -128 becomes "00" and 0 becomes
            // "80", always two characters per byte.
            String check = Integer.toHexString((int)digest[i] - (int)Byte.MIN_VALUE);

            if (check.length() == 1)
            {
                buf.append('0');
            }

            buf.append(check);
        }

        return buf.toString();
    }

    // This is for testing only.
    public static void main(String[] args)
    {
        System.out.println(randomID());
    }
}
