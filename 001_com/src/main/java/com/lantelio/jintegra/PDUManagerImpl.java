/*
 * Carries PDUs over TCP sockets for both incoming and outgoing connections. startListening runs
 * once: it resolves the local addresses, binds a server socket from localPort upward and starts a
 * daemon thread whose run method accepts connections, while listen starts further listeners on
 * fixed ports with their own handler. Each accepted or opened socket gets a daemon reader thread,
 * another PDUManagerImpl holding a feedable and the socket, which cuts the byte stream into PDUs
 * by their header size and hands each to the feedable. The listener state (addresses, port,
 * timeout, default handler) is static and shared by all instances.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PDUManagerImpl implements PDUManager, Runnable, ClassMarker {

    /**
     * Initial receive buffer length; a larger array replaces the buffer when a PDU's declared size
     * exceeds it.
     */
    private static final int  BUFFER_SIZE         = 5840;

    /**
     * Filled by startListening from the settings override or by resolving the local host; stays
     * null if that lookup throws first.
     */
    private static       String[] localHostNames = null;
    /**
     * Port tried first; startListening increments it past ports that fail to bind, so after a
     * successful bind it holds the bound port.
     */
    private static       int      localPort      = Settings.getDefaultPort(-1);
    private static       int      soTimeout      = 0;
    private              ServerSocket serverSocket;

    private PDUFeedable feedable;
    private Socket      socket;

    private static boolean tcpNoDelay = Settings.defaultTcpNoDelay();

    /**
     * Default handler for the main listener's connections, installed by registerConnectionHandler.
     */
    private static ConnectionHandler connectionHandler;
    /** Handler of the connections of this listener, when it is not the default one. */
    private ConnectionHandler handler;

    /**
     * Set before any other work, so startListening runs its body only once, even when binding
     * fails.
     */
    private static boolean initialized = false;

    public PDUManagerImpl() { }

    private PDUManagerImpl(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    private PDUManagerImpl(PDUFeedable feedable, Socket socket) {
        this.feedable = feedable;
        this.socket = socket;
    }


    /**
     * Starts the shared listener if it is not running, then installs the handler used for each
     * connection it accepts.
     */
    public void registerConnectionHandler(ConnectionHandler connectionHandler) {
        startListening();
        PDUManagerImpl.connectionHandler = connectionHandler;
    }

    /**
     * Synchronized together with initialized so that concurrent callers cannot start two
     * listeners.
     */
    static synchronized void startListening() {
        boolean b = Dispatch.flowFlag;
        if (initialized) {
            return;
        }
        initialized = true;

        boolean sure = false;
        try {
            String hostOverride = Settings.getLocalHostOverride();    // Overrides the

            if (hostOverride != null) {
                localHostNames = new String[] { hostOverride };        // localhost address if there is any...
            }
            // A negative setting becomes 0, which setSoTimeout treats as an infinite read timeout.
            soTimeout = Math.max(0, Settings.getSoTimeoutSetting());   // the setting's default -1: no timeout

            if (localHostNames == null) {                            // If local address not set through parameters try to self resolve it...
                // Resolves the addresses of the local host name and stores them as textual IPs.
                InetAddress[] inets = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
                localHostNames = new String[inets.length];
                for (int i = 0; (b && i == 0) || (i < localHostNames.length); i++) {
                    localHostNames[i] = inets[i].getHostAddress();
                }
            } else {
                // A configured host makes the bind below target that address only.
                sure = true;
            }

        } catch (Throwable t) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.CANNOT_GET_LOCAL_HOST_ADDRESSES, t));
        }

        ServerSocket tempSocket = null;

        // try successive ports until one can be bound
        while (localPort < 65536) {
            try {
                if (sure) {
                    // Binds with a backlog of 50 on the configured address only; the plain
                    // constructor below binds on all interfaces.
                    tempSocket = new ServerSocket(localPort, 50, InetAddress.getByName(localHostNames[0]));
                    if (!b) {
                        break;
                    }
                }
                tempSocket = new ServerSocket(localPort);
            } catch(SecurityException s) {
                Log.logNotice(ErrorMessages.translate(ErrorMessages.SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT, xorDecode(""), ""));
                if (b) {
                    continue;
                }
                break;
            } catch(IOException i) {
                localPort++;
                continue;
            }
            break;
        }
        // No port could be bound, so no calls can be received; because initialized is already
        // true, later calls do not retry.
        if (tempSocket == null) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.UNABLE_TO_RECEIVE_CALLS, xorDecode(""), ""));
            return;
        }

        // A daemon thread, so the accept loop does not keep the JVM alive.
        Thread connectionThread = new Thread(new PDUManagerImpl(tempSocket), xorDecode(""));
        connectionThread.setDaemon(true);
        connectionThread.start();
    }

    /** Listens on port too, for connections that handler serves (the activation endpoint). */
    static void listen(int port, ConnectionHandler handler) throws IOException {
        // Unlike startListening, binds exactly this port and lets a bind failure propagate to the
        // caller.
        PDUManagerImpl listener = new PDUManagerImpl(new ServerSocket(port));
        listener.handler = handler;
        Thread connectionThread = new Thread(listener, xorDecode(""));
        connectionThread.setDaemon(true);
        connectionThread.start();
    }

    /**
     * Returns the shared array itself, which is null if the address lookup failed.
     */
    public String[] getLocalHostNames() {
        return localHostNames;
    }

    public int getLocalPort() {
        return localPort;
    }

    /**
     * The fields set by the constructor pick the role: a server socket runs the accept loop, and a
     * feedable with a socket runs the PDU read loop for that connection.
     */
    public void run() {
        boolean b = Dispatch.flowFlag;
        // version supplies the header length through getValue(21), which each framing step below
        // uses.
        IRpcCommonHeader version = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        try {
            if (serverSocket != null) {
                while (serverSocket != null) {
                    Socket tempSocket = serverSocket.accept();
                    try {
                        tempSocket.setSoTimeout(soTimeout);
                        tempSocket.setTcpNoDelay(tcpNoDelay);
                        // A listener made by listen uses its own handler, and the main one uses
                        // the shared connectionHandler; the handler gets the reply stream and the
                        // peer address and returns the sink for this connection's PDUs.
                        PDUFeedable temFeedable = (handler != null ? handler : connectionHandler).newConnection(tempSocket.getOutputStream(), tempSocket.getInetAddress(), tempSocket.getPort());

                        Thread recThread = new Thread(new PDUManagerImpl(temFeedable, tempSocket), xorDecode(""));
                        recThread.setDaemon(true);
                        recThread.start();
                    } catch (IOException e) {
                        // this client only: close its socket and go on accepting
                        try {
                            tempSocket.close();
                        } catch (IOException ignored) {
                            ;        // ignored
                        }
                    }
                }
                return;
            } else if (feedable != null && socket != null) {
                InputStream   is   = socket.getInputStream();
                DataInputStream dus  = new DataInputStream(is);
                // Reused for every PDU on this connection; once grown, it stays large.
                byte[]          data = new byte[BUFFER_SIZE];

                while (true) {
                    // Reads exactly one header; readFully blocks until it arrives and throws
                    // EOFException, an IOException, when the peer closes.
                    dus.readFully(data, 0, version.getValue(21));

                    // The size in the header covers the whole PDU, header included, so it can
                    // never be smaller than the header length.
                    int pduSize = PduUtil.readSize(data, true);
                    if (pduSize < version.getValue(21)) {
                        throw new IOException(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
                    }
                    // For example, a declared size of 8000 exceeds the 5840-byte buffer: an
                    // 8000-byte array replaces it, and the header bytes are copied over before the
                    // remaining 8000 minus header length bytes are read.
                    if (pduSize > data.length) {
                        byte[] tempArray = data;
                        data = new byte[pduSize];
                        if (b) {
                            continue;
                        }
                        System.arraycopy(tempArray, 0, data, 0, version.getValue(21));    // HEADER_SIZE
                    }

                    dus.readFully(data, version.getValue(21), pduSize - version.getValue(21));
                    // The stream is bounded by pduSize, so bytes left in the buffer from an
                    // earlier, longer PDU are not seen.
                    feedable.newPDU(new ByteArrayInputStream(data, 0, pduSize));
                }
            }
        } catch (IOException e) {
            // Any read or accept failure ends this thread; a reader closes its socket and tells
            // its feedable that the connection is gone.
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch(Throwable throwable) {
                ;        // ignored
            }
            if (feedable != null) {
                feedable.connectionClosed();
            }
        }
    }

    public void init(int port) {
        // A value of -1 keeps the port taken from Settings.
        if (port != -1) {
            localPort = port;
        }
        startListening();        // open the local port in any case...
    }

    public OutputStream openConnection(String ip, int port, int requestedLocalPort, int timeOut, PDUFeedable feedable) throws BindException, IOException {
        // With -1 the OS picks the local port; otherwise the socket binds to that port on the
        // local host, which throws BindException if the port is taken.
        Socket         sock   = (requestedLocalPort == -1 ? new Socket(ip, port) : new Socket(ip, port, InetAddress.getLocalHost(), requestedLocalPort));
        // timeOut is this socket's read timeout in milliseconds, with 0 meaning none.
        sock.setSoTimeout(timeOut);
        sock.setTcpNoDelay(tcpNoDelay);
        // The reader thread starts before the output stream is returned, so replies to the first
        // request are already being read.
        Thread recThread = new Thread(new PDUManagerImpl(feedable, sock), xorDecode(""));
        recThread.setDaemon(true);
        recThread.start();
        return sock.getOutputStream();
    }

    /**
     * XORs each character with the key for its index mod 5, so index 5 reuses the first key, 94.
     */
    private static String xorDecode(String str) {
        char[] chars = str.toCharArray();
        int loop = chars.length;
        for (int i=0;i<loop;i++) {
            chars[i] = (char) (chars[i] ^ (((i % 5) == 0) ? 94 : ((i % 5) == 1) ? 20 : ((i % 5) == 2) ? 111 : ((i % 5) == 3) ? 11 : 117));
        }
        return new String(chars);
    }
}
