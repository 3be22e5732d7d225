package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

// Check for a java.util.Vector argument to a dispatch method
public class JavaUtilVectorCollector implements com.lantelio.jintegra.Collectionable
	{
	Vector vector;

	/**
	Implement the iCollection.Item function.
	*/
	public Object item(Object i) throws AutomationException
		{
		// The incoming parameter may arrive wrapped in an array
		if (i != null)
	    	{
            Class c = i.getClass();
            if (c.isArray()) i = Array.get(i, 0);
	    	}

		if(i != null && i instanceof Number)
			{
	        // item is an integer index (assume values increment from 1)
	        int index = ((Number)i).intValue()-1;
	        Object result = vector.elementAt(index);
			if(result == null) throw new AutomationException(2147614725L);
			return(result);
			}
		throw new AutomationException(2147614725L);
		}

	/**
	Implement the iCollection.Add function.
	*/
	public void add(Object item, Object key, Object before, Object after) throws AutomationException
		{
		int index;

		// check parameter
		if(key != null) throw new AutomationException(2147614725L, ErrorMessages.KEY_CANNOT_BE_SPECIFIED);

        if (before != null)
    		{
	        // Before specified - check after is not also specified
    	    if (after  != null)
        		throw new AutomationException(2147614725L, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);

    		// Add before
    		if (before instanceof Number) { index = ((Number)before).intValue() - 1; if (!Dispatch.extendedMode) { vector.insertElementAt(item, index); return; } }
    		index = vector.indexOf(before);
    		if (index == -1) throw new AutomationException(2147614725L, ErrorMessages.BEFORE_OBJECT_NOT_FOUND);
    		vector.insertElementAt(item, index);
        	return;
    		}
		if (after  != null)
			{
			if (before != null)
        		throw new AutomationException(2147614725L, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);

			// Add after
    		if (after instanceof Number) { index = ((Number)after).intValue() - 1; if (!Dispatch.extendedMode) { vector.insertElementAt(item, index + 1); return; } }
    		index = vector.indexOf(after);
    		if (index == -1) throw new AutomationException(2147614725L, ErrorMessages.AFTER_OBJECT_NOT_FOUND);
    		vector.insertElementAt(item, index + 1);
			}
        else
        	{
        	// Simply add item to end of collection
        	vector.addElement(item);
        	}
		}

	/**
	Implement the iCollection.Count function.
	*/
	public int count() throws AutomationException
		{
		return(vector.size());
		}

	/**
	Implement the _NewEnum function.
	@return a new Enumeration over the collection.
	*/
	public Enumeration _NewEnum() throws AutomationException
		{
		return(new EnumerationWrapper(vector.elements ()));
		}

	/**
	Implement the iCollection.Remove function.
	*/
	public void remove(Object i) throws AutomationException
		{
        // check parameter
		if(i == null) throw new AutomationException(2147614725L);

		int index;
		if (i instanceof Number) { index = ((Number)i).intValue() - 1; if (!Dispatch.extendedMode) { vector.removeElementAt(index); return; } }
		if (!vector.removeElement(i)) throw new AutomationException(2147614725L, ErrorMessages.OBJECT_NOT_FOUND);
		}

	/**
	Determines whether this object can handle the given collection.
	@return true if the object is a java.util.Vector, false otherwise.
	*/
	public boolean canHandle(Object o)
		{
		if (o instanceof java.util.Vector)
	    	{
			vector = (java.util.Vector)o;
			return(true);
		    }

		return(false);
		}
	}
