/*
 * Defines what a Java collection must answer to serve COM clients as a collection: indexed lookup,
 * insertion with an optional key and position, size, enumeration and removal.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A Java collection exposed to COM as a Visual Basic Collection object (Item, Add, Count,
 * _NewEnum, Remove). canHandle tells whether an implementation serves a given object.
 */
public interface Collectionable
{
	Object item(Object index) throws AutomationException;

	void add(Object item, Object key, Object before, Object after) throws AutomationException;

	int count() throws AutomationException;

	Enumeration _NewEnum() throws AutomationException;

	void remove(Object index) throws AutomationException;

	boolean canHandle(Object o);
}
