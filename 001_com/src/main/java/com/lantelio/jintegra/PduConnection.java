/*
 * Serves one DCOM connection. newPDU reads each incoming PDU whole and picks a path by its type
 * byte. One type goes to parseHeader, which records the peer's fragment size and answers through
 * writeRequest. Others go to handleBindReply or readCredentials, and request PDUs go to
 * handleRequest, straight away or after their fragments are joined by timestamp. handleRequest
 * hands calls to OxidResolver, and replies leave through sendFragments, or sendPacket for faults.
 * currentCall must be set by parseHeader before credentials or requests arrive, since both paths
 * read it, and the static listener list is shared by every connection.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.PDUFeedable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Server side of a DCOM connection.
 */
class PduConnection implements PDUFeedable, D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D  { 
    
    /**
     * Every outgoing PDU is written here; sendPacket and sendFragments synchronize on the
     * connection so their packets are written whole relative to each other.
     */
    private OutputStream output;
    /**
     * Handed to each reader and writer the connection creates, which use it for their dumps.
     */
    private PrintStream logStream;
    /**
     * Prefix for log notices; handleRequest replaces it with the product name plus a suffix once a
     * request is handled.
     */
    private String label = decodeLabel("");
    /**
     * Peer address passed to connection listeners on open and close.
     */
    private InetAddress address;
    // Call id to use with the next request sent by server.
    private int callCounter = 1;
    /**
     * Set by readCredentials; while it is still null, listeners receive a null domain and user and
     * an unauthenticated flag.
     */
    private CallerCredentials credentials;
    // defrag
    private Hashtable pendingStreams = new Hashtable(); 
    /**
     * Reply built by writeRequest; readCredentials uses its NTLM state, and newPDU disposes of
     * that state on the first request PDU.
     */
    private AuthPdu currentCall;
    /**
     * Static and shared by every connection; Vector makes each add, remove and enumeration setup
     * synchronized.
     */
    private static Vector listeners = new Vector();
    /**
     * Running count of received PDUs, shown in log notices to locate a bad PDU.
     */
    private int pduCount;
    // Object id bound with the connection.
    private Uuid objectId;
    private String[] hosts;
    private int port;
    /**
     * port is turned into a decimal string for the AuthPdu and Auth3Pdu replies.
     */
    private int mode;
    // Maximum fragment size taken from the received bind PDU
    private int  fragmentSize;    
    /**
     * Stays true until the first request without an interface id, which triggers the one
     * newConnection notification.
     */
    private boolean pendingClose = true;
    /** The connection came to the activation endpoint: opnum 0 without an object is RemoteActivation. */
    boolean activator;
    
    /**
     * DCOM connection.
     *
     * @param mode connection mode.
     */
    PduConnection(OutputStream output, String[] hosts, int port, InetAddress address, int mode) {
        this.hosts = hosts;
        this.port = port;
        this.output = output;
        this.address = address;
        this.mode = mode;
    }
                
    /**
     * Parses the PDU as a Clock, keeps its maximum receive fragment size, sends the reply, and
     * only then takes the object id from the acknowledgment.
     */
    private final void parseHeader(NdrInputStream input) throws IOException {
        Clock clockPdu = new Clock(input);
        
        // sendFragments derives its chunk size from this value, so it must be set before any reply
        // is fragmented.
        fragmentSize = clockPdu.getMaxRecvFrag();
                
        writeRequest(clockPdu);
        objectId = clockPdu.getAckUuid(); 
    }
    
