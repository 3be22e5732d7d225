/*
 * Wraps a remote automation object of a fixed class ID behind IPCDGetStream. It exposes the
 * object's calls for reading a chunk of data, seeking, reporting bytes read, looking up a named
 * property value and marking completion. Each call is forwarded to one IPCDGetStreamProxy held in
 * the proxy field. That proxy is built either by creating the class on a server, localhost when
 * none is given, or by wrapping an object from getActiveObject or bindUsingMoniker. Typed methods
 * rethrow AutomationException with its stack trace reset to the wrapper, while invokeMethodByName
 * lets exceptions pass unchanged.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;


public class PCDGetStream implements RemoteObjRef, IPCDGetStream {

   // CLSID of this class:
   private static final String CLSID = "72cd8b4d-ed9a-11d0-83a5-00a0c92018f4";

   // Version of the JIntegra libraries which was used
   // to create this wrapper:
   protected String getJintegraVersion () {
      return "1.5.5";
   }

   // The dispatchee (either a local or a remote dispatch object)
   private IPCDGetStreamProxy proxy = null;


   /** Returns the current object as a IPCDGetStream. */
   public IPCDGetStream getAsIPCDGetStream () {
      return proxy;
   }

   /** Returns the current object as a Dispatch. */
   public Dispatch getJintegraDispatch () {
      return proxy;
   }   

   /**
    * Compares by handing obj as given to the proxy's equals. A missing proxy makes the result
    * false.
    */
   public boolean equals (Object obj) {
      if (getJintegraDispatch() == null) {
         return false;
      }
      return getJintegraDispatch().equals(obj);
   }

   /**
    * Keeps hashCode in step with equals by hashing the proxy, with 0 standing in when there is
    * none.
    */
   public int hashCode () {
      if (getJintegraDispatch() == null) {
         return 0;
      }
      return getJintegraDispatch().hashCode();
   }

   public static PCDGetStream getActiveObject (
               )
   throws AutomationException, IOException {
      // Looks up a running instance by CLSID and wraps it through the Object constructor, so no
      // new remote object is created.
      return new PCDGetStream(Dispatch.getActiveObject(CLSID));
   }

   public static PCDGetStream bindUsingMoniker (
               String monikerName)
   throws AutomationException, IOException {
      // The object Dispatch binds from monikerName is wrapped the same way.
      return new PCDGetStream(Dispatch.bindUsingMoniker(monikerName));
   }

   /** Creates a new object of this class. */
   public PCDGetStream () throws IOException,UnknownHostException {
      // The no-argument, server-only and AuthInfo-only constructors all end in the two-argument
      // form, defaulting to localhost and null credentials.
      this("localhost", null);
   }

   /** Creates a new object of this class. */
   public PCDGetStream (
               String server)
   throws IOException,UnknownHostException {
      this(server, null);
   }

   /** Creates a new object of this class. */
   public PCDGetStream (
               AuthInfo ai)
   throws IOException,UnknownHostException {
      this("localhost", ai);
   }

   /** Creates a new object of this class. */
   public PCDGetStream (
               String server, AuthInfo ai)
   throws IOException,UnknownHostException {
      // The proxy is the only state. If creating it on the server fails, the exception leaves the
      // constructor and no wrapper exists.
      this.proxy = new IPCDGetStreamProxy(CLSID, server, ai);
   }

   /** Construct a object from a dispatch object. */
   public PCDGetStream (Object unknown)
   throws IOException {
      // Adopts an existing dispatch object instead of instantiating the class.
      this.proxy = new IPCDGetStreamProxy(unknown);
   }

   /** Release all resources used by this object */
   public void release () {
      // Cleaner frees the proxy, but the field keeps its reference.
      Cleaner.release(proxy);
   }

   public Object getPropertyByName (
               String name)
   throws NoSuchFieldException,IOException,AutomationException {
      try {
         return this.proxy.getPropertyByName(name);
      } catch (AutomationException e) {
              // Resetting the stack trace before rethrowing makes the exception appear to start in
              // this wrapper method rather than inside the proxy.
              e.fillInStackTrace();
         throw e;
      } catch (NoSuchFieldException e) {
              e.fillInStackTrace();
         throw e;
      }
   }

   public Object getPropertyByName (
               String name, Object value)
   throws NoSuchFieldException,IOException,AutomationException {
      try {
         return this.proxy.getPropertyByName(name, value);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      } catch (NoSuchFieldException e) {
              e.fillInStackTrace();
         throw e;
      }
   }

   public Object invokeMethodByName(String name,Object[] data)

      throws NoSuchMethodException,IOException,AutomationException
   {
         // No catch block here, so a failure keeps the stack trace recorded inside the proxy.
         return this.proxy.invokeMethodByName(name, data);
   }


   public Object getPropertyValue (
            String PropertyName)
   throws IOException,AutomationException {
      try {
         // PropertyName goes to the remote object unchanged, and whatever it returns comes back as
         // a plain Object.
         return this.proxy.getPropertyValue(PropertyName);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public Object read (
            int MaxBytes, int[] pBytesRead)
   throws IOException,AutomationException {
      try {
         // MaxBytes is forwarded without any check for zero or negative values, and the data comes
         // back as an untyped Object. pBytesRead is an int array rather than an int, which lets
         // the callee store a value that the caller can read from the array afterwards.
         return this.proxy.read(MaxBytes, pBytesRead);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public void seek (
            int Offset)
   throws IOException,AutomationException {
      try {
         // Offset is forwarded unchanged, with no range check in this wrapper.
         this.proxy.seek(Offset);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public int getBytesRead ()
   throws IOException,AutomationException {
      try {
         return this.proxy.getBytesRead();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public void setComplete ()
   throws IOException,AutomationException {
      try {
         // Completion is signalled to the remote object only; the wrapper keeps no flag of its
         // own.
         this.proxy.setComplete();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getErrDescription ()
   throws IOException,AutomationException {
      try {
         return this.proxy.getErrDescription();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public int getErrNumber ()
   throws IOException,AutomationException {
      try {
         return this.proxy.getErrNumber();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }

}
