package com.tallalin.vbr.ejb.bridge.ondemand;

import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.QueryExpressionException;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * For creation of an OnDemand query, there are two kinds of between:
 * <ol>
 * <li>Explicit between operator: IndexValue between lb : ub</li>
 * <li>Implied betweens: IndexValue &gt;= lb and IndexValue &lt;= ub</li>
 * </ol>
 * For each candidate between, this objects examines the query for
 * propertyName &gt;= lb and PropertyName &lt;= ub . The conjunction
 * is an implicit requirement and is considered in term of canonical
 * queries<br>
 * <br>
 * Once the betweens are discovered an optimized list is produced which
 * produces a set of query expression elements that can be substituted in
 * for the original query.<br>
 * <br>
 * This solution is incomplete in the sense that it can miss candidates that
 * a complete algorithm would discover. As an example, for the expression
 * ((_date_ &gt;= t1) and (_date_ &lt;= t3 or _date &lt;= t5))
 * This routine would not produce an optimized list.
 */

class OptimizeBetween {

	public static final Logger _logger = Logger.getLogger(OptimizeBetween.class);

	/** Test class. Runs a fixed set of sample queries against the "FileSystemConnector" repository. */
	public static void main(String[] args) {
		OptimizeBetween obd  = new OptimizeBetween();
		Repository      repos = obd.bootstrap("FileSystemConnector","user","password");
		
		do {
		    Query    query;
		    String [] qs = {
		    	 "PROP1 = 'value1'",
		    	 "PROP1 >= 'lb' AND PROP2 = 'foo' AND PROP1 <= 'ub'",
		    	 "( PROP1 >= 'lb' AND PROP1 <= 'ub') OR PROP2 = 'foo'",
		    	 null
		    };

		    for (int i=0; i<qs.length; i++) {
		    	query = repos.createQuery();
		    	
			    try {
			    	// The null entry runs a query with no selection criteria, covering the
			    	// empty-expression path.
			    	if (qs[i]!=null) {
			    	   query.setSelectionCriteria(qs[i]);
			    	}
			    } catch (QueryExpressionException e) {
				    e.printStackTrace();
			    }
			    
			    System.out.println("Testing "+query.toString());
			    	
			    Vector el = obd.optimizeForBetweens(query);
			    	
			    System.out.println("Optimized");
			    Iterator iter = el.iterator();
			    while (iter.hasNext()) System.out.println((QueryExpressionElement)iter.next());
		    } 
			
		} while (false);
		
	}

	/** Create a repository */
	public Repository bootstrap(String repositoryTypeId, String userId, String password) {
		// Any Throwable from initialize, lookup or logon is printed and null is returned, so
		// callers must check for null.
		Repository repository; 
		
		try {
			// Create a User
			User user = new User();
			user.initialize();
			
			// Create a Repository
			repository = user.getRepositoryByID(repositoryTypeId);
			
			// Logon to repository
			repository.logon(userId, password, "");
		
		} catch (Throwable e) {
			e.printStackTrace();
			repository=null;
		}

		return repository;
	}
	
	
	
    /**
     * Collects, for one property name, its ">=" element, its "<=" element and a conjunction, each
     * with its position in the element list.
     */
    public class BetweenCandidate {
    	/**
    	 * -1 marks a position that has not been seen yet.
    	 */
    	private static final int NOT_USED = -1;
    	
    	private String  _propName = null;
    	private String  _upperBoundValue = null;
    	private String  _lowerBoundValue = null;
    	private boolean _conjunctionFound = false;
    	
    	/** position of the element in the element list */
    	private int _upperBoundIndex = NOT_USED;
    	private int _lowerBoundIndex = NOT_USED;
    	private int _conjunctionIndex = NOT_USED;
    	
		public String toString() {
			String text = "BetweenCandidate.toString: " + "_propName=" + _propName;
			text += " _lowerBound=" + _lowerBoundValue;
			text += " _upperBound=" + _upperBoundValue;
			text += " _conjunctionFound=" + _conjunctionFound;
			if (isComplete()) {
				text = text + " Expression: " + _propName + " BETWEEN " + _lowerBoundValue + " AND " + _upperBoundValue;
			} else { 
				text = text + " incomplete!";
			}
			return text;
		}

		public void BetweenCandidate() {
    		_propName = null;
        	_upperBoundValue = null;
        	_lowerBoundValue = null;
        	_conjunctionFound = false;
        	_upperBoundIndex = NOT_USED;
        	_lowerBoundIndex = NOT_USED;
        	_conjunctionIndex = NOT_USED;
    	}
		public void BetweenCandidate(String propName) {
    	}
    	
