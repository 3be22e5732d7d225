/*
 * Encodes a request carrying one interface UUID and decodes the reply into an object reference for
 * the matching connection point. The inherited request machinery calls writeBody to marshal the
 * header and iid, and readBody to parse the response. After that, getConnectionPoint returns the
 * parsed reference. A null pointer in the reply ends in a RuntimeException instead of a reference.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/***************************************************************************
 * Get IConnectionPoint for the requested interface.
 */
class FindConnectionPoint extends Rpc {
    // in
    Uuid iid;

    // out
    StdObjRef connectionPoint;

    /**
     * String concatenation renders a null iid as "null" rather than throwing.
     */
    public String getRIIDString() {
        return iid + "";
    }

    StdObjRef getConnectionPoint() {
        return connectionPoint;
    }

    public void setConnectionPoint(StdObjRef connectionPoint) {
        this.connectionPoint = connectionPoint;
    }

    FindConnectionPoint(Uuid iid) {
        this.iid = iid;
    }

    String getOperationName() {
        return decode("");
    }

    void writeBody(NdrWriter stream) throws IOException {
        stream.begin(decode(""));
        writeHeader(stream);

        stream.writeUuid(iid, decode(""));

        stream.end();
    }

    void readBody(NdrInputStream stream) throws IOException {
        stream.begin(decode(""));
        readResponse(stream);

        /*
         * Pointer to PPCP. Pointer to IConnectionPoint. Interface OBJREF standard.
         */
        stream.begin(decode(""));
        long referentID = stream.readLong(decode(""), decode(""));
        // A referent ID of zero is a null pointer, so no object reference follows. The status is
        // read only to enrich the log notice, and an IOException while reading it leaves the
        // status at 0.
        if (referentID == 0) {
            long status = 0;
            try {
                status = stream.readLong(decode(""), decode(""));
            } catch (IOException nothing) {
            }
            Log.logNotice(ErrorMessages.translate(
                    ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT, Long.toString(status)));
            throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT);
        }
        // Parsing reads the rest of the reference from the stream, which must be positioned just
        // past the referent ID.
        connectionPoint = new StdObjRef(false, stream);

        stream.end();
        stream.end();
    }

    int getOpnum() {
        return 0x04;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