    /**
     * Builds and sends the reply to the given PDU.
     */
    private final AuthPdu writeRequest(Clock clockPdu) throws IOException {
        // Marshals the reply body fully before writeSizes back-patches the total and body lengths
        // into the header bytes, so the array must be complete first.
        NdrWriter writer = new NdrWriter(true, logStream);                              
        // Post-increment: the first reply carries call id 1 and the next one 2.
        currentCall = new AuthPdu(clockPdu, callCounter++, port+"");
        currentCall.writeBody(writer);
        byte[] stream = writer.toByteArray();
        PduHeader.writeSizes(stream, stream.length, currentCall.getBodyLength(), true);
        writer.dump(stream);
        output.write(stream);
        return currentCall;
    }
    
    
    /**
     * Authentication is attempted only when the current call still holds NTLM state and the
     * message carries a signature; otherwise the caller's name and host are recorded as
     * unauthenticated.
     */
    private final void readCredentials(NdrInputStream input) throws IOException {        
        PduHeader header = new PduHeader(input);
        SpduMessage spduMessage = new SpduMessage(input, header);
        if (currentCall.ntlmAuthenticate != null && spduMessage.signature != null) {
            boolean authenticated = currentCall.ntlmAuthenticate.authenticate(spduMessage.name, spduMessage.host, spduMessage.signature, spduMessage.sessionKey);
            credentials = new CallerCredentialsImpl(spduMessage.name, spduMessage.host, authenticated);
        } else {
            credentials = new CallerCredentialsImpl(spduMessage.name, spduMessage.host, false);            
        }
    }
    
    /**
     * Parses an alter-context PDU, replaces objectId with its acknowledged uuid and answers with
     * an Auth3Pdu for the same association group, written padded with a body length of 0.
     */
    private final void handleBindReply(NdrInputStream input) throws IOException {
        PduHeader header = new PduHeader(input);                
        AlterContextPdu alterContextPdu = new AlterContextPdu(input, header);                           
        objectId = alterContextPdu.getAckUuid(); 
        AuthPdu auth3Pdu = new Auth3Pdu(alterContextPdu, alterContextPdu.getAssocGroup(), port+"");
        NdrWriter writer = new NdrWriter(true, logStream);                              
        auth3Pdu.writeBody(writer);
        byte[] stream = writer.toPaddedByteArray();
        PduHeader.writeSizes(stream, stream.length, 0, true);
        writer.dump(stream);
        output.write(stream);        
    }   
            
    static void setLogStream(PrintStream stream) {
    }
    
    /**
     * JIntegra listeners for connections..
     *
     */
    static void addConnectionListener(ConnectionListener listener) {
        // Vector does not check for duplicates: a listener added twice is notified twice, and
        // removeElement drops only the first copy.
        listeners.addElement(listener);
    }
    
    static void removeConnectionListener(ConnectionListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * For a new connection, the first listener that returns false ends the loop with an
     * IOException, and later listeners are not asked; for a close, every listener is told.
     */
    private final void notifyConnections(boolean isNew) throws IOException {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ConnectionListener listener = (ConnectionListener) e.nextElement();
            if (isNew) {
                String callerDomain = (credentials == null ? null : credentials.getCallerDomain());
                String callerUser = (credentials == null ? null : credentials.getCallerUser());
                boolean authenticated = (credentials == null ? false : credentials.isCallerAuthenticated());
                if (!listener.newConnection(address, callerDomain, callerUser, authenticated)) {
                    throw new IOException(ErrorMessages.CONNECTION_LISTENER_REJECTED_CONNECTION);
                }
            } else {
                listener.connectionClosed(address);
            }
        }
    }

