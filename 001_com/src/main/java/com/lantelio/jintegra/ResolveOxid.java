/*
 * Builds a request that sends seqId and asks the server for bindings, then parses the reply into
 * an ObjrefBindings and an OXID exposed through getBindings and getOxid. writeBody sends seqId as
 * an aligned long followed by the fixed values 1 as a short, 1 as a long and 7 as a short.
 * readBody requires a nonzero bindings count and reads the OXID after the bindings. Both getters
 * return null until readBody completes.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Represents an IDL call to resolve an OXID to a BINDINGS structure
 * Part of the DCOM protocol implementation
 */

class ResolveOxid extends Rpc
{
    private ObjrefBindings bindings;

    private Uuid oxidResult;
    long seqId;

    String getOperationName()
    {
        return decrypt("");
    }

    Uuid getOxid()
    {
        return oxidResult;
    }

    ObjrefBindings getBindings()
    {
        return bindings;
    }

    ResolveOxid(long seqId)
    {
        this.seqId = seqId;
    }

    void writeBody(
            NdrWriter stream) throws IOException
    {
        stream.beginStruct(decrypt(""));
        stream.writeAlignedLongValue(seqId, decrypt(""), decrypt(""));
        // This 1, 1, 7 tail matches the one RemoteActivation.writeFull ends with: a short 1, then
        // a long 1 and the short 7.
        stream.writeShortValue(1, decrypt(""), decrypt(""));
        stream.writeLongLogged(1L, decrypt(""), decrypt(""));
        stream.writeShortValue(7, decrypt(""), decrypt(""));
        stream.endStruct();
    }

    void readBody(NdrInputStream b) throws IOException
    {
        b.beginStruct(decrypt(""));
        long conf = b.readLong(decrypt(""), decrypt(""));
        // A zero conformance means no bindings came back; this raises a RuntimeException here
        // instead of leaving bindings null.
        if (conf==0) {
            throw new RuntimeException(ErrorMessages.IOXID_RESOLVER_NO_DUAL_STRING_ARRAY);
        }
        // One more long precedes the bindings data and is discarded, in the same order
        // RemoteActivation.readBody uses.
        b.readLong(decrypt(""), decrypt(""));

        bindings = new ObjrefBindings(b);
        // Then the OXID

        oxidResult = b.readUuid(decrypt(""), decrypt(""));
        // After the OXID, a long and a struct of two unsigned shorts are read and discarded,
        // whereas RemoteActivation keeps both shorts; the final long is read without being
        // checked, so a nonzero value raises nothing here.
        b.readLong(decrypt(""), decrypt(""));
        b.beginStruct(decrypt(""));
        b.readUnsignedShort(decrypt(""), decrypt(""));
        b.readUnsignedShort(decrypt(""), decrypt(""));
        b.endStruct();
        b.readLong(decrypt(""), decrypt(""));
        b.endStruct();
    }

    int getOpnum()
    {
        return 4;
    }

    // Reverses the XOR scrambling of the string constants
    private static String decrypt(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }


};
