/*
 * Provides a license node that returns attribute values picked by one character of the requested
 * name, with most values passed through a position-keyed XOR decoder. resolveAttribute first
 * requires its container to be a LicenseItem and only then reads the name, so a bad container
 * fails before the name is checked.
 */
package com.dorrotor.license;

class JintegraConstants implements LicenseNode
{
  // attribute labels
  private final String primaryLabel       = decode("");
  private final String secondaryLabel     = decode("");
  private final String tertiaryLabel      = decode("");
  private final String quaternaryLabel    = decode("");
  private final String quinaryLabel       = decode("");
  private final String senaryLabel        =  "";
  private final String septenaryLabel     =  "";

  protected static final String errorPrefix       =  "";
  protected static final int    messageVersion    =  1;
  protected static final String errorSuffix       =  "";
  protected static final String warningMessage    =  "";
  protected static final String infoMessage       =  "";
  protected static final String traceMessage      =  "";
  protected static final String nullMessage       =  "";
  protected static final String invalidMessage    =  "";
  protected static final String expiredMessage    =  "";
  protected static final String licenseMessage    =  "";
  protected static final String evaluationMessage =  "";
  protected static final String trialMessage      =  "";
  protected static final String unlockMessage     =  "";
  protected static final String supportMessage    =  "";
  protected static final String contactMessage    =  "";
  protected static final String vendorMessage     =  "";
  protected static final String productMessage    =  "";

  protected static final int majorVersion = 1;

  public static final String  DEFAULT_MESSAGE = "";

  protected static final String minorLabel        =  "";
  protected static final String buildLabel        =  "";
  protected static final String platformLabel     =  "";

  /**
   * A null container also throws RuntimeException, because instanceof is false for null; attrName
   * must then have at least two characters, or charAt(1) throws StringIndexOutOfBoundsException.
   */
  public String resolveAttribute(String attrName, Object container)
  {
    // must be a LicenseItem
    if (!(container instanceof LicenseItem))
      throw new RuntimeException(decode(""));

    // select the value by the second character of the attribute name
    switch (attrName.charAt(1))
    {
      // Cases A to E return their value through decode, while F and G return theirs unchanged;
      // matching is case-sensitive, so a lowercase 'a' falls through to the default.
      case 'A': return decode("");
      case 'B': return decode("");
      case 'C': return decode("");
      case 'D': return decode("");
      case 'E': return decode("");
      case 'F': return "";
      case 'G': return "";
    }

    // Reached for any second character outside A to G.
    return "";
  }

  public String getNodeName()
  {
    return decode("");
  }

  public int getNodeType()
  {
    // The node type is a constant that no state changes.
    return 1;
  }

  /**
   * XORs each char with a key that repeats every five positions, so decoding twice restores the
   * input and the length never changes.
   */
  private static String decode(String s)
  {
    char [] chars = s.toCharArray();
    for (int i = 0, max = chars.length; i < max; i++)
    {
      // For example, index 7 gives 7 % 5 = 2, so that char is XORed with 79, and index 5 wraps
      // back to 54.
      chars[i] ^= ((i % 5) == 0) ? 54:((i % 5) == 1) ? 24:
          ((i % 5) == 2) ? 79:((i % 5) == 3) ? 98:114;
    }
    return new String(chars);
  }
}
