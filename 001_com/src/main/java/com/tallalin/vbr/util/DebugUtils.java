package com.tallalin.vbr.util;

public class DebugUtils
{
  ////////////////////////////////////////////////////////////////////////////
  // Compute a nicely formatted string representation of the indicated
  // object array.  null is represented as "null".
  public static String toString(Object[] objects)
  {
    if (objects == null)
      return "null";

    StringBuffer rv = new StringBuffer("{");

    // Elements are joined with ", " inside braces, for example "{a, b, c}". An empty array gives
    // "{}".
    for (int i = 0; i < objects.length; ++i)
    {
      rv.append(String.valueOf(objects[i]));
      if (i != objects.length - 1)
        rv.append(", ");
    }

    rv.append("}");

    return rv.toString();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Compute a nicely formatted string representation of the indicated
  // int array.  null is represented as "null".
  public static String toString(int[] ints)
  {
    if (ints == null)
      return "null";

    StringBuffer rv = new StringBuffer("{");

    for (int i = 0; i < ints.length; ++i)
    {
      rv.append(Integer.toString(ints[i]));
      if (i != ints.length - 1)
        rv.append(", ");
    }

    rv.append("}");

    return rv.toString();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Return a string representation of the provided string with the specified
  // width.  If the provided string is longer than the width, it will
  // be truncated and ellipsis added.
  public static String fitToWidth(String str, int width)
  {
    // The result is always exactly width characters long. Examples: fitToWidth("ab", 4) gives "ab
    // ", fitToWidth("abcdefgh", 6) gives "abc...", and fitToWidth("abcdefgh", 4) gives "abc.". A
    // null str is treated as the text "null".
    if (width == 0)
      return "";

    String val;
    if (str == null)
      val = "null";
    else
      val = str;

    int len = val.length();
    StringBuffer buffer = new StringBuffer();

    // If the specified string is shorter than, or equal to, the desired
    // width, then we pad on the right end.
    if (len <= width)
    {
      buffer.append(val);
      for (int ii=len; ii<width; ii++)
        buffer.append(' ');
    }

    // If the desired length is long enough, truncate the value and
    // put ellipsis on the end...
    else if (width >= 6)
    {
      // if we have a nice long width, then show an
      // ellipsis of three periods...
      buffer.append(val.substring(0, width-3));
      buffer.append("...");
    }
    else
    {
      // if we don't have much space,
      // truncate it and show just a period
      buffer.append(val.substring(0, width - 1));
      buffer.append(".");
    }
    return buffer.toString();
  }

}
