/*
 * A callback that allows or refuses exporting each Java object.
 */
package com.lantelio.jintegra;

/** Decides whether a Java object may be exported to COM (installed with ExportTable.setExportChecker). */
public interface ObjectExportChecker
{
	boolean exportAllowed(Object o);
}
