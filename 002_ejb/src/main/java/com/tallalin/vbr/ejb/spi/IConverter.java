/*
 * Converts one MimeFile into another MimeFile, or throws ConversionException; IConverterFactory
 * creates instances.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.MimeFile;

public interface IConverter
{
    public MimeFile convertContent(MimeFile content) throws ConversionException;
}
