/*
 * Serves incoming remote calls for one Java target object. Each instance owns an object id and a
 * set of interface pointer ids (IPIDs) that it registers in ExportTable, and dispatchToInterface
 * routes each call by IPID to a handler: IDispatch, connection-point container, connection points,
 * error info, the intermediate interface, connection enumeration, or a per-interface description.
 * Handlers typically read request fields from an NdrInputStream between begin and end, then write
 * the reply to an NdrWriter, usually ending with a status long. getInterfaceRef and
 * handleFindConnectionPoint add IPIDs on demand. Reference counting and getRemainingLifetime
 * decide when releaseAll unregisters everything and drops the target.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The constructors register the instance in ExportTable, so it can be found by IPID and by object
 * id before construction finishes.
 */
final class ComObjectProxy extends ObjectProxy {

    /**
     * Maps IPIDs created on demand to the InterfaceDesc that invokeInterfaceMethod uses to decode
     * a call. Entries come from getInterfaceRef and registerInterface, and releaseAll removes
     * every key from ExportTable.
     */
    private Hashtable interfaceDescs = new Hashtable();
    /**
     * Maps connection point IPIDs to their ReflectiveBridge. Only handleFindConnectionPoint fills
     * it, and a key found here makes dispatchToInterface treat the IPID as a connection point.
     */
    private Hashtable methodInvokers = new Hashtable();

    /**
     * Seeded with the clock in milliseconds when the class loads, so ids from the first
     * constructor start at a different value in each run; each use increments it under idLock.
     */
    private static long idCounter = System.currentTimeMillis();
    private static Object idLock = new Object();

    /**
     * Object id placed in every STDOBJREF this proxy creates and used as its ExportTable key; it
     * comes from idCounter or is passed to the second constructor.
     */
    private long objectId;

    // Each of the standard supported interfaces has its own IPID to return
    // if queried.
    private Uuid dispatchIpid = new Uuid();
    /**
     * These fixed IPIDs are created per instance, so two proxies never share one;
     * dispatchToInterface compares an incoming IPID against each of them.
     */
    private Uuid connectionPointContainerIpid = new Uuid();
    private Uuid supportErrorInfoIpid = new Uuid();
    private Uuid intermediateIpid = new Uuid();
    private Uuid auxiliaryIpid = new Uuid();
    private Uuid enumConnectionsIpid = new Uuid(); // Used by Intermediary
                                                   // object
    long refCount = 0;
    /**
     * Set at construction and by touch(); getRemainingLifetime measures idleness against it with a
     * 360000 ms (6 minute) window.
     */
    private long lastAccessTime = System.currentTimeMillis();

    /**
     * Taken from instanceCount, which each constructor increments once.
     */
    int serialNumber;

    static volatile int instanceCount = 0;

    Throwable lastError = null;

    /**
     * Adds numRefs to the count. If countZeroTime (held by ObjectProxy) is not -1, it is reset to
     * 0, which overwrites any expiry time releaseReferences set when the count last dropped to
     * one.
     */
    synchronized void addReferences(int numRefs) {
        refCount += numRefs;

        if (countZeroTime != -1)
            countZeroTime = 0;

    }

    /**
     * Subtracts from the count and calls releaseAll only when the result is exactly zero, so a
     * count driven below zero does not release. For example, refCount 3 minus 2 leaves 1; if
     * countZeroTime is not -1 and releaseTimeout is nonzero, countZeroTime becomes now plus
     * releaseTimeout.
     */
    synchronized void releaseReferences(long cPrivateRefs) {
        this.refCount -= cPrivateRefs;

        if (this.refCount == 0) {
            releaseAll();
        }

        if (countZeroTime != -1) {
            if (this.refCount == 1 && ObjectProxy.releaseTimeout != 0) {
                countZeroTime = System.currentTimeMillis() + ObjectProxy.releaseTimeout;
            }
        }
    }

    /**
     * Returns milliseconds until this proxy should be checked again. A released proxy (count 0)
     * reports 120000. An idle one is released here through releaseReferences, which re-enters this
     * object's lock. Otherwise the remaining window is returned: last access 1000000, now 1100000
     * gives 1000000 + 360000 - 1100000 = 260000.
     */
    synchronized long getRemainingLifetime(long now) {
        if (this.refCount == 0) {
            return 120000L;
        }
        // use a timeout of 6 min
        else if (lastAccessTime < now - 360000L) {
            // Subtracting the whole count brings it to zero, which triggers releaseAll inside
            // releaseReferences.
            releaseReferences(refCount);
            return 120000L;
        }
        else {
            return (lastAccessTime + 360000L - now);
        }
    }

    /**
     * Removes every fixed and on-demand IPID and the object id from ExportTable, unexports the
     * target, and notifies listeners that it is unreferenced. target and peer are cleared last, so
     * the notifier still receives the target, and any later handler sees null.
     */
    private void releaseAll() {
        // Unexport all the unmarshalled objects
        if (dispatchIpid != null) {
            ExportTable.removeByUuid(dispatchIpid);
        }
        if (connectionPointContainerIpid != null) {
            ExportTable.removeByUuid(connectionPointContainerIpid);
        }
        if (supportErrorInfoIpid != null) {
            ExportTable.removeByUuid(supportErrorInfoIpid);
        }
        if (intermediateIpid != null) {
            ExportTable.removeByUuid(intermediateIpid);
        }
        if (auxiliaryIpid != null) {
            ExportTable.removeByUuid(auxiliaryIpid);
        }
        if (enumConnectionsIpid != null) {
            // The enumeration IPID is also handed to the Intermediary target so that it can drop
            // the connection references it holds for this proxy.
            ExportTable.removeByUuid(enumConnectionsIpid);
            // If this is an intermediary object proxy also release references
            // held for the intermediary object
            if (this.target instanceof Intermediary) {
                ((Intermediary) target).release(enumConnectionsIpid);
            }
        }
        // Keys here are the IPIDs added by getInterfaceRef and registerInterface; each one was
        // also put into ExportTable and must come out with the rest.
        if (interfaceDescs != null) {
            Enumeration e = interfaceDescs.keys();
            while (e.hasMoreElements()) {
                Uuid nextUuid = (Uuid) e.nextElement();
                ExportTable.removeByUuid(nextUuid);
            }
        }
        ExportTable.removeByOid(objectId);
        ExportTable.unexport(target);
        UnreferencedNotifier.notifyUnreferenced(target);
        target = null;
        peer = null;
    }

