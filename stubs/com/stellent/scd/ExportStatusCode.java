// Stand-in for the Stellent (Outside In) export status code, as called by
// com.tallalin.vbr.ejb.view.StandardHTMLConverter: the result of one Export.convert.
package com.stellent.scd;

public class ExportStatusCode
{
	public static final ExportStatusCode SCCERR_OK = new ExportStatusCode(0, "No error");
	/** The input file could not be opened or read. */
	public static final ExportStatusCode SCCERR_FILEOPENFAILED = new ExportStatusCode(-1, "The input file could not be opened");
	/** The input is of a type this converter does not read. */
	public static final ExportStatusCode SCCERR_NOFILTER = new ExportStatusCode(-2, "No filter is available for the type of the input file");
	/** The output format asked for is not one this converter writes. */
	public static final ExportStatusCode SCCERR_BADOUTPUTFORMAT = new ExportStatusCode(-3, "The output format is not supported");
	/** The output file could not be written. */
	public static final ExportStatusCode SCCERR_FILECREATEFAILED = new ExportStatusCode(-4, "The output file could not be created");
	/** The conversion took longer than the timeout. */
	public static final ExportStatusCode SCCERR_TIMEOUT = new ExportStatusCode(-5, "The conversion timed out");

	private final int _code;
	private final String _text;

	private ExportStatusCode(int code, String text)
	{
		_code = code;
		_text = text;
	}

	public int getCode()
	{
		return _code;
	}

	public String getCodeText()
	{
		return _text;
	}
}
