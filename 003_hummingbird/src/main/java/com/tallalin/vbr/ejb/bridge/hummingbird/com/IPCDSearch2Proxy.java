/*
 * Wraps a remote COM search object so Java code can drive it through typed methods and through
 * name-based calls. Each typed method packs its inputs into an Object array and calls vtblInvoke
 * with a fixed index. Output values come back through a one-element array that the method reads
 * after the call. The name-based methods instead resolve a dispatch id with getDispatchIdOfName
 * and call invoke with Variant parameters. When the class is first loaded, a static block
 * registers a member table with InterfaceDesc that describes every typed method in the same order
 * as those indexes. The link to the remote object lives in the superclass, and the only state this
 * class holds is the static Class caches used during that registration.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.InterfaceDesc;
import com.lantelio.jintegra.MemberDesc;
import com.lantelio.jintegra.Param;

/**
 * This class implements the IPCDSearch2 com interface.
 */
public class IPCDSearch2Proxy extends IPCDErrorProxy implements
        IPCDSearch2, java.io.Serializable {
    static {
        // Static initializers run in textual order, so JIntegraInit.init() is called before the
        // later block reaches InterfaceDesc.add when this class is first initialized.
        JIntegraInit.init();

    }

    protected String getJintegraVersion() {
        return "1.5.5";
    }

    /**
     * Creates a proxy object linked to a remote IPCDSearch2 MS COM object
     * 
     * @param srv_name
     *            the server host name.
     * @param obj_name
     *            the MS COM object name to create an instance of.
     * @param ai
     *            the AuthInfo instance used for user authentication.
     * 
     */
    public IPCDSearch2Proxy(String srv_name, String obj_name, AuthInfo ai)
            throws java.net.UnknownHostException, java.io.IOException {
        // The identifier string passed here is the same one the static block uses as the key for
        // this class's member table in InterfaceDesc.add, so the two must be changed together.
        super(srv_name, "e5c68050-9e76-11d1-b41f-440eea000000", obj_name, ai);
    }

    /** Creates a proxy object that is not linked to a remote object */
    public IPCDSearch2Proxy() { }

    /**
     * Creates a proxy object for existing IPCDSearch2 object.
     * 
     * @param existing
     *            existing IPCDSearch2 object
     * 
     */
    public IPCDSearch2Proxy(Object existing) throws java.io.IOException {
        // Wraps an object that already exists under the same identifier; the protected overload
        // below lets a subclass supply a different one.
        super(existing, "e5c68050-9e76-11d1-b41f-440eea000000");
    }

    /**
     * Subclass hook for wrapping an existing object under a caller-chosen identifier.
     */
    protected IPCDSearch2Proxy(Object existing, String iid)
            throws java.io.IOException {
        super(existing, iid);
    }

    /**
     * Creates a proxy object linked to a remote IPCDSearch2 MS COM object
     * without authentication info.
     * 
     * @param onCurrentUserContext
     *            not used.
     * 
     */
    public IPCDSearch2Proxy(String srv_name, String obj_name, boolean onCurrentUserContext)
            throws java.net.UnknownHostException, java.io.IOException {
        // The boolean is never read; this builds the same remote link as the AuthInfo constructor
        // with null in its place, so any difference in behaviour comes only from how the
        // superclass treats a null AuthInfo.
        super(srv_name, "e5c68050-9e76-11d1-b41f-440eea000000", obj_name, null);
    }

    /**
     * Subclass hook that takes an explicit identifier; unlike the public remote constructors it
     * declares only IOException.
     */
    protected IPCDSearch2Proxy(String srv_name, String clsid, String obj_name,
            AuthInfo ai) throws java.io.IOException {
        super(srv_name, clsid, obj_name, ai);
    }

    static final int xxDummy = 0;

    /**
     * The interface class implemented by this proxy
     */
    public static final Class targetClass;

    /**
     * Forwards to the superclass unchanged; this class keeps no listener state of its own.
     */
    public void addListener(String eventInterfaceName, Object listenerObject, Object sourceObject) throws java.io.IOException {
        super.addListener(eventInterfaceName, listenerObject, sourceObject);
    }

    /**
     * Forwards to the superclass unchanged, mirroring addListener.
     */
    public void removeListener(String eventInterfaceName, Object listenerObject)
            throws java.io.IOException {
        super.removeListener(eventInterfaceName, listenerObject);
    }

    /**
     * Resolves the name to a dispatch id on every call, because nothing is cached here. It then
     * invokes with flag 2L and an empty Variant array and unwraps the result with getVARIANT. An
     * unknown name reaches the caller as NoSuchFieldException.
     */
    public Object getPropertyByName(String propertyName)
            throws java.lang.NoSuchFieldException, java.io.IOException,
            com.lantelio.jintegra.AutomationException {
        com.lantelio.jintegra.Variant[] params = new com.lantelio.jintegra.Variant[0];
        return super.invoke(propertyName, super
                .getDispatchIdOfName(propertyName),
                2L, params)
                .getVARIANT();
    }

    /**
     * Uses the same name lookup and the same 2L flag as the no-argument overload, but always sends
     * exactly one Variant named "rhs".
     */
    public Object getPropertyByName(String propertyName, Object rhs)
            throws java.lang.NoSuchFieldException, java.io.IOException,
            com.lantelio.jintegra.AutomationException {
        com.lantelio.jintegra.Variant[] params = new com.lantelio.jintegra.Variant[1];
        // A null rhs is not wrapped as it is; a Variant built from fixed constants is sent
        // instead, so the parameter count stays at one.
        if (rhs == null) {
            params[0] = 
                    new com.lantelio.jintegra.Variant("rhs",
                            10,
                            2147614724L);
        } else {
            params[0] = new com.lantelio.jintegra.Variant("rhs",
                    12, rhs);
        }
        return super.invoke(propertyName, super
                .getDispatchIdOfName(propertyName),
                2L, params)
                .getVARIANT();
    }

    /**
     * Reads args.length before anything else, so args must not be null; an empty array sends zero
     * parameters.
     */
    public Object invokeMethodByName(String methodName, Object[] args)
            throws java.lang.NoSuchMethodException, java.io.IOException,
            com.lantelio.jintegra.AutomationException {
        com.lantelio.jintegra.Variant[] params = new com.lantelio.jintegra.Variant[args.length];
        for (int x = 0; x < args.length; ++x) {
            // For example, args {"a", null} yields "p0" wrapping "a" and "p1" built from the same
            // constants used for a null rhs, so each position is kept and named by its index.
            if (args[x] == null) {
                params[x] = 
                        new com.lantelio.jintegra.Variant("p" + x,
                                10,
                                2147614724L);
            } else {
                params[x] = new com.lantelio.jintegra.Variant("p" + x,
                        12, args[x]);
            }
        }
        // Differs from the property getters only in passing flag 1L instead of 2L.
        try {
            return super
                    .invoke(
                            methodName,
                            super.getDispatchIdOfName(methodName),
                            1L,
                            params).getVARIANT();
        } catch (java.lang.NoSuchFieldException e) {
            // Only the name-lookup failure is translated; IOException and AutomationException pass
            // through unchanged. The new exception carries the method name but does not chain the
            // original exception.
            throw new java.lang.NoSuchMethodException(
                    "There is no method called " + methodName);
        }
    }

    /* ============================================= */
    /* METHODS */
    /* ============================================= */

    public void addOrderByProperty( String zPropName,int bAscending	) throws java.io.IOException, AutomationException {
    	// Every typed method follows this shape: inputs in declared order, ints boxed as Integer,
    	// and a trailing one-element array that matches the unnamed last Param in that member's
    	// MemberDesc. Index 9 is the start index given to InterfaceDesc.add, and each later method
    	// takes the next index, up to 41 for columnCount. Adding or reordering a method therefore
    	// means renumbering these calls and the member table together.
    	Object[] args = new Object[] {
    			 zPropName
    			,new Integer(bAscending)
    			,new Object[1]
    	};
    	vtblInvoke( "addOrderByProperty", 9, args );
    }

    public void addReturnProperty( String zPropName					) throws java.io.IOException, AutomationException {
    	// A single input plus the trailing slot, the same layout as the three-argument form above
    	// minus the int.
    	Object[] args = new Object[] {
    			 zPropName
    			,new Object[1]
    	};
    	vtblInvoke( "addReturnProperty", 10, args );
    }

    public void addSearchCriteria( String zPropName,String zCriteria) throws java.io.IOException, AutomationException {
    	// Both strings are passed in order with no null check, so a null criteria value is
    	// forwarded as null.
    	Object[] args = new Object[] {
    			 zPropName
    			,zCriteria
    			,new Object[1]
    	};
    	vtblInvoke( "addSearchCriteria", 11, args );
    }

    public void addSearchLib( String zLibName						) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			 zLibName
    			,new Object[1]
    	};
    	vtblInvoke( "addSearchLib", 12, args );
    }

    /**
     * Has no inputs, so args holds only the trailing slot.
     */
    public void execute(							) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			new Object[1]
    	};
    	vtblInvoke( "execute", 13, args );
    }

    public Object getPropertyValue( String zPropName) throws java.io.IOException, AutomationException {
    	// paramArr is both placed in args and read back afterwards, so the result is whatever
    	// vtblInvoke leaves in element 0; if nothing is written there, null is returned.
    	Object[] paramArr = new Object[1];
    	Object[] args = new Object[] {
    			zPropName,
    			paramArr
    	};
    	vtblInvoke( "getPropertyValue", 14, args );
    	return paramArr[0];
    }

    public int  getRowsFound(						) throws java.io.IOException, AutomationException {
    	// Int outputs use an int array that starts at 0, so an unwritten result reads as 0 rather
    	// than failing.
    	int[] paramArr = new int[] { 0 };
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "getRowsFound", 15, args );
    	return paramArr[0];
    }

    public int  nextRow(							) throws java.io.IOException, AutomationException {
    	// Returns the raw int from the pbSuccess slot in the member table; nothing here turns it
    	// into a boolean, so callers must test the number.
    	int[] paramArr = new int[] { 0 };
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "nextRow", 16, args );
    	return paramArr[0];
    }

    public void setChunkFactor( int ulChunkSize				) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			new Integer(ulChunkSize),
    			new Object[1]
    	};
    	vtblInvoke( "setChunkFactor", 17, args );
    }

    public void setDST( String zDST					) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			zDST,
    			new Object[1]
    	};
    	vtblInvoke( "setDST", 18, args );
    }

    public int  setRow( int ulRowNbr					) throws java.io.IOException, AutomationException {
    	// Unlike setMetaRow, this member's table entry ends with the named pbSuccess output
    	// instead of an unnamed slot, so args ends with an int array and the method returns its
    	// first element.
    	int[] paramArr = new int[] {0};
    	Object[] args = new Object[] {
    			new Integer(ulRowNbr),
    			paramArr
    	};
    	vtblInvoke( "setRow", 19, args );
    	return paramArr[0];
    }

    public void setSearchObject( String zObjName					) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			zObjName,
    			new Object[1]
    	};
    	vtblInvoke( "setSearchObject", 20, args );
    }

    public void fetchSavedSearch( int ulSearchId				) throws java.io.IOException, AutomationException {
    	// The search id is boxed like the other int inputs, and nothing on the Java side validates
    	// it.
    	Object[] args = new Object[] {
    			new Integer(ulSearchId),
    			new Object[1]
    	};
    	vtblInvoke( "fetchSavedSearch", 21, args );
    }

    public void saveSearch(							) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			new Object[1]
    	};
    	vtblInvoke( "saveSearch", 22, args );
    }

    public void setSearchCriteria( Object pUnk					) throws java.io.IOException, AutomationException {
    	// Any Object is accepted and passed through unchecked; the member table declares
    	// java.lang.Object as its Java type.
    	Object[] args = new Object[] {
    			pUnk,
    			new Object[1]
    	};
    	vtblInvoke( "setSearchCriteria", 23, args );
    }

    public IPCDPropertyList  getSearchCriteria(							) throws java.io.IOException, AutomationException {
    	// The array is typed as IPCDPropertyList so only that interface can fill the slot. The
    	// member table names IPCDPropertyListProxy, along with a second identifier string, for
    	// this output. Null is returned if the slot is not filled.
    	com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[] paramArr = new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[]{null};
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "getSearchCriteria", 24, args );
    	return paramArr[0];
    }

    public void setReturnProperties( Object pPropList					) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			pPropList,
    			new Object[1]
    	};
    	vtblInvoke( "setReturnProperties", 25, args );
    }

    public IPCDPropertyList  getReturnProperties(							) throws java.io.IOException, AutomationException {
    	// Same output shape and member-table entry as getSearchCriteria, at the next index but
    	// one.
    	com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[] paramArr = new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[]{null};
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "getReturnProperties", 26  ,args );
    	return paramArr[0];
    }

    public void setSavedSearchProperty( String zPropName,Object vVal			) throws java.io.IOException, AutomationException {
    	// vVal is passed as it is, with no Integer boxing and no replacement of null as
    	// invokeMethodByName does.
    	Object[] args = new Object[] {
    			zPropName,
    			vVal ,
    			new Object[1]
    	};
    	vtblInvoke( "setSavedSearchProperty", 27 , args );
    }

    public Object  getSavedSearchProperty( String zPropName				) throws java.io.IOException, AutomationException {
    	// A single Object output read back from element 0, with the same null-if-unwritten rule as
    	// getPropertyValue.
    	Object[] paramArr = new Object[1];
    	Object[] args = new Object[] {
    			zPropName,
    			paramArr
    	};
    	vtblInvoke( "getSavedSearchProperty", 28 , args );
    	return paramArr[0];
    }

    public void setSavedSearchProperties( Object pPropList				) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			pPropList,
    			new Object[1]
    	};
    	vtblInvoke( "setSavedSearchProperties", 29 , args );
    }

    public IPCDPropertyList  getSavedSearchProperties(						) throws java.io.IOException, AutomationException {
    	// Returns an IPCDPropertyList through a typed one-element array, like the two other list
    	// getters.
    	com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[] paramArr = new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[]{null};
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "getSavedSearchProperties", 30 , args );
    	return paramArr[0];
    }

    public void releaseResults( 				) throws java.io.IOException, AutomationException {
    	// Only forwards the call; no field in this class is cleared, so the proxy stays usable on
    	// the Java side afterwards.
    	Object[] args = new Object[] {
    			new Object[1]
    	};
    	vtblInvoke( "releaseResults", 31 , args );
    }

    public void setMaxRows( int lMaxRows				) throws java.io.IOException, AutomationException {
    	// The int is boxed with no range check, so zero or negative values are forwarded as given.
    	Object[] args = new Object[] {
    			new Integer(lMaxRows),
    			new Object[1]
    	};
    	vtblInvoke( "setMaxRows", 32 , args );
    }

    public void beginGetBlock( 				) throws java.io.IOException, AutomationException {
    	// Nothing here pairs this with endGetBlock or tracks nesting; any pairing is left to the
    	// caller.
    	Object[] args = new Object[] {
    			new Object[1]
    	};
    	vtblInvoke( "beginGetBlock", 33 , args );
    }

    public void endGetBlock( 				) throws java.io.IOException, AutomationException {
    	Object[] args = new Object[] {
    			new Object[1]
    	};
    	vtblInvoke( "endGetBlock", 34 , args );
    }

    public void addReturnMetaProperty( java.lang.String zPropName					) throws java.io.IOException, AutomationException {
    	// The Java parameter is zPropName, while the matching MemberDesc entry names it zCriteria;
    	// only order and type link the two.
    	Object[] args = new Object[] {
    			zPropName,
    			new Object[1]
    	};
    	vtblInvoke( "addReturnMetaProperty", 35 , args );
    }

    public Object  getMetaPropertyValue( java.lang.String zPropName			) throws java.io.IOException, AutomationException {
    	Object[] paramArr = new Object[1];
    	Object[] args = new Object[] {
    			zPropName,
    			paramArr
    	};
    	vtblInvoke( "getMetaPropertyValue", 36 , args );
    	return paramArr[0];
    }

    public int getMetaRowsFound(						) throws java.io.IOException, AutomationException {
    	// new int[1] also starts at 0, so this behaves the same as the new int[]{0} used by
    	// getRowsFound.
    	int[] paramArr = new int[1];
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "getMetaRowsFound", 37 , args );
    	return paramArr[0];
    }

    public int nextMetaRow(						) throws java.io.IOException, AutomationException {
    	int[] paramArr = new int[1];
    	// The output array is the only element of args, the same layout as nextRow.
    	Object[] args = new Object[] { paramArr };
    	vtblInvoke( "nextMetaRow", 38 , args );
    	return paramArr[0];
    }

    public void   setMetaRow(	int ulRowNbr					) throws java.io.IOException, AutomationException {
    	// Void, unlike setRow: the member table ends this entry with an unnamed slot, so no
    	// success value is read back.
    	Object[] args = new Object[] {
    			new Integer(ulRowNbr),
    			new Object[1]
    	};
    	vtblInvoke( "setMetaRow", 39 , args );
    }

    public Object  getPropertyValueByIndex( int lPropNdx					) throws java.io.IOException, AutomationException {
    	// The index is not checked against columnCount here; any bounds rule is applied on the
    	// remote side or not at all.
    	Object[] paramArr = new Object[1];
    	Object[] args = new Object[] {
    			new Integer(lPropNdx),
    			paramArr
    	};
    	vtblInvoke( "getPropertyValueByIndex", 40 , args );
    	return paramArr[0];
    }

    public int  columnCount(							) throws java.io.IOException, AutomationException {
    	// Same int output pattern, and the last entry in the member table.
    	int[] paramArr = new int[]{0};
    	Object[] args = new Object[] {
    			paramArr
    	};
    	vtblInvoke( "columnCount", 41 , args );
    	return paramArr[0];
    }

    /**
     * These caches have no initializer and start null; the registration block fills each one on
     * first use inside a ternary, and later uses reuse the loaded Class.
     */
    static java.lang.Class ipcdSearch2Class;
    static java.lang.Class ipcdSearch2ProxyClass;
    static java.lang.Class stringClass;
    static java.lang.Class objectClass;
    static java.lang.Class ipcdPropertyListProxyClass;


    static  {
			// targetClass is static final, so this block must assign it exactly once; it is
			// resolved by name and cached in ipcdSearch2Class.
			targetClass = ipcdSearch2Class==null ?
				(ipcdSearch2Class = classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSearch2" ))
				: ipcdSearch2Class;
			// Registers this proxy class under the interface identifier with start index 9 and one
			// MemberDesc per typed method, in index order. Each MemberDesc pairs the Java
			// parameter classes with a Param list whose final entry is either unnamed, matching
			// the trailing new Object[1], or named for the output read back from the result array.
			InterfaceDesc.add("e5c68050-9e76-11d1-b41f-440eea000000", ipcdSearch2ProxyClass==null ?
				(ipcdSearch2ProxyClass = classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDSearch2Proxy" ))
				: ipcdSearch2ProxyClass,
				"44b83570-e0ee-11d0-b340-0020af305489", 9,
				new MemberDesc[] {
					new MemberDesc("addOrderByProperty", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass, int.class },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("bAscending", 3, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("addReturnProperty", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("addSearchCriteria", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass, stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("zCriteria", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("addSearchLib", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zLibName", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("execute", 
					new Class[] { 
					},
					new Param[] {
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getPropertyValue", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("pvPropVal", 12, 20, 8, null, null) } 
					),
					new MemberDesc("getRowsFound", 
					new Class[] { 
					},
					new Param[] {
						new Param("plRowsFound", 3, 20, 8, null, null) } 
					),
					new MemberDesc("nextRow", 
					new Class[] { 
					},
					new Param[] {
						new Param("pbSuccess", 3, 20, 8, null, null) } 
					),
					new MemberDesc("setChunkFactor", 
					new Class[] { int.class },
					new Param[] {
						new Param("ulChunkSize", 3, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("setDST", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zDST", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("setRow", 
					new Class[] { int.class },
					new Param[] {
						new Param("ulRowNbr", 3, 2, 8, null, null),
						new Param("pbSuccess", 3, 20, 8, null, null) } 
					),
					new MemberDesc("setSearchObject", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zObjName", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("fetchSavedSearch", 
					new Class[] { int.class },
					new Param[] {
						new Param("ulSearchId", 19, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("saveSearch", 
					new Class[] { 
					},
					new Param[] {
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("setSearchCriteria", 
					new Class[] { objectClass==null ?
						(objectClass = classForName( "java.lang.Object" ))
						: objectClass },
					new Param[] {
						new Param("pUnk", 13, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getSearchCriteria", 
					new Class[] { 
					},
					new Param[] {
						new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass==null ?
							(ipcdPropertyListProxyClass = classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy" ))
							: ipcdPropertyListProxyClass) } 
					),
					new MemberDesc("setReturnProperties", 
					new Class[] { objectClass==null ?
						(objectClass = classForName( "java.lang.Object" ))
						: objectClass },
					new Param[] {
						new Param("pPropList", 13, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getReturnProperties", 
					new Class[] { 
					},
					new Param[] {
						new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass==null ?
							(ipcdPropertyListProxyClass = classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy" ))
							: ipcdPropertyListProxyClass) } 
					),
					new MemberDesc("setSavedSearchProperty", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass, objectClass==null ?
						(objectClass = classForName( "java.lang.Object" ))
						: objectClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("vVal", 12, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getSavedSearchProperty", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						 new Param("pvVal", 12, 20, 8, null, null) } 
					),
					new MemberDesc("setSavedSearchProperties", 
					new Class[] { objectClass==null ?
						(objectClass = classForName( "java.lang.Object" ))
						: objectClass },
					new Param[] {
						new Param("pPropList", 13, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getSavedSearchProperties", 
					new Class[] { 
					},
					new Param[] {
						new Param("pPropList", 29, 20, 4, "c5b7be23-d139-11d0-8384-00a0c92018f4", ipcdPropertyListProxyClass==null ?
							(ipcdPropertyListProxyClass = classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy" ))
							: ipcdPropertyListProxyClass) } 
					),
					new MemberDesc("releaseResults", 
					new Class[] { 
					},
					new Param[] {
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("setMaxRows", 
					new Class[] { int.class },
					new Param[] {
						new Param("lMaxRows", 3, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("beginGetBlock", 
					new Class[] { 
					},
					new Param[] {
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("endGetBlock", 
					new Class[] { 
					},
					new Param[] {
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("addReturnMetaProperty", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zCriteria", 8, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getMetaPropertyValue", 
					new Class[] { stringClass==null ?
						(stringClass = classForName( "java.lang.String" ))
						: stringClass },
					new Param[] {
						new Param("zPropName", 8, 2, 8, null, null),
						new Param("pvPropVal", 12, 20, 8, null, null) } 
					),
					new MemberDesc("getMetaRowsFound", 
					new Class[] { 
					},
					new Param[] {
						new Param("plRowsFound", 3, 20, 8, null, null) } 
					),
					new MemberDesc("nextMetaRow", 
					new Class[] { 
					},
					new Param[] {
						new Param("pbSuccess", 3, 20, 8, null, null) } 
					),
					new MemberDesc("setMetaRow", 
					new Class[] { int.class },
					new Param[] {
						new Param("ulRowNbr", 3, 2, 8, null, null),
						new Param("", 24, 0, 8, null, null) } 
					),
					new MemberDesc("getPropertyValueByIndex", 
					new Class[] { int.class },
					new Param[] {
						new Param("lPropNdx", 3, 2, 8, null, null),
						new Param("pvPropVal", 12, 20, 8, null, null) } 
					),
					new MemberDesc("columnCount", 
					new Class[] { 
					},
					new Param[] {
						new Param("plColumnCount", 3, 20, 8, null, null) } 
					)
				}
			);
	    }

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be thrown from the
     * expressions inside the static initializer. If a class is missing, initialization of this
     * class fails.
     */
    static Class classForName( final String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException nfe ) {
			// Keeps only the message; the original exception is not attached as the cause.
			throw new NoClassDefFoundError( nfe.getMessage());
		} //end catch
	}
}
