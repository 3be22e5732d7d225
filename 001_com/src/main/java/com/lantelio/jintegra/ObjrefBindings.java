package com.lantelio.jintegra;

import java.io.IOException;
import java.io.Serializable;

/**
 * DCOM binding information.
 */
final class ObjrefBindings implements Serializable {
    static final int TAG_NETWORK_ADDRESS = 7;
    static final int TAG_END = 10;
    static final int TAG_PROTOCOL = 4;
    static final int TAG_SECURITY = 8;
    static final int TAG_ENDPOINT = 12;
    static final int TAG_VERSION = 13;
    static final int TAG_PRINCIPAL = 14;
    static final int TAG_OBJECT_ID = 18;
    static final int TAG_RESERVED = 31;

    static final int MAX_UNSIGNED_SHORT = 65535;
    private static final int MAX_BINDINGS = 255;

    private String networkAddress;
    private String cachedString = null;
    private int cursor = -1;
    private int port = -1;

    /** Decompose the string bindings array into separate arrays for tag and value */
    private int stringCount = 0;
    private int[] stringTags = new int[MAX_BINDINGS];
    private String[] stringBindings = new String[MAX_BINDINGS];

    /** Decompose the security bindings array into separate arrays for each of the fields */
    private int securityCount = 0;
    private int[] authnServices = new int[MAX_BINDINGS];
    private int[] authzServices = new int[MAX_BINDINGS];
    private String[] principalNames = new String[MAX_BINDINGS];

    public String toString() {
        if (cachedString != null) return cachedString;

        cachedString = decodeString("");

        for (int i = 0; i < stringCount; i++) {
            if (i != 0) cachedString += decodeString("");
            cachedString += decodeString("") + Integer.toHexString(stringTags[i]) + decodeString("");
            cachedString += stringBindings[i] + "";
        }

        cachedString = cachedString + decodeString("");

        for (int i = 0; i < securityCount; i++) {
            if (i != 0) cachedString = cachedString + decodeString("");

            cachedString += decodeString("") + Integer.toHexString(authnServices[i]) + decodeString("");
            cachedString += Integer.toHexString(authzServices[i]) + decodeString("");
            cachedString += principalNames[i] + "";
        }

        cachedString = cachedString + "";

        return cachedString;
    }

    /**
     * Compares two ObjrefBindings objects and returns whether their network address matches.
     *
     * @param obj ObjrefBindings object to compare
     * @return boolean true if the network address match
     */
    public boolean equals(Object obj) {
        ObjrefBindings that = (ObjrefBindings) obj;

        if (that == null) {
            return false;
        } else {
            return this.networkAddress.equals(that.networkAddress);
        }
    }

    public int hashCode() {
        return this.networkAddress.hashCode();
    }


    /**
     * Resets the address cursor.
     */
    void resetCursor() {
        cursor = -1;
    }

    /**
     * Gets the next network address for the binding
     */
    String nextAddress() {
        cursor = cursor + 1;

        while (true) {
            if (cursor >= stringBindings.length) return null;
            if (stringTags[cursor] == TAG_NETWORK_ADDRESS) {
                String address = stringBindings[cursor];
                int h = address.indexOf("[");

                if (h == -1) {
                    return address;
                } else {
                    return address.substring(0, h);
                }
            } else {
                cursor++;
            }
        }
    }

    /**
     * Gets the primary network address for the bindings
     */
    String getNetworkAddress() {
        return networkAddress;
    }

    /**
     * Gets the host name from the primary network address of the bindings
     */
    String getHost() {
        if (networkAddress == null) return null;

        int h = networkAddress.indexOf("[");
        if (h == -1) {
            return networkAddress;
        } else {
            return networkAddress.substring(0, h);
        }
    }

    /**
     * Sets the port of the objref
     *
     * @param port port number
     */
    void setPort(int port) {
        this.port = port;

        // Add the port to the network address if it has none yet
        if (networkAddress != null) {
            if (networkAddress.indexOf("[") == -1) {
                if (this.port != -1) networkAddress += "[" + this.port + "]";
            }
        }
    }

    /**
     * Gets the port number from the host part of the primary network address
     */
    int getPort() {
        int h = networkAddress.indexOf("[");

        if (h == -1) {
            if (this.port == -1) throw new RuntimeException(decodeString("") + this);
            return this.port;
        }

        int h2 = networkAddress.indexOf("]");

        String portString = networkAddress.substring(h + 1, h2);

        return Integer.parseInt(portString);
    }

    /**
     * Default constructor.
     */
    ObjrefBindings() {
    }

    /**
     * Adds a security binding.
     *
     * @param authn  authentication service id
     * @param authz  authorization service id
     * @param principal principal
     */
    void addSecurityBinding(int authn, int authz, String principal) {
        authnServices[securityCount] = authn;
        authzServices[securityCount] = authz;
        principalNames[securityCount++] = principal;
    }