    long getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * Refreshes the idle timestamp that getRemainingLifetime checks; without calls to it the proxy
     * is released 6 minutes after construction or the previous touch, whatever its reference
     * count.
     */
    void touch() {
        lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Creates a proxy with a freshly allocated object id and registers five of the fixed IPIDs
     * plus that id. When releaseTimeout is nonzero, the proxy starts with one reference, so
     * refCount begins at 1 rather than 0.
     */
    ComObjectProxy(Object i, Object o) {
        super(i, o);

        serialNumber = instanceCount++;
        // Synchronizing on idLock ensures that two proxies constructed concurrently receive
        // distinct object ids.
        synchronized (idLock) {
            objectId = idCounter++;
        }

        ExportTable.putByUuid(dispatchIpid, this);
        ExportTable.putByUuid(connectionPointContainerIpid, this);
        ExportTable.putByUuid(supportErrorInfoIpid, this);
        ExportTable.putByUuid(intermediateIpid, this);
        ExportTable.putByUuid(enumConnectionsIpid, this);

        ExportTable.putByOid(objectId, this);

        if (ObjectProxy.releaseTimeout != 0) {
            this.addReferences(1); // provide an initial reference that will
                                    // expire
        }
    }

    /**
     * Same registration as the other constructor, but it reuses the given object id and leaves
     * idCounter unchanged.
     */
    ComObjectProxy(Object i, long oid, Object o) {
        super(i, o);

        serialNumber = instanceCount++;
        objectId = oid;

        ExportTable.putByUuid(dispatchIpid, this);
        ExportTable.putByUuid(connectionPointContainerIpid, this);
        ExportTable.putByUuid(supportErrorInfoIpid, this);
        ExportTable.putByUuid(intermediateIpid, this);
        ExportTable.putByUuid(enumConnectionsIpid, this);

        ExportTable.putByOid(objectId, this);

        if (ObjectProxy.releaseTimeout != 0) {
            this.addReferences(1); // provide an initial reference that will
                                    // expire
        }
    }

    /*
     * Creates a STDOBJREF for directly marshalling to a client.
     */
    StdObjRef createObjRef() {
        // Builds the reference from the object id, the export table start time, the resolver
        // binding table and the dispatch IPID. It then counts the public references the objref
        // carries, so that the client's later releases balance them through releaseReferences.
        StdObjRef objRef = new StdObjRef(objectId, ExportTable.getStartTime(),
            OxidResolver.getBindingTable(), dispatchIpid);
        addReferences(objRef.getCPublicRefs());
        return objRef;

    }

    /*
     * Creates a STDOBJREF for marshaling a reference to another interface.
     */
    StdObjRef createIpidRef(Uuid ipid) {
        // Same as createObjRef but for any IPID; getInterfaceRef and handleFindConnectionPoint use
        // it. Every call adds the objref's public references to refCount.
        StdObjRef objRef = new StdObjRef(objectId, ExportTable.getStartTime(),
            OxidResolver.getBindingTable(), ipid);
        addReferences(objRef.getCPublicRefs());
        return objRef;
    }

    /**
     * Routes one call by IPID; method is the operation number. The connection-point container is
     * checked first, then connection points created on demand, then the remaining fixed IPIDs, and
     * anything else falls through to an interface description. Only that last path can return an
     * AutomationException: the error raised by the target method after its reply has already been
     * written. The fixed handlers return null or throw.
     */
    AutomationException dispatchToInterface(NdrInputStream reader, NdrWriter writer,
        Uuid ipid, int method) throws IOException {
        if (ipid.equals(connectionPointContainerIpid)) {
            handleConnectionPointContainerCall(reader, writer, method);
            return null;
        }

        if (methodInvokers.containsKey(ipid)) {
            handleConnectionPointCall(reader, writer, method, ipid);
            return null;
        }

        if (ipid.equals(dispatchIpid)) {
            handleIDispatchCall(reader, writer, method);
            return null;
        }

        if (ipid.equals(supportErrorInfoIpid)) {
            handleSupportErrorInfoCall(reader, writer, method);
            return null;
        }

        if (ipid.equals(intermediateIpid)) {
            handleIntermediateCall(reader, writer, method);
            return null;
        }

        if (ipid.equals(enumConnectionsIpid)) {
            handleEnumConnectionPointsCall(reader, writer, method, ipid);
            return null;
        }

        return invokeInterfaceMethod(reader, writer, ipid, method);
    }

    /**
     * Answers only operations 3 and 5, writing three longs each without reading any request
     * fields. Other operations are logged and rejected with a WireFormatException carrying a fixed
     * code.
     */
    private void handleIntermediateCall(NdrInputStream reader, NdrWriter writer,
        int method) throws IOException {
        switch (method) {
        case 3:
            writer.writeLongLogged(1, decodeString(""), decodeString(""));
            writer.writeLongLogged(1, decodeString(""), decodeString(""));
            writer.writeLongLogged(1, decodeString(""), decodeString(""));
            return;

        case 5:
            writer.writeLongLogged(1, decodeString(""), decodeString(""));
            writer.writeLongLogged(1, decodeString(""), decodeString(""));
            writer.writeLongLogged(0, decodeString(""), decodeString(""));
            return;
        }

        Log.log(1, ErrorMessages.translate(ErrorMessages.ITYPE_INFO_METHOD_NOT_IMPLEMENTED,
            Integer.toString(method)));

        throw new WireFormatException(1745L);
    }

    /**
     * Only operation 3 is served. Its IID argument is read and ignored, so the reply status is 0
     * for every IID asked about.
     */
    private void handleSupportErrorInfoCall(NdrInputStream reader, NdrWriter writer,
        int method) throws IOException {
        switch (method) {
        case 3:
            reader.begin(decodeString(""));
            reader.readUuid(decodeString(""), decodeString(""));
            reader.end();
            writer.begin(decodeString(""));
            writer.writeLongLogged(0, decodeString(""), decodeString(""));
            writer.end();
            return;
        }
        Log.log(1, ErrorMessages.translate(ErrorMessages.ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED,
            Integer.toString(method)));

        throw new WireFormatException(1745L);
    }

    /**
     * Operations 5, 6 and 7 map to advise, unadvise and enumerating connections on the bridge
     * stored for this IPID; any other operation is logged and rejected.
     */
    private void handleConnectionPointCall(NdrInputStream reader, NdrWriter writer,
        int method, Uuid ipid) throws IOException {
        switch (method) {
        case 5:
            handleAdvise(reader, writer, ipid);
            return;

        case 6:
            handleUnadvise(reader, writer, ipid);
            return;

        case 7:
            handleEnumConnections(reader, writer, ipid);
            return;
        }

        Log.log(1, ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED,
            Integer.toString(method)));

        throw new WireFormatException(1745L);
    }

