package com.tallalin.vbr.tools.utils;

/**
 * Interface when classes cannnot implements java.lang.Comparable
 */
public interface IComparable 
{
	/**
	 * Returns an integer about the comparisson between itself and 
	 * the given object
	 */
	public int compareTo(IComparable obj);
}
