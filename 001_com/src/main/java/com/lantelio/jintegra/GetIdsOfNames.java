/*
 * Marshals a request asking the remote object for the numeric id of a single member name, and
 * parses the reply into id and a failed flag. writeBody sends the name as a NUL-terminated wide
 * string inside a length-prefixed array. readBody accepts only a reply that holds exactly one id
 * with a zero status. A failure only sets the flag and logs a notice, so callers must check
 * isFailed before trusting getId.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/***************************************************************************
 * IDispatch.GetIdsOfNames(). Returns the dispId (global int handle usable in this
 * object) for the given member name. This member name is usually a property name
 * or a method name.
 */
class GetIdsOfNames extends Rpc {
    public String name; // in
    public int id;
    public boolean failed = false;

    boolean isFailed() {
        return failed;
    }

    int getId() {
        return id;
    }

    void setId(int i) {
        id = i;
    }

    String getName() {
        return name;
    }

    GetIdsOfNames(String name) {
        this.name = name;
    }

    String getOperationName() {
        return decode("");
    }

    void writeBody(NdrWriter stream) throws IOException {
        stream.begin(decode(""));
        writeHeader(stream);

        stream.writeUuid(InterfaceIds.NULL_UUID, decode(""));
        stream.writeLongLogged(1, decode(""), decode(""));

        stream.writeLongLogged(stream.nextCallId(), decode(""), decode(""));
        // The name must be non-empty, because the terminator check reads its last character. For
        // "Count" the sent string is "Count\0", so 6, 0 and 6 are written as the maximum count,
        // offset and actual count before the characters.
        String wideName = name;
        // Make it NULL-terminated
        if (name.charAt(name.length() - 1) != '\0')
            wideName += '\0';
        // 3 length strings
        stream.writeLongLogged(wideName.length(), decode(""), decode(""));
        stream.writeLongLogged(0, decode(""), decode(""));
        stream.writeLongLogged(wideName.length(), decode(""), decode(""));
        stream.writeWideChars(wideName, decode(""));

        stream.writeLongLogged(1, decode(""), decode(""));
        stream.writeLongLogged(1033, decode(""), decode(""));

        stream.end();
    }

    void readBody(NdrInputStream stream) throws IOException {
        stream.begin(decode(""));
        readResponse(stream);

        long names = stream.readLong(decode(""), decode(""));
        // Any count other than one marks the call failed and stops reading before id is assigned,
        // leaving it unchanged.
        if (names != 1) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.RESPONSE_LENGTH_WAS_NOT_ONE, name,
                    Long.toString(names)));
            failed = true;
            return;
        }
        id = stream.readInt(decode(""), decode(""));

        // id has already been assigned here, so after a nonzero status getId still returns the
        // received value while isFailed reports true.
        long status = stream.readLong(decode(""), decode(""));
        if (status != 0) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.RESPONSE_STATUS_NOT_OK, name,
                    Long.toString(status)));
            failed = true;
            return;
        }
    }

    int getOpnum() {
        return 0x05;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
