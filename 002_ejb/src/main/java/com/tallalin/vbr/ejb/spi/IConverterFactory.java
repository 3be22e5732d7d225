/*
 * Builds an IConverter from a working directory, a maximum cache size and converter properties, or
 * throws ViewServicesCreationException.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.ViewServicesCreationException;

import java.io.File;
import java.util.Properties;

public interface IConverterFactory
{
    public IConverter createConverter(File workDir, long maxCacheSize, Properties converterProperties) throws ViewServicesCreationException;
}
