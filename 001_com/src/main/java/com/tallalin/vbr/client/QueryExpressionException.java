package com.tallalin.vbr.client;

/**
 * Exceptions of this class indicate a problem with the grammar or syntax of
 * a supplied <code>where</code> clause.
 */
public class QueryExpressionException extends VeniceBridgeException {

	/**
	 * Fixed so that serialized exceptions stay compatible across builds.
	 */
	static final long serialVersionUID = 278377088517114625L;
	
	
	public QueryExpressionException() {
		super();
	}

	public QueryExpressionException(String msg) {
		super(msg);
	}


	public QueryExpressionException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
