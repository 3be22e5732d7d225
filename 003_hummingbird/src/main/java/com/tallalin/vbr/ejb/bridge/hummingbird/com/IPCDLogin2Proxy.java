/*
 * Exposes a remote login interface, identified by the IID "3ea7a2f3-6ac3-11d1-969a-0010a4f229ec",
 * through the Java IPCDLogin2 interface. When the class loads, the static block registers a table
 * describing each method's Java argument types and marshalling parameters. Each typed method then
 * passes its arguments, plus a one-element result holder, to vtblInvoke under a fixed slot number.
 * The by-name methods instead resolve a dispatch id at run time through the IPCDErrorProxy
 * superclass. Compared with IPCDLoginProxy, this class registers another IID and adds
 * getReturnProperties at slot 18.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public class IPCDLogin2Proxy extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy implements com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLogin2, java.io.Serializable
{
	public static final java.lang.Class targetClass;

	static final int xxDummy = 0;


/**
 * These class caches start null and are filled by the ternaries in the static block, so each name
 * reaches classForName at most once. For example, stringClass is resolved at the first addLogin
 * String entry and reused by the three later String entries.
 */
static java.lang.Class ipcdLogin2Class;
static java.lang.Class ipcdLogin2ProxyClass;
static java.lang.Class stringClass;
static java.lang.Class ipcdNetAliasListProxyClass;
static java.lang.Class ipcdPropertyListProxyClass;