    /**
     * Adds a string binding.
     * If this is the network address binding, it is processed as such.
     *
     * @param tag   binding tag
     * @param value binding value
     */
    void addStringBinding(int tag, String value) {
        if (tag == TAG_NETWORK_ADDRESS) {
            networkAddress = value;

            if (networkAddress.indexOf("[") == -1) {
                // append the port if it is known
                if (this.port != -1) networkAddress += "[" + this.port + "]";
            }
        }

        stringTags[stringCount] = tag;
        stringBindings[stringCount++] = value;
    }

    /**
     * Reads binding information from a stream.
     *
     * @param in the NdrInputStream to read
     */
    ObjrefBindings(NdrInputStream in) throws IOException {
        cachedString = null;
        cursor = -1;
        port = -1;
        stringCount = 0;
        stringTags = new int[MAX_BINDINGS];
        stringBindings = new String[MAX_BINDINGS];
        securityCount = 0;
        authnServices = new int[MAX_BINDINGS];
        authzServices = new int[MAX_BINDINGS];
        principalNames = new String[MAX_BINDINGS];

        in.readTag(decodeString(""));

        int numEntries = in.readUnsignedShort(decodeString(""), decodeString(""));
        int secOffset = in.readUnsignedShort(decodeString(""), decodeString(""));
        int endSecurityArray = in.position() + secOffset * 2 - 3;
        int endStringArray = in.position() + numEntries * 2 - 2;

        while (true) {
            if (in.position() >= endSecurityArray - 2) break;

            in.readTag(decodeString(""));
            stringTags[stringCount] = in.readUnsignedShort(decodeString(""), decodeString(""));
            stringBindings[stringCount] = in.readWideString(decodeString(""));

            if ((stringTags[stringCount] == TAG_NETWORK_ADDRESS) && (networkAddress == null)) {
                // the first network address binding becomes the primary one
                cursor = stringCount;
                networkAddress = stringBindings[stringCount];

                if (networkAddress.indexOf("[") == -1) {
                    // append the port if it is known
                    if (this.port != -1) networkAddress += "[" + this.port + "]";
                }
            }

            if (++stringCount == MAX_BINDINGS) throw new RuntimeException(ErrorMessages.TOO_MANY_STRING_BINDINGS);
            in.endStructure();
        }

        // read the terminator word
        in.readUnsignedShort(decodeString(""), decodeString(""));

        while (true) {
            if (in.position() >= endStringArray - 2) break;

            in.readTag(decodeString(""));

            authnServices[securityCount] = in.readUnsignedShort(decodeString(""), decodeString(""));
            authzServices[securityCount] = in.readUnsignedShort(decodeString(""), decodeString(""));

            principalNames[securityCount] = in.readWideString(decodeString(""));

            if (++securityCount == MAX_BINDINGS) throw new RuntimeException(ErrorMessages.TOO_MANY_SECURITY_BINDINGS);
            in.endStructure();
        }

        // read the terminator word
        in.readUnsignedShort(decodeString(""), decodeString(""));

        in.endStructure();
    }

    /**
     * Computes the size of the bindings
     */
    int computeSize() {
        int size = 4;

        for (int i = 0; i < stringCount; i++) {
            size += 1 + stringBindings[i].length() + 1;
        }

        for (int i = 0; i < securityCount; i++) {
            size += 2 + principalNames[i].length() + 1;
        }

        return size;
    }

    /**
     * Compute the size of the string bindings
     */
    private int computeStringBindingsSize() {
        int size = 0;

        for (int i = 0; i < stringCount; i++) {
            size += 1 + stringBindings[i].length() + 1;
        }

        // terminator
        size += 1;

        return size;
    }

    /**
     * Write the bindings information
     */
    void write(NdrWriter out) throws IOException {
        out.writeTag(decodeString(""));
        if (stringCount == 0) {
            // no bindings
            out.writeLongLogged(0L, decodeString(""), decodeString(""));
            out.endStructure();
        } else {
            out.writeShortValue(computeSize() - 2, decodeString(""), decodeString(""));
            out.writeShortValue(computeStringBindingsSize(), decodeString(""), decodeString(""));

            for (int i = 0; i < stringCount; i++) {
                out.writeTag(decodeString(""));
                out.writeShortValue(stringTags[i], decodeString(""), decodeString(""));
                out.writeWideChars(stringBindings[i] + "\0", decodeString(""));
                out.endStructure();
            }

            // write the terminator word
            out.writeShortValue(0, decodeString(""), decodeString(""));

            for (int i = 0; i < securityCount; i++) {
                out.writeTag(decodeString(""));
                out.writeShortValue(authnServices[i], decodeString(""), decodeString(""));
                out.writeShortValue(authzServices[i], decodeString(""), decodeString(""));
                out.writeWideChars(principalNames[i] + "\0", decodeString(""));
                out.endStructure();
            }

            // write the terminator word
            out.writeShortValue(0, decodeString(""), decodeString(""));
            out.endStructure();
        }
    }

    private static String decodeString(String s) {
        char[] data = s.toCharArray();

        for (int i = 0, len = data.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 51;
                    break;
                case 1:
                    data[i] ^= 13;
                    break;
                case 2:
                    data[i] ^= 38;
                    break;
                case 3:
                    data[i] ^= 1;
                    break;
                default:
                    data[i] ^= 67;
            }
        }

        return new String(data);
    }

}
