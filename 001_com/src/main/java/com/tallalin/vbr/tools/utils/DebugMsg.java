package com.tallalin.vbr.tools.utils;

//=====================================
/**
 * Prints a message for debugging purposes
 */
//=====================================
public class DebugMsg
{
   /**
    * Off by default, so messages are dropped until setEnabled(true).
    */
   private static boolean _isEnabled = false;
   //-------------------------------------
   /**
    * Prints a message
    */
   public static void println(String msg) {
	   if (_isEnabled) {
		   System.out.println(msg);
		   // Flushed at once so the message appears even when output is buffered.
		   System.out.flush();
	   }
   }
   
   //-------------------------------------
   /**
    * Enables/disables the debugging messages
    */
   public static void setEnabled(boolean enabled) {
	   _isEnabled = enabled;
	   // This prints only when enabling, because println checks the flag just set.
	   println("--- DEBUG ENABLED ---");
   }
   
   //-------------------------------------
   /**
    * Returns whether debugging messages are enabled or not
    */
   public static boolean getEnabled() {
	   return _isEnabled;
   }
}
