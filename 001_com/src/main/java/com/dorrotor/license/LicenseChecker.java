/*
 * Base for license checks that records the current call stack as text lines and searches them, and
 * that measures elapsed time from an epoch-millisecond string. Subclasses implement doCheck;
 * captureStackTrace has to run before containsEntry, because containsEntry reads only the
 * stackLines filled by the last capture. Line splitting depends on lineSeparator, set once in the
 * constructor, and both the splitter and the search branch on the shared
 * LicenseException.controlFlag.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

abstract class LicenseChecker {
    /**
     * Lines of the last captured stack trace; each capture clears and refills them, and
     * containsEntry reads them.
     */
    protected Vector stackLines = new Vector();
    protected String lineSeparator = "";

    protected LicenseChecker()
    {
        // If reading the system property throws, splitting falls back to a newline as the only
        // delimiter; otherwise lineSeparator keeps its initial value.
        try
        {
            System.getProperty(decode("" ));
        }
        catch(Exception ein)
        {
            this.lineSeparator = "\n" ;
        }
    }

    public abstract boolean doCheck(StringBuffer licenseType, StringBuffer licenseData);

    protected void captureStackTrace()
    {
        // Clearing first keeps lines from an earlier capture out of later searches.
        stackLines.removeAllElements();

        Throwable t = new Exception();
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        PrintWriter pwriter = new PrintWriter(ostream);
        t.fillInStackTrace();
        t.printStackTrace(pwriter);
        // PrintWriter buffers its output, so without this flush the byte stream could be empty or
        // partial.
        pwriter.flush();
        splitIntoLines(ostream.toString());
    }

    private void splitIntoLines(String string)
    {
        // StringTokenizer treats each character of lineSeparator as a delimiter and skips empty
        // tokens, so blank lines never reach stackLines.
        StringTokenizer tokens = new StringTokenizer(string, this.lineSeparator);
        // With controlFlag at zero this is a plain hasMoreTokens loop; with it nonzero the first
        // token is taken without that test, and later ones with it.
        for(boolean flag = LicenseException.controlFlag != 0; !flag ? tokens.hasMoreTokens() : flag; flag = false )
        {
            String nexttoken = tokens.nextToken();
            stackLines.addElement(nexttoken);
        }
    }

    // Searches the captured stack lines for an exact or partial match of the entry.
    protected boolean containsEntry(String entry)
    {
        // With controlFlag at zero, each line is first compared whole, then tested for the entry
        // at offsets j from 0 while j < line.length() - entry.length() - 1. For a 10-character
        // line and a 3-character entry, offsets 0 to 5 are tried. The first hit returns true, and
        // running past the last line returns false.
        int controlFlag = LicenseException.controlFlag;
        int i = 0;
        boolean checkBound = controlFlag == 0;
        while (true)
        {
            if (checkBound)
            {
                if (i >= stackLines.size())
                    return false;
                checkBound = false;
                continue;
            }
            String line = (String)stackLines.elementAt(i);
            int k = line.equals(entry) ? 1 : 0;
nextLine:
            {
scan:
                {
                    if (controlFlag == 0)
                    {
                        if (k != 0)
                            return true;
                        k = entry.length();
                        if (controlFlag != 0)
                            break scan;
                    }
                    // A line shorter than the entry cannot contain it, so the search moves on to
                    // the next line.
                    if (k > line.length())
                        break nextLine;
                    k = 0;
                }
                int j = k;
                boolean checkOffset = controlFlag == 0;
                while (true)
                {
                    if (!checkOffset)
                    {
                        boolean found = line.substring(j, entry.length() + j).equals(entry);
                        if (controlFlag == 0)
                        {
                            if (!found)
                            {
                                j++;
                                checkOffset = true;
                                continue;
                            }
                            found = true;
                        }
                        return found;
                    }
                    if (j >= line.length() - entry.length() - 1)
                        break;
                    checkOffset = false;
                }
            }
            i++;
            checkBound = true;
        }
    }

    protected boolean isExpired(String timestring, int expirywindow)
    {
        try {
            Date timedate = new Date(Long.parseLong(timestring));
            Date currentdate = new Date();
            // The difference is in seconds, not days, and is compared with the window converted to
            // seconds: a 30-day window allows 2,592,000 seconds.
            long daysSinceExpire = (currentdate.getTime() - timedate.getTime()) / 1000L;
            if (daysSinceExpire > (long)(expirywindow * 24 * 60 * 60))
                return true;
            return false;
        }
        catch (Exception ein) {
            // Any failure, including an unparsable time string, is logged and counts as expired.
            JintegraHelpers.logError(ein);
        }
        return true;
    }

    protected int daysSince(String timestring)
    {
        try {
            Date timedate = new Date(Long.parseLong(timestring));
            Date currentdate = new Date();
            // Whole days, truncated toward zero: a time 36 hours ago gives 1, and a future time
            // gives zero or a negative count.
            long daysSinceExpire = (currentdate.getTime() - timedate.getTime()) / 1000L / 60L / 60L / 24L;
            return (int)daysSinceExpire;
        }
        catch (NumberFormatException nfe) {
            JintegraHelpers.logError(nfe);
        }
        return 0;
    }

         /**
          * XORs each character with one of five fixed keys chosen by its index mod 5. XOR reverses
          * itself, so a second pass restores the input.
          */
         private static String decode(String encoded)
      {
             char chars[] = encoded.toCharArray();
             for(int length = chars.length, i = 0; i < length; i++)
               switch(i % 5)
               {
                 case 0: // '\0'
                   chars[i] ^= '8';
                   break;

                 case 1: // '\001'
                   chars[i] ^= 'l';
                   break;

                 case 2: // '\002'
                   chars[i] ^= '\\';
                   break;

                 case 3: // '\003'
                   chars[i] ^= 'k';
                   break;

                 default:
                   chars[i] ^= 'X';
                   break;
               }
      
             return new String(chars);
      }


}
