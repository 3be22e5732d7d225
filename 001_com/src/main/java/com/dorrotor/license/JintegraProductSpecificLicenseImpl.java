/*
 * Holds one product license parsed from a single text line, together with the product name and
 * version the line is checked against. parse splits the line into positional tokens: a hash that
 * must match productName and version, the license type with an optional copies count, the start
 * time, the licensee and the notes. toString turns these fields back into a readable summary,
 * which the checker appends to its message buffer. The checker reads edition, alternateEdition,
 * copies and the license fields directly.
 */
package com.dorrotor.license;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

// ------------------------------------------------------------------------
// Product License Helper Class
// ------------------------------------------------------------------------
class JintegraProductSpecificLicenseImpl {

    // ----------------------------------------------------------------------
    // Instance Variables
    // ----------------------------------------------------------------------
    protected String productName = ""; //$NON-NLS-1$
    protected String version = ""; //$NON-NLS-1$
    protected String expiry = ""; //$NON-NLS-1$
    /**
     * Receives type, startTime, licensedTo and notes from parse. startTime is kept as a string of
     * epoch milliseconds whenever conversion succeeds.
     */
    protected JintegraLicenseStruct license = new JintegraLicenseStruct();
    /**
     * Not set by parse; the checker compares it to find product and fallback licenses.
     */
    protected String edition = ""; //$NON-NLS-1$
    /**
     * Read by findFallbackLicense, which passes it to containsEntry.
     */
    protected String alternateEdition = ""; //$NON-NLS-1$
    protected String rawLine = ""; //$NON-NLS-1$
    /**
     * Stays 0 unless a type token starting with 'T' carries a count; toString prints it only when
     * positive.
     */
    protected int copies = 0;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    protected JintegraProductSpecificLicenseImpl() {
    }

    // ----------------------------------------------------------------------
    // parse
    // ----------------------------------------------------------------------
    protected void parse(String parsable) {
        // productName and version must already be set, because the first token is checked against
        // their hash.
        this.rawLine = parsable;
        StringTokenizer entries = new StringTokenizer(rawLine, ""); //$NON-NLS-1$

        // pos counts tokens from 1 and picks which field the current token fills. Tokens past the
        // fifth are ignored.
        int pos = 1;
        while (entries.hasMoreTokens()) {
            String tok = entries.nextToken();

            switch (pos) {
            case 1:
                // First entry must match the hash of product name and version
                if (!tok.equals(JintegraHelpers.hashString(productName + "" + version))) { //$NON-NLS-1$
                    // A mismatch stops parsing with LicenseException before any license field is
                    // filled.
                    throw new LicenseException(decodeString(""));
                }
                break;
            case 2:
                // StringTokenizer never returns empty tokens, so charAt(0) always has a character.
                // Only a token starting with 'T' is split further: its first part becomes the type
                // and its second is read as the copies count.
                if (tok.charAt(0) == 'T') {
                    String tryOrCopies = tok;
                    StringTokenizer exp = new StringTokenizer(tryOrCopies, ""); //$NON-NLS-1$
                    int whichTok = 1;
                    while (exp.hasMoreTokens()) {
                        String t = exp.nextToken();
                        if (1 == whichTok) {
                            tok = t;
                        }
                        else if (2 == whichTok) {
                            try {
                                // A non-numeric count throws and is swallowed, leaving copies
                                // unchanged. Parts after the second are ignored.
                                copies = new Integer(t).intValue();
                            }
                            catch (Exception expEx) {
                                /* Malformed count leaves the default */
                            }
                        }
                        whichTok++;
                    }

                }
                // A token not starting with 'T' becomes the type unchanged.
                license.type = tok;
                break;
            case 3:
            {
                // The raw token is stored first, so it stays in place if both conversions below
                // fail.
                license.startTime = tok;
                try {
                    // A token that parses as a long is taken as epoch milliseconds and kept as it
                    // is; the parsed value itself is discarded.
                    Long.parseLong(tok);
                }
                catch (NumberFormatException convertEx) {
                    try {
                        // Otherwise the token is read as a long US-style date (month name, day and
                        // year) and replaced by its milliseconds as text.
                        DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
                        Date date = usDateFormat.parse(tok);
                        license.startTime = date.getTime() + ""; //$NON-NLS-1$
                    }
                    catch (Exception e) {
                    }
                }
            }
                break;
            case 4:
            {
                license.licensedTo = tok;
            }
                break;
            case 5:
            {
                license.notes = tok;
            }
                break;
            default:
                break;
            }
            pos++;

        }
    }

    // ----------------------------------------------------------------------
    // toString
    // ----------------------------------------------------------------------
    @Override
	public String toString() {
        // Long.parseLong throws NumberFormatException when startTime is not numeric, for example
        // when both conversions in parse failed.
        Date bookendTime = new Date(Long.parseLong(license.startTime));
        String value = ""; //$NON-NLS-1$

        value += decodeString("");
        value = value + productName;
        value += decodeString("");
        value = value + version;

        value += decodeString("");
        // The date is printed in the default locale's long style, while parse reads dates in the
        // US locale only.
        value = value + DateFormat.getDateInstance(DateFormat.LONG).format(bookendTime);

        value += decodeString("");
        value = value + license.type;

        // With copies at its default of 0, the count segment is left out entirely.
        if (copies > 0) {
            value += decodeString("");
            value = value + copies;
        }

        value += decodeString("");
        value = value + license.licensedTo;
        return value;
    }

    /**
     * XOR-based decoder for obfuscated string literals.
     */
    private static String decodeString(String charData) {
        // Each character is XORed with a key that cycles by position. Positions 0, 5 and 10 use
        // 0x3f, and position 3 uses 0x78. XOR is its own inverse, so encoding and decoding are the
        // same pass.
        char[] chars = charData.toCharArray();
        int numChars = chars.length;
        for (int i = 0; i < numChars; i++) {
            char tmp = chars[i];
            int xorKey;
            switch (i % 5) {
            case 0:
                xorKey = 0x3f;
                break;
            case 1:
                xorKey = 0x02;
                break;
            case 2:
                xorKey = 0x28;
                break;
            case 3:
                xorKey = 0x78;
                break;
            default:
                xorKey = 0x67;
                break;
            }
            chars[i] = (char) (tmp ^ xorKey);
        }
        return new String(chars);
    }
}
