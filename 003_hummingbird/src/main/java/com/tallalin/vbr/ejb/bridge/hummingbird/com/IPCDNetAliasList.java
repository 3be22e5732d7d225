/*
 * Declares a read-only, indexed list of alias entries: getSize gives a count, and each other
 * member takes an index lNdx and returns one field of that entry.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;
import java.io.Serializable;

public interface IPCDNetAliasList extends IPCDError, Serializable
{
   /**
    * The same id the alias-list proxy passes to InterfaceDesc.add and to its base constructors.
    */
   public static final String IID = "bae80c11-d2ac-11d0-8384-00a0c92018f4";
   public static final String DISPID_1_NAME = "getSize";
   public static final String DISPID_2_NAME = "unitName";
   public static final String DISPID_3_NAME = "unitType";
   public static final String DISPID_4_NAME = "userName";
   public static final int IIDbae80c11_d2ac_11d0_8384_00a0c92018f4 = 1;
   public static final int xxDummy = 0;


   public int getSize() throws IOException, AutomationException;
   public String unitName(int lNdx) throws IOException, AutomationException;
   public int unitType(int lNdx) throws IOException, AutomationException;
   public String userName(int lNdx) throws IOException, AutomationException;
}
