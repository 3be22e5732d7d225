/*
 * Builds StandardImage objects for both the converter and image-processor roles from the temp
 * directory, bean instance ID and properties; the constructor used here always selects JPEG
 * output.
 */
package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.spi.IConverterFactory;
import com.tallalin.vbr.ejb.spi.IImageProcessor;
import com.tallalin.vbr.ejb.spi.IImageProcessorFactory;

import java.io.File;
import java.util.Properties;

/**
 * Factory creating StandardImage converters and image processors.
 */
public class StandardImageFactory implements IConverterFactory, IImageProcessorFactory 
{

    public IConverter createConverter(File tempDir, long beanInstance, 
        Properties props) 
    {
        // Each call returns a new instance, because processContent keeps its Snowbound object and
        // size limits in instance fields.
        return new StandardImage(tempDir, beanInstance, props);
    }
    
    public IImageProcessor createImageProcessor(File tempDir, long beanInstance, 
        Properties props) 
    {
        return new StandardImage(tempDir, beanInstance, props);
    }

}
