/*
 * Declares message-catalog constants for the view services, one per error condition, each a
 * ResourceEntry that pairs one shared bundle name with its own message key. Callers refer to these
 * static fields rather than to raw key strings. All 47 entries are built once, when the class is
 * first initialized, and are then shared by every caller.
 */
package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.util.ResourceEntry;

/**
 * Holds only static constants, so code reads the fields through the class and never needs an
 * instance.
 */
public class ViewServicesResources
{
    /**
     * Every entry below passes this same bundle name, so changing the value here moves all 47
     * message keys to another bundle at once.
     */
    public static final String resourceBundle = "com.tallalin.vbr.util.nls.ViewServices" ;

    // Warning messages :  We do not have any.


    // Error messages.
    public static final ResourceEntry COEV_MSG_COMPRESSED_NATIVE_CONTENT_DID_NOT_CONTAIN_FILE_ERR =
    	new ResourceEntry(resourceBundle, "COEV5001E");
    /**
     * Keys run in unbroken order from COEV5001E to COEV5047E, each ending in E to match the error
     * section. When a message is added, giving it the next unused number keeps every key distinct
     * within the bundle.
     */
    public static final ResourceEntry COEV_MSG_IO_EXCEPTION_WHILE_WRITING_CONTENT_TO_FILE_ERR =
        new ResourceEntry(resourceBundle, "COEV5002E");
    public static final ResourceEntry COEV_MSG_CONTENT_CONVERTER_RETURNED_A_NULL_FILE_ERR =
        new ResourceEntry(resourceBundle, "COEV5003E");
    public static final ResourceEntry COEV_MSG_ZIPPING_CONTENT_IN_DIRECTORY_ERR =
        new ResourceEntry(resourceBundle, "COEV5004E");
    public static final ResourceEntry COEV_MSG_UNEXPECTED_ERR =
        new ResourceEntry(resourceBundle, "COEV5005E");
    public static final ResourceEntry COEV_MSG_GIVEN_FILTER_IS_NOT_A_VALID_FILTER_ERR =
        new ResourceEntry(resourceBundle, "COEV5006E");
    /**
     * The next three entries cover separate temp directory checks: a missing setting, an invalid
     * directory and a directory that cannot be written. Each check therefore gets its own key and
     * message.
     */
    public static final ResourceEntry COEV_MSG_NO_TEMP_DIRECTORY_SPECIFIED_IN_CONFIGURATION_ERR =
        new ResourceEntry(resourceBundle, "COEV5007E");
    public static final ResourceEntry COEV_MSG_TEMP_DIRECTORY_IS_INVALID_ERR =
        new ResourceEntry(resourceBundle, "COEV5008E");
    public static final ResourceEntry COEV_MSG_TEMP_DIRECTORY_IS_NOT_WRITABLE_ERR =
        new ResourceEntry(resourceBundle, "COEV5009E");
    /**
     * Keys 5010 to 5016 cover setting up the content converter, from a missing default, missing
     * configuration and licensing through to loading, creating and type-checking its factory
     * class.
     */
    public static final ResourceEntry COEV_MSG_NO_DEFAULT_CONTENT_CONVERTER_PROVIDED_ERR =
        new ResourceEntry(resourceBundle, "COEV5010E");
    public static final ResourceEntry COEV_MSG_CONTENT_CONVERTER_CONFIG_NOT_FOUND_ERR =
        new ResourceEntry(resourceBundle, "COEV5011E");
    public static final ResourceEntry COEV_MSG_CONTENT_CONVERTER_NOT_LICENSED_ERR =
        new ResourceEntry(resourceBundle, "COEV5012E");
    public static final ResourceEntry COEV_MSG_NO_CONTENT_CONVERTER_FACTORY_CLASS_SPECIFIED_ERR =
        new ResourceEntry(resourceBundle, "COEV5013E");
    public static final ResourceEntry COEV_MSG_CONTENT_CONVERTER_DOES_NOT_IMPLEMENT_ICONVERTER_FACTORY_ERR =
        new ResourceEntry(resourceBundle, "COEV5014E");
    public static final ResourceEntry COEV_MSG_COULD_NOT_CREATE_CONTENT_CONVERTER_FACTORY_INSTANCE_ERR =
        new ResourceEntry(resourceBundle, "COEV5015E");
    public static final ResourceEntry COEV_MSG_CONTENT_CONVERTER_FACTORY_INSTANCE_CLASS_NOT_FOUND_ERR =
        new ResourceEntry(resourceBundle, "COEV5016E");
    /**
     * Keys 5017 to 5023 mirror the content converter entries above, one for one, for the image
     * processor and its factory.
     */
    public static final ResourceEntry COEV_MSG_NO_IMAGE_PROCESSOR_PROVIDED_FOR_MIME_TYPE_ERR =
        new ResourceEntry(resourceBundle, "COEV5017E");
    public static final ResourceEntry COEV_MSG_IMAGE_PROCESSOR_CONFIG_NOT_FOUND_ERR =
        new ResourceEntry(resourceBundle, "COEV5018E");
    public static final ResourceEntry COEV_MSG_IMAGE_PROCESSOR_NOT_LICENSED_ERR =
        new ResourceEntry(resourceBundle, "COEV5019E");
    public static final ResourceEntry COEV_MSG_NO_IMAGE_PROCESSOR_FACTORY_CLASS_SPECIFIED_ERR =
        new ResourceEntry(resourceBundle, "COEV5020E");
    public static final ResourceEntry COEV_MSG_IMAGE_PROCESSOR_DOES_NOT_IMPLEMENT_IIMAGEPROCESSOR_FACTORY_ERR =
        new ResourceEntry(resourceBundle, "COEV5021E");
    public static final ResourceEntry COEV_MSG_COULD_NOT_CREATE_IMAGE_PROCESSOR_FACTORY_INSTANCE_ERR =
        new ResourceEntry(resourceBundle, "COEV5022E");
    public static final ResourceEntry COEV_MSG_IMAGE_PROCESSOR_FACTORY_INSTANCE_CLASS_NOT_FOUND_ERR =
        new ResourceEntry(resourceBundle, "COEV5023E");
    /**
     * From here the keys cover failures during the conversion and image processing work itself,
     * rather than during setup.
     */
    public static final ResourceEntry COEV_MSG_COULD_NOT_CONVERT_ERR =
        new ResourceEntry(resourceBundle, "COEV5024E");
    public static final ResourceEntry COEV_MSG_FILE_READ_ERR =
        new ResourceEntry(resourceBundle, "COEV5025E");
    public static final ResourceEntry COEV_MSG_SCALE_TO_GRAY_ERR =
        new ResourceEntry(resourceBundle, "COEV5026E");
    public static final ResourceEntry COEV_MSG_IMAGE_SCALING_ERR =
        new ResourceEntry(resourceBundle, "COEV5027E");
    public static final ResourceEntry COEV_MSG_IMAGE_ROTATION_ERR =
        new ResourceEntry(resourceBundle, "COEV5028E");
    public static final ResourceEntry COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR =
        new ResourceEntry(resourceBundle, "COEV5029E");
    public static final ResourceEntry COEV_MSG_SAVING_CONVERTED_FILE_ERR =
        new ResourceEntry(resourceBundle, "COEV5030E");
    public static final ResourceEntry COEV_MSG_MAX_IMAGE_DIMENSIONS_DETERMINATION_ERR =
        new ResourceEntry(resourceBundle, "COEV5031E");
    public static final ResourceEntry COEV_MSG_COULD_NOT_PROCESS_ERR =
        new ResourceEntry(resourceBundle, "COEV5032E");
    /**
     * Width and height each have their own key, so a message can name which maximum dimension was
     * missing. The general dimension error above is a separate key again.
     */
    public static final ResourceEntry COEV_MSG_COULD_NOT_FIND_MAX_IMAGE_WIDTH_ERR =
        new ResourceEntry(resourceBundle, "COEV5033E");
    public static final ResourceEntry COEV_MSG_COULD_NOT_FIND_MAX_IMAGE_HEIGHT_ERR =
        new ResourceEntry(resourceBundle, "COEV5034E");
    public static final ResourceEntry COEV_MSG_NO_INI_FILE_PROVIDED_FOR_PROPERTY_ERR =
        new ResourceEntry(resourceBundle, "COEV5035E");
    /**
     * Keys 5036 to 5044 come in matching HTML and PDF pairs: a missing executable, an executable
     * that does not exist, no output file, and a converter that cannot process images.
     */
    public static final ResourceEntry COEV_MSG_NO_EXECUTABLE_HTML_CONVERTER_WAS_PROVIDED_ERR =
        new ResourceEntry(resourceBundle, "COEV5036E");
    public static final ResourceEntry COEV_MSG_HTML_CONVERTER_PROVIDED_DOES_NOT_EXIST_ERR =
        new ResourceEntry(resourceBundle, "COEV5037E");
    public static final ResourceEntry COEV_MSG_NO_EXECUTABLE_PDF_CONVERTER_WAS_PROVIDED_ERR =
        new ResourceEntry(resourceBundle, "COEV5038E");
    public static final ResourceEntry COEV_MSG_PDF_CONVERTER_PROVIDED_DOES_NOT_EXIST_ERR =
        new ResourceEntry(resourceBundle, "COEV5039E");
    /**
     * Only this key sits between the two runs of converter pairs, and it covers an error while
     * converting a named file.
     */
    public static final ResourceEntry COEV_MSG_FOLLOWING_ERROR_OCCURRED_CONVERTING_FILE_NAME_ERR =
        new ResourceEntry(resourceBundle, "COEV5040E");
    public static final ResourceEntry COEV_MSG_HTML_CONVERTER_DID_NOT_PRODUCE_OUTPUT_HTML_FILE_ERR =
        new ResourceEntry(resourceBundle, "COEV5041E");
    public static final ResourceEntry COEV_MSG_HTML_CONVERTER_NO_CAPABLE_OF_PROCESSING_IMAGES_ERR =
        new ResourceEntry(resourceBundle, "COEV5042E");
    public static final ResourceEntry COEV_MSG_PDF_CONVERTER_DID_NOT_PRODUCE_OUTPUT_PDF_FILE_ERR =
        new ResourceEntry(resourceBundle, "COEV5043E");
    public static final ResourceEntry COEV_MSG_PDF_CONVERTER_NO_CAPABLE_OF_PROCESSING_IMAGES_ERR =
        new ResourceEntry(resourceBundle, "COEV5044E");
    public static final ResourceEntry COEV_MSG_CONFIGURATION_FILE_FOR_CONTENT_CONVERTER_UNREADABLE_ERR =
        new ResourceEntry(resourceBundle, "COEV5045E");
    /**
     * These two keys separate internal PDF and HTML converter failures from the external converter
     * errors listed above.
     */
    public static final ResourceEntry COEV_MSG_INTERNAL_PDF_CONVERTER_ERR =
        new ResourceEntry(resourceBundle, "COEV5046E");
    public static final ResourceEntry COEV_MSG_INTERNAL_HTML_CONVERTER_ERR =
        new ResourceEntry(resourceBundle, "COEV5047E");




    /**
     * The constructor is empty because instances carry no state; the static constants are set up
     * at class initialization, not here.
     */
    public ViewServicesResources()
    {
    }

}
