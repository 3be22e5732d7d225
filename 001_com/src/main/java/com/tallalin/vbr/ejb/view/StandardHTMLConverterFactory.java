/*
 * Validates request properties and builds a StandardHTMLConverter. Both the HTMLIni and
 * HTMLConverter paths have their first $VBR_HOME replaced by the vbr.home system property, have
 * their separators normalised to the platform, and must exist; the ini must also be readable. When
 * the separator is a backslash, the converter path with ".exe" appended is preferred. Each failure
 * is logged and thrown as ViewServicesCreationException. createConverter stores the bean id so the
 * log helpers can tag entries; any logging before the first call uses 0.
 */
package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.client.ViewServicesCreationException;
import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.spi.IConverterFactory;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.StringUtils;

import java.io.File;
import java.util.Properties;

public class StandardHTMLConverterFactory implements IConverterFactory
{
	private long _beanInstanceID;

	public IConverter createConverter(File fileToConvert, long beanInstanceID, Properties requestProperties) throws ViewServicesCreationException
	{
		// get property VBR_HOME
		
		_beanInstanceID = beanInstanceID;
		
		String vbrHome = System.getProperty("vbr.home");
		// The fallback is the absolute form of "./", so a working directory of /opt/app gives a
		// home ending in "/.", which still resolves correctly.
		if (vbrHome == null ) vbrHome = new File("./").getAbsolutePath();

		String iniFileName = requestProperties.getProperty("HTMLIni");
		if ((iniFileName == null) || (iniFileName.trim().equals("")))
		{
			ViewServicesCreationException ie = new ViewServicesCreationException(
			                    ViewServicesResources.COEV_MSG_NO_INI_FILE_PROVIDED_FOR_PROPERTY_ERR,
								new Object[] { "HTMLIni" });
			logError(ie);
			throw ie;
		}

		// replace environment variables
		int ERI = iniFileName.indexOf("$VBR_HOME");
		// Only the first occurrence is replaced; 9 is the length of "$VBR_HOME". For example,
		// "$VBR_HOME/conf/h.ini" with home /opt/vbr becomes /opt/vbr/conf/h.ini.
		if(ERI>=0){
		  StringBuffer sb = new StringBuffer(iniFileName);
		  sb= sb.replace(ERI,ERI+9,vbrHome);
		  iniFileName = sb.toString();
		}

		// platform dependent path and iniFileName
		if(java.io.File.separatorChar=='/'){
		    // This runs after substitution, so separators coming from vbr.home are normalised too.
		    iniFileName = iniFileName.replace('\\',java.io.File.separatorChar);
		}else{
		    iniFileName = iniFileName.replace('/',java.io.File.separatorChar);
		}

		File convIni = new File(iniFileName);
		// A file that exists but is unreadable gets the same message as a missing one.
		if (!convIni.exists() || !convIni.canRead())
		{
			ViewServicesCreationException ie = new ViewServicesCreationException(
			                    ViewServicesResources.COEV_MSG_NO_INI_FILE_PROVIDED_FOR_PROPERTY_ERR,
								new Object[] { "HTMLIni" });
			logError(ie);
			throw ie;
		}

		// Determine the converter to use
		String exePath = requestProperties.getProperty("HTMLConverter");

		if ((exePath == null) || (exePath.trim().equals("")))
		{
			ViewServicesCreationException ie = new ViewServicesCreationException(
			                ViewServicesResources.COEV_MSG_NO_EXECUTABLE_HTML_CONVERTER_WAS_PROVIDED_ERR,
							new Object[] { "HTMLConverter" });
			logError(ie);
			throw ie;
		}

		// replace environment variables
		ERI = exePath.indexOf("$VBR_HOME");
		if(ERI>=0){
		  StringBuffer sb = new StringBuffer(exePath);
		  sb= sb.replace(ERI,ERI+9,vbrHome);
		  exePath = sb.toString();
		}

		// platform dependent path and exePath
		if(java.io.File.separatorChar=='/'){
		    exePath = exePath.replace('\\',java.io.File.separatorChar);
		}else{
		    exePath = exePath.replace('/',java.io.File.separatorChar);
		}

		// Both branches below reassign this, so this value is never the one checked.
		File convExe = new File(exePath);

		// check for an exe version of the converter
		if (java.io.File.separatorChar == '\\')
		{
			// For example, "bin\conv" tries "bin\conv.exe" first and falls back to "bin\conv" when
			// that is absent.
			convExe = new File(exePath + ".exe");
			if (convExe.exists())
			{
				// refer to the .exe version
			}
			else
			{
				// refer to the non .exe (base) version
				convExe = new File(exePath);
			}
		}
		else
		{
			// refer to the non .exe (base) version
			convExe = new File(exePath);
		}

		// Only existence is checked, not whether the file can be run.
		if (!convExe.exists())
		{
			ViewServicesCreationException ie = new ViewServicesCreationException(
							ViewServicesResources.COEV_MSG_NO_EXECUTABLE_HTML_CONVERTER_WAS_PROVIDED_ERR,
							new Object[] { "HTMLConverter" });
			logError(ie);
			throw ie;
		}


		// A new converter is built on every call; the request properties and fileToConvert are not
		// passed to it.
		return new StandardHTMLConverter( beanInstanceID, convIni, convExe );
	}


	protected void logError (ResourceEntry msg)
	{
		// Uses the bean id stored by the most recent createConverter call on this factory.
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg);
	}


	protected void logError (ResourceEntry msg, Object[] t)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg,  t);
	}


	protected void logError (String msg)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg);
	}

	protected void logError ( VeniceBridgeException e )
	{
		logError( e.toLoggingString() );
		String nestedTrace = e.getNestedStackTrace();
		if ( nestedTrace != null )
		{
			logDebug( "Exception Details : " + nestedTrace );
		}
	}

	protected void logError ( VeniceBridgeRuntimeException e )
	{
		logError( e.toLoggingString() );
		String nestedTrace = e.getNestedStackTrace();
		if ( nestedTrace != null )
		{
			logDebug( "Exception Details : " + nestedTrace );
		}
	}

	protected void logDebug (String msg)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 0, msg);
	}

    /**
     * Logs the stack trace for the passed throwable
     **/
    protected void logDebug ( Throwable t )
    {
        String msg = "Exception Details : " + StringUtils.getStackTrace( t );
        DebugLog.log(this._beanInstanceID, this.getClass(), 0, msg );
    }

	protected void logWarning (ResourceEntry msg)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 2, msg);
	}


	protected void logWarning (ResourceEntry msg, Object[] t)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 2, msg,  t);
	}
}
