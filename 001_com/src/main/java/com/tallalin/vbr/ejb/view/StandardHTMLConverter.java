/*
 * Converts a document by loading a "key value" ini file into properties, adding the executable
 * path, and passing them to an Export whose output is written next to the input. convertContent
 * repeats this on every call using the instance's properties object, so keys persist between calls
 * on the same instance. Every failure is logged through DebugLog, tagged with the bean instance
 * id, and surfaces as a ConversionException. processContent always refuses. main runs the
 * inherited benchmark, taking the file paths from system properties.
 */
package com.tallalin.vbr.ejb.view;

import com.stellent.scd.Export;
import com.stellent.scd.ExportStatusCode;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.MimeFile;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

public class StandardHTMLConverter extends ViewServicesBenchmark implements IConverter
{
	File		_iniFile;
	File		_exeFile;
	private long       _beanInstanceID;

    /**
     * Keys read from the converter ini file.
     */
	private static final String INPUTPATHKEY = "inputpath";
	private static final String OUTPUTPATHKEY = "outputpath";
	private static final String OUTPUTFORMAT = "outputformat";
	private static final String TIMEOUT = "timeout";

	/**
	 * Keys read from an earlier ini stay here unless a later ini overwrites them, except the input
	 * and output path keys, which are removed at the start of each call.
	 */
	Properties iniProperties = new Properties();

	public StandardHTMLConverter(
	    long beanInstanceID,
		File iniFile,
		File exeFile )
	{
		_iniFile = iniFile;
		_exeFile = exeFile;
		_beanInstanceID = beanInstanceID;
	}

	public MimeFile convertContent(MimeFile fileToConvert) throws ConversionException
	{

		MimeFile outputHTMLFile = null;	// new File to return

		try
		{
			logDebug("convertContent: begin");

			iniProperties.remove(INPUTPATHKEY);
			iniProperties.remove(OUTPUTPATHKEY);
			// This is set before the ini is read, so an "exepath" line in the ini overrides it.
			iniProperties.setProperty("exepath", _exeFile.getPath() );
			String iniLine;
			StringTokenizer iniParam;
			FileReader iniReader = new FileReader(_iniFile);
			BufferedReader iniFileBuffer = new BufferedReader(iniReader);
			// each ini line must be exactly "key value"
			while ((iniLine = iniFileBuffer.readLine()) != null)
			{
				// Tokens are split on whitespace. A blank line or any line without exactly two
				// tokens throws NumberFormatException, which the general catch reports as a
				// conversion error.
				iniParam = new StringTokenizer(iniLine);
				if (iniParam.countTokens() != 2)
					throw new NumberFormatException();
				String key = iniParam.nextToken();
				String value = iniParam.nextToken();
				iniProperties.setProperty(key, value);
			}

			iniFileBuffer.close();
			iniReader.close();

			// A missing or non-numeric timeout makes parseInt throw, which also lands in the
			// general catch.
			long timeout = Integer.parseInt(iniProperties.getProperty(TIMEOUT));
			String resultsType = iniProperties.getProperty(OUTPUTFORMAT);
			// For example, a format of "abcdefg" gives ".defg". A missing format or one shorter
			// than three characters throws and is reported as a conversion failure.
			String resultsTypeExtension = "." + resultsType.substring(3);   // extension is the output format without its first three characters

			// The output path is the input path plus the extension, e.g. /tmp/doc.pdf becomes
			// /tmp/doc.pdf.defg, and the MIME type is always text/html.
			outputHTMLFile = new MimeFile(fileToConvert.getPath() + resultsTypeExtension, "text/html");

			Export exporter = new Export( iniProperties );


			ExportStatusCode status = exporter.convert(fileToConvert.getPath(), outputHTMLFile.getPath(), resultsType, timeout);

			int statusCode = status.getCode();
			if ( statusCode != ExportStatusCode.SCCERR_OK.getCode())
			{
			    // This is thrown inside the try, so the catch (Exception) below catches it, logs
			    // it again and replaces it with a new ConversionException. The status text reaches
			    // only the debug log.
			    ConversionException fe = new ConversionException(
			    		ViewServicesResources.COEV_MSG_FOLLOWING_ERROR_OCCURRED_CONVERTING_FILE_NAME_ERR,
						new Object[] { fileToConvert.getPath() });
			    logError( fe );
			    logDebug(status.getCodeText());
			    throw fe;
			}

			logDebug("convertContent: Execute conversion");

		}
		catch (IOException e)
		{
		    // Any IOException from opening or reading the ini is reported as a missing HTMLIni
		    // file, even when the ini exists but cannot be read.
		    ConversionException fe = new ConversionException(
		    		ViewServicesResources.COEV_MSG_NO_INI_FILE_PROVIDED_FOR_PROPERTY_ERR,
					new Object[] { "HTMLIni" });
		    logError( fe );
		    throw fe;
		}
		catch (Exception e)
		{
		    // The original exception is not passed to the new one, and its details are not logged.
		    ConversionException fe = new ConversionException(
		    		ViewServicesResources.COEV_MSG_FOLLOWING_ERROR_OCCURRED_CONVERTING_FILE_NAME_ERR,
					new Object[] { fileToConvert.getPath() });
		    logError( fe );
		    throw fe;
		}

		// Even when Export reports success, the call fails unless the output file actually exists.
		if ((outputHTMLFile == null) || (!outputHTMLFile.exists()))
		{
		    ConversionException fe = new ConversionException(
		    		ViewServicesResources.COEV_MSG_HTML_CONVERTER_DID_NOT_PRODUCE_OUTPUT_HTML_FILE_ERR,
					new Object[] { fileToConvert.getPath() });
		    logError( fe );
		    throw fe;
		}

		logDebug("convertContent: end");

		return outputHTMLFile;
	}

