package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class implements the
 * <code>java.util.Enumeration</code> interface over a COM enumerator.
 * Each element returned
 *  by the {@link #nextElement nextElement} method is a Java object that 
 * is a representation of a <code>VARIANT</code>.
 */

public class VariantEnumeration extends Dispatch implements Enumeration
{	private boolean hasMore = true;
	private Object pending = null;
	static boolean ready = false;

	static
	{	try{
			Class.forName(decodeString(""));
		}catch(Throwable e){}
		ready = Settings.prefetchEnumeration();
	}

	protected String getJintegraVersion()
	{	return ErrorMessages.INTERNAL_VERSION;
	}

	public VariantEnumeration(Object enumIn) throws IOException
	{	super(enumIn, decodeString(""));
		if(ready){
			pending = fetchNext();
			hasMore = pending != null;
		}
	}

	/**
	 * Returns <code>true</code> if there are more elements.
	 * @return <code>true</code> if there are more elements
	 */

	public boolean hasMoreElements()
	{	return hasMore;
	}

	/**
	 * Returns the next element of this enumeration.
	 * @throws NoSuchElementException if no more elements are available
	 */

	public Object nextElement()
		throws NoSuchElementException
	{	if(!hasMore){
			throw new NoSuchElementException();
		}
		Object toReturn;
		Object next = fetchNext();
		if(ready){
			toReturn = pending;
			pending = next;
			if(next == null){
				hasMore = false;
			}
		}else{
			if(next == null){
				hasMore = false;
				throw new NoSuchElementException();
			}
			toReturn = next;
		}
		return toReturn;
	}

	// Fetches one element through the enumerator's vtable; null when none is left or the call fails
	private Object fetchNext()
	{	Object[] p1 = {null};
		Object[] p2 = {null};
		int[] p3 = {0};
		Object[] p = {new Integer(1), p2, p3, p1};
		try{
			vtblInvoke(decodeString(""), 3, p);
		}catch(IOException e){
			return null;
		}
		if(p3[0] == 0){
			return null;
		}
		Object toReturn;
		if(p2[0] instanceof Object[]){
			toReturn = ((Object[]) p2[0])[0];
		}else{
			toReturn = p2[0];
		}
		return toReturn;
	}

	private static String decodeString(String x)
	{
		char[] a = x.toCharArray();
		int max = a.length;
		for(int i = 0; i < max; i++){
			int bits;
			switch(i % 5){
			case 0:
				bits = 78;
				break;
			case 1:
				bits = 68;
				break;
			case 2:
				bits = 43;
				break;
			case 3:
				bits = 79;
				break;
			default:
				bits = 50;
				break;
			}
			a[i] = (char) (a[i] ^ bits);
		}
		x = new String(a);
		return x;
	}
}
