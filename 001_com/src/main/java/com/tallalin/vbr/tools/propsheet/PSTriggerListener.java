package com.tallalin.vbr.tools.propsheet;

/**
 * PSTriggerListener is a callback used on components that need trigger
 * functionality.
 */

public interface PSTriggerListener { public void triggered(); }

// End of File
