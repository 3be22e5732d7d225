/*
 * Wraps a remote automation object of a fixed class ID behind the IPCDGetLoginLibs interface, so
 * Java code can call it like a local object. Every call goes to one IPCDGetLoginLibsProxy kept in
 * the proxy field. The constructors build that proxy in one of two ways: by creating the class on
 * a named server, which defaults to localhost, or by wrapping an existing object obtained through
 * getActiveObject or bindUsingMoniker. The typed forwarding methods catch AutomationException,
 * reset its stack trace to the wrapper frame and rethrow it. release hands the proxy to Cleaner.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;


public class PCDGetLoginLibs implements RemoteObjRef, IPCDGetLoginLibs {

   // CLSID of this class:
   private static final String CLSID = "be9ea641-d07f-11d0-8383-00a0c92018f4";

   // Version of the JIntegra libraries which was used
   // to create this wrapper:
   protected String getJintegraVersion () {
      return "1.5.5";
   }

   // The dispatchee (either a local or a remote dispatch object)
   private IPCDGetLoginLibsProxy proxy = null;


   /** Returns the current object as a IPCDGetLoginLibs. */
   public IPCDGetLoginLibs getAsIPCDGetLoginLibs () {
      return proxy;
   }

   /** Returns the current object as a Dispatch. */
   public Dispatch getJintegraDispatch () {
      return proxy;
   }   

   /**
    * Delegates to the proxy's own equals with obj passed unchanged, so the result depends on how
    * the proxy compares itself to the argument. Without a proxy the answer is false.
    */
   public boolean equals (Object obj) {
      if (getJintegraDispatch() == null) {
         return false;
      }
      return getJintegraDispatch().equals(obj);
   }

   /**
    * Mirrors equals: it returns 0 without a proxy and the proxy's hash otherwise, so both methods
    * go by the same object.
    */
   public int hashCode () {
      if (getJintegraDispatch() == null) {
         return 0;
      }
      return getJintegraDispatch().hashCode();
   }

   /**
    * Attaches to an already running instance looked up by CLSID and wraps it through the Object
    * constructor, instead of creating a new instance.
    */
   public static PCDGetLoginLibs getActiveObject (
               )
   throws AutomationException, IOException {
      return new PCDGetLoginLibs(Dispatch.getActiveObject(CLSID));
   }

   public static PCDGetLoginLibs bindUsingMoniker (
               String monikerName)
   throws AutomationException, IOException {
      // Dispatch resolves monikerName to an object, which is then wrapped the same way
      // getActiveObject does it.
      return new PCDGetLoginLibs(Dispatch.bindUsingMoniker(monikerName));
   }

   /** Creates a new object of this class. */
   public PCDGetLoginLibs () throws IOException,UnknownHostException {
      // The shorter constructors all chain to the server-and-AuthInfo form, filling in localhost
      // for the server and null for the credentials.
      this("localhost", null);
   }

   /** Creates a new object of this class. */
   public PCDGetLoginLibs (
               String server)
   throws IOException,UnknownHostException {
      this(server, null);
   }

   /** Creates a new object of this class. */
   public PCDGetLoginLibs (
               AuthInfo ai)
   throws IOException,UnknownHostException {
      this("localhost", ai);
   }

   /** Creates a new object of this class. */
   public PCDGetLoginLibs (
               String server, AuthInfo ai)
   throws IOException,UnknownHostException {
      // Building the proxy from the CLSID, server and credentials is the only setup. An
      // IOException or UnknownHostException here propagates, so no wrapper is returned.
      this.proxy = new IPCDGetLoginLibsProxy(CLSID, server, ai);
   }

   /** Construct a object from a dispatch object. */
   public PCDGetLoginLibs (Object unknown)
   throws IOException {
      // Wraps an object that already exists, such as one from Dispatch.getActiveObject, rather
      // than creating one from the CLSID.
      this.proxy = new IPCDGetLoginLibsProxy(unknown);
   }

   /** Release all resources used by this object */
   public void release () {
      // The proxy field still points at the released object afterwards.
      Cleaner.release(proxy);
   }

   public Object getPropertyByName (
               String name)
   throws NoSuchFieldException,IOException,AutomationException {
      try {
         return this.proxy.getPropertyByName(name);
      } catch (AutomationException e) {
              // fillInStackTrace replaces the exception's recorded stack with the current one, so
              // the rethrown exception shows this wrapper method as its origin instead of the
              // proxy's frames.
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
         // Unlike the typed methods, this one lets exceptions pass through untouched, keeping the
         // stack trace from inside the proxy.
         return this.proxy.invokeMethodByName(name, data);
   }

   public void execute ()
   throws IOException,AutomationException {
      try {
         this.proxy.execute();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public int getSize ()
   throws IOException,AutomationException {
      try {
         return this.proxy.getSize();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public Object getAt (
            int Index)
   throws IOException,AutomationException {
      try {
         // Index is forwarded as given; this wrapper does no range check of its own.
         return this.proxy.getAt(Index);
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
