package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/* Implements an OXID resolver */
final class OxidResolver
{
  static final long localOxid = 7021788454466775370L;

  int tag = 117669;

  static boolean verbose = false;

  static boolean closed = false;

  static ExportTable server;

  private static final Uuid resolverIid = new Uuid(decodeText(""));

  private static Hashtable sets;

  private static ObjrefBindings bindingTable;

  private static Hashtable objectTable;

  static OxidResolver instance = new OxidResolver();

  static Uuid localMachineId;

  static
  {
    SpiConnectionHandler.initialize(-1);

    bindingTable = new ObjrefBindings();

    String[] str = SpiConnectionHandler.getStringBindings();
    if (!Dispatch.G)
      for (int i = 0; i < str.length; i++) {
        bindingTable.addStringBinding(7, str[i]);
      }

    // Set the security bindings
    bindingTable.addSecurityBinding(10, 65535, "");
    bindingTable.addSecurityBinding(0, 0, "");

    server = new ExportTable(bindingTable);

    // Create sets hash table
    sets = new Hashtable();

    // Identifier for this machine
    localMachineId = new Uuid();

    objectTable = new Hashtable();
  }

  // returns the binding table for the resolver
  static ObjrefBindings getBindingTable()
  {
    return(bindingTable);
  }

  // Intentionally does nothing
  static void setTrace(PrintStream out)
  {
  }

  OxidResolver()
  {
    // nothing to do...
  }

  /**
   * Dispatches a request to a method of the resolver from the specified PDU stream.
   * If this succeeds, the method will write an appropriate response message. Otherwise, it
   * will package the exception as a MS RPC Fault.
   * @param out the connection the response is sent on.
   * @param in the input stream.
   * @param type the method number.
   * @param frag_len the fragment length from the PDU header.
   * @param call_id the call id from the PDU header.
   * @param contextId unused.
   * @param oid unused.
   * @param auth_len unused.
   * @param log optional writer for a copy of all output.
   */
  void dispatch(PduConnection out, NdrInputStream in, int type, long frag_len,
                int call_id, Uuid contextId, Uuid oid, int auth_len, PrintStream log)
  {
    try
    {
      // Read arguments
      NdrWriter w = new NdrWriter(true, log);
      w.setResponseMode(true);
      switch (type)
      {
        case 0:
         {
           // ResolveOxid
           handleResolve(in, w, false);
           break;
         }
        case 1:
         {
           // SimplePing
           handlePing(in, w);
           break;
         }
        case 2:
         {
           // ComplexPing
           handleSetUpdate(in, w);
           break;
         }
        case 3:
         {
           // ServerAlive
           in.begin(decodeText(""));
           in.finish();

           // Alive return values
           w.begin(decodeText(""));
           w.writeLongLogged(0,decodeText(""), decodeText(""));
           w.finish();
           break;
         }
        case 4:
         {
           // ResolveOxid2
           handleResolve(in, w, true);
           break;
        }
        default:
         {
           // bad method request type
           Log.log(1, ErrorMessages.translate(ErrorMessages.IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED, Integer.toString(type)));
           throw (new WireFormatException(1745));

         }
      }
      // Transmit the response
      out.sendFragments(w, frag_len, call_id, 0L);
     }
    catch(WireFormatException e)
    {
      // write a rem.fault
      out.sendPacket(e, frag_len, call_id);
    }
    catch(IOException e)
    {
      // just kill the connection
    }
  }

  /** Port of this JVM's activation endpoint, 0 until it is open. */
  static int activatorPort;

  /** Opens the activation endpoint on port (once). */
  static synchronized void startActivator(int port) throws IOException
  {
    if (activatorPort != 0)
      return;
    PDUManagerImpl.listen(port, new SpiConnectionHandler(true));
    activatorPort = port;
  }

