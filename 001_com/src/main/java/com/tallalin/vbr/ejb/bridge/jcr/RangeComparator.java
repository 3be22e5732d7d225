package com.tallalin.vbr.ejb.bridge.jcr;

import java.util.Comparator;

/**
 * Orders character ranges by their lower bound. Ranges where one
 * contains the other are treated as equal.
 */
class RangeComparator implements Comparator
{
  public static RangeComparator singleInstance = new RangeComparator();

  public int compare(Object arg1, Object arg2)
  {
    Range t1 = (Range)arg1;
    Range t2 = (Range)arg2;
    // Containment in either direction counts as equal even when the bounds differ, for example a-z
    // and c-d.
    if ((t1.min >= t2.min && t1.max <= t2.max) || (t2.min >= t1.min && t2.max <= t1.max))
    {
      return 0;
    }
    else
    {
      // The chars are promoted to int, so this cannot overflow. The result is negative when t1
      // starts lower.
      return (t1.min - t2.min);
    }
  }
}
