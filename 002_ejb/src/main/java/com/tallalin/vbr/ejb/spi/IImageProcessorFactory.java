/*
 * Creates an IImageProcessor from a working directory, a maximum cache size and properties, with
 * the same signature and failure exception as IConverterFactory.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.ViewServicesCreationException;

import java.io.File;
import java.util.Properties;

public interface IImageProcessorFactory
{
    public IImageProcessor createImageProcessor( File workDir, long maxCacheSize, Properties converterProperties ) throws ViewServicesCreationException;
}