    /**
     * After the header it reads and discards the allocation hint, then reads the context id and
     * opnum. Calls carrying an interface id go to OxidResolver.server before any listener is
     * notified, and all others go to the activator or to dispatch.
     */
    private final void handleRequest(NdrInputStream input) throws IOException {
        PduHeader header = new PduHeader(input);    
                                
        input.readLong(decodeLabel(""), decodeLabel(""));    
        int contextId = input.readUnsignedShort(decodeLabel(""), decodeLabel(""));
        int opnum = input.readUnsignedShort(decodeLabel(""), decodeLabel(""));
        Uuid iid = null, activityId = null;
        // The flag marks the 16-byte uuid after the fixed fields, the same one the defragmenter
        // allows for; it is read as iid, and the trailer after it yields the activity id.
        if (header.isFlagSet()) {
            iid = input.readUuid(decodeLabel(""), decodeLabel(""));
            input.resetAlignment(true);
            activityId = readTrailer(input);     
        }
        
        input.resetAlignment(true);

        if (iid != null) {
            // Set before dispatch so that any notice logged while the call is serviced carries the
            // product name.
            label = ErrorMessages.PRODUCT_NAME + decodeLabel("");
            OxidResolver.server.dispatchCall(this, input, opnum, header.getTimestamp(), contextId, iid, activityId, header.getIndex(), credentials, logStream);
            return;
        }

        // call is getting serviced - notify only now
        if (pendingClose) {
            label = ErrorMessages.PRODUCT_NAME + decodeLabel("");
            // Cleared before notifying, so a listener that rejects with an IOException is not
            // asked again on later requests.
            pendingClose = false;
            notifyConnections(true);
        }

        // Reached only without an iid; on an activation connection opnum 0 activates, and every
        // other opnum falls through to dispatch.
        if (activator && opnum == 0) {
            OxidResolver.instance.activate(this, input, header.getTimestamp(), contextId);
            return;
        }
        // iid is null here, because calls with an iid returned above.
        OxidResolver.instance.dispatch(this, input, opnum, header.getTimestamp(), contextId, iid, activityId, header.getIndex(), logStream);
    }

    /**
     * Read security trailer to an iid call.
     */
    private final Uuid readTrailer(NdrInputStream input) throws IOException {
        
        // Two unsigned shorts in an inner section and then two longs are read and dropped, leaving
        // the activity uuid as the one kept value.
        input.beginSection(decodeLabel(""));
        input.beginSection(decodeLabel(""));
        input.readUnsignedShort(decodeLabel(""), decodeLabel(""));
        input.readUnsignedShort(decodeLabel(""), decodeLabel(""));

        input.endSection();

        input.readLong(decodeLabel(""), decodeLabel(""));
        input.readLong(decodeLabel(""), decodeLabel(""));
        Uuid activityId = input.readUuid(decodeLabel(""), decodeLabel(""));
        // Extensions present?
        if (input.readLong(decodeLabel(""), decodeLabel("")) != 0) {
            // .. then read them
            
            input.beginSection(decodeLabel(""));
            // Number of extension entries; each entry's header fields are read and its body is
            // skipped.
            long numStats = input.readLong(decodeLabel(""), decodeLabel(""));

            // array conformance
            input.readLong(decodeLabel(""), decodeLabel(""));

            for (int x=0; x<numStats; x++) {
                
                input.beginSection(decodeLabel(""));                                
                input.readUuid(decodeLabel(""), decodeLabel(""));
                long stateLen = input.readLong(decodeLabel(""), decodeLabel(""));
                input.readUuid(decodeLabel(""), decodeLabel(""));
                input.readLong(decodeLabel(""), decodeLabel(""));
                long remaining = stateLen;
                // The body is read in chunks of at most 4096 bytes, so a large declared length
                // never allocates one big array; for example, 10000 gives reads of 4096, 4096 and
                // 1808, and zero or a negative length gives a single empty read.
                do {
                    byte[] state = new byte[(int) Math.min(Math.max(remaining, 0), 4096)];
                    input.readBytes(state, decodeLabel(""));
                    remaining -= state.length;
                } while (remaining > 0);
            }
            // Re-aligns to 8 bytes after the variable-length state data before the extension
            // section is closed.
            input.align(8);
            input.endSection();
        }
        input.endSection();
        return activityId;
    }
    
    public void connectionClosed() {
    }
    