    	public String getName() {
    		return _propName;
    	}
    	
    	/** 
    	 * Initializes a between candidate name given an expression element. 
    	 * Assumes an expression element currently describes a between candidate. 
    	 */
    	public void init(QueryExpressionElement element) {
    		_propName = element.getPropertyName();
    	}
    	
    	/**
    	 * @param element   Expression element with type Expression, specifying a binary comparison (i.e. Binary comparison operator).
    	 *                  The propertyName part of this element must indicate the same value indicated in the <code>getName</code> method. 
    	 *                  The element's operator may be <code>&gt;=</code> or <code>&lt;=</code>, otherwise it is ignored 
    	 * @param index     Index in the element array that contains <code>element</code>.
    	 */
    	public void processExpressionElement(QueryExpressionElement element, int index) {
    		// type 0: expression element
    		if (element.getType() == 0) {
    			// Later matches overwrite earlier ones. For "P >= 'a' AND P >= 'b' AND P <= 'c'",
    			// the lower bound kept is 'b'.
    			if (_propName!=null && _propName.equals(element.getPropertyName())) {
    				if (element.getOperator().equals(">=")) {
    					_lowerBoundValue = element.getValue();
    					_lowerBoundIndex = index;
    				}
    				if (element.getOperator().equals("<=")) {
    					_upperBoundValue = element.getValue();
    					_upperBoundIndex = index;
    				}
    			}
    		}
    		// type 3: the AND conjunction; an OR is type 4 and never reaches a candidate
    		if (element.getType() == 3) {
    			// The position is overwritten by each conjunction passed to this candidate, so the
    			// last one is kept.
    			_conjunctionFound = true;
    			_conjunctionIndex = index;
    		}
    	}
    	
    	/**
    	 * @return Returns true if this candidate can be used to construct a between. 
    	 *         Specifically: returns true if a between should exist and <code>getBetweenElement</code> 
    	 *         would be non-null.
    	 */
    	public boolean isComplete() {
    		// All four parts are required. A property with only one bound, or with no conjunction,
    		// never completes.
    		return ((_propName != null) && (_upperBoundValue != null) && (_lowerBoundValue != null) && (_conjunctionFound==true));
    	}

    	/**
    	 * @return Returns true if an OR lies between the two bounds. AND binds before OR, so such
    	 *         bounds are not both required, and a between would narrow the query.
    	 */
    	public boolean isJoinedByOr(QueryExpression qexpr) {
    		for (int i = Math.min(_lowerBoundIndex, _upperBoundIndex) + 1; i < Math.max(_lowerBoundIndex, _upperBoundIndex); i++) {
    			if (qexpr.getExpressionElement(i).getType() == 4) {
    				return true;
    			}
    		}
    		return false;
    	}

    	/**
    	 * @return Maximum index of the elements used to construct this between, i.e. the maximum index value
    	 *         returned from <code>getExpressionElementsUsed()</code>. 
    	 *         If this is not a valid between candidate, i.e. <code>isComplete()==false</code>, returns a value of -1.
    	 */
    	public Integer getIndex() {
    		// Positions 0, 2 and 1 give 2. An incomplete candidate yields an empty vector, so the
    		// result stays -1.
    		Vector indexes = getExpressionElementsUsed();
    		Integer maxIndex = new Integer(-1);
    		Iterator iter = indexes.iterator();
    		while (iter.hasNext()) {
    			maxIndex = new Integer(Math.max(maxIndex.intValue(), ((Integer)iter.next()).intValue()));
    		}
    		return maxIndex;
    	}


    	/** Returns a vector of Integer indexes that indicate which elements contribute to this candidate. 
    	 * 	   Returns an empty vector if <code>isComplete()==false</code> 
    	 */
    	public Vector getExpressionElementsUsed() {
    		// Callers use these positions only as a set, so their order does not matter.
    		Vector indexes = new Vector();
    		if (isComplete()) {
    			indexes.add(new Integer(_upperBoundIndex));
    			indexes.add(new Integer(_lowerBoundIndex));
    			indexes.add(new Integer(_conjunctionIndex));
    		}
    		return indexes;
    	} 
    	
