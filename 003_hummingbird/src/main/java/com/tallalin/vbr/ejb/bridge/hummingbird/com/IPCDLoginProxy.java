/*
 * Exposes the remote interface with IID "bae80c13-d2ac-11d0-8384-00a0c92018f4" through the Java
 * IPCDLogin interface. Loading the class registers a descriptor table with the runtime. The typed
 * methods call vtblInvoke with slot numbers 9 to 17 and a result holder. The by-name methods look
 * up dispatch ids through IPCDErrorProxy at run time. All connection handling is delegated to that
 * superclass.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public class IPCDLoginProxy extends com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDErrorProxy implements com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLogin, java.io.Serializable
{
	public static final java.lang.Class targetClass;

	static final int xxDummy = 0;


/**
 * These are lazy caches for the static block. loginClass and loginProxyClass are each resolved
 * once, stringClass on its first String argument, and ipcdNetAliasListProxyClass at getAliasList,
 * after which getFailedLoginList reuses it.
 */
static java.lang.Class loginClass;
static java.lang.Class loginProxyClass;
static java.lang.Class stringClass;
static java.lang.Class ipcdNetAliasListProxyClass;

static
{
	JIntegraInit.init();
	targetClass = ((loginClass != null)?loginClass:(loginClass =
	 classForName( "com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLogin" )));
	 
	// The table lists nine MemberDesc entries in slot order, so adding a method here means adding
	// its entry at the matching position and a typed method with the next slot number. Void
	// methods end with an unnamed Param for the holder, and getters carry one named out Param.
	com.lantelio.jintegra.InterfaceDesc.add("bae80c13-d2ac-11d0-8384-00a0c92018f4", ((loginProxyClass != null) ? loginProxyClass : (loginProxyClass = 
	classForName("com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDLoginProxy")) ), // Java class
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
			new com.lantelio.jintegra.Param( "pzGroupId",8,20,8,null,null)} ) } );
 

}


	protected	java.lang.String getJintegraVersion()
	{
		return("1.5.5");
	}


	/**
	 * Always passes this class's IID; progId and ai go through untouched.
	 */
	public IPCDLoginProxy(java.lang.String host,java.lang.String progId,com.lantelio.jintegra.AuthInfo ai) throws java.net.UnknownHostException,java.io.IOException
	{
		super(host,"bae80c13-d2ac-11d0-8384-00a0c92018f4",progId,ai);
	}

	/**
	 * Supplies no object or IID, relying on the superclass no-argument constructor.
	 */
	public IPCDLoginProxy(){}

	public IPCDLoginProxy(java.lang.Object obj)throws java.io.IOException
	{
		super(obj,"bae80c13-d2ac-11d0-8384-00a0c92018f4");
	}

	/**
	 * For subclasses that wrap obj under an id other than this class's IID.
	 */
	protected IPCDLoginProxy(java.lang.Object obj, java.lang.String id)throws java.io.IOException
	{
		super(obj,id);
	}

	// The boolean is ignored; connects without authentication info
	public IPCDLoginProxy(java.lang.String host,java.lang.String progId,boolean flag) throws java.net.UnknownHostException,java.io.IOException
	{
		super(host,"bae80c13-d2ac-11d0-8384-00a0c92018f4",progId,null);
	}

	protected IPCDLoginProxy(java.lang.String host,java.lang.String iid,java.lang.String progId,com.lantelio.jintegra.AuthInfo ai) throws java.io.IOException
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
	 * The property name is resolved to a dispatch id, then read with access kind 2 and no
	 * arguments. NoSuchFieldException from the lookup reaches the caller.
	 */
	public java.lang.Object getPropertyByName(java.lang.String propName) throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		com.lantelio.jintegra.Variant[] x = new com.lantelio.jintegra.Variant[0];
		return(super.invoke(propName,super.getDispatchIdOfName(propName),2,x).getVARIANT());
	}

	/**
	 * A null rhs is sent as a type code 10 Variant holding a fixed constant; anything else is
	 * wrapped with type code 12. Both cases use kind 2.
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
	 * The arguments become Variants named p0, p1 and so on, in input order, with null elements
	 * handled as in getPropertyByName. A zero-length input sends nothing, and a null input fails
	 * at input.length.
	 */
	public java.lang.Object invokeMethodByName(java.lang.String methodName,java.lang.Object[] input) throws java.lang.NoSuchMethodException,java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		com.lantelio.jintegra.Variant[] x = new com.lantelio.jintegra.Variant[input.length];
		for (int i = 0;i < input.length;i ++)
		{
			x[i] = input[i] == null ? new com.lantelio.jintegra.Variant( "p" + i,10,2147614724L) :
				new com.lantelio.jintegra.Variant( "p" + i,12,input[i] );
		}
		// Converts the lookup's NoSuchFieldException into the declared NoSuchMethodException,
		// without chaining the cause.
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
	 * Builds the arguments in the descriptor's Param order, boxing the short, with xxret last for
	 * the unnamed Param; its contents are ignored.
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

	/**
	 * Sends only the holder, matching the single unnamed Param of the execute entry.
	 */
	public void execute() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.Object[] xxret =  new java.lang.Object[]{null};
		vtblInvoke("execute",11,new java.lang.Object[]{xxret});
		return;
	}

	/**
	 * Returns whatever sits in index 0 after the call, which stays null if vtblInvoke stores
	 * nothing.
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

	/**
	 * Described in the table with the same GUID and proxy class as getAliasList.
	 */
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

	/**
	 * Slot 17 is the highest slot this class uses.
	 */
	public java.lang.String getPrimaryGroup() throws java.io.IOException,com.lantelio.jintegra.AutomationException
	{
		java.lang.String[] xxret =  new java.lang.String[]{null};
		vtblInvoke("getPrimaryGroup",17,new java.lang.Object[]{xxret});
		return(xxret[0]);
	}

/**
 * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer expressions need
 * no checked handling; a failure there aborts class initialization.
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
