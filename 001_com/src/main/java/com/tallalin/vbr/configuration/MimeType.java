package com.tallalin.vbr.configuration;

import java.io.Serializable;

/**
 * Content converters to be used for each mime type.
 */
public class MimeType implements Serializable {

    static final long serialVersionUID = 7227755649170055501L;

    /**
     * These are marker values stored in place of a factory class name. Callers must compare
     * against them before treating a value as a class name.
     */
    public static final String SKIP = "(none)";
    public static final String DEFAULT = "(default)";

    protected String _name;

    protected String _imageProcessorFactory = null;
    protected String _contentConverterFactory = null;

    /**
     * Empty Constructor
     */
    public MimeType() {
    }

    /**
     * Creates a mime type with the given image processor and content converter.
     */
    public MimeType(String name, String imageProcFactory, String contentConvFactory) {
        // Either factory argument may be a class name, SKIP, DEFAULT or null.
        _name = name;
        _imageProcessorFactory = imageProcFactory;
        _contentConverterFactory = contentConvFactory;
    }

    /**
     * Returns the name of the mime type.
     *
     * @return The name of the mime type.
     */
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * Returns the Factory Class name of the Image Processor Factory to be used on
     * a server with this MIME type.
     *
     * @return The Factory Class name of the Image Processor Factory if used, null if not used.
     */
    public String getImageProcessor() {
        // Besides a class name or null, this may hold SKIP or DEFAULT. addDefaultMimeTypes stores
        // those markers here.
        return _imageProcessorFactory;
    }

    public void setImageProcessor(String imageProcessorFactory) {
        _imageProcessorFactory = imageProcessorFactory;
    }

    /**
     * Returns the Factory Class name of the Content Converter Factory to be used on
     * a server with this MIME type.
     *
     * @return The Factory Class name of the Content Converter Factory if used, null if not used.
     */
    public String getContentConverter() {
        return _contentConverterFactory;
    }

    public void setContentConverter(String contentConvertorFactory) {
        _contentConverterFactory = contentConvertorFactory;
    }

}
