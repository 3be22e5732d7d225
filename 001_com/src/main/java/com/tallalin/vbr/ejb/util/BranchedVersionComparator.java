package com.tallalin.vbr.ejb.util;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Compares two strings representing version numbers of a hierarchical
 * branching system oriented after Java Packages where each sub-level is
 * seperated from the next by a period.
 *
 */
public class BranchedVersionComparator implements Comparator
{
  public static final String VERSION_SEPERATOR = ".";
  public static final BranchedVersionComparator BRANCHED_VERSION_COMPARATOR = new BranchedVersionComparator();

  /**
   * All instances compare alike, so every instance is equal to every other and they share one hash
   * code.
   */
  public boolean equals(Object o)
  {
    return (o != null && o instanceof BranchedVersionComparator);
  }

  public int hashCode()
  {
    return BranchedVersionComparator.class.hashCode();
  }

  /**
   * Compares level by level. Numeric levels compare as integers, so "1.10" > "1.9". If either
   * level is not numeric, or is too large for an int, the pair compares as strings. When one
   * version is a prefix of the other, the longer one is greater, so "1.2" < "1.2.1".
   */
  public int compare(Object v1, Object v2)
  {
    if (!(v1 instanceof String) || !(v2 instanceof String))
    {
      throw new IllegalArgumentException(
        "This comparator may only be used to compare valid strings (first argument: "
        + v1
        + ", second argument: "
        + v2
        + ")");
    }
    // StringTokenizer skips empty levels, so "1..2" equals "1.2". Surrounding spaces are trimmed.
    StringTokenizer st1 = new StringTokenizer((String) v1, VERSION_SEPERATOR);
    StringTokenizer st2 = new StringTokenizer((String) v2, VERSION_SEPERATOR);

    String tmp1;
    String tmp2;
    int result;
    while (st1.hasMoreTokens() && st2.hasMoreTokens())
    {
      tmp1 = st1.nextToken().trim();
      tmp2 = st2.nextToken().trim();

      try
      {
        Integer i1 = Integer.valueOf(tmp1);
        Integer i2 = Integer.valueOf(tmp2);

        result = i1.compareTo(i2);
      }
      catch (NumberFormatException ex)
      {
        result = tmp1.compareTo(tmp2);
      }

      if (result != 0)
      {
        // ok, we found a difference
        // => return comparison result
        return result;
      }
    }

    // everything matched till now
    // => the version with more tokens left is considered greater
    return (st1.countTokens() - st2.countTokens());
  }

}
