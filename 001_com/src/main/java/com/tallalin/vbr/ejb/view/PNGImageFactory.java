/*
 * A factory that answers both converter and image-processor requests with a new StandardImage
 * fixed to the "png" format.
 */
package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.spi.IConverterFactory;
import com.tallalin.vbr.ejb.spi.IImageProcessor;
import com.tallalin.vbr.ejb.spi.IImageProcessorFactory;

import java.io.File;
import java.util.Properties;

public class PNGImageFactory
	implements IConverterFactory, IImageProcessorFactory
{
	public IConverter createConverter( File fileToConvert,
									   long beanInstanceID,
									   Properties requestProperties )
	{
		// A fresh object is built on every call, and nothing is cached or shared between the two
		// methods.
		return new StandardImage( fileToConvert, beanInstanceID,
								  requestProperties, "png" );
	}

	public IImageProcessor createImageProcessor( File fileToConvert,
												 long beanInstanceID,
												 Properties requestProperties )
	{
		return new StandardImage( fileToConvert, beanInstanceID,
								  requestProperties, "png" );
	}
}
