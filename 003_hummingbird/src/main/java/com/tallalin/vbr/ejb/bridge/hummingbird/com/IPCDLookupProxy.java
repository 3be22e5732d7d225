/*
 * Forwards calls on the lookup interface to a COM object through the bridge library. Loading the
 * class runs the static block, which registers one descriptor for each interface member. Each
 * typed method packs its inputs with a one-element result holder and calls vtblInvoke with a fixed
 * slot number, then returns whatever the call wrote into the holder. The by-name methods instead
 * resolve a dispatch id from a string at call time and invoke it late-bound. The descriptor order
 * and the slot numbers passed in the methods must stay in step.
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

public class IPCDLookupProxy extends IPCDErrorProxy
   implements IPCDLookup, Serializable
{
   /**
    * Set once in the static block to the lookup interface's Class, so it holds a value as soon as
    * this class is initialized.
    */
   public static final Class targetClass;
   static final int xxDummy = 0;

   /**
    * Lazily filled Class caches used only inside the static block: each use reads x==null ? x =
    * classForName(...) : x, so the first use loads the class and later uses reuse it, such as the
    * many String parameter entries.
    */
   static Class ipcdLookupClass;
   static Class ipcdLookupProxyClass;
   static Class stringClass;
   static Class objectClass;
   static Class ipcdPropertyListProxyClass;


   /**
    * Overrides the base hook with a constant literal; nothing is computed.
    */
   protected String getJintegraVersion()
   {
      return "1.5.5";
   }


   static
   {
      // Runs first in class initialization, before any descriptor is registered.
      JIntegraInit.init();

      targetClass = (ipcdLookupClass==null) ? ipcdLookupClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLookup") : ipcdLookupClass;
      // Registers under the same interface id the public constructors pass to the base. The 9 here
      // matches the first slot used by vtblInvoke, and the MemberDesc entries run in the same
      // order as the slots the methods pass, from 9 for addSearchCriteria to 27 for setMaxRows, so
      // add or move a member in both places together. In every Param, inputs carry 2 in the third
      // field and result slots carry 20, and a nameless final Param marks a method that hands no
      // value back.
      InterfaceDesc.add(
         "cbe81651-eb21-11d0-839f-00a0c92018f4",
         ipcdLookupProxyClass==null ? ipcdLookupProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLookupProxy") : ipcdLookupProxyClass,
         "44b83570-e0ee-11d0-b340-0020af305489",
         9,
         new MemberDesc[] {
            new MemberDesc("addSearchCriteria",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass,stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zPropName",8,2,8,null,null),new Param("zCriteria",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("addSearchLib",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zLibName",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("execute",
               new Class[] {},
               new Param[] {new Param("",24,0,8,null,null)}),
            new MemberDesc("getMetaPropertyValue",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zPropName",8,2,8,null,null),new Param("pvPropVal",12,20,8,null,null)}),
            new MemberDesc("getRowsFound",
               new Class[] {},
               new Param[] {new Param("plRowsFound",3,20,8,null,null)}),
            new MemberDesc("getMetaRowsFound",
               new Class[] {},
               new Param[] {new Param("plRowsFound",3,20,8,null,null)}),
            new MemberDesc("nextRow",
               new Class[] {},
               new Param[] {new Param("pbSuccess",3,20,8,null,null)}),
            new MemberDesc("nextMetaRow",
               new Class[] {},
               new Param[] {new Param("pbSuccess",3,20,8,null,null)}),
            new MemberDesc("setChunkFactor",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("ulChunkSize",3,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setDST",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zDST",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setRow",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("ulRowNbr",3,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setMetaRow",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("ulRowNbr",3,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setSearchObject",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zObjName",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setLookupId",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zLookupId",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("setSearchCriteria",
               new Class[] {objectClass==null ? objectClass = classForName("java.lang.Object") : objectClass},
               new Param[] {new Param("pPropList",13,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("getSearchCriteria",
               new Class[] {},
               new Param[] {new Param("pPropList",29,20,4,"c5b7be23-d139-11d0-8384-00a0c92018f4",ipcdPropertyListProxyClass==null ? ipcdPropertyListProxyClass = classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy") : ipcdPropertyListProxyClass)}),
            new MemberDesc("setTargetProperty",
               new Class[] {stringClass==null ? stringClass = classForName("java.lang.String") : stringClass},
               new Param[] {new Param("zTargetProp",8,2,8,null,null),new Param("",24,0,8,null,null)}),
            new MemberDesc("releaseResults",
               new Class[] {},
               new Param[] {new Param("",24,0,8,null,null)}),
            new MemberDesc("setMaxRows",
               new Class[] {Integer.TYPE},
               new Param[] {new Param("lMaxRows",3,2,8,null,null),new Param("",24,0,8,null,null)}),
         }
      );
   }


   /**
    * Binds through the base to an object named by class id or prog id on serverName, requesting
    * this class's own interface id.
    */
   public IPCDLookupProxy(String serverName,String clsIdOrProgId,AuthInfo authInfo) throws UnknownHostException, IOException
   {
      super(serverName,"cbe81651-eb21-11d0-839f-00a0c92018f4",clsIdOrProgId,authInfo);
   }


   /**
    * Passes nothing to the base, so this constructor sets no server, interface id or instance.
    */
   public IPCDLookupProxy()
   {
   }


   /**
    * Wraps an existing object, requesting this interface's id from it through the base.
    */
   public IPCDLookupProxy(Object instance) throws IOException
   {
      super(instance,"cbe81651-eb21-11d0-839f-00a0c92018f4");
   }


   /**
    * Makes the same base call as the AuthInfo form, with a null AuthInfo.
    */
   public IPCDLookupProxy(String serverName,String clsIdOrProgId,boolean bindToInstance) throws UnknownHostException, IOException
   {
      super(serverName,"cbe81651-eb21-11d0-839f-00a0c92018f4",clsIdOrProgId,(AuthInfo)null);
   }


   /**
    * Lets a subclass request a different interface id; the base takes the id before the class id,
    * the reverse of this parameter order.
    */
   protected IPCDLookupProxy(String serverName,String clsIdOrProgId,String sRequiredIID,AuthInfo authInfo) throws IOException
   {
      super(serverName,sRequiredIID,clsIdOrProgId,authInfo);
   }


   /**
    * Instance form with a caller-chosen interface id, for subclasses.
    */
   protected IPCDLookupProxy(Object instance,String sRequiredIID) throws IOException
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
    * and no arguments, and unwraps the returned variant.
    */
   public Object getPropertyByName(String propertyName) throws NoSuchFieldException, IOException, AutomationException
   {
      Variant[] arguments  = new Variant[0];
      return super.invoke(propertyName,super.getDispatchIdOfName(propertyName),2L,arguments).getVARIANT();
   }


   /**
    * Sends newValue as a single argument named rhs with the same 2L flag as the read; a null
    * newValue goes as the omitted-argument marker, not as null.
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
    * Works like the property calls but with flag 1L; each parameter becomes a variant named p0, p1
    * and so on, so {"x", null} sends p0 = "x" and p1 = the omitted-argument marker. A null array
    * fails on parameters.length before any call is made.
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
         // An unknown name reported as a missing field is rethrown as the NoSuchMethodException
         // this method declares; only the name is kept in the message.
         throw new NoSuchMethodException("There is no method called "+methodName);
      }
   }


   /**
    * Every vtable method follows this pattern: the inputs, with ints boxed, go first in an
    * Object[] and a one-element holder goes last, and the call writes any result into slot 0 of
    * the holder. Void methods still pass a holder because their descriptor ends with a result
    * Param.
    */
   public void addSearchCriteria(String zPropName, String zCriteria) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("addSearchCriteria",9,new Object[] {zPropName,zCriteria,__result});
   }


   public void addSearchLib(String zLibName) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("addSearchLib",10,new Object[] {zLibName,__result});
   }


   public void execute() throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("execute",11,new Object[] {__result});
   }


   /**
    * The result slot is variant-typed in the descriptor, so the value comes back as a plain
    * Object.
    */
   public Object getMetaPropertyValue(String zPropName) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("getMetaPropertyValue",12,new Object[] {zPropName,__result});
      return __result[0];
   }


   /**
    * Returns whatever the call leaves in the holder, which starts at 0.
    */
   public int getRowsFound() throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("getRowsFound",13,new Object[] {__result});
      return __result[0];
   }


   public int getMetaRowsFound() throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("getMetaRowsFound",14,new Object[] {__result});
      return __result[0];
   }


   /**
    * Returns the int the call writes, not a boolean; nextMetaRow does the same for the meta rows.
    */
   public int nextRow() throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("nextRow",15,new Object[] {__result});
      return __result[0];
   }


   public int nextMetaRow() throws IOException, AutomationException
   {
      int[] __result = new int[] {0};
      vtblInvoke("nextMetaRow",16,new Object[] {__result});
      return __result[0];
   }


   public void setChunkFactor(int ulChunkSize) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setChunkFactor",17,new Object[] {new Integer(ulChunkSize),__result});
   }


   public void setDST(String zDST) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setDST",18,new Object[] {zDST,__result});
   }


   public void setRow(int ulRowNbr) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setRow",19,new Object[] {new Integer(ulRowNbr),__result});
   }


   public void setMetaRow(int ulRowNbr) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setMetaRow",20,new Object[] {new Integer(ulRowNbr),__result});
   }


   public void setSearchObject(String zObjName) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setSearchObject",21,new Object[] {zObjName,__result});
   }


   public void setLookupId(String zLookupId) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setLookupId",22,new Object[] {zLookupId,__result});
   }


   /**
    * Takes any Object, matching the java.lang.Object class its descriptor lists; no type check
    * happens here.
    */
   public void setSearchCriteria(Object pPropList) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setSearchCriteria",23,new Object[] {pPropList,__result});
   }


   /**
    * Unlike every other entry, the descriptor's result Param names the property-list proxy class
    * and an interface id, pairing the returned value with that proxy type; the holder is typed
    * IPCDPropertyList to match the return type.
    */
   public IPCDPropertyList getSearchCriteria() throws IOException, AutomationException
   {
      IPCDPropertyList[] __result = new IPCDPropertyList[] {null};
      vtblInvoke("getSearchCriteria",24,new Object[] {__result});
      return __result[0];
   }


   public void setTargetProperty(String zTargetProp) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setTargetProperty",25,new Object[] {zTargetProp,__result});
   }


   public void releaseResults() throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("releaseResults",26,new Object[] {__result});
   }


   public void setMaxRows(int lMaxRows) throws IOException, AutomationException
   {
      Object[] __result = new Object[] {null};
      vtblInvoke("setMaxRows",27,new Object[] {new Integer(lMaxRows),__result});
   }


   /**
    * Static initializers cannot throw checked exceptions, so a missing class is rethrown as
    * NoClassDefFoundError, which fails initialization of this class.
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
