package com.lantelio.jintegra;

/** Releases the COM references a proxy holds, without waiting for garbage collection. */
public class Cleaner
{
	public static void release(Object proxy)
	{
		if (proxy instanceof Dispatch)
			((Dispatch) proxy).release();
		else if (proxy instanceof RemoteObjRef)
			release(((RemoteObjRef) proxy).getJintegraDispatch());
	}
}