   	public MimeFile processContent(
   	    MimeFile  fileToProcess,
        float rotation,
        int   thumbnailWidth,
        int   thumbnailHeight) throws ProcessImageException
    {
		// This converter never processes images, so every call logs the error and throws.
		ProcessImageException ie = new ProcessImageException(
		                    ViewServicesResources.COEV_MSG_HTML_CONVERTER_NO_CAPABLE_OF_PROCESSING_IMAGES_ERR);
		logError( ie );
		throw ie;
    }

	/**
	 * The helpers pass level 1 for errors, 0 for debug and 2 for warnings, each tagged with this
	 * instance's bean id.
	 */
	protected void logError (ResourceEntry msg)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg);
	}

	protected void logError (ResourceEntry msg, Object[] t)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg, t);
	}

	protected void logError (String msg)
	{
		DebugLog.log(this._beanInstanceID, this.getClass(), 1, msg);
	}

	protected void logError ( VeniceBridgeException e )
	{
		// The logging string is recorded at error level, and any nested stack trace goes to the
		// debug level.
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

 	/**
	 * Tests the HTML converter using the ViewServicesBenchmark client.
	 */

	public static void main( String[] args ) throws Exception
	{
		// Both system properties must be set and non-blank. Unlike the factory, no $VBR_HOME
		// substitution or existence check is done here.
		String exePath = System.getProperties().getProperty( "HTMLConverter" );
		if ( ( exePath == null ) || ( exePath.trim().equals("") ) )
		{
			System.out.println("Please set the property HTMLConverter to the name of " +
							   "the HTML conversion exe file.");
			return;
		}
		String iniPath = System.getProperties().getProperty( "HTMLIni" );
		if ( ( iniPath == null ) || ( iniPath.trim().equals("") ) )
		{
			System.out.println("Please set the property HTMLIni to the name of " +
							   "the HTML conversion ini file.");
			return;
		}

		ViewServicesBenchmark jclient = new StandardHTMLConverter( 0L,
                                                    new File(iniPath),
                                                    new File(exePath));

		System.out.println("Starting test.");
		jclient.benchmark( args );
		System.out.println("Test Complete.");
		// Exits the JVM explicitly once the benchmark returns.
		System.exit( 0 );
	}

}
