/*
 * Lets an application choose the COM error reported for a Java exception, or return null to keep
 * the default.
 */
package com.lantelio.jintegra;

/**
 * Installed with AutomationException.setExceptionInterceptor: turns an exception thrown by a
 * Java object called from COM into the AutomationException to send back, or null for the
 * default conversion.
 */
public interface ExceptionInterceptor
{
	AutomationException handleException(Throwable exception);
}
