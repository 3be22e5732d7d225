/*
 * Carries the outcome of a call as one serializable object holding a result value, an error, or
 * both, each set separately; toString renders both.
 */
package com.tallalin.vbr.soap.providers;

import java.io.Serializable;

public class ResultWrapper implements Serializable
{
	static final long serialVersionUID = -1355235767969021931L;
	private Serializable _result = null;
	private Throwable _error = null;
    
    public ResultWrapper ()
    {
        super ();
    }
    
    public ResultWrapper (Object result)
    {
        // The cast throws ClassCastException if the value is not Serializable, so a bad result
        // fails here rather than at serialization; null passes.
        _result = (Serializable) result;
    }
    
    public void setResult (Object result)
    {
        _result = (Serializable) result;
    }
    
    public Object getResult ()
    {
        return (_result);
    }
    
    public Throwable getError ()
    {
        return (_error);
    }
    
    public boolean hasError ()
    {
        // Only the error decides this, even when a result is also set.
        return _error != null;
    }
    
    public void setError (Throwable error)
    {
        _error = error;
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("ResultWrapper:" + "\n");
    	sb.append("result = '");
    	if (getResult() == null)
    		sb.append("NULL");
    	else
    		sb.append(getResult().toString());
    	sb.append("'\n");
    	
    	sb.append(
    		"\nError:" + "\n");
    	// The error line is indented three spaces.
    	if (hasError() == true)
    		sb.append(new StringBuffer().append("   ").append(getError().toString()).toString()).append("\n");
    	else
    		sb.append("No Error" + "\n");
    	
    	return (sb.toString());
    }
}
