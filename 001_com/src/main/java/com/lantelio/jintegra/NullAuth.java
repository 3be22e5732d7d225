/*
 * Stands for the absence of authentication: it prints as a fixed message, all instances compare
 * equal, and the credential, trailer and release operations each throw a RuntimeException, so
 * callers must not use them on this type.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final public class NullAuth extends Auth {

    public String toString() {
        return ErrorMessages.NO_AUTHENTICATION;
    }

    /**
     * Returns one constant for every instance, which keeps it consistent with equals matching any
     * NullAuth.
     */
    public int hashCode() {
        return xorDecode("").hashCode();
    }

    public boolean equals(Object obj) {
        return obj instanceof NullAuth;
    }

    void writeCredentials(NdrWriter ndr) throws IOException {
        throw new RuntimeException(ErrorMessages.INVALID_USE_OF_NULL_AUTH);
    }

    void readCredentials(NdrInputStream ndr) throws IOException {
        throw new RuntimeException(ErrorMessages.INVALID_USE_OF_NULL_AUTH);
    }

    void writeAuthTrailer(NdrWriter ndr) throws IOException {
        throw new RuntimeException(ErrorMessages.INVALID_USE_OF_NULL_AUTH);
    }

    void release() {
        throw new RuntimeException(ErrorMessages.INVALID_USE_OF_NULL_AUTH);
    }

    /**
     * XORs each character with one of five keys picked by its index mod 5, so index 7 uses the
     * third key, 122.
     */
    private static String xorDecode(String str) {
        char[] chars = str.toCharArray();
        int loop = chars.length;
        for (int i=0;i<loop;i++) {
            chars[i] = (char) (chars[i] ^ (((i % 5) == 0) ? 29 : ((i % 5) == 1) ? 104 : ((i % 5) == 2) ? 122 : ((i % 5) == 3) ? 89 : 51));
        }
        return new String(chars);
    }
}