static
{
	// Called first, so runtime initialization happens before any class lookup or registration
	// below, once per class load.
	JIntegraInit.init();
	targetClass = ((ipcdLogin2Class != null)?ipcdLogin2Class:(ipcdLogin2Class =
	 classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLogin2" )));
	 
	// The MemberDesc entries follow the slot order 9 to 18 used by the typed methods below. Each
	// Param list mirrors its Java argument list, with an extra unnamed trailing Param on the three
	// void methods and a single named out Param on each getter. getAliasList and
	// getFailedLoginList share the same GUID and IPCDNetAliasListProxy class.
	com.lantelio.jintegra.InterfaceDesc.add("3ea7a2f3-6ac3-11d1-969a-0010a4f229ec", ((ipcdLogin2ProxyClass != null) ? ipcdLogin2ProxyClass : (ipcdLogin2ProxyClass = 
	classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLogin2Proxy")) ), // Java class
		"44b83570-e0ee-11d0-b340-0020af305489", 1+8, new com.lantelio.jintegra.MemberDesc[]{
		new com.lantelio.jintegra.MemberDesc("addLogin", new java.lang.Class[]{
			short.class, (stringClass != null)?stringClass : 
				(stringClass = classForName("java.lang.String")),
			(stringClass != null)?stringClass : 
				(stringClass = classForName("java.lang.String")),
			(stringClass != null)?stringClass : 
				(stringClass = classForName("java.lang.String"))},
					new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param("iNetworkType",2,2,8,null,null),
			new com.lantelio.jintegra.Param("zUnitName",8,2,8,null,null),
			new com.lantelio.jintegra.Param("zUserName",8,2,8,null,null),
			new com.lantelio.jintegra.Param("zPassword",8,2,8,null,null),
			new com.lantelio.jintegra.Param( "",24,0,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("setDST", new java.lang.Class[]{
			(stringClass != null)?stringClass : 
				(stringClass = classForName("java.lang.String"))},
					new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param("zDST",8,2,8,null,null),
			new com.lantelio.jintegra.Param( "",24,0,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("execute",new java.lang.Class[]{
		},
					new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param( "",24,0,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("getAliasList",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
		new com.lantelio.jintegra.Param( "pAliasList",29,20,4,"bae80c11-d2ac-11d0-8384-00a0c92018f4",(ipcdNetAliasListProxyClass!=null)?ipcdNetAliasListProxyClass:(ipcdNetAliasListProxyClass=classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasListProxy")))} ),
		new com.lantelio.jintegra.MemberDesc("getDOCSUserName",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param( "pzUserName",8,20,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("getDST",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param( "pzDST",8,20,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("getFailedLoginList",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
		new com.lantelio.jintegra.Param( "pAliasList",29,20,4,"bae80c11-d2ac-11d0-8384-00a0c92018f4",(ipcdNetAliasListProxyClass!=null)?ipcdNetAliasListProxyClass:(ipcdNetAliasListProxyClass=classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasListProxy")))} ),
		new com.lantelio.jintegra.MemberDesc("getLoginLibrary",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param( "pzLibName",8,20,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("getPrimaryGroup",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
			new com.lantelio.jintegra.Param( "pzGroupId",8,20,8,null,null)} ),
		new com.lantelio.jintegra.MemberDesc("getReturnProperties",new java.lang.Class[]{
},
		new com.lantelio.jintegra.Param[]{
		new com.lantelio.jintegra.Param( "pPropList",29,20,4,"c5b7be23-d139-11d0-8384-00a0c92018f4",(ipcdPropertyListProxyClass!=null)?ipcdPropertyListProxyClass:(ipcdPropertyListProxyClass=classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyListProxy")))} ) } );
 

}


	protected	java.lang.String getJintegraVersion()
	{
		return("1.5.5");
	}


	/**
	 * The IID is fixed here, so this constructor always opens this interface; a subclass that
	 * needs another IID uses the protected four-argument form.
	 */
	public IPCDLogin2Proxy(java.lang.String host,java.lang.String progId,com.lantelio.jintegra.AuthInfo ai) throws java.net.UnknownHostException,java.io.IOException
	{
		super(host,"3ea7a2f3-6ac3-11d1-969a-0010a4f229ec",progId,ai);
	}

	public IPCDLogin2Proxy(){}

	public IPCDLogin2Proxy(java.lang.Object obj)throws java.io.IOException
	{
		super(obj,"3ea7a2f3-6ac3-11d1-969a-0010a4f229ec");
	}

	/**
	 * Lets a subclass wrap obj under its own id instead of this class's IID.
	 */
	protected IPCDLogin2Proxy(java.lang.Object obj, java.lang.String id)throws java.io.IOException
	{
		super(obj,id);
	}

	// The boolean is ignored; connects without authentication info
	public IPCDLogin2Proxy(java.lang.String host,java.lang.String progId,boolean flag) throws java.net.UnknownHostException,java.io.IOException
	{
		super(host,"3ea7a2f3-6ac3-11d1-969a-0010a4f229ec",progId,null);
	}

	protected IPCDLogin2Proxy(java.lang.String host,java.lang.String iid,java.lang.String progId,com.lantelio.jintegra.AuthInfo ai) throws java.io.IOException
	{
		super(host,iid,progId,ai);
	}

	public void addListener(java.lang.String eventIID,java.lang.Object sink,java.lang.Object delegate) throws java.io.IOException
	{
		super.addListener(eventIID,sink,delegate);
	}
	public void removeListener(java.lang.String eventIID,java.lang.Object delegate) throws java.io.IOException
	{
		super.removeListener(eventIID,delegate);
	}
	/**
	 * The name is turned into a dispatch id first, then invoked with access kind 2 and no
	 * arguments, and getVARIANT unwraps the reply. A NoSuchFieldException from the lookup is not
	 * caught here.
	 */
	public java.lang.Object getPropertyByName(java.lang.String propName) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		com.lantelio.jintegra.Variant[] x = new com.lantelio.jintegra.Variant[0];
		return(super.invoke(propName,super.getDispatchIdOfName(propName),2,x).getVARIANT());
	}

	/**
	 * Uses the same lookup and kind 2, sending rhs as one Variant named "rhs": a null rhs becomes
	 * type code 10 with a fixed constant, and any other value becomes type code 12 wrapping the
	 * object.
	 */
	public java.lang.Object getPropertyByName(java.lang.String propName,java.lang.Object rhs) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		com.lantelio.jintegra.Variant[] x = new com.lantelio.jintegra.Variant[]{
			rhs == null ? new com.lantelio.jintegra.Variant( "rhs",10,2147614724L) :
			new com.lantelio.jintegra.Variant( "rhs",12,rhs ) };
		return(super.invoke(propName,
			super.getDispatchIdOfName(propName),2,x).getVARIANT());
	}

	/**
	 * Each element becomes a Variant named by its index, under the same null rule as above. For
	 * example, {"x", null} yields p0 wrapping "x" and p1 with code 10. An empty array sends no
	 * arguments, and a null array throws NullPointerException at input.length.
	 */
	public java.lang.Object invokeMethodByName(java.lang.String methodName,java.lang.Object[] input) throws java.lang.NoSuchMethodException,java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		com.lantelio.jintegra.Variant[] x = new com.lantelio.jintegra.Variant[input.length];
		for (int i = 0;i < input.length;i ++)
		{
			x[i] = input[i] == null ? new com.lantelio.jintegra.Variant( "p" + i,10,2147614724L) :
				new com.lantelio.jintegra.Variant( "p" + i,12,input[i] );
		}
		// The lookup reports an unknown name as NoSuchFieldException, which is rethrown as the
		// NoSuchMethodException this method declares. The name is kept in the message, but the
		// original exception is not attached as a cause.
		try
		{
			return(super.invoke(methodName,super.getDispatchIdOfName(methodName),1,x).getVARIANT());
		}
		catch(java.lang.NoSuchFieldException e)
		{
			throw new java.lang.NoSuchMethodException("There is no method called " + methodName);
		}
	}

	/**
	 * The argument array follows the descriptor's Param order: the short is boxed, the strings
	 * pass as given, and xxret fills the trailing unnamed Param. Whatever lands in xxret is
	 * discarded.
	 */
	public void addLogin(short iNetworkType,java.lang.String zUnitName,java.lang.String zUserName,java.lang.String zPassword) throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.Object[] xxret =  new java.lang.Object[]{null};
		vtblInvoke("addLogin",9,new java.lang.Object[]{new java.lang.Short(iNetworkType),zUnitName,zUserName,zPassword,xxret});
		return;
	}

	public void setDST(java.lang.String zDST) throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.Object[] xxret =  new java.lang.Object[]{null};
		vtblInvoke("setDST",10,new java.lang.Object[]{zDST,xxret});
		return;
	}

	public void execute() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.Object[] xxret =  new java.lang.Object[]{null};
		vtblInvoke("execute",11,new java.lang.Object[]{xxret});
		return;
	}

	/**
	 * Each getter sends only a typed one-element array for its out Param and returns index 0
	 * afterwards, so the result is null unless vtblInvoke stores a value there.
	 */
	public com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList getAliasList() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList[] xxret =  new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList[]{null};
		vtblInvoke("getAliasList",12,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	public java.lang.String getDOCSUserName() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.String[] xxret =  new java.lang.String[]{null};
		vtblInvoke("getDOCSUserName",13,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	public java.lang.String getDST() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.String[] xxret =  new java.lang.String[]{null};
		vtblInvoke("getDST",14,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	public com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList getFailedLoginList() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList[] xxret =  new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDNetAliasList[]{null};
		vtblInvoke("getFailedLoginList",15,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	public java.lang.String getLoginLibrary() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.String[] xxret =  new java.lang.String[]{null};
		vtblInvoke("getLoginLibrary",16,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	public java.lang.String getPrimaryGroup() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.String[] xxret =  new java.lang.String[]{null};
		vtblInvoke("getPrimaryGroup",17,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

	/**
	 * This is the last slot in the table, and the only method whose out Param names
	 * IPCDPropertyListProxy.
	 */
	public com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList getReturnProperties() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[] xxret =  new com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList[]{null};
		vtblInvoke("getReturnProperties",18,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static initializer
 * expressions can call it. Being an Error, it leaves the static block unwrapped and the class
 * fails to initialize. Only the message text of the original exception survives.
 */
static java.lang.Class classForName(java.lang.String cname)
{
	try
	{
		return(java.lang.Class.forName(cname));
	}
	catch(java.lang.ClassNotFoundException e)
	{
		throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
}

}
