/*
 * Lets code get the Dispatch a generated wrapper calls through.
 */
package com.lantelio.jintegra;

/** Implemented by the generated wrappers of COM classes: gives the Dispatch they call through. */
public interface RemoteObjRef
{
	Dispatch getJintegraDispatch();
}
