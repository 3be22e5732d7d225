package com.tallalin.vbr.ejb.view;

import Snow.Snowbnd;

import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.MimeFile;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.ejb.spi.IConverter;
import com.tallalin.vbr.ejb.spi.IImageProcessor;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ICU4JUtils;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;

import java.io.File;
import java.util.Properties;

/**
 * Converts and processes raster images with the Snowbound library,
 * writing JPEG or PNG output into a temporary directory.
 *
 * Utility methods are down at the bottom.
 * To run this as a java app for testing main has been provided down at the 
 * bottom.
 */
public class StandardImage extends ViewServicesBenchmark 
    implements IConverter, IImageProcessor 
{

    private File _tempDir = null;

    private long _beanInstanceID = 0L;

    /** Snowbound library access object */
    private Snowbnd snow = null;

    /**
     * The fields stay 0 until getMaximumDimensions sets them.
     */
    private int hlimit = 0;
    private int vlimit = 0;

    /**
     * This is used for any limit that is missing or cannot be parsed.
     */
    private final static int LIMIT_DEFAULT = 9999;

    private Properties _props;

	/**
	 * Output file format.
	 */
	private String _outputType = null;	
			
	/**
	 * Mutex to protect against multi-threading problems with the API.
	 */
	private static String _mutex;


    /**
     * Creates an instance producing JPEG output.
     *
     * @param tempDir Directory to use for temporary storage
     * 	of input and output files.
     * @param beanInstanceId an long value for debugging to
     * 	piece together logging entries for an instance of
     * 	the bean which may be pooled.
     * @param props Properties for the jar.  Currently we are
     * 	only looking for 	maxImageWidth and maxImageHeight.
     */
    protected StandardImage(File tempDir, long beanInstanceId, Properties props)
    {
    	this(tempDir, beanInstanceId, props, "jpeg");
    }
    
    /**
     * Full constructor.
     *
     * @param tempDir Directory to use for temporary storage
     * 	of input and output files.
     * @param beanInstanceId an long value for debugging to
     * 	piece together logging entries for an instance of
     * 	the bean which may be pooled.
     * @param props Properties for the jar.  Currently we are
     * 	only looking for 	maxImageWidth and maxImageHeight.
     * @param outputType Output file format; "png" selects PNG,
     * 	anything else JPEG.
     */
    protected StandardImage(File tempDir, long beanInstanceId, 
    		Properties props, String outputType)
    {
        _tempDir = tempDir;
        _beanInstanceID = beanInstanceId;
   		_props = props;
		_outputType = outputType;
    }
    
    /**
     * @return the mutex for use during multi-threaded operations.
     */
    protected synchronized String getMutex()
    {
        // The lock is static, so every instance shares the object returned here.
        if(_mutex == null)
        {
        	_mutex = new String();
        }
    	return _mutex;
    }
    
    /**
     * Converts a file to an image format by processing it at full
     * scale without rotation.
     *
     * @param source The source file.
     * @exception ConversionException Something went wrong.
     */
    public MimeFile convertContent(MimeFile source) throws ConversionException
    {
        try {
        	// Brightness 0 is not neutral: the switch below passes -1 to the library for it.
        	float scale = 1;
			int brightness = 0;
			int rotation = 0;
        	return processContent(source, scale, rotation, brightness);
        }
        catch(Exception ex) {
            ConversionException sce = new ConversionException(
                ViewServicesResources.COEV_MSG_COULD_NOT_CONVERT_ERR,
                new Object[] {source.getName() }, ex);
            logError(sce);        
            throw sce;
        }
    }
    
	/** 
     * Creates the input and output locations and invokes the low-level
     * image processing methods
     * @param scale The factor by which the image is scaled.
     * @param rotation The angle in degrees to rotate the content.
     * @param brightness Brightness setting from 0 to 4; other values
     *        leave the brightness unchanged.
	 */
    public MimeFile processContent(MimeFile source, float scale,
        										int rotation,
        										int brightness) 
    	throws ProcessImageException
    {
		MimeFile outputFile = source;

		try
		{
			int pages;
		
			// A new library object is created on each call; the field keeps the one from the
			// latest call.
			snow = new Snowbnd();

			int success;

            boolean scaleOps = false;
			
			String outputFileExtension;
			String outputMimeType;
			int snowboundFormat;
				
			// Only the exact lowercase "png" selects PNG output; null, "PNG" or any other value
			// falls through to JPEG. Each extension and MIME type is paired with the format code
			// passed to IMG_save_bitmap.
			if ("png".equals(_outputType)) 
			{
				outputFileExtension = ".png";
				outputMimeType = "image/png";
				snowboundFormat = 43;
			} 
			else 
			{
				outputFileExtension = ".jpg";
				outputMimeType = "image/jpeg";
				snowboundFormat = 13;
			} 
           
		   // Overlays are looked up in the source's own directory, and only when it has a parent.
		   File overlayDir = source.getParentFile();
		   if( overlayDir != null )
		   {
			   snow.IMGLOW_set_overlay_path(overlayDir.getAbsolutePath());
		   }
	
		   // determine the number of pages
		   pages =
				   snow.IMGLOW_get_pages(source.getPath());

		   // loop once for each page
			for (int page = 0; page < pages; page++)
		   {
				// decompress the image
				success = snow.IMG_decompress_bitmap(source.getPath(), page);
				// Snowbound calls report failure with a negative return value. That code is
				// formatted into the exception message.
				if (success < 0)
				{
					ProcessImageException ex =
						new ProcessImageException(
							ViewServicesResources.COEV_MSG_FILE_READ_ERR,
							new Object[]{ source.getPath() });
					logError(ex);    	
					throw ex;
				}

				// dots per inch
				if ((snow.getXdpi() != snow.getYdpi())
					&& ((snow.getYdpi() != 0) && (snow.getXdpi() != 0)))
				{
					if (snow.getXdpi() > snow.getYdpi())
					{
						double ratio = (double) snow.getXdpi()/snow.getYdpi();
						
						snow.IMG_resize_bitmap(
							snow.getWidth(), (int) (snow.getHeight()*ratio));

						snow.setYdpi(snow.getXdpi());
					}
					else
					{
						double ratio = (double) snow.getYdpi()/snow.getXdpi();

						snow.IMG_resize_bitmap(
								(int) (snow.getWidth()*ratio), snow.getHeight());

						snow.setXdpi(snow.getYdpi());
					}
				}

				int width, height;

				width = snow.getWidth();
				height = snow.getHeight();

				// The limits are reread from the properties for every page.
				getMaximumDimensions();

				// Verify that the image is within the size limits
				if (width > hlimit || height > vlimit)
				{
					scaleOps = true;

					float h, v;

					h = (float) width / (float) hlimit;
					v = (float) height / (float) vlimit;

					if (h > v)
					{
						height = (int) (height / h);
						width = hlimit;
					}
					else
					{
						width = (int) (width / v);
						height = vlimit;
					}
				}
    			
				//	resize the image
				if (scale != 1.0)
				{
					scaleOps = true;
					width = (int) (width * scale);
					height = (int) (height * scale);
				}

				// A 1-bit image is always resized to gray, even when no limit or scale applies. It
				// runs under the lock from getMutex(), so these calls are serialized.
				if (snow.getBitsPerPixel() == 1)
				{
					synchronized(getMutex())
					{
						success = snow.IMG_resize_to_gray(width, height);
					}

					if (success < 0)
					{
						ProcessImageException ex =
							new ProcessImageException(
								ViewServicesResources.COEV_MSG_SCALE_TO_GRAY_ERR,
								new Object[]{ICU4JUtils.formatNumberForActiveLocale(success) });
						logError(ex);    	
						throw ex;
					}				
				}
				else if (scaleOps)
				{
					success = snow.IMG_resize_bitmap(width, height);
					if (success < 0)
					{
						ProcessImageException ex =
							new ProcessImageException(
								ViewServicesResources.COEV_MSG_IMAGE_SCALING_ERR,
								new Object[]{ICU4JUtils.formatNumberForActiveLocale(success) });
						logError(ex);
						throw ex;
					}
				}

				if (rotation != 0)
				{
					// The angle is multiplied by 100 before it reaches the library, so 90 degrees
					// is passed as 9000.
					success = snow.IMG_rotate_bitmap(rotation * 100);
					if (success < 0)
					{
						ProcessImageException ex =
							new ProcessImageException(
								ViewServicesResources.COEV_MSG_IMAGE_ROTATION_ERR,
								new Object[]{ICU4JUtils.formatNumberForActiveLocale(success) });
						logError(ex);
						throw ex;
					}
				}

				// the caller can change the brightness of an image
				switch(brightness)
				{
					// darkest
					case 4:
						// Brightness values outside 0 to 4 match no case and leave the decoded
						// brightness as it is.
						success = snow.IMGLOW_set_brightness(-80);
						if (success < 0)
						{
							ProcessImageException ex =
								new ProcessImageException(
									ViewServicesResources.COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR,
									new Object[]{ICU4JUtils.formatNumberForActiveLocale(success) });
							logError(ex);
							throw ex;
						}
						break;
					// darker
					case 3:
						success = snow.IMGLOW_set_brightness(-40);
						if (success < 0)
						{
							ProcessImageException ex =
								new ProcessImageException(
									ViewServicesResources.COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR,
									new Object[]{ICU4JUtils.formatNumberForActiveLocale(success) });
							logError(ex);
							throw ex;
						}
						break;
					case 0:
						success = snow.IMGLOW_set_brightness(-1);
						if (success < 0)
						{
							ProcessImageException ex =
								new ProcessImageException(
									ViewServicesResources.COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR,
									new Object[]{ ICU4JUtils.formatNumberForActiveLocale(success) });
							logError(ex);
							throw ex;
						}
						break;
					// brightest
					case 1:
						success = snow.IMGLOW_set_brightness(80);
						if (success < 0)
						{
							ProcessImageException ex =
								new ProcessImageException(
									ViewServicesResources.COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR,
									new Object[]{ ICU4JUtils.formatNumberForActiveLocale(success) });
							logError(ex);
							throw ex;
						}
						break;
					// brighter
					case 2:
						success = snow.IMGLOW_set_brightness(40);
						if (success < 0)
						{
							ProcessImageException ex =
								new ProcessImageException(
									ViewServicesResources.COEV_MSG_IMAGE_BRIGHTNESS_ADJUSTMENT_ERR,
									new Object[]{ ICU4JUtils.formatNumberForActiveLocale(success) });
							logError(ex);
							throw ex;
						}
						break;
				}
				
				// The first page is saved to a new temp file, which is returned.
				// Every later page n (counted from 1) is saved beside it as
				// "<base>.n<extension>", for example tmp123.2.jpg, tmp123.3.jpg.
                
				File savedFile;
				if( page == 0 )
				{
					String newOutputFilename = 
						File.createTempFile("tmp", outputFileExtension, _tempDir).getName();
					outputFile = new MimeFile(_tempDir.getPath(), 
						newOutputFilename, outputMimeType);
					savedFile = outputFile;
					success = snow.IMG_save_bitmap(outputFile.getPath(), snowboundFormat);
				}
				else
				{
        			// save the image to the output file
					StringBuffer sbuf = new StringBuffer();
					String tempBaseName;
					String tempFileName;
					// A dot is always found here, because the first page's name ends with
					// outputFileExtension.
					int dotpos = outputFile.getAbsolutePath().lastIndexOf('.');
	
					tempBaseName = outputFile.getAbsolutePath().substring(0, dotpos);
					// The insert position is the current end of the buffer, so the page number
					// follows the dot directly. Loop index 1 gives "<base>.2<extension>".
					tempFileName = sbuf.append(tempBaseName).append(".").insert(tempBaseName.length()+1, page+1).append(outputFileExtension).toString();

					savedFile = new File(tempFileName);
					success = snow.IMG_save_bitmap(savedFile.getPath(), snowboundFormat);
        		}
				
				if (success < 0)
				{
					ProcessImageException ex = 
						new ProcessImageException(
							ViewServicesResources.COEV_MSG_SAVING_CONVERTED_FILE_ERR,
							new Object[]{ savedFile.getPath(), ICU4JUtils.formatNumberForActiveLocale(success) });
					logError(ex);	
					throw ex;
				}
			}
		}
		catch (Exception ex)
		{
			// Every failure is wrapped again with the original as its cause, including the
			// ProcessImageExceptions thrown above. Those are therefore logged twice.
			ProcessImageException pex = 
				new ProcessImageException(
					ViewServicesResources.COEV_MSG_COULD_NOT_PROCESS_ERR,
					new Object[]{ source.getName() }, ex);
			logError(pex);	
			throw pex;
		}

        // Only the first page's file is returned; later pages are written beside it. If the page
        // count is zero or negative, the loop never runs and source itself is returned.
        return outputFile;
    }
    
    /**
     * Get the maximum image dimensions for this instance of the Image Processor
     */    
    private void getMaximumDimensions() 
    {
        try 
        {
            String strLimit = _props.getProperty("maxImageWidth");
            if (strLimit != null) 
            {
                // A non-numeric value throws here. The catch below then resets both limits to the
                // default, even one that parsed correctly.
                hlimit = (new Integer(strLimit.trim())).intValue();
            } 
            else 
            {
                logError(ResourceLoader.getResource(
                    ViewServicesResources.COEV_MSG_COULD_NOT_FIND_MAX_IMAGE_WIDTH_ERR));
                hlimit = LIMIT_DEFAULT;
            }
            strLimit = _props.getProperty("maxImageHeight");
            if (strLimit != null) 
            {
                vlimit = (new Integer(strLimit.trim())).intValue();
            } 
            else 
            {
                logError(ResourceLoader.getResource(
                    ViewServicesResources.COEV_MSG_COULD_NOT_FIND_MAX_IMAGE_HEIGHT_ERR));
                vlimit = LIMIT_DEFAULT;
            }
        } 
        catch (Exception ex) 
        {
                logError(ViewServicesResources.COEV_MSG_MAX_IMAGE_DIMENSIONS_DETERMINATION_ERR);
            hlimit = LIMIT_DEFAULT;
            vlimit = LIMIT_DEFAULT;
        }
        
    }
    
    /**
     * A very simple method suitable for java apps used in testing.
     * Requires the system property temp.dir; the arguments are
     * passed on to the benchmark.
     *
     * @param args benchmark arguments.
     */
    public static void main(String[] args) throws Exception 
    {

        Properties bs = System.getProperties();
        String rootdir = bs.getProperty("temp.dir");
        
        if (rootdir == null || rootdir.trim().equals("")) 
        {
            System.out.println("Please set the property temp.dir to the name "
                + "of a directory to store temporary file in.");
            return;
        }
        
        Properties props = new Properties();
        props.setProperty("maxImageHeight", "700");
        props.setProperty("maxImageWidth", "700");
        // The test run caps images at 700x700.
        ViewServicesBenchmark utils = new StandardImage(new File(rootdir), 0, props);
        System.out.println("Starting test.");
        utils.benchmark(args);
        System.out.println("Test Complete.");
        System.exit(0);
    }
    
    /**
     * Log a ResourceEntry as an error.
     *
     * @param entry the ResourceEntry to log
     */
    protected void logError(ResourceEntry entry)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            1,
            entry);
    }
    
    /**
     * Log a ResourceEntry with parameters as an error.
     *
     * @param entry the ResourceEntry to log
     * @param objects parameters for the entry
     */
    protected void logError(ResourceEntry entry, Object[] objects)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            1,
            entry, objects);
    }

    /**
     * Log the string directly.  Assumes the string has been
     * correctly localized.
     *
     * @param messageText a string to log
     */
    protected void logError(String messageText)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            1,
            messageText);
    }

    /**
     * Log a Venice bridge exception. Collect any nested
     * throwable stack trace in case it is lost.
     *
     * @param vbe the VeniceBridgeException to log
     */
    protected void logError(VeniceBridgeException vbe)
    {
        // The message is logged at error level, and the nested stack trace, if any, at debug
        // level.
        logError(vbe.toLoggingString());
        String stackTrace = vbe.getNestedStackTrace();
        if(stackTrace != null)
        {
            stackTrace = new StringBuffer("Exception Details : ").
                append(stackTrace).toString();
            logDebug(stackTrace);
        }
    }
    
    /**
     * Log a Venice bridge exception. Collect any nested
     * throwable stack trace in case it is lost.
     *
     * @param vbre the VeniceBridgeRuntimeException to log
     */
    protected void logError(VeniceBridgeRuntimeException vbre)
    {
        logError(vbre.toLoggingString());
        String stackTrace = vbre.getNestedStackTrace();
        if(stackTrace != null)
        {
            stackTrace = new StringBuffer("Exception Details : ").
                append(stackTrace).toString();
            logDebug(stackTrace);
        }
    }
    
    /**
     * Log the string directly.  Assumes the string has been
     * correctly localized.
     *
     * @param messageText a string to log
     */
    protected void logDebug(String messageText)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            0,
            messageText);
    }
    
    /**
     * Convert the stack trace of a Throwable to a String
     * and log it. 
     *
     * @param theThrowable the Throwable
     */
    protected void logDebug(Throwable theThrowable)
    {
        String messageText = new StringBuffer("Exception Details : ").
            append(StringUtils.getStackTrace(theThrowable)).toString();
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            0,
            messageText);
    }
    
    /**
     * Log a ResourceEntry as a warning.
     *
     * @param entry the ResourceEntry to log.
     */
    protected void logWarning(ResourceEntry entry)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            2,
            entry);
    }
    
    /**
     * Log a ResourceEntry with parameters as a warning.
     *
     * @param entry the ResourceEntry to log.
     * @param objects with any needed parameters for the valued keys.
     */
    protected void logWarning(ResourceEntry entry, Object[] objects)
    {
        DebugLog.log(_beanInstanceID, 
            this.getClass(),
            2,
            entry, objects);
    }

}