  /**
   * IRemoteActivation::RemoteActivation (opnum 0 on the activation endpoint): creates the Java
   * object registered for the CLSID (Jvm.registerClass) and answers with this exporter's OXID,
   * bindings, IRemUnknown IPID and the OBJREF of the first requested interface, in the layout
   * RemoteActivation writes and reads.
   */
  void activate(PduConnection out, NdrInputStream in, long call_id, int contextId)
  {
    try
    {
      // ORPCTHIS
      in.readUnsignedShort(null, null);
      in.readUnsignedShort(null, null);
      in.readLong(null, null);
      in.readLong(null, null);
      in.readUuid(null, null);
      in.readLong(null, null);
      Uuid clsid = in.readUuid(null, null);
      in.readLong(null, null);       // object name
      in.readLong(null, null);       // object storage
      in.readLong(null, null);       // impersonation level
      in.readLong(null, null);       // mode
      int count = (int) in.readLong(null, null);
      in.readLong(null, null);       // IIDs pointer
      in.readLong(null, null);       // conformance
      Uuid iid = count > 0 ? in.readUuid(null, null) : InterfaceIds.IID_IUNKNOWN;

      long hr = 0;
      StdObjRef ref = null;
      try {
        ref = ExportTable.marshal(Jvm.activate(clsid), iid, null);
        if (ref == null)
          hr = AutomationException.CODE_0X80004002;
        else
          ref.iid = iid;
      } catch (AutomationException e) {
        hr = e.getCode();
      }

      NdrWriter w = new NdrWriter(true, null);
      w.setResponseMode(true);
      w.writeLongLogged(0, null, null);                     // ORPCTHAT flags
      w.writeLongLogged(0, null, null);                     // no extensions
      w.writeAlignedLongValue(ExportTable.getStartTime(), null, null);   // OXID
      ObjrefBindings binding = ExportTable.getLog();
      w.writeLongLogged(w.nextCallId(), null, null);        // pointer to the bindings
      w.writeLongLogged(binding.computeSize() - 2, null, null);
      binding.write(w);
      w.writeUuid(ExportTable.getUuid(), null);            // IPID of IRemUnknown
      w.writeLongLogged(1, null, null);                     // authentication hint
      w.writeShortValue(5, null, null);                     // server COM version
      w.writeShortValue(7, null, null);
      w.writeLongLogged(hr, null, null);
      if (hr == 0) {
        w.writeLongLogged(1, null, null);                   // interface data: count
        w.writeLongLogged(w.nextCallId(), null, null);      // and pointer
        ref.writeTo(w);
        w.writeLongLogged(1, null, null);                   // results: count
        w.writeLongLogged(0, null, null);                   // and the interface's HRESULT
      }
      w.writeLongLogged(hr, null, null);
      out.sendFragments(w, call_id, contextId, 0L);
    }
    catch (WireFormatException e)
    {
      out.sendPacket(e, call_id, contextId);
    }
    catch (IOException e)
    {
      // just kill the connection
    }
  }

