/*
 * Switches on advanced editing by returning true from getIncludeAdvancedEditing.
 */
package com.tallalin.vbr.tools.admin.beans;

public class AdvancedLoggingInfoEditor extends LoggingInfoEditor
{
   public boolean getIncludeAdvancedEditing()
   {
      return true;
   }
}