    /**
     * Incoming datagram.
     */
    public void newPDU(InputStream input) throws IOException {
        // Every PDU type and size constant compared below comes from this object's getValue.
        IRpcCommonHeader header = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        pduCount++;
                
        NdrInputStream in = new NdrInputStream(true, input, logStream);
        
        // This first read only needs to cover the length field, which PduHeader.readSize then
        // decodes.
        byte[] firstBuffer = new byte[header.getValue(21)];
        
        in.readBytesRange(firstBuffer, 0, firstBuffer.length, null);
        int fragmentLen = PduHeader.readSize(firstBuffer, true);
        byte[] data = new byte[fragmentLen];
        
        // A declared length shorter than the bytes already read is logged with the PDU number,
        // dumped and dropped.
        if (fragmentLen < firstBuffer.length) {
            Object[] arg = { label, Integer.toString(pduCount), Integer.toString(firstBuffer.length), Integer.toString(fragmentLen)};
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PDU_HEADER_LARGER_THAN_BODY, arg));
            in.dump(firstBuffer);
            return;
        } else {
            // The prefix already read is reused: with a 16-byte first read and a 100-byte
            // fragment, the remaining 84 bytes fill data from offset 16.
            System.arraycopy(firstBuffer, 0, data, 0, firstBuffer.length);
            in.readBytesRange(data, firstBuffer.length, fragmentLen-firstBuffer.length, null);
        }

        // Three types are handled by their own methods and return; any type other than the request
        // type is logged and raises a RuntimeException.
        byte pduType = PduHeader.readType(data);
        if (pduType == header.getValue(3)) {
            in.dump(data);
            parseHeader(new NdrInputStream(true, new ByteArrayInputStream(data), logStream));
            return;
                                
        } else if (pduType == header.getValue(6)) {
            handleBindReply(new NdrInputStream(true, new ByteArrayInputStream(data), logStream));
            return;
            
        // Credentials of caller, if NTLM      
        } else if (pduType == header.getValue(8)) { 
            readCredentials(new NdrInputStream(true, new ByteArrayInputStream(data), logStream));
            return; 
        } else if (pduType != header.getValue(0)) {           
            in.dump(data);
            Object[] arg = { label, Integer.toString(pduCount), Integer.toString(pduType)};
            Log.logNotice(ErrorMessages.translate(ErrorMessages.NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER, arg));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_REQUEST_BUT_GOT, Integer.toString(pduType)));
        }
        
        // Once requests begin, the NTLM state is released; a later credentials PDU finds it null
        // and is recorded as unauthenticated.
        if (currentCall.ntlmAuthenticate != null) {
            currentCall.ntlmAuthenticate.dispose();
            currentCall.ntlmAuthenticate = null;
        }
        
        // Fragments of one call share this timestamp, which keys their reassembly buffer in
        // pendingStreams.
        Long timestamp = new Long(PduHeader.readTimestamp(data, true));
        ByteArrayOutputStream defrag = (ByteArrayOutputStream) pendingStreams.get(timestamp);
        boolean firsFragment = defrag == null;
        
        // hasOtherFlag marks the final fragment, so seeing it with no buffer pending means the
        // request arrived in one piece.
        if (firsFragment && PduHeader.hasOtherFlag(data)) {
            // It's a packet 
            in.dump(data);
            handleRequest(new NdrInputStream(true, new ByteArrayInputStream(data), logStream));            
            return;
        } else {
            // Defrag
            // 24 is the pdu header length without auth header.
            // 16 is the object uuid, when present.
            NdrInputStream last = in.createReader(data);
            PduHeader ntdrHeader = new PduHeader(last);                        
            int footer = ntdrHeader.getIndex();
            // Does the packet have a sec trailer?
            if (footer != 0) {
                // Gives the bytes to drop from a fragment's end: the getIndex value plus 8 when it
                // is non-zero, for example 16 becomes 24, and 0 otherwise.
                footer += 8;
            }
            // Bytes to skip at the start of a non-first fragment: 24, or 40 when the object uuid
            // is present.
            int size = 24+ (ntdrHeader.isFlagSet() ? 16 : 0);
            
            // The first fragment keeps its header, so the joined buffer can later be parsed as one
            // request, and only its footer is dropped: 1000 bytes with a 24-byte footer stores
            // 976.
            if (firsFragment) {
                // Allocation hint from the request; the buffer grows with the received fragments.
                last.readLong(decodeLabel(""), decodeLabel(""));                
                defrag = new ByteArrayOutputStream(data.length);
                // Insert the fragment timestamp into the queue of pending streams
                pendingStreams.put(timestamp, defrag);

                defrag.write(data, 0, data.length-footer);
                return;
            } else if (!PduHeader.hasOtherFlag(data)){
                // Middle fragments lose both header and footer: 1000 bytes with size 24 and footer
                // 24 append 952 bytes starting at offset 24.
                defrag.write(data, size, data.length-footer-size);                
            } else {
                // Otherwise this is the last part of the body.
                defrag.write(data, size, data.length-size);
                // Remove the entry from the queue
                pendingStreams.remove(timestamp);
                        
                // The joined buffer starts with the first fragment's header and ends with the
                // final fragment's trailer, so handleRequest reads it like an unfragmented
                // request.
                byte[] fullData = defrag.toByteArray();                                
                last.dump(fullData);
                handleRequest(new NdrInputStream(true, new ByteArrayInputStream(fullData), logStream));
                return;
            }
        }
    }
    
    /**
     * Send fault response to a COM call
     */
    final synchronized void sendPacket(WireFormatException formatEx, long timestamp, int flags) {
         // Marshals the fault body into its own buffer first, then prefixes a new header whose
         // type and flags come from getValue(2) and getValue(26), using the timestamp as the call
         // id.
         IRpcCommonHeader header = (IRpcCommonHeader) InternalInstanciator.getObj(this);                
         // Write body in new buffer
         byte[] bodyStream = null;
         
         try{
            NdrWriter bodyWriter = new NdrWriter(true, logStream);
            formatEx.write(bodyWriter);                        
            bodyStream = bodyWriter.toPaddedByteArray();
            
            // Copy buffer to writer, adding callid
            NdrWriter writer = new NdrWriter(true, logStream);
            new PduHeader(header.getValue(2), header.getValue(26), timestamp).write(writer);
            writer.writeBytes(bodyStream, 0, bodyStream.length, null);

            bodyStream = writer.toPaddedByteArray();
            // The auth length is written as 0 because a fault carries no trailer.
            PduHeader.writeSizes(bodyStream, bodyStream.length, 0, true);
            writer.dump(bodyStream);
            output.write(bodyStream);        
            output.flush();                                
         } catch (IOException ioEx) {
         }
    }

    /**
     * Writes a zero long, then either a second zero for no exception or a fresh call id followed
     * by nested sections carrying the exception's error object reference.
     */
    static final void writeFault(NdrWriter writer, AutomationException exception) throws IOException {       
        writer.beginSection(decodeLabel(""));
        writer.writeLongLogged(0, decodeLabel(""), decodeLabel(""));
        if (exception == null) {
            writer.writeLongLogged(0, decodeLabel(""), decodeLabel(""));
            writer.endSection();
        } else {                    
            writer.writeLongLogged(writer.nextCallId(), decodeLabel(""), decodeLabel(""));
            writer.beginSection(decodeLabel(""));
            writer.writeLongLogged(1, decodeLabel(""), decodeLabel(""));
            writer.writeLongLogged(0, decodeLabel(""), decodeLabel(""));
            writer.beginSection(decodeLabel(""));
            writer.writeUuid(new Uuid(decodeLabel("")), decodeLabel(""));
            NdrWriter virtualWriter = new NdrWriter(true, null);
            StdObjRef.writeErrorCustomObjRef(virtualWriter, exception);
            // A dry-run marshal fixes the length ahead of the data: the padded size minus 4,
            // rounded up to a multiple of 8, so 46 becomes 48 and 48 stays 48.
            int size = virtualWriter.toPaddedByteArray().length-4;
            int pad = 8-size%8;
            writer.writeLongLogged(size+(pad == 8 ? 0 : pad), decodeLabel(""), decodeLabel(""));
            writer.writeUuid(new Uuid(decodeLabel("")), decodeLabel(""));            
            // The same object reference is then marshalled for real into a duplicate writer, and
            // its padded bytes are copied in.
            NdrWriter temp = writer.duplicate(true);
            StdObjRef.writeErrorCustomObjRef(temp, exception);            
            byte[] tempBuff = temp.toPaddedByteArray();
            writer.writeBytes(tempBuff, 0, tempBuff.length, null);
        }    
    }
    
    /**
     * Send a packet in COM format to the DCOM client, chunking it
     * to type specific fragment sizes.
     */
    final synchronized void sendFragments(NdrWriter writer, long callId, int opnum, long bindId) {        
        IRpcCommonHeader header = (IRpcCommonHeader) InternalInstanciator.getObj(this);        
        // Leave room for the header, and for the auth trailer, if any, after the stub padded to 16 bytes..
        int frag = (bindId == 0 ? fragmentSize : (fragmentSize-24) & ~15)-24;
        try {
            byte[] stream = writer.toPaddedByteArray();
            // For a 12000-byte stream split into 5816-byte chunks, the fragments are 5816, 5816
            // and 368; the first-fragment flag is set only on the first, the last-fragment flag
            // only on the third, and a single fragment gets both.
            for (int position = 0; position < stream.length; position+= frag) {
                int fragSize = stream.length-position;                
                if (fragSize > frag) {
                    fragSize = frag;
                }
                int first = (position == 0 ? header.getValue(24) : 0);
                int last = (fragSize == stream.length-position ? header.getValue(25) : 0);                                
                
                NdrWriter fragmentWriter = new NdrWriter(true, logStream);
                
                // Build a fragment
                new PduHeader(header.getValue(1), first | last, callId).write(fragmentWriter);   
                // Every fragment states the full stream length, followed by the opnum and two zero
                // bytes, before its slice of the body.
                fragmentWriter.writeLongLogged(stream.length, decodeLabel(""), decodeLabel(""));
                fragmentWriter.writeShortValue(opnum, decodeLabel(""), decodeLabel(""));
                fragmentWriter.writeByteValue(0, decodeLabel(""), decodeLabel(""));
                fragmentWriter.writeByteValue(0, decodeLabel(""), decodeLabel(""));
                
                fragmentWriter.writeBytes(stream, position, fragSize, null);
                
                int authPad = 0;
                // With a bind id, the stub is padded to 16 bytes, and the trailer records that pad
                // count, the bind id and a 16-byte block whose first byte is 1.
                if (bindId != 0) {
                    fragmentWriter.beginSection(decodeLabel(""));
                    int s = fragmentWriter.getPosition();
                    fragmentWriter.alignTo(16);
                    authPad = fragmentWriter.getPosition()-s;

                    fragmentWriter.writeByteValue(10, decodeLabel(""), decodeLabel(""));
                    fragmentWriter.writeByteValue(2, decodeLabel(""), decodeLabel(""));
                    fragmentWriter.writeByteValue(authPad, decodeLabel(""), decodeLabel(""));
                    fragmentWriter.writeByteValue(0, decodeLabel(""), decodeLabel(""));                
                    fragmentWriter.writeLongLogged(bindId, decodeLabel(""), decodeLabel(""));

                    byte[] ntlmssn = new byte[16];
                    ntlmssn[0] = 1;
                    fragmentWriter.writeBytes(ntlmssn, 0, 16, decodeLabel(""));
                    fragmentWriter.endSection();
                }
                                             
                // Need full packet to back-patch the size
                byte[] packet = fragmentWriter.toPaddedByteArray();
                
                // The trailer's 16 bytes are reported as the auth length only when one was
                // appended.
                PduHeader.writeSizes(packet, packet.length, bindId == 0 ? 0 : 16, true);
                fragmentWriter.dump(packet);
                output.write(packet);
                output.flush();
            }
        } catch (IOException ioEx) {
        }
    }
        
    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5; applying it
     * twice restores the input.
     */
    private static String decodeLabel(String s) {
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++) {
            char in = a[i];
            int key;
            switch (i%5) {
            case 0: key = 15; break;
            case 1: key = 85; break;
            case 2: key = 76; break;
            case 3: key = 116; break;
            default: key = 85; break;
            }
            a[i] = (char) (in ^ key);
        }    
        return new String(a);
    }
    
    
}
