package com.tallalin.vbr.ejb.view;

import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.MimeFile;
import com.tallalin.vbr.client.ProcessImageException;

import java.io.File;
import java.util.Date;

/**
 * Command line benchmark for view services implementations.
 */
public abstract class ViewServicesBenchmark
{
    
    /**
     * The time that the benchmark was stopped
     */
    private long _stopTime;
    
    /**
     * The time that the benchmark was started
     */
    private long _startTime;
    
    
    /**
     * Converts a file to an image format.
     *
     * @param source The source file.
     * @exception ConversionException Something went wrong.
     */
    public abstract MimeFile convertContent(MimeFile source) throws ConversionException;
    
	/** 
     * Creates the input and output locations and invokes the low-level
     * image processing methods
     * @param scale The factor by which the image is scaled.
     * @param rotation The angle in degrees to rotate the content.
     * @param brightness The brightness setting to apply.
	 */
    public abstract MimeFile processContent(MimeFile source, float scale, int rotation, int brightness) throws ProcessImageException;
    
    /**
     * Display a simple usage statement for the command line application
     */
    private void displayUsageStatement()
    {
        System.out.println("Arguments: <inputFile> <1=convert 2=process> [rotation=x] [scale=x] [filter=2=lighten 3=darken 5=enhance]");
        System.out.println("Example: in.tif 2 rotation=90 scale=2 filter=3");
    }
    
    /**
     * Start the timer
     */
    private void startTimer()
    {
        _startTime = new Date().getTime();
    }
    
    /**
     * Stop the timer
     */
    private void stopTimer()
    {
        _stopTime = new Date().getTime();
    }
    
    /**
     * Returns the elapsed time in miliseconds
     *
     * @return the elapsed time in miliseconds
     */
    private String getElapsedTime()
    {
        return (new Long(_stopTime - _startTime)).toString();
    }
    
    /**
     * Simple convert and process test for command line use of the View Services.
     * 
     * Arguments are: inputFileName, 1 (convert) or 2 (process), then
     * optional rotation=x, scale=x and filter=x settings.
     * 
     * @param args array of arguments.
     * @exception ProcessImageException processing failed
     * @exception ConversionException conversion failed
     */
    public void benchmark( String[] args) 
        throws ProcessImageException, ConversionException
    {
        
        // if wrong number of args display help and return
        if (args.length < 2 || args.length > 5)
        {
            displayUsageStatement();
            return;
        }
        
        int rotation = 0;
        int filter = 0;
        float scale = 1;
        
        //parse additional parameters
        for (int i = 2; i < args.length; i++)
        {
            if (args[i].indexOf("rotation=") == 0)
            {
                try
                {
                    rotation = (new Integer(args[i].substring(9))).intValue();
                    
                    // Rotation must be between 0 and 360 inclusive; anything else shows the usage
                    // text.
                    if (rotation < 0 || rotation > 360)
                    {
                        displayUsageStatement();
                        return;
                    }
                }
                catch (Exception ex)
                {
                    displayUsageStatement();
                    return;
                }
            }
            else if (args[i].indexOf("scale=") == 0)
            {
                try
                {
                    scale = (new Float(args[i].substring(6))).floatValue();
                }
                catch (Exception ex)
                {
                    displayUsageStatement();
                    return;
                }
                
            }
            
            else if (args[i].indexOf("filter=") == 0)
            {
                try
                {
                    // The filter value is passed as the brightness argument of processContent.
                    // With no filter option given, 0 is passed.
                    filter = (new Integer(args[i].substring(7))).intValue();
                    
                    // Only 2, 3 and 5 are accepted; any other value, or an unknown option, shows
                    // the usage text and stops.
                    if (filter != 2 && filter != 3 && filter != 5)
                    {
                        displayUsageStatement();
                        return;
                    }
                }
                catch (Exception ex)
                {
                    displayUsageStatement();
                    return;
                }
                
            }
            else
            {
                displayUsageStatement();
                return;
            }
            
        }
        
        // The mode is checked after the options, so a bad option shows the usage text before this
        // message.
        if (!args[1].equals("1") && !args[1].equals("2"))
        {
            System.out.println("Please specify 1 for convert or 2 for process.");
            return;
        }
        
        File inputFile = new File(args[0]);
        
        if (!inputFile.exists() || !inputFile.canRead())
        {
            System.out.println("The specified input file doesn't exist or cannot be read.");
            return;
        }
        
        MimeFile mimeFile = new MimeFile(args[0], "");
        
        System.out.print("Allowing the JIT to optimize.");
        
        // This single warm-up pass does the full work and leaves its output behind. Only the
        // second pass below is timed.
        for (int i=0; i < 1; i++)
        {
            if (args[1].equals("1"))
            {
                this.convertContent(mimeFile);
            }
            else
            {
                this.processContent(mimeFile, scale, rotation, filter);
            }
            System.out.print(".");
        }
        
        System.out.println("\nJIT optimization complete.");
        
        // The timing is wall-clock milliseconds between the two Date readings.
        this.startTimer();
        
        if (args[1].equals("1"))
        {
            this.convertContent(mimeFile);
        }
        else
        {
            this.processContent(mimeFile, scale, rotation, filter);
        }
        
        this.stopTimer();
        
        System.out.println("The view services process took " + this.getElapsedTime() + " miliseconds.");
        
    }
    
}