    	/** 
    	 * @return Returns a single expression element that can be substituted for the elements from <code>getExpressionElementsUsed</code>.
    	 *         If this is not a valid between candidate, i.e. <code>isComplete()==false</code>, returns null. 
    	 */
    	public QueryExpressionElement getBetweenElement() {
    		QueryExpressionElement betweenElement = null;
    		
    		if (isComplete()) {
    			// The value puts the lower bound first, separated by " : ". Bounds 'lb' and 'ub'
    			// give "'lb' : 'ub'" if getValue keeps the quotes.
    			betweenElement = new QueryExpressionElement( getName(),
            				 								 "BETWEEN",
            				 								 _lowerBoundValue + " : " + _upperBoundValue
            												);
    		}
    		return betweenElement; 
    	} 	            
	}
    
    /**
     * Removes the elements specified by <code>getExpressionElementsUsed</code> and inserts
     * <code>getBetweenElement</code> at the position of <code>getIndex</code>.
    * 
    * @param q            Valid non null Query object.
    * @return Returns a Vector of QueryExpressionElements that can be used to construct an equivalent query.
    */
    public Vector optimizeForBetweens(Query q) {
    	
    	// Obtain Query expression
    	QueryExpression qexpr = q.getQueryExpression();

    	// Nothing to optimize?
    	if (qexpr==null) {
    		// A query without an expression yields an empty list, not a copy of the original
    		// elements.
    		return new Vector();
    	}
    	
    	// Assemble candidates for optimization
    	HashMap currentBetwCandidates = new HashMap();
    	BetweenCandidate tempBetwCandidate = null;
    	for(int i = 0; (qexpr!=null) && (i<qexpr.getExpressionElementCount()); i++ ) {
    		QueryExpressionElement qe = qexpr.getExpressionElement(i);
    		_logger.info("examining element " + qe.toString());
    		
    		// Look for first part of candidate (expression element)
    		if (qe.getType() == 0) {
    		    // Candidates are keyed by property name, so each property has at most one
    		    // candidate, whatever its position in the expression.
    		    tempBetwCandidate = (BetweenCandidate)currentBetwCandidates.get(qe.getPropertyName());
    		    if (tempBetwCandidate==null) {
    		    	tempBetwCandidate = new BetweenCandidate();
    				tempBetwCandidate.init(qe);
    				tempBetwCandidate.processExpressionElement(qe, i);
    				currentBetwCandidates.put(tempBetwCandidate.getName(), tempBetwCandidate);
    		    } else {
	    			tempBetwCandidate.processExpressionElement(qe, i);
    		    }
            }
    		// Look for second part of candidate (conjunction)
    		else if (qe.getType() == 3) {
    			// A conjunction is credited only to the candidate of the most recent expression
    			// element.
    			tempBetwCandidate.processExpressionElement(qe, i);
    		}
    	}
    	
    	// Select only complete candidates and index information
    	HashMap squashed = new HashMap();
    	Vector combine = new Vector();
    	Iterator iter = currentBetwCandidates.values().iterator();
    	
    	// Expand candidates into normal operator list
		while (iter.hasNext()) {
    		BetweenCandidate candidate  = (BetweenCandidate)iter.next();
    		
    		if (candidate.isComplete() && !candidate.isJoinedByOr(qexpr)) {
    			_logger.debug(candidate.toString());
    			// Keyed by the highest consumed position, so the BETWEEN element lands where the
    			// last consumed element was.
    			squashed.put(candidate.getIndex(),candidate.getBetweenElement());
    			combine.addAll(candidate.getExpressionElementsUsed());
    		}
    	}
    	
    	// Form Vector version of list of elements that need to combine
    	Vector newElements = new Vector();
    	// Used as a set of Integer positions; the stored values are always null.
    	HashMap shouldBeCombined = new HashMap();
    	Iterator iter2 = combine.listIterator();
    	while (iter2.hasNext()) {
    		shouldBeCombined.put(iter2.next(), null);
    	}
    	
    	// Copy over elements that were not combined and replace elements
    	// that were squashed
    	for(int i = 0; i<qexpr.getExpressionElementCount(); i++ ) {
    		// Both checks run for the same position. A consumed position that is also a squash
    		// point contributes only the BETWEEN element.
    		if (!shouldBeCombined.containsKey(new Integer(i))) {
    	    	newElements.add(qexpr.getExpressionElement(i));
    		}
    		if (squashed.containsKey(new Integer(i))) {
    			newElements.add(squashed.get(new Integer(i)));
    		}
    	}
    	
    	_logger.debug("Optimized Expressions");
    	iter2 = newElements.listIterator();
    	while (iter2.hasNext()) {
    		_logger.debug(((QueryExpressionElement)iter2.next()).toString());
    	}
    	
		// The Query itself is left unchanged; the caller must build the new expression from this
		// list.
		return newElements;
    	
    }
    
}
