/*
 * Wraps a remote automation object of a fixed class ID so Java code can reach it through both
 * IPCDLogin2 and IPCDLogin. It keeps two proxies built from the same source. login2Proxy carries
 * every forwarded call, equals, hashCode and getJintegraDispatch. loginProxy is only handed out by
 * getAsIPCDLogin and freed in release. The object is either created on a server, localhost by
 * default, or taken from getActiveObject or bindUsingMoniker. The forwarded calls cover adding
 * logins, setting and reading DST, execute, and reading back the user name, primary group, login
 * library, alias lists, return properties and error details.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;


public class PCDLogin implements RemoteObjRef, IPCDLogin2, IPCDLogin {

   // CLSID of this class:
   private static final String CLSID = "bae80c14-d2ac-11d0-8384-00a0c92018f4";

   // Version of the JIntegra libraries which was used
   // to create this wrapper:
   protected String getJintegraVersion () {
      return "1.5.5";
   }

   // The dispatchees (either local or remote dispatch objects)
   private IPCDLogin2Proxy login2Proxy = null;
   /**
    * Built from login2Proxy or from the same incoming dispatch object. None of the forwarding
    * methods below use it.
    */
   private IPCDLoginProxy loginProxy = null;


   /** Returns the current object as a IPCDLogin2. */
   public IPCDLogin2 getAsIPCDLogin2 () {
      return login2Proxy;
   }

   /** Returns the current object as a IPCDLogin. */
   public IPCDLogin getAsIPCDLogin () {
      return loginProxy;
   }

   /** Returns the current object as a Dispatch. */
   public Dispatch getJintegraDispatch () {
      // Only login2Proxy counts as this object's dispatch, so equals and hashCode ignore
      // loginProxy.
      return login2Proxy;
   }   

   /**
    * Hands obj unchanged to login2Proxy's equals. The result is false when that proxy was never
    * set.
    */
   public boolean equals (Object obj) {
      if (getJintegraDispatch() == null) {
         return false;
      }
      return getJintegraDispatch().equals(obj);
   }

   /**
    * Hashes login2Proxy, the same object equals consults, and returns 0 when it is absent.
    */
   public int hashCode () {
      if (getJintegraDispatch() == null) {
         return 0;
      }
      return getJintegraDispatch().hashCode();
   }

   public static PCDLogin getActiveObject (
               )
   throws AutomationException, IOException {
      // Looks up a running instance by CLSID and wraps it through the Object constructor, so both
      // proxies share that one object.
      return new PCDLogin(Dispatch.getActiveObject(CLSID));
   }

   public static PCDLogin bindUsingMoniker (
               String monikerName)
   throws AutomationException, IOException {
      // The object bound from monikerName is wrapped through the same Object constructor.
      return new PCDLogin(Dispatch.bindUsingMoniker(monikerName));
   }

   /** Creates a new object of this class. */
   public PCDLogin () throws IOException,UnknownHostException {
      // Every convenience constructor chains to the server-and-AuthInfo form, supplying localhost
      // and null credentials as defaults.
      this("localhost", null);
   }

   /** Creates a new object of this class. */
   public PCDLogin (
               String server)
   throws IOException,UnknownHostException {
      this(server, null);
   }

   /** Creates a new object of this class. */
   public PCDLogin (
               AuthInfo ai)
   throws IOException,UnknownHostException {
      this("localhost", ai);
   }

   /** Creates a new object of this class. */
   public PCDLogin (
               String server, AuthInfo ai)
   throws IOException,UnknownHostException {
      // Order matters: login2Proxy must exist before loginProxy is built from it. Swapping these
      // two lines would pass a null field to the IPCDLoginProxy constructor.
      this.login2Proxy = new IPCDLogin2Proxy(CLSID, server, ai);
      this.loginProxy = new IPCDLoginProxy(this.login2Proxy);
   }

   /** Construct a object from a dispatch object. */
   public PCDLogin (Object unknown)
   throws IOException {
      // Both proxies wrap the incoming object directly here, instead of loginProxy being derived
      // from login2Proxy as in the other constructor.
      this.login2Proxy = new IPCDLogin2Proxy(unknown);
      this.loginProxy = new IPCDLoginProxy(unknown);
   }

   /** Release all resources used by this object */
   public void release () {
      // Releases both proxies, login2Proxy first. Neither field is cleared, so both still hold
      // their references.
      Cleaner.release(login2Proxy);
      Cleaner.release(loginProxy);
   }

   public Object getPropertyByName (
               String name)
   throws NoSuchFieldException,IOException,AutomationException {
      try {
         return this.login2Proxy.getPropertyByName(name);
      } catch (AutomationException e) {
              // fillInStackTrace records the current stack into the caught exception, so the
              // rethrow points at this wrapper method, not at the proxy.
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
         return this.login2Proxy.getPropertyByName(name, value);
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
         // Dynamic calls go only through login2Proxy and are not wrapped in a catch, so their
         // exceptions keep the proxy's stack trace.
         return this.login2Proxy.invokeMethodByName(name, data);
   }


   public void addLogin (
            short DBC, String Username, String Password, String LoginLibrary)
   throws IOException,AutomationException {
      try {
         // DBC, Username, Password and LoginLibrary reach the remote object exactly as passed. DBC
         // is a Java short, so values outside -32768 to 32767 cannot be expressed here.
         this.login2Proxy.addLogin(DBC, Username, Password, LoginLibrary);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public void setDST (
            String newVal)
   throws IOException,AutomationException {
      try {
         // newVal is passed straight through; this wrapper stores no copy of it.
         this.login2Proxy.setDST(newVal);
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public void execute ()
   throws IOException,AutomationException {
      try {
         // Runs the remote operation through login2Proxy. Reads after this call also go to the
         // remote object, since the wrapper keeps none of their results.
         this.login2Proxy.execute();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public IPCDNetAliasList getAliasList ()
   throws IOException,AutomationException {
      try {
         // The alias list comes back as the proxy returns it, typed as IPCDNetAliasList, with no
         // further wrapping here.
         return this.login2Proxy.getAliasList();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getDOCSUserName ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getDOCSUserName();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getDST ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getDST();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public IPCDNetAliasList getFailedLoginList ()
   throws IOException,AutomationException {
      try {
         // Uses the same list type as getAliasList, read from a separate remote property.
         return this.login2Proxy.getFailedLoginList();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getLoginLibrary ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getLoginLibrary();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getPrimaryGroup ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getPrimaryGroup();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public IPCDPropertyList getReturnProperties ()
   throws IOException,AutomationException {
      try {
         // The returned IPCDPropertyList comes straight from login2Proxy.
         return this.login2Proxy.getReturnProperties();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public String getErrDescription ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getErrDescription();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }


   public int getErrNumber ()
   throws IOException,AutomationException {
      try {
         return this.login2Proxy.getErrNumber();
      } catch (AutomationException e) {
              e.fillInStackTrace();
         throw e;
      }
   }

}
