/*
 * Forwards calls on the alias-list interface to a COM object through the bridge library. It
 * follows the same pattern as the other proxies here: the static block registers four member
 * descriptors when the class loads. Each typed method then boxes its index, calls vtblInvoke with
 * a fixed slot and returns the value written into a one-element holder. The by-name methods
 * resolve dispatch ids at call time instead.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;
import com.lantelio.jintegra.Variant;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

public class IPCDNetAliasListProxy extends IPCDErrorProxy
   implements IPCDNetAliasList, Serializable
{
   public static final Class targetClass;
   static final int xxDummy = 0;

   /**
    * Lazily filled Class caches used only in the static block; the first use loads the class and
    * later uses reuse it.
    */
   static Class aliasListClass;
   static Class aliasListProxyClass;


   protected String getJintegraVersion()
   {
      return "1.5.5";
   }


   static
   {
      JIntegraInit.init();

      targetClass = (aliasListClass==null) ? aliasListClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList") : aliasListClass;
      // The descriptor order must match the slots the methods pass: getSize 9, unitName 10,
      // unitType 11, userName 12, starting from the 9 given here. Each index Param carries 2 in
      // its third field and each result carries 20.
      InterfaceDesc.add(
         "bae80c11-d2ac-11d0-8384-00a0c92018f4",
         aliasListProxyClass==null ? aliasListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasListProxy") : aliasListProxyClass,
         "44b83570-e0ee-11d0-b340-0020af305489",
         9,
         new MemberDesc[] {
            new MemberDesc("getSize",
               new Class[] {},
               new Param[] {new Param("lSize",3,20,8,null,null)}),
            new MemberDesc("unitName",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("lNdx",3,2,8,null,null),new Param("zName",8,20,8,null,null)}),
            new MemberDesc("unitType",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("lNdx",3,2,8,null,null),new Param("piType",22,20,8,null,null)}),
            new MemberDesc("userName",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("lNdx",3,2,8,null,null),new Param("zUserName",8,20,8,null,null)}),
         }
      );
   }


   /**
    * Binds through the base to an object named by class id or prog id on serverName, requesting
    * this interface's id.
    */
   public IPCDNetAliasListProxy(String serverName,String clsIdOrProgId,AuthInfo authInfo) throws UnknownHostException, IOException
   {
      super(serverName,"bae80c11-d2ac-11d0-8384-00a0c92018f4",clsIdOrProgId,authInfo);
   }


   public IPCDNetAliasListProxy()
   {
   }


   public IPCDNetAliasListProxy(Object instance) throws IOException
   {
      super(instance,"bae80c11-d2ac-11d0-8384-00a0c92018f4");
   }


   /**
    * Makes the same base call as the AuthInfo form, with a null AuthInfo.
    */
   public IPCDNetAliasListProxy(String serverName,String clsIdOrProgId,boolean bindToInstance) throws UnknownHostException, IOException
   {
      super(serverName,"bae80c11-d2ac-11d0-8384-00a0c92018f4",clsIdOrProgId,(AuthInfo)null);
   }


   /**
    * Lets a subclass request a different interface id; the base takes the id before the class id.
    */
   protected IPCDNetAliasListProxy(String serverName,String clsIdOrProgId,String sRequiredIID,AuthInfo authInfo) throws IOException
   {
      super(serverName,sRequiredIID,clsIdOrProgId,authInfo);
   }


   protected IPCDNetAliasListProxy(Object instance,String sRequiredIID) throws IOException
   {
      super(instance,sRequiredIID);
   }


   public void addListener(String event,Object target,Object methodOrHandler) throws IOException
   {
      super.addListener(event,target,methodOrHandler);
   }


   public void removeListener(String event,Object handler) throws IOException
   {
      super.removeListener(event,handler);
   }


   /**
    * Late-bound read: resolves the dispatch id from the name at call time, invokes with flag 2L
    * and no arguments, and unwraps the variant.
    */
   public Object getPropertyByName(String propertyName) throws NoSuchFieldException, IOException, AutomationException
   {
      Variant[] arguments  = new Variant[0];
      return super.invoke(propertyName,super.getDispatchIdOfName(propertyName),2L,arguments).getVARIANT();
   }


   /**
    * A null newValue is sent as the omitted-argument marker in the single rhs argument.
    */
   public Object getPropertyByName(String propertyName,Object newValue) throws NoSuchFieldException, IOException, AutomationException
   {
      Variant[] arguments  = new Variant[1];

      // 0x80020004 (DISP_E_PARAMNOTFOUND) marks an omitted argument
      if (newValue==null)
         arguments[0] = new Variant("rhs",10,0x80020004L);
      else
         arguments[0] = new Variant("rhs",12,newValue);

      return super.invoke(propertyName,super.getDispatchIdOfName(propertyName),2L,arguments).getVARIANT();
   }


   /**
    * Flag 1L; the arguments are named p0, p1 and so on, and null entries become the
    * omitted-argument marker, so {null} sends p0 as the marker.
    */
   public Object invokeMethodByName(String methodName,Object[] parameters) throws NoSuchMethodException, IOException, AutomationException
   {
      Variant[] arguments = new Variant[parameters.length];
      for(int i=0; i<parameters.length; i++)
         arguments[i] = parameters[i]==null ? new Variant("p"+i,10,0x80020004L) : new Variant("p"+i,12,parameters[i]);

      try
      {
         return super.invoke(methodName,super.getDispatchIdOfName(methodName),1L,arguments).getVARIANT();
      }
      catch(NoSuchFieldException exc)
      {
         // An unknown name reported as a missing field surfaces as the declared
         // NoSuchMethodException.
         throw new NoSuchMethodException("There is no method called "+methodName);
      }
   }


   /**
    * Returns the int the call writes into the holder, which starts at 0.
    */
   public int getSize() throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("getSize",9,new Object[] {__result});
      return __result[0];
   }


   /**
    * The index is boxed because the argument array is Object[]; the returned String stays null if
    * the call writes nothing.
    */
   public String unitName(int lNdx) throws IOException, AutomationException
   {
      String[] __result = new String[] {null};
      vtblInvoke("unitName",10,new Object[] {new Integer(lNdx),__result});
      return __result[0];
   }


   /**
    * The descriptor gives this result a different type code, 22, from getSize's 3, yet the Java
    * side reads it back as an int.
    */
   public int unitType(int lNdx) throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("unitType",11,new Object[] {new Integer(lNdx),__result});
      return __result[0];
   }


   public String userName(int lNdx) throws IOException, AutomationException
   {
      String[] __result = new String[] {null};
      vtblInvoke("userName",12,new Object[] {new Integer(lNdx),__result});
      return __result[0];
   }


   /**
    * Static initializers cannot throw checked exceptions, so a missing class becomes
    * NoClassDefFoundError and fails class initialization.
    */
   static Class classForName(String sClass)
   {
      try
      {
         return Class.forName(sClass);
      }
      catch(ClassNotFoundException exc)
      {
         throw new NoClassDefFoundError(exc.getMessage());
      }
   }
}
