package com.tallalin.vbr.client;

/**
 * Interface for objects that can be serialized to and from strings.
 */
public interface IStringSerializable 
{
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	static final long serialVersionUID = -775285035055128312L;
}
