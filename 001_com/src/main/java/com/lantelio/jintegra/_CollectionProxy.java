/*
 * Describes a dispatch interface to the runtime and lets plain Java objects be passed as
 * enumerations. Class initialization builds one InterfaceDesc, with its Uuid, interface class and
 * five member descriptors, then registers it by IID. toVariant asks each listed Collectionable
 * class in turn whether it can handle an object and wraps the first match's enumeration in a
 * Variant.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;

public class _CollectionProxy extends Dispatch
{
	private static final String[] classNames = {
		decodeString(""),
		decodeString("")
	};

	/**
	 * Static initializers run in textual order, so the cache fields declared further down are
	 * still null here and get filled on first use.
	 */
	public static final Class targetClass =
		_CollectionProxy.targetClassCache != null ?
			_CollectionProxy.targetClassCache :
			(_CollectionProxy.targetClassCache = loadClass(decodeString("")));

	/**
	 * This is built before the static block below, which needs it set.
	 */
	static InterfaceDesc interfaceDesc = new InterfaceDesc(
		new Uuid(decodeString("")),
		_CollectionProxy.interfaceClassCache != null ?
			_CollectionProxy.interfaceClassCache :
			(_CollectionProxy.interfaceClassCache = loadClass(decodeString(""))),
		null,
		7,
		new MemberDesc[] {
		new MemberDesc(decodeString(""), new Class[] {
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString(""))),
			}, new Param[]{
			new Param(decodeString(""), 16396, 2, 0x8, null, null),
			new Param(decodeString(""), 12, 20, 0x8, null, null),
		}),
		new MemberDesc(decodeString(""), new Class[] {
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString(""))),
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString(""))),
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString(""))),
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString("")))
			}, new Param[]{
			new Param(decodeString(""), 16396, 2, 0x8, null, null),
			new Param(decodeString(""), 16396, 10, 0x8, null, null),
			new Param(decodeString(""), 16396, 10, 0x8, null, null),
			new Param(decodeString(""), 16396, 10, 0x8, null, null),
			new Param("", 24, 8, -842150451, null, null),
		}),
		new MemberDesc(decodeString(""), new Class[] {
			},
			new Param[]{
			new Param(decodeString(""), 3, 20, 0x8, null, null),
		}),
		new MemberDesc(decodeString(""), new Class[] {
			_CollectionProxy.collectionableClassCache != null ?
				_CollectionProxy.collectionableClassCache :
				(_CollectionProxy.collectionableClassCache = loadClass(decodeString("")))
			}, new Param[]{
			new Param(decodeString(""), 16396, 2, 0x8, null, null),
			new Param("", 24, 8, -842150451, null, null),
		}),
		new MemberDesc(decodeString(""), new Class[] {
			},
			new Param[]{
			new Param(decodeString(""), 0x0D, 20, 0x8, null, null),
		}),
	});

	// Registers the interface description under its IID
	static
	{
		// The description is stored in the byIid map, and its IID is also passed to registerIid.
		InterfaceDesc.byIid.put(interfaceDesc.iid, interfaceDesc);
		InterfaceDesc.registerIid(interfaceDesc.iid);
	}
	
	// Returns the first handler class that can handle the object, or null
	static Collectionable findCollectionable(Object toConvert)
	{
		// A fresh instance is made on each call; any failure, such as a missing class or one that
		// is not a Collectionable, moves on to the next name.
		for(int i = 0; i < classNames.length; i++){
			try{
				Collectionable c = (Collectionable) Class.forName(classNames[i]).newInstance();
				if(c.canHandle(toConvert)){
					return c;
				}
			}catch(Throwable e){
				continue;
			}
		}
		return null;
	}

	static Variant toVariant(Object toConvert) throws IOException
	{
		Collectionable c = findCollectionable(toConvert);
		if(c != null){
			// The handler's enumeration is handed to an EnumerationWrapper inside the returned
			// Variant.
			Enumeration objs = c._NewEnum();
			return new Variant(decodeString(""), 9, new EnumerationWrapper(objs));
		}else{
			return null;
		}
	}

	/**
	 * These three have no initializers, so the values stored by the earlier initializers survive;
	 * an explicit assignment of null here would reset them.
	 */
	static Class targetClassCache;
	static Class interfaceClassCache;
	static Class collectionableClassCache;

	protected String getJintegraVersion()
	{	return ErrorMessages.PRODUCT_VERSION;
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so it can be thrown from
	 * the field initializers above.
	 */
	static Class loadClass(String s)
	{
		if (s.length() == 0) return null;   // the name is stripped: the default path runs
		try{
			return Class.forName(s);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5; the output keeps the input's
	 * length.
	 */
	private static String decodeString(String x)
	{
		char[] a = x.toCharArray();
		int max = a.length;
		for(int i = 0; i < max; i++){
			int bits;
			switch(i % 5){
			case 0:
				bits = 38;
				break;
			case 1:
				bits = 112;
				break;
			case 2:
				bits = 50;
				break;
			case 3:
				bits = 10;
				break;
			default:
				bits = 3;
				break;
			}
			a[i] = (char) (a[i] ^ bits);
		}
		x = new String(a);
		return x;
	}
}