  private void handlePing(NdrInputStream in, NdrWriter w)
  throws IOException
  {
    // Simple Ping
    in.begin(decodeText(""));
    long key = in.readHyperAligned(decodeText(""),decodeText(""));
    in.finish();
    Vector set = (Vector)sets.get(new Long(key));

    // write ping return values
    w.begin(decodeText(""));
    if (set == null)
    {
      Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET, decodeText(""), Long.toString(key)));
      w.writeLongLogged(1,decodeText(""), decodeText(""));       // return hresult failure
      w.finish();
      return;
    }

    //
    // Iterate through all of the IDs in the set
    // and ping each one that is still exported.
    //
    pingAll(key, set);
    // write return value
    w.writeLongLogged(0,decodeText(""), decodeText(""));
    w.finish();
  }

  private void pingAll(long key, Vector set)
  {
    boolean g = Dispatch.G;
    for (Enumeration e = set.elements(); g || e.hasMoreElements();)
    {
      Long longKey = (Long)e.nextElement();
      ComObjectProxy obj = ExportTable.findByOid(longKey);
      while (!g && obj != null)
      {
        // just ping it...
        obj.touch();
        break;
      }
    }
  }

  private void handleSetUpdate(NdrInputStream in, NdrWriter w)
  throws IOException
  {
    boolean g = Dispatch.G;
  Vector newSet = null;

    ReferenceChangeRequest request = new ReferenceChangeRequest();
    request.readFrom(in);

    // Determine if this is a new set or old set
    long key = request.getSeqNum();
    if (key == 0)
    {
      // Generate a new set number based on time
      key = System.currentTimeMillis();

      // Create a new vector for this group of IDs
      Vector set = new Vector();
      sets.put(new Long(key), set);
      newSet = set;
    }
    else
    {
      // See if this exists yet
      Vector set = (Vector)sets.get(new Long(key));
      if (set == null)
      {
        Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT, decodeText(""), Long.toString(key)));
        // Create a new set
        set  = new Vector();
        sets.put(new Long(key), set);
      }
      newSet = set;
    }

    // for each added id, add it to the vector
    Vector addSet = request.getAdd();
    Vector delSet = request.getDel();

    for (Enumeration e = addSet.elements(); g || e.hasMoreElements();)
    {
      Object val = e.nextElement();
      newSet.addElement(val);
    }
    // setup the ids to be pinged
    pingAll(key, newSet);
    for (Enumeration e = delSet.elements(); g || e.hasMoreElements();)
    {
      Object val = e.nextElement();
      newSet.removeElement(val);
    }
    request.setSeqNum(key);
    request.writeWithValue(w, 0L);
  }

  /* Resolve the OXID into a standard ObjRef */
  private void handleResolve(NdrInputStream in, NdrWriter w, boolean version2)
  throws IOException
  {
    boolean g = Dispatch.G;

  // Read input arguments
    String rpc = decodeText("") + ((version2) ? "" : "") + decodeText("");

    in.begin(rpc + decodeText(""));
    long id = in.readHyperAligned(decodeText(""), decodeText(""));
    final int count = in.readUnsignedShort(decodeText(""),decodeText(""));
    // skip the protocol sequence
    in.readLong( decodeText(""),decodeText(""));

    if (!g)
    for (int i=0; g || i < count; i++)
      in.readUnsignedShort(decodeText(""),decodeText("")+i+"");

    in.finish();

    // Read inputs
    w.begin(rpc + decodeText(""));

    //
    // Anything other than the local OXID is reported
    //
    long startTime = ExportTable.getStartTime();
    if (id != startTime && id != localOxid) {
      Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_FOR_UNKNOWN_OXID, rpc, Long.toHexString(id)));
    }

    ObjrefBindings binding = ExportTable.getLog();

    // write the data
    w.writeLongLogged(w.nextCallId(),decodeText(""), decodeText("")); // pointer to the string bindings
    w.writeLongLogged(binding.computeSize()-2, decodeText(""),decodeText("")); // size of the bindings without the termination bytes.
    binding.write(w); // write the bindings

    Uuid resolverId =  ExportTable.getUuid();
    w.writeUuid(resolverId, decodeText(""));
    w.writeLongLogged(1,decodeText(""), decodeText("")); // pointer to the last xmit protseq
    if (version2) {
      w.begin(decodeText(""));   // COMVERSION
      w.writeShortValue(5,decodeText(""),decodeText(""));        // authnSvc
      w.writeShortValue(2,decodeText(""),decodeText(""));        // authnLevel
      w.finish();
    }
    // error status long
    long errorStatus = 0;
    w.writeLongLogged(errorStatus,decodeText(""), decodeText("")); // error value

    w.finish();
  }

  private static String decodeText(String s) {
    final char[] in = s.toCharArray();
    final int len = in.length;
    for (int i = 0; i < len; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 56;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 110;
      }
      in[i] = (char)(in[i] ^ key);
    }
    return new String(in);
  }
}
