/*
 * Pairs a member's name with its Java parameter types and Param descriptors. InterfaceDesc holds
 * these in vtable order and finds them by slot or by name.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Method;

/** Describes one member of a COM interface: its name, the Java parameter types and the Params. */
public final class MemberDesc
{
	String name;
	Class[] paramTypes;
	Param[] params;
	/** The Java method of the interface, found when first needed. */
	Method method;

	/**
	 * Stores the arrays as given, without copying them; method starts as null.
	 */
	public MemberDesc(String name, Class[] paramTypes, Param[] params)
	{
		this.name = name;
		this.paramTypes = paramTypes;
		this.params = params;
	}

	public String toString()
	{
		return name;
	}
}
