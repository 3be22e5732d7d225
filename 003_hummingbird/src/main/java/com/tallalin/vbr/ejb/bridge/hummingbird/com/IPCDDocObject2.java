/*
 * Adds one call, clearAll, to the document-object contract under its own IID. IPCDDocObject2Proxy
 * forwards it to table slot 30, right after the base interface's last slot, 29.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public abstract interface IPCDDocObject2 extends IPCDDocObject, Serializable
{
  public abstract void clearAll()
    throws IOException, AutomationException;

  public static final int IID0dbf7035_28b4_4338_9a9f_2cb88e62c38e = 1;

  public static final String IID = "0dbf7035-28b4-4338-9a9f-2cb88e62c38e";
  public static final String DISPID_22_NAME = "clearAll";
  public static final int xxDummy = 0;
}
