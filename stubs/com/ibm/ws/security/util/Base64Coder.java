// Stand-in for com.ibm.ws.security.util.Base64Coder (the WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.ws.security.util;

import java.util.Base64;

/**
 * Base64 decoding of tokens.
 */
public final class Base64Coder {
    private Base64Coder() {}

    public static byte[] base64Decode(byte[] encoded) { return Base64.getMimeDecoder().decode(encoded); }
}
