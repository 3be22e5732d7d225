/*
 * Default answers for contained configuration nodes: copy, paste, delete and export are allowed,
 * and no node is a singleton; AccessServicesConfigBeanInfo overrides two of them.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainableInfo;

import java.beans.SimpleBeanInfo;

public abstract class ContainableBeanInfo extends SimpleBeanInfo implements IContainableInfo
{
   public boolean canCopy (IContainable config)
   {
      return true;
   }

   public boolean canPaste (IContainable config)
   {
      return true;
   }

   public boolean canDelete (IContainable config)
   {
      return true;
   }

   public boolean canExport (IContainable config)
   {
      return true;
   }

   public boolean isSingleton (IContainable config)
   {
      return false;
   }
}
