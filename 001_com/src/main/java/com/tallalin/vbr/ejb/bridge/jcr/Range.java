package com.tallalin.vbr.ejb.bridge.jcr;

/**
 *  Used to define a range of characters.
 */
class Range
{
  public char min;
  public char max;

  public Range(char[] reqRanges)
  {
    if (reqRanges != null && reqRanges.length == 1)
    {
      // A single char has been requested
      this.min = this.max = reqRanges[0];
    }
    else if (reqRanges != null && reqRanges.length == 2)
    {
      // A range has been requested
      this.min = reqRanges[0];
      this.max = reqRanges[1];
    }
  }

  public Range(char min, char max)
  {
    this.min = min;
    this.max = max;
  }

  /**
   *  Prints the range as a 2-element array of \\u escapes.
   */
  public String toString()
  {
    String minStr = Integer.toHexString(min);
    while (minStr.length() < 4)
    {
      minStr = "0" + minStr;
    }
    String maxStr = Integer.toHexString(max);
    while (maxStr.length() < 4)
    {
      maxStr = "0" + maxStr;
    }
    String returnStr = "['\\u" + minStr + 
                       "','\\u" + maxStr + "']";
    return returnStr;
  }
}
