package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.List;

// Check for a java.util.List argument to a dispatch method
public class JavaUtilListCollector implements com.lantelio.jintegra.Collectionable
	{
	List list;

	/**
	Check for required classes.
	*/
	JavaUtilListCollector() throws ClassNotFoundException
		{
        Class.forName(decodeString(""));
		}
	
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

		if(i != null && i instanceof Number)	// default to item index integer index
		   {
	        // item is an integer index (assume values increment from 1)
	        int index = ((Number)i).intValue()-1;
	        Object result = list.get(index);
			if (result == null)
				throw new AutomationException(2147614725L);
	        return(result);
		    }
	    else
	        {
            Log.logNotice(ErrorMessages.translate(ErrorMessages.PARAMETER_NOT_A_NUMBER, i));
	        throw new AutomationException(2147614725L);
	        }
		}

	/**
	Implement the iCollection.Add function.
	*/
	public void add(Object item, Object key, Object before, Object after) throws AutomationException
		{
		int index = -1;

		// check parameters
		if (key != null)
		    {
	        throw new AutomationException(2147614725L, ErrorMessages.KEY_CANNOT_BE_SPECIFIED);
		    }

        if (before != null)
    		{
	        // Before specified - check after is not also specified
    	    if (after  != null)
        		throw new AutomationException(2147614725L, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);

    		// Add before
    		// New index before current index
    		if (before instanceof Number) { index = ((Number)before).intValue() - 1; if (!Dispatch.extendedMode) { list.add(index, item); return; } }
    		index = list.indexOf(before);
    		if (index == -1) throw new AutomationException(2147614725L, ErrorMessages.BEFORE_OBJECT_NOT_FOUND);
    		list.add(index, item);
        	return;
    		}
            
		if (after  != null)
			{
			if (before != null)
        		throw new AutomationException(2147614725L, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);

			// Add after
			// New index after current index
    		if (after instanceof Number)
    			{
    			index = ((Number)after).intValue(); if (!Dispatch.extendedMode) { list.add(index, item); return; }
    			}
    		index = list.indexOf(after);
    		if (index == -1) throw new AutomationException(2147614725L, ErrorMessages.AFTER_OBJECT_NOT_FOUND);
    		++index;
    		list.add(index, item);
			}
        else
        	{
        	// Simply add item to end of collection
        	list.add(item);
        	}
		}

	/**
	Implement the iCollection.Count function.
	*/
	public int count() throws AutomationException
		{
		return(list.size());
		}

	/**
	Implement the _NewEnum function.
	@return a new Enumeration over the collection.
	*/
	public Enumeration _NewEnum() throws AutomationException
		{
		return(new EnumerationWrapper(new IteratorAdapter(list.listIterator())));
		}


	/**
	Implement the iCollection.Remove function.
	*/
	public void remove(Object i) throws AutomationException
		{
        // check parameter
		if(i == null) throw new AutomationException(2147614725L);
		
		int index;
		
		if (i instanceof Number) { index = ((Number)i).intValue() - 1; if (!Dispatch.extendedMode) { list.remove(index); return; } }
		if (!list.remove(i))
			throw new AutomationException(2147614725L, ErrorMessages.OBJECT_NOT_FOUND);
		}

	/**
	Determines whether this object can handle the given collection.
	@return true if the object is a java.util.List, false otherwise.
	*/
	public boolean canHandle(Object o)
		{
		if (o instanceof List)
	    	{
			list = (List)o;
			return(true);
		    }
	
		return(false);
		}

	private static String decodeString(String s)
	{
	    char[] c = s.toCharArray();
	    for(int i=0,n=c.length;i<n;i++)
	    {
	        c[i] = (char)(c[i] ^ ((i%5==0)?30 : (i%5==1)?70 : (i%5==2)?34 : (i%5==3)?57 : 13));
	    }
	    return new String(c);
	}
}