    /*
     * The ReflectiveBridge for the call's IPID is taken from the
     * methodInvokers cache, where handleFindConnectionPoint stored it.
     */
    private void handleAdvise(NdrInputStream reader, NdrWriter writer, Uuid ipid)
        throws IOException {
        // The leading long is read and discarded before the client's STDOBJREF for its sink is
        // decoded.
        reader.begin(decodeString(""));
        reader.readLong(decodeString(""), decodeString(""));

        StdObjRef objRef = new StdObjRef(false, reader);

        reader.end();

        try {
            // Bridge stored by handleFindConnectionPoint
            Object invoker = methodInvokers.get(ipid);
            ReflectiveBridge bridge = (ReflectiveBridge) invoker;
            // The long returned by export is sent back to the client, which passes the same value
            // to unadvise.
            long target = bridge.export(objRef);

            writer.begin(decodeString(""));
            writer.writeLongLogged(target, decodeString(""), decodeString(""));
            writer.writeLongLogged(0, decodeString(""), decodeString(""));

            writer.end();

        }
        catch (InvocationTargetException e) {
            // Any failure becomes a RuntimeException after logging, so no reply body is written
            // for that call.
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
            e.getTargetException().printStackTrace();
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                e.getTargetException()));
        }
        catch (Exception e) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
            e.printStackTrace();

            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                e));
        }
    }

    /**
     * Reads the value advise returned and removes that sink from the bridge.
     */
    private void handleUnadvise(NdrInputStream reader, NdrWriter writer, Uuid ipid)
        throws IOException {
        reader.begin(decodeString(""));
        long target = reader.readLong(decodeString(""), decodeString(""));
        reader.end();
        // Starts as a failure status and becomes 0 only after unexport returns. The finally block
        // writes the reply even while an exception is propagating, so the client may receive a
        // reply before the RuntimeException escapes.
        long status = 2147614729L;

        try {
            Object invoker = methodInvokers.get(ipid);
            ReflectiveBridge bridge = (ReflectiveBridge) invoker;
            bridge.unexport(target);

            status = 0;
        }
        catch (IllegalAccessException e) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                e));
        }
        catch (InvocationTargetException e) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                e.getTargetException()));
        }
        finally {
            writer.begin(decodeString(""));
            writer.writeLongLogged(status, decodeString(""), decodeString(""));
            writer.end();
        }
    }

    /**
     * The request carries no fields. The reply is a pointer id, an IEnumConnections objref for a
     * new Intermediary wrapping this connection point's bridge, and status 0.
     */
    private void handleEnumConnections(NdrInputStream reader, NdrWriter writer,
        Uuid ipid) throws IOException {

        reader.begin(decodeString(""));
        reader.end();

        writer.begin(decodeString(""));
        writer.writeLongLogged(writer.nextCallId(), decodeString(""), decodeString(""));

        Object invoker = methodInvokers.get(ipid);
        ReflectiveBridge bridge = (ReflectiveBridge) invoker;

        // handleEnumRefs and the IEnumConnections branch of getInterfaceRef both expect a proxy
        // whose target is an Intermediary, which is what this object is marshalled as.
        Intermediary intermediary = new Intermediary(bridge);

        // Register an intermediary object that holds the IEnumConnection items
        ExportTable.marshal(intermediary, InterfaceIds.IID_IENUM_CONNECTIONS, null)
            .marshal(writer, InterfaceIds.IID_IENUM_CONNECTIONS, false);

        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.end();
    }

    /**
     * Only operation 3 is served, and it returns the connections seen by the Intermediary target.
     */
    private void handleEnumConnectionPointsCall(NdrInputStream reader,
        NdrWriter writer, int method, Uuid ipid) throws IOException {
        switch (method) {
        case 3:
            handleEnumRefs(reader, writer, ipid);
            return;
        }
        Log.log(1, ErrorMessages.translate(ErrorMessages.IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED,
            Integer.toString(method)));

        throw new WireFormatException(1745L);
    }

    /**
     * Return the list of connections to a client
     */
    private void handleEnumRefs(final NdrInputStream reader, final NdrWriter writer,
        Uuid ipid) throws IOException {
        // Reads how many connections the client wants; checkCount rejects negative counts and any
        // count above Integer.MAX_VALUE.
        reader.begin(decodeString(""));
        final long cRequestedConns = checkCount(reader.readLong(decodeString(""), decodeString("")),
            Integer.MAX_VALUE);
        final Intermediary intermediary = (Intermediary) target;
        reader.end();

        // no connection point holds more connections than cookies have been issued
        final int cAvailableConns = (int) Math.min(cRequestedConns, ReflectiveBridge.nextId - 1);

        // The arrays hold at most the smaller of the requested count and ReflectiveBridge.nextId -
        // 1; with 10 requested and nextId 4 that is 3 slots. getConnections fills them and reports
        // how many it used.
        final long ids[] = new long[cAvailableConns];

        final StdObjRef refs[] = new StdObjRef[cAvailableConns];

        final int cReceivedConns = intermediary.getConnections(ipid, ids, refs);

        // The reply gives the requested count, an offset of 0, the number received, the id
        // entries, then the objrefs.
        writer.begin(decodeString(""));
        writer.writeLongLogged(cRequestedConns, decodeString(""), decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(cReceivedConns, decodeString(""), decodeString(""));

        // marshal objectids
        for (int i = 0; i < cReceivedConns; i++) {
            // Each id is written into two consecutive longs of its entry.
            writer.writeLongLogged(ids[i], decodeString(""), decodeString(""));
            writer.writeLongLogged(ids[i], decodeString(""), decodeString(""));
        }

        // now marshal objrefs to IUnknown
        for (int i = 0; i < cReceivedConns; i++) {
            // Slots that getConnections left null are skipped, so fewer objrefs than ids can
            // follow.
            if (refs[i] != null) {
                refs[i].forInterface(InterfaceIds.IID_IUNKNOWN, null).marshal(writer,
                    InterfaceIds.IID_IUNKNOWN, false);
            }
        }

        writer.writeLongLogged(cReceivedConns, decodeString(""), decodeString(""));
        // The status is 0 only when every requested connection was returned; for example,
        // requesting 5 and receiving 3 yields 1.
        writer.writeLongLogged(cReceivedConns == cRequestedConns ? 0 : 1, decodeString(""),
            decodeString(""));
        writer.end();
    }

    /**
     * Only operation 4 (find connection point) is served. For any other operation, the current
     * stack is printed through a freshly thrown exception before the WireFormatException is
     * thrown.
     */
    private void handleConnectionPointContainerCall(NdrInputStream reader,
        NdrWriter writer, int method) throws IOException {
        switch (method) {
        case 4:
            handleFindConnectionPoint(reader, writer);
            return;
        }
        Log.log(1, ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED,
            Integer.toString(method)));

        try {
            throw new Exception();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        throw new WireFormatException(1745L);
    }

    /*
     * Looks up, or creates, the connection point for the requested IID.
     */
    private void handleFindConnectionPoint(NdrInputStream reader, NdrWriter writer)
        throws IOException {
        // Reads the IID of the outgoing interface whose connection point the client wants.
        reader.begin(decodeString(""));
        Uuid riid = reader.readUuid(decodeString(""), decodeString(""));

        reader.end();

        Uuid ipid = null;

        // connectionBridges, held by ObjectProxy and keyed by IID, makes repeated lookups for the
        // same IID reuse one bridge and therefore one IPID.
        ReflectiveBridge bridge = (ReflectiveBridge) connectionBridges.get(riid);

        if (bridge == null) {
            // A new bridge is built only when the target has both an add and a matching remove
            // method for the sink interface named by the IID.
            String sinkInterfaceName = interfaceNameForIid(riid);

            Class sinkInterfaceClass = findInterfaceClass(sinkInterfaceName);
            Method addS = findAddListenerMethod(sinkInterfaceName, getSinkLookupKey(sinkInterfaceClass));
            Method removeS = findRemoveListenerMethod(addS);
            if ((addS != null) && (removeS != null)) {
                // The new IPID is registered with ExportTable before the bridge exists, so calls
                // on it reach this proxy.
                ipid = new Uuid();
                ExportTable.putByUuid(ipid, this);
                try {
                    if (sinkInterfaceClass != null) {
                        bridge = new ReflectiveBridge(this.target, addS, removeS, sinkInterfaceClass, ipid,
                            riid);
                    }
                    else {
                        // When no Java class for the sink interface was found, the bridge is given
                        // the type name of the add method's first parameter instead.
                        String sinkName = ((Class) addS.getParameterTypes()[0]).getName();
                        bridge = new ReflectiveBridge(this.target, addS, removeS, sinkName, ipid, riid);
                    }
                    // Both maps are needed: methodInvokers routes calls on the IPID, and
                    // connectionBridges lets the next find for this IID return the same bridge.
                    methodInvokers.put(ipid, bridge);
                    connectionBridges.put(riid, bridge);
                }
                catch (ClassNotFoundException e) {

                }
                catch (NoSuchMethodException e) {

                }
            }
        }

        if (bridge != null) {
            // The IPID is read back from the bridge so that a cached bridge answers with the IPID
            // it was created with.
            ipid = (Uuid) bridge.getTarget();
            writer.begin(decodeString(""));
            writer.writeLongLogged(writer.nextCallId(), decodeString(""), decodeString(""));
            // createIpidRef adds the objref's public references, so each successful find raises
            // refCount.
            createIpidRef(ipid).marshal(writer, InterfaceIds.IID_ICONNECTION_POINT, false);
            writer.writeLongLogged(0, decodeString(""), decodeString(""));
            writer.end();
        }
        else {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED, this));

            // Failure replies with a null pointer followed by a fixed error status.
            writer.begin(decodeString(""));
            writer.writeLongLogged(0, decodeString(""), decodeString(""));
            writer.writeLongLogged(-2147220992L, decodeString(""), decodeString(""));

            writer.end();
        }
    }

    /**
     * Maps a requested IID to an objref, or returns null when the target cannot serve it.
     * IDispatch and IUnknown share the dispatch IPID. Collection, IEnumVARIANT and described
     * interfaces receive a fresh IPID on every call, and each one is registered and recorded in
     * interfaceDescs, so repeated queries add entries.
     */
    StdObjRef getInterfaceRef(Uuid riid) {

        // create objref for IENumConnections
        if (riid.equals(InterfaceIds.IID_IENUM_CONNECTIONS) && target instanceof Intermediary) {
            return createIpidRef(enumConnectionsIpid);
        }

        // create objref for ConnectionPointContainer
        if (riid.equals(InterfaceIds.IID_ICONNECTION_POINT_CONTAINER)) {

            return createIpidRef(connectionPointContainerIpid);
        }

        // Create the objref for IDispatch
        if (riid.equals(InterfaceIds.IID_IDISPATCH)) {
            return createIpidRef(dispatchIpid);

        }

        if (riid.equals(InterfaceIds.IID_IUNKNOWN)) {
            return createIpidRef(dispatchIpid);

        }

        if (riid.equals(InterfaceIds.IID_ISUPPORT_ERROR_INFO)) {
            return createIpidRef(supportErrorInfoIpid);
        }

        if (riid.equals(InterfaceIds.IID_VB_COLLECTION)) {
            // A collection IPID is offered only when a Collectionable can be found for the target;
            // otherwise the query fails with null.
            Collectionable collectionable = _CollectionProxy.findCollectionable(target);
            if (collectionable == null) {
                return null;
            }

            Uuid uuid = new Uuid();
            // Register the ipid
            ExportTable.putByUuid(uuid, this);
            interfaceDescs.put(uuid, _CollectionProxy.interfaceDesc);
            // The collectionable is also attached as an intermediary under the requested IID.
            addIntermediary(riid, collectionable);
            return createIpidRef(uuid);
        }

        else if (riid.equals(InterfaceIds.IID_IENUM_VARIANT)) {

            // Only targets wrapped as EnumerationWrapper are served as IEnumVARIANT.
            if (this.target instanceof EnumerationWrapper) {

                // Create a new id for the IEnumVariant and use the Enumerator
                // InterfaceDesc
                Uuid uuid = new Uuid();
                ExportTable.putByUuid(uuid, this);
                interfaceDescs.put(uuid, InterfaceDesc.lookup(InterfaceIds.IID_IENUM_VARIANT));
                return createIpidRef(uuid);
            }
            return null;

        }

        else {
            // look up the interface based on the IID
            loadInterfaceDesc(riid);
            // The description loaded just before is looked up here; null means the IID is unknown,
            // which leads to the log at the end.
            InterfaceDesc interfaceDesc = InterfaceDesc.lookup(riid);

            if (interfaceDesc != null) {
                // If the interface exists check that the target object
                // implements it
                if (interfaceDesc.javaClass.isInstance(target) || implementsJavaInterfaceOf(interfaceDesc.javaClass)
                        || hasMembersOf(interfaceDesc)) {
                    Uuid uuid = new Uuid();
                    // register this interface with the ExportTable and store
                    // the interface desc in the ipid->InterfaceDesc map
                    ExportTable.putByUuid(uuid, this);
                    interfaceDescs.put(uuid, interfaceDesc);
                    return createIpidRef(uuid);
                }
                else {
                    Log.logNotice(ErrorMessages.translate(ErrorMessages.TARGET_NOT_INTERFACE_DESC_TARGET_CLASS,
                        target, interfaceDesc.javaClass));
                    return null;
                }
            }

        }

        // Reached only when no InterfaceDesc exists for the IID, because every other branch
        // returns earlier.
        Log.logNotice(ErrorMessages.translate(ErrorMessages.INTERFACE_IS_NULL, riid));

        return null;
    }

    /**
     * Whether the target serves the interface a proxy class stands for: it implements the proxy
     * class's own Java interface (one the proxy class declares, not one of the runtime's or the JDK's).
     */
    private boolean implementsJavaInterfaceOf(Class proxyClass) {
        // Interfaces whose names start with "java." and RemoteObjRef are skipped, so only
        // interfaces the proxy class itself declares can match the target.
        if (proxyClass == null || target == null)
            return false;
        Class[] ifs = proxyClass.getInterfaces();
        for (int i = 0; i < ifs.length; i++)
            if (!ifs[i].getName().startsWith("java.") && ifs[i] != RemoteObjRef.class && ifs[i].isInstance(target))
                return true;
        return false;
    }

    /**
     * Whether the target has public methods named as members of the interface (members are
     * called on a Java object by name), so that it serves the interface without its Java type.
     */
    private boolean hasMembersOf(InterfaceDesc desc) {
        // Any single public method, other than one declared by Object, whose name equals a member
        // name ignoring case is enough. A description without members is not matched itself and
        // falls through to its parent.
        if (target == null || desc == null)
            return false;
        java.lang.reflect.Method[] methods = target.getClass().getMethods();
        for (int i = 0; desc.memberDescs != null && i < desc.memberDescs.length; i++)
            for (int j = 0; j < methods.length; j++)
                if (methods[j].getDeclaringClass() != Object.class
                        && methods[j].getName().equalsIgnoreCase(desc.memberDescs[i].name))
                    return true;
        // Recursion continues up the parent chain until a description has no parent; a parent that
        // cannot be looked up passes null and returns false.
        return desc.parent != null && hasMembersOf(InterfaceDesc.lookup(desc.parent));   // or of the interface it extends
    }

    /**
     * Binds an IPID chosen elsewhere to the description for riid. Hashtable rejects null values,
     * so riid must already have an InterfaceDesc or the put throws NullPointerException.
     */
    void registerInterface(Uuid uuid, Uuid riid) {
        ExportTable.putByUuid(uuid, this);
        interfaceDescs.put(uuid, InterfaceDesc.lookup(riid));
    }

    /**
     * Decodes and runs one call on an interface described by InterfaceDesc. An unknown IPID is
     * logged and rejected with a WireFormatException, which the first catch rethrows unchanged.
     * Any other unexpected Throwable is logged and turned into a WireFormatException with a fixed
     * code.
     */
    private AutomationException invokeInterfaceMethod(final NdrInputStream reader,
        final NdrWriter writer, Uuid ipid, final int opnum) throws IOException {
        MemberDesc md = null;
        try {
            final InterfaceDesc id;

            id = (InterfaceDesc) interfaceDescs.get(ipid);
            if (id == null) {
                Object[] args = {
                    Integer.toString(opnum), ipid, this
                };
                Log.log(1, ErrorMessages.translate(ErrorMessages.CALL_METHOD_ON_NONEXISTANT_IPID,
                    args));

                throw new WireFormatException(1745L);
            }

            // IDispatch methods of such interfaces are handled directly
            if (id.parent == null && opnum <= 6 && ((id.kind == 7) || (id.memberDescs == null) || id.getMember(opnum) == null)) {
                handleIDispatchCall(reader, writer, opnum);
                return null;
            }

            md = id.getMember(opnum);

            final Marshaller m = new Marshaller(md);

            // The Marshaller built for the member reads the call's arguments in the layout that
            // member describes.
            final Object[] objs = m.readArguments(reader);

            Object retValTmp = null;
            AutomationException errorTmp = null;

            try {
                // An AutomationException from the target is captured rather than thrown, so the
                // out arguments and return value are still written before the status.
                retValTmp = invokeMethod(id, opnum, objs);
            }
            catch (final AutomationException e) {
                errorTmp = e;
            }
            // When the call failed, retValTmp is still null here.
            m.writeArgumentsAndReturn(writer, retValTmp);

            if (errorTmp == null) {
                writer.writeLongLogged(0, decodeString(""), decodeString(""));
                return null;
            }
            else {
                if (errorTmp instanceof AutomationException) {
                    // The exception's own code becomes the reply status, and a copy is returned to
                    // dispatchToInterface's caller.
                    writer.writeLongLogged(errorTmp.getCode(),
                        decodeString(""), decodeString(""));
                    return AutomationException.fromThrowable(errorTmp);
                }
                else {
                    writer.writeLongLogged(2147549445L, decodeString(""), decodeString(""));
                    return AutomationException.fromThrowable(errorTmp);
                }
            }
        }
        catch (WireFormatException e) {
            throw e;
        }
        catch (Throwable t) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_INVOKING, t, md));
            Log.printStackTrace(t);
            t.printStackTrace();
            throw new WireFormatException(2147614719L);
        }
    }

    /**
     * This handles calls made to the IDispatch proxy
     */
    private void handleIDispatchCall(NdrInputStream reader, NdrWriter writer, int method)
        throws IOException {
        // Operations 3 through 6 select the four IDispatch handlers; any other number is logged
        // and rejected.
        switch (method) {
        case 3:
            handleGetTypeInfo(reader, writer);
            return;
        case 4:
            handleGetTypeInfoCount(reader, writer);
            return;
        case 5:
            handleGetIDsOfNames(reader, writer);
            return;
        case 6:
            handleInvoke(reader, writer);
            return;
        }
        Log.log(1, ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD,
            Integer.toString(method), this));

        throw new WireFormatException(1745L);
    }

    /**
     * Do nothing for now - replies with an error code
     */
    private void handleGetTypeInfo(NdrInputStream reader, NdrWriter writer)
        throws IOException {
        // Reads no fields and answers with a null pointer and a fixed error status.
        reader.begin(decodeString(""));
        reader.end();
        writer.begin(decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(2147500033L, decodeString(""), decodeString(""));
        writer.end();
    }

    /** Do nothing for now - replies with an error code */
    private void handleGetTypeInfoCount(NdrInputStream reader, NdrWriter writer)
        throws IOException {
        // Both request longs are read only to consume them; the reply is a zero long and a fixed
        // error status.
        reader.begin(decodeString(""));
        reader.readLong(decodeString(""), decodeString(""));
        reader.readLong(decodeString(""), decodeString(""));
        reader.end();
        writer.begin(decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(2147614731L, decodeString(""), decodeString(""));
        writer.end();
    }

    /**
     * Resolves a single member name to its id; named parameters are not
     * supported
     */
    private void handleGetIDsOfNames(NdrInputStream reader, NdrWriter writer)
        throws IOException {
        // The status starts as the unknown-name error and stays so unless the lookup succeeds.
        long status = 2147614726L;
        int memberId;
        reader.begin(decodeString(""));
        // The IID argument is read and not used.
        reader.readUuid(decodeString(""), decodeString(""));
        long cNames = reader.readLong(decodeString(""), decodeString(""));

        if (cNames == 1) {
            // get member name (the names' pointer and string follow the conformance)
            String memberName = reader.readString(decodeString("")).toUpperCase();

            reader.readLong(decodeString(""), decodeString(""));
            reader.readLong(decodeString(""), decodeString(""));
            reader.end();

            // Return the id corresponding to the member name
            memberId = getIdOfName(memberName);
            if (memberId != -1) {
                status = 0;
            }
            else {
                Log.log(1, ErrorMessages.translate(ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER,
                    this, memberName));
            }
        }
        else {
            // Any count other than one is rejected with member id 0 and a named-parameters error
            // status.
            memberId = 0;
            status = 2147614727L;
            Log.log(1, ErrorMessages.translate(ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED,
                this));
        }

        writer.begin(decodeString(""));
        writer.writeLongLogged(1, decodeString(""), decodeString(""));
        writer.writeLongLogged(memberId, decodeString(""), decodeString(""));
        writer.writeLongLogged(status, decodeString(""), decodeString(""));
        writer.end();
    }

    /**
     * This is called for invoking methods and for properties (get & set)
     */
    private void handleInvoke(final NdrInputStream reader, final NdrWriter writer)
        throws IOException {

        // stage reported if an unexpected error occurs
        int stage = -1;
        final Object instance = target;

        int dispid = 0;
        Variant[] args = null;
        Variant ret = null;
        Variant[] outArgs = null;

        int cArgs = 0;
        int[] argIndices = null;

        try {
            // Decoding order follows the request layout: dispatch id, an IID and a long that are
            // not used, the flags, the argument block, the by-reference index list, then the
            // by-reference values.
            reader.begin(decodeString(""));

            dispid = reader.readInt(decodeString(""), decodeString(""));

            reader.readUuid(decodeString(""), decodeString(""));
            reader.readLong(decodeString(""), decodeString(""));
            long flags = reader.readLong(decodeString(""), decodeString(""));
            argIndices = new int[1];
            // argIndices is a one-element holder through which readArguments reports how many
            // by-reference indices follow.
            args = readArguments(reader, flags, argIndices);
            cArgs = args.length;

            int[] refIndices = readArgIndexes(reader, argIndices[0]);

            // The by-reference count may not exceed the number of arguments.
            int cActual = checkCount(reader.readLong(decodeString(""), decodeString("")), args.length);

            int[] outIndices = new int[cActual];

            // readOutArguments fills outIndices and also overwrites the matching slots in args
            // with the values just read.
            outArgs = readOutArguments(reader, args, outIndices);

            // Important! Copy the referenced inout arguments back into the args
            // to be passed to invoke
            copyOutArguments(args, refIndices, flags);

            // performIDispatchInvoke belongs to ObjectProxy and receives the rearranged args, so
            // values it leaves in them become the returned out arguments.
            ret = performIDispatchInvoke(dispid, flags, args);

            for (int i = 0; i < cActual; i++) {
                // Indices count from the end: with 3 args, index 0 reads args[2].
                if (args[args.length - outIndices[i] - 1] == null)
                    outArgs[i] = null;
                else
                    outArgs[i] = args[args.length - outIndices[i] - 1];   // the value the call left there
            }

            writeResult(writer, null, ret, outArgs);

        }
        catch (AutomationException e) {
            // An AutomationException still produces a full reply, carrying the error information
            // and no out arguments; any other Throwable becomes a WireFormatException.
            writeResult(writer, e, null, null);
            return;
        }
        catch (Throwable t) {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_AT_STAGE,
                Integer.toString(stage), t));
            t.printStackTrace();
            throw new WireFormatException(2147614719L);
        }
    }

    /*
     * Read all the arguments that have been marshalled into the input stream
     * and also the header fields that precede them
     */
    private Variant[] readArguments(NdrInputStream reader, long flags, int[] outParams)
        throws IOException {
        // Reads the argument header: the array pointer, a skipped long, the argument count, and
        // the by-reference count. checkCount keeps the by-reference count at or below the argument
        // count before it is stored in outParams[0].
        reader.begin(decodeString(""));

        long argsPointer = reader.readLong(decodeString(""), decodeString(""));
        reader.readLong(decodeString(""), decodeString(""));
        int cArgs = checkCount(reader.readLong(decodeString(""), decodeString("")), Integer.MAX_VALUE);
        long cSActualArgs = reader.readLong(decodeString(""), decodeString(""));
        outParams[0] = checkCount(cSActualArgs, cArgs);
        // The conformance long is read only when the pointer is nonzero.
        if (argsPointer != 0) {   // a null argument array has no conformance
            reader.readLong(decodeString(""), decodeString(""));
        }
        // One 4-byte referent id per argument precedes the values and is skipped.
        for (int i = 0; i < cArgs; i++) {
            reader.readBytesAsString(4, decodeString(""));
        }
        Variant[] args = new Variant[cArgs];
        // Values are read from the last index down, so the first value on the wire lands in
        // args[cArgs - 1]; each starts on an 8-byte boundary.
        for (int i = cArgs - 1; i >= 0; i--) {
            reader.alignTo(8);

            args[i] = new Variant(decodeString("") + i);

            args[i].readFrom(reader);
        }
        // The closing alignment depends on the padding reported for the next 8-byte boundary: 4 or
        // more selects 4-byte alignment, less selects 8.
        if (reader.getPadding(8) >= 4) {
            reader.alignTo(4);
        }
        else {
            reader.alignTo(8);
        }
        reader.end();

        return args;
    }

    /**
     * Read the cParamsActual entry from the input stream
     */
    int[] readArgIndexes(NdrInputStream reader, int cParamsActual) throws IOException {
        // Returning null for zero makes copyOutArguments return without changing args.
        if (cParamsActual == 0) {
            return null;
        }
        int[] array = new int[cParamsActual];
        // Skips the conformance long, then reads each index, narrowing it to int.
        reader.readLong(decodeString(""), decodeString(""));
        for (int i = 0; i < cParamsActual; i++) {
            array[i] = (int) reader.readLong(decodeString(""), decodeString(""));
        }
        return array;
    }

    /*
     * First rearrange the arg array so that the pointer parameters appear in
     * the order the referencing type parameters appear in.
     */
    void copyOutArguments(Variant[] args, int[] argIndices, long flags) {
        // Moves every argument into a temporary array, clears args, then puts the element counted
        // i-th from the end at slot argIndices[i]. Every slot not named by an index ends up null,
        // and an index outside args throws, which handleInvoke turns into a WireFormatException.
        if (argIndices == null) {
            return;
        }
        Variant[] reversedArgs = new Variant[args.length];

        for (int i = 0; i < args.length; i++) {
            reversedArgs[i] = args[i];
            args[i] = null;
        }
        // When exactly one index was given, it is replaced by 0 in the caller's array, so the last
        // element of args moves to slot 0. For example, [a, b, c] with index [2] becomes [c, null,
        // null].
        if ((flags | 0x4) != 0 && argIndices.length == 1) {
            argIndices[0] = 0;
        }

        // Order the referencing parameters in order of the indexes they
        // reference
        for (int i = 0; i < argIndices.length; i++) {
            // For example, [a, b, c] with indices [0, 2] yields args[0] = c, args[2] = b, and
            // args[1] = null.
            args[argIndices[i]] = reversedArgs[args.length - i - 1];
        }
    }

    /**
     * Reads the by-reference arguments sent by the client; their indexes are
     * stored in cParams and the read values are also placed into args.
     */
    private Variant[] readOutArguments(NdrInputStream reader, Variant[] args, int[] cParams)
        throws IOException {
        // Skips the conformance long, then stores each by-reference index into cParams, which the
        // caller reads afterwards.
        reader.readLong(decodeString(""), decodeString(""));
        int cActual = cParams.length;

        for (int i = 0; i < cActual; i++) {
            cParams[i] = (int) reader.readLong(decodeString(""),
                decodeString("") + i + "");
        }
        reader.readLong(decodeString(""), decodeString(""));

        // Only process if there are datatype references to process
        if (cActual > 0) {
            // the first referent may carry a marker (its text is stripped: then it is a referent id like the others)
            if (!reader.readBytesAsString(4, decodeString("")).equals(
                decodeString("")) && decodeString("").length() != 0) {
                reader.readBytesAsString(4, decodeString(""));
            }

            // Referent ids after the first are skipped unchecked.
            for (int i = 1; i < cActual; i++) {
                reader.readBytesAsString(4, decodeString(""));
            }
        }

        Variant[] static_args = new Variant[cActual];

        for (int i = 0; i < static_args.length; i++) {
            reader.alignTo(8);
            // Indices count from the end of args: with 4 arguments, index 1 is slot 2. An index
            // outside the array is rejected with a WireFormatException instead of an array
            // exception.
            int position = args.length - cParams[i] - 1;
            if (position < 0 || position >= args.length) {
                throw new WireFormatException(2147614719L);
            }
            Variant v = new Variant(decodeString("") + position);
            static_args[i] = v;
            // The same Variant goes into both arrays, so the invocation sees the by-reference
            // value and handleInvoke later reads back what the call left in that slot.
            args[position] = v;
            v.readFrom(reader);
        }
        return static_args;
    }

    /**
     * Writes the reply: the return value behind a referent id (empty when null), the exception
     * block, a zero long, the out arguments, and the final status. The status is the error's code,
     * or 0 when there is none.
     */
    void writeResult(NdrWriter writer, AutomationException error, Variant returnValue,
        Variant[] outArgs) throws IOException {
        writer.begin(decodeString(""));

        // The return value is always a pointer, so the top level referent ID
        // always goes first
        writer.writeReferentId(decodeString(""), decodeString(""));

        if (returnValue == null) {
            Variant.writeEmpty(writer);
        }
        else {
            returnValue.writeTo(writer);
        }

        // Now write the exception information (empty if there is no error):
        // EXCEPINFO with its strings' referents after it, as Dispatch reads it
        long code = 0;
        String description = null;
        String source = null;
        String helpFile = null;
        if (error != null) {
            code = error.getCode();

            description = error.getDescription();
            source = error.getSource();
            helpFile = decodeString("");
        }

        // The exception block holds two shorts, pointer ids for source, description and help file
        // (0 when absent), three zero longs, and the code. The strings that are present follow in
        // the same order as their pointers.
        writer.begin(decodeString(""));
        writer.writeShort(0, decodeString(""), decodeString(""));
        writer.writeShort(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(source == null ? 0 : writer.nextPointerId(), decodeString(""), decodeString(""));
        writer.writeLongLogged(description == null ? 0 : writer.nextPointerId(), decodeString(""), decodeString(""));
        writer.writeLongLogged(helpFile == null ? 0 : writer.nextPointerId(), decodeString(""), decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(0, decodeString(""), decodeString(""));
        writer.writeLongLogged(code, decodeString(""), decodeString(""));
        if (source != null)
            writer.writeBstr(source, decodeString(""));
        if (description != null)
            writer.writeBstr(description, decodeString(""));
        if (helpFile != null)
            writer.writeBstr(helpFile, decodeString(""));
        writer.end();
        writer.writeLongLogged(0, decodeString(""), decodeString(""));

        // Pointers for all out arguments come first, then the values. A null argument, or one of
        // the two checked types with a null value, gets a zero pointer and no value; the second
        // loop's test is the exact negation, so pointers and values stay paired.
        if (outArgs != null && outArgs.length > 0) {
            writer.writeLongLogged(outArgs.length, decodeString(""), decodeString(""));
            // The referent ids (or null pointers) of all returned arguments
            // are written first, followed by the argument values.

            for (int i = 0; i < outArgs.length; i++) {
                if (outArgs[i] == null || (outArgs[i].getVT() == 9 && outArgs[i].getVARIANT() == null)
                    || (outArgs[i].getVT() == 0xd && outArgs[i].getVARIANT() == null)) {
                    writer.writeLongLogged(0, decodeString(""), decodeString(""));
                }
                else {
                    writer.writeReferentId(decodeString(""), decodeString(""));
                }
            }
            writer.alignTo(8);

            for (int i = 0; i < outArgs.length; i++) {
                if (outArgs[i] != null && (outArgs[i].getVT() != 9 || outArgs[i].getVARIANT() != null)
                    && (outArgs[i].getVT() != 0xd || outArgs[i].getVARIANT() != null)) {
                    outArgs[i].writeTo(writer);
                    // pad at end of each written argument
                    writer.alignTo(8);
                }
            }

        }

        else {
            // With no out arguments, only a zero count is written.
            writer.writeLongLogged(0, decodeString(""), decodeString(""));
        }

        writer.writeLongLogged(error == null ? 0 : error.getCode(), decodeString(""), decodeString(""));
        writer.end();

    }

    /**
     * Drops a single reference; if it was the last one, releaseAll runs.
     */
    void release() {
        this.releaseReferences(1);
    }

    /**
     * Rejects negative counts and counts above max with a WireFormatException. For example, count
     * 5 with max 3 throws; the cast is lossless because max never exceeds Integer.MAX_VALUE.
     */
    private static int checkCount(long count, int max) throws IOException {
        if (count < 0 || count > max) {
            throw new WireFormatException(2147614719L);
        }
        return (int) count;
    }

    /**
     * Writes the object id as one aligned long into a fresh writer and returns its padded bytes.
     */
    private byte[] marshalRef(long oid) throws IOException {
        NdrWriter writer = new NdrWriter(true, null);
        writer.writeAlignedLongValue(oid, null, null);
        return writer.toPaddedByteArray();
    }

    /**
     * XORs each character with one of five fixed values, chosen by position modulo 5 and repeating
     * every five characters. The length is unchanged, and applying it twice returns the input.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int cl = chars.length;
        for (int i = 0; i < cl; i++) {
            switch ((i % 5)) {
            case 0:
                chars[i] ^= 0x2E;
                break;
            case 1:
                chars[i] ^= 0x3C;
                break;
            case 2:
                chars[i] ^= 0x6A;
                break;
            case 3:
                chars[i] ^= 0x35;
                break;
            default:
                chars[i] ^= 0x4E;
            }
        }
        return new String(chars);
    }

}
