package com.tallalin.vbr.tools.utils;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts IComparable items in place, ascending or descending. Equal items may change their relative
 * order.
 */
public class QuickSort
{
    /**
     * swap
     *
     * Swap an element within a vector.
     * 
     * @param   p
     *      Vector of Comparables in which two elements will be swapped.
     * @param   index1
     *      Index of the first element to be swapped.
     * @param   index2
     *      Index of the second element to be swapped.
     */ 
    private static void swap(Vector p, int index1, int index2)
    {
        Object temp = p.elementAt(index1);
		p.setElementAt(p.elementAt(index2), index1);
		p.setElementAt(temp, index2);
    } // End swap.
    
    
    /**
     * swap
     *
     * Swap an element within an array.
     * 
     * @param   p
     *      Array in which two elements will be swapped.
     * @param   index1
     *      Index of the first element to be swapped.
     * @param   index2
     *      Index of the second element to be swapped.
     */ 
    private static void swap (Object p[], int index1, int index2)
    {
        Object temp = p[index1];
        p[index1] = p[index2];
        p[index2] = temp;
    } // End swap.    
        
    
    /**
     * quicksort
     * 
     * Recursively sort private Vector p starting at index i and ending
     *   at index j.
     * 
     * @param   Vector p
     *          a Vector of Comparable items to be sorted.
     * @param   i
     *          the starting index of p
     * @param   j
     *          the ending index of p
     */
    private static void quicksort(
            Vector      p,
            int         i,
            int         j,
            boolean     ascending)
    {
        if (i >= j)
            return;
        
        // The middle element becomes the pivot at position i. For i=0 and j=9 that is index 4,
        // which avoids the worst case on input that is already sorted.
        swap(p, i, (i + j) / 2);
        int last = i;
        
        for (int m = i + 1; m <= j; m++)
        {
            IComparable p1 = (IComparable) p.elementAt(m);
            IComparable p2 = (IComparable) p.elementAt(i);
            
            // Only items strictly before the pivot in the chosen direction move left. Equal items
            // stay in the right part.
            if ( (ascending && p1.compareTo(p2) < 0) || // ascending.
                    (!ascending && (p1.compareTo(p2) > 0)))  // Descending.
            {
                last = last + 1;
                swap(p, last, m);
            }
        }
        
        // The pivot goes to its final place, and both recursive calls exclude it.
        swap(p, i, last);
        quicksort(p, i, last - 1, ascending);
        quicksort(p, last + 1, j, ascending);
    } // end quicksort
    
    
    /**
     * private recursive quicksort.
     * 
     * Recursively sort private Comparable[] p starting at index i and ending
     * at index j.
     * 
     * @param   Comparable p[]
     *          an array of Comparable items to be sorted.
     * @param   i
     *          the starting index of p
     * @param   j
     *          the ending index of p
     */
    private static void quicksort(
            IComparable p[],
            int         i,
            int         j,
            boolean     ascending)
    {
        if (i >= j)
            return;

        swap (p, i, (i + j) / 2);
        int last = i;
        for (int m = i + 1; m <= j; m++)
        {
            if ((ascending && (p[m].compareTo(p[i]) < 0)) ||
                    (!ascending && (p[m].compareTo(p[i]) > 0)))
            {
                last = last + 1;
                swap (p, last, m);
            }
        }
        
        swap (p, i, last);
        quicksort (p, i, last - 1, ascending);
        quicksort (p, last + 1, j, ascending);
    } // end quicksort.
    
    
    /**
     * Returns true as soon as two neighbours compare unequal, even if they are already in order.
     * An empty, one-item or all-equal Vector gives false.
     */
    public static boolean needsSorting(Vector p)
    {
        IComparable last = null;
        Enumeration e = p.elements();
        while (e.hasMoreElements())
        {
            IComparable element = (IComparable) e.nextElement();
            if (last != null)
            {
                if (last.compareTo(element) != 0)
                {
                    return (true);
                }
            }
            last = element;
        }
        return (false);
        
    }
    
    
    public static void quicksort (IComparable p[], boolean ascending)
    {
        // An empty array gives j = -1, which returns at once.
        quicksort (p, 0, p.length - 1, ascending);
    } // end quicksort
    
    public static void quicksort (Vector p, boolean ascending)
    {
        if (needsSorting(p))
        {
            quicksort (p, 0, p.size() - 1, ascending);
        }
    } // end quicksort   
    
    
}
