/*
 * Builds a SQL SELECT from schema property names, runs it through a PCDSQL object obtained from a
 * HummingbirdSession, and turns each row into a map keyed by property name. Callers first add
 * selection properties, criteria, extra WHERE text and an ordering. getQuery then calls construct,
 * which resolves every property through the IPropertyToSQLSchema, collects join relations, and
 * fills the select, from, where and group-by strings. When a selected or filtered property names
 * an extra property, construct also builds a second HummingbirdSQLQuery over copied lists, and
 * getQuery joins the two with UNION. execute calls getQuery and reads the result columns in the
 * order of selectionProperties.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.lantelio.jintegra.AutomationException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.IPropertyToSQLSchema.IProperty;
import com.tallalin.vbr.ejb.bridge.hummingbird.util.IPropertyToSQLSchema.ITablesRelation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used for getting data from db with SQL queries built from
 * property names of an IPropertyToSQLSchema.
 * 
 * For properties that have an extra property name the class constructs an
 * "extra query" which is joined to the main query with UNION.
 * 
 * The OLE error 0x80040268 on query execution makes execute return null,
 * other OLE errors are thrown as VeniceBridgeException.
 */
public class HummingbirdSQLQuery {
        
    /**
     * Text of the SELECT list. construct resets it to null and rebuilds it on every getQuery call.
     */
    private String select = new String();    
    /**
     * WHERE fragment including its leading keyword, or an empty string when there are no
     * conditions. It is rebuilt by construct.
     */
    private String where = null;      
    /**
     * FROM fragment including its leading keyword. construct rebuilds it from fromClause, or from
     * the main table when fromClause is empty.
     */
    private String from = null;    
    /**
     * ORDER BY fragment, set only by addOrderBy. A later call replaces an earlier one.
     */
    private String orderBy = null; 
    /**
     * GROUP BY fragment, filled by construct only when some selected property is wrapped in MAX.
     */
    private String groupBy = null;
    
    //it's unmodific selection proporties (compartively with extraSelectionProperties)
    // if we have any extra propertyes they are also in selectionProperties, but with the same names (thay will be changed).
    private ArrayList selectionProperties;
    /**
     * CriteriaElement objects in the order they were added. construct concatenates them without
     * adding separators, so callers must add operator elements such as AND themselves.
     */
    private ArrayList criteriaElements;
    /**
     * Copy of selectionProperties in which each property with an extra property name is replaced,
     * at the same index, by that extra property. It stays null until construct meets the first
     * such property.
     */
    private ArrayList extraSelectionProperties = null;
    /**
     * Copy of criteriaElements for the extra query, with extra properties substituted and IS NULL
     * conditions appended. It stays null until needed.
     */
    private ArrayList extraCriteriaElements = null;
    /**
     * Second query that construct creates when extra properties exist. getQuery appends its text
     * after UNION.
     */
    private HummingbirdSQLQuery extraQuery = null; 
    /**
     * ITablesRelation objects collected from every selected and filtered property, without
     * duplicates as judged by their equals. The first one supplies the full join clause and the
     * rest supply half clauses.
     */
    private List fromClause = new LinkedList();    
    
    //additional expression for where clause (after "AND")    
    private String additionalWhereExpressions = null;
    
    /**
     * True only for a query made by the private constructor. It stops criteria properties of that
     * query from starting another extra-query substitution.
     */
    private boolean isExtraQuery = false;
    
    /**
     * Resolves property names to IProperty objects, SQL names, relations and the main table.
     */
    private IPropertyToSQLSchema schema;
    
    //constants
    private static final String OP = "(";    
    private static final String CP = ")";    
    private static final String SPACE = " ";    
    private static final String AND = " AND ";    
    private static final String COMMA = ", ";    
    private static final String IS_NOT_NULL = " IS NOT NULL";
    
    private static final String SELECT = "SELECT ";    
    private static final String FROM = " FROM ";    
    private static final String WHERE = " WHERE ";
    private static final String GROUP_BY = " GROUP BY ";
    private static final String ORDER_BY = " ORDER BY ";
    private static final String ASC = " ASC";    
    private static final String DESC = " DESC";
    
    //this label used as alias for property, needed to find last versions of item   
        
    public static final String LAST_VERSION_LABEL="LAST_VERSION_LABEL";

    /**
     * Public entry point. It starts with empty selection and criteria lists, and the extra-query
     * flag stays false.
     */
    public HummingbirdSQLQuery(IPropertyToSQLSchema schema) {
        this.schema=schema;
        selectionProperties = new ArrayList();
        criteriaElements = new ArrayList();         
    }

    /**
     * Used only by initExtraQuery. The extra query receives the already substituted lists and the
     * parent's additional WHERE text, and is marked as an extra query.
     */
    private HummingbirdSQLQuery(
            IPropertyToSQLSchema schema,
            ArrayList selectionProperties,
            ArrayList criteria,
            String additionalWhereExpressions) {
        this.schema=schema;
        this.selectionProperties = selectionProperties;       
        
        // A null criteria list is replaced with an empty one so that construct can iterate it.
        if (criteria==null) {
            this.criteriaElements = new ArrayList();
        } else {
            this.criteriaElements = criteria;
        }
        
        this.additionalWhereExpressions = additionalWhereExpressions;
        
        isExtraQuery = true;
    }

    /**
     * The name is resolved immediately, so an unknown name fails here rather than in getQuery. The
     * position of the property in the list becomes its column number in the result and in ORDER
     * BY.
     */
    public void addSelectionProperty(String propertyName) throws VeniceBridgeException {
        selectionProperties.add(schema.getPropertyByName(propertyName));
    }

    /**
     * Only the name is stored and it is resolved later in construct, so an unknown name fails only
     * when the query is built. The value is inserted into the SQL text exactly as given, so the
     * caller supplies any quotes.
     */
    public  void addCriteriaElement(String propertyName, String operator, String value) throws VeniceBridgeException {
        criteriaElements.add(new CriteriaElement(propertyName, operator, value));
    }

    /**
     * Adds raw text such as a logical operator or a parenthesis. construct appends it verbatim
     * between property conditions.
     */
    public  void addCriteriaElement(String operator) {
        criteriaElements.add(new CriteriaElement(operator));
    }

    /**
     * A null expression is ignored. Later expressions are joined to earlier ones with AND: "a=1"
     * then "b=2" gives "a=1 AND b=2".
     */
    public void addAdditionalWhereExpression(String expression) {        
        if (expression != null) {
            if (additionalWhereExpressions==null) {
                additionalWhereExpressions = expression;
            } else {
                additionalWhereExpressions = 
                    new StringBuffer()
                        .append(additionalWhereExpressions)
                        .append(AND)
                        .append(expression)
                        .toString();
            }
        }
    }
    
    /**
     * Appends each relation of the property to fromClause unless an equal one is already there, so
     * two properties from the same joined table add the join only once.
     */
    private void addRelationships(IProperty property) {        
        List relationships = property.getRelationships();
        
        for (Iterator it = relationships.iterator(); it.hasNext();) {
            ITablesRelation relation = (ITablesRelation)it.next();
            
            if (!fromClause.contains(relation)) {
                fromClause.add(relation);
            }
        }        
    }

    /**
     * Sorts ascending.
     */
    public void addOrderBy(String propertyName) throws VeniceBridgeException {
        addOrderBy(propertyName, true);
    }

    public void addOrderBy(String propertyName, boolean ascending) throws VeniceBridgeException {
        IProperty property = schema.getPropertyByName(propertyName);
        // ORDER BY uses the 1-based position of the property in selectionProperties, not its
        // column name, so it also applies across the UNION, whose extra half has its columns in
        // the same positions. For the third selected property this gives " ORDER BY 3 ASC". A
        // property that is not selected gives index -1, and therefore position 0.
        int order = selectionProperties.indexOf(property) + 1; //it index in array increased by 1 becouse SQL queryes aren't zero based

        orderBy =  new StringBuffer()
            .append(ORDER_BY)
            .append(Long.toString(order))
            .toString();
        orderBy = new StringBuffer()
            .append(orderBy)
            .append(ascending ? ASC : DESC)
            .toString();
    }

    /**
     * Rebuilds all clauses on every call, then joins SELECT, FROM, WHERE and any GROUP BY. With an
     * extra query, both parts are parenthesised and joined by UNION, and the ORDER BY goes after
     * the whole union.
     */
    public String getQuery() throws VeniceBridgeException {
        String result;
        
        construct();
        
        //this part of query contains all of the where clause except extra properties
        if (groupBy==null) {   
            result =             
                new StringBuffer()
                    .append(select)
                    .append(from)
                    .append(where)
                    .toString();
        } else {                 
            result = 
                new StringBuffer()
                    .append(select)
                    .append(from)
                    .append(where)
                    .append(groupBy)
                    .toString();
        }
        
        if (extraQuery == null) {
            if (orderBy != null) {
                result = new StringBuffer()
                    .append(result)
                    .append(orderBy)
                    .toString();         
            }
        } else {                        
            // The extra query builds its own text through the same construct, using the
            // substituted lists.
            String extraResult = extraQuery.getQuery();

            if ( orderBy == null ) {                    
                result = union(result, extraResult);
            } else {                
                result = new StringBuffer()
                    .append(union(result, extraResult))
                    .append(orderBy)
                    .toString();
            }
        }

        return result;
    }
    
    /**
     * Example: "A" and "B" become "(A) UNION (B)".
     */
    private static String union(String first, String second) {
        return new StringBuffer()        
            .append(OP)
            .append(first)                                                
            .append(CP)
            .append(" UNION ")
            .append(OP)
            .append(second)
            .append(CP)
            .toString();
    }

    /**
     * Must run after construct has finished filling the extra lists, because the new query keeps
     * references to those same lists rather than copies.
     */
    private void initExtraQuery() {
        extraQuery = new HummingbirdSQLQuery(
                schema,
                extraSelectionProperties,
                extraCriteriaElements,
                additionalWhereExpressions);
    }

    /**
     * Builds the clause strings in four steps. First the SELECT list, with MAX wrapping and
     * extra-property substitution; then the criteria text; then FROM from the relations collected
     * along the way; then WHERE, which adds the NOT NULL checks and the additional expressions.
     * Relations come from both selected and filtered properties, so FROM is built only after both
     * loops.
     */
    private void construct() throws VeniceBridgeException {
        select = null;
                
        // Original properties whose extra property was used. Each one gets IS NOT NULL in this
        // query and IS NULL in the extra query.
        Set extraProperties = new HashSet();
        
        boolean aggregated = false;
        
        for (Iterator it = selectionProperties.iterator(); it.hasNext();){
            IProperty property = (IProperty)it.next();
            
            addRelationships(property);            
            
            String selectedProperty;
            
            //add "MAX (" + prpertyName + ")" to selected properties                                            
            if (property.isNeedMax()) {                
                // A MAX property marks the query as aggregated, which later puts every non-MAX
                // selected column into GROUP BY.
                selectedProperty = 
                    new StringBuffer()         
                        .append("MAX ")
                        .append(OP)
                        .append(property.getSQLName())
                        .append(CP)
                        .toString();
                aggregated = true;
            } else {
                selectedProperty = property.getSQLName();
            }
            
            // The first column starts the text with SELECT and later ones follow a comma, for
            // example "SELECT d.a, MAX (d.b)".
            select = select == null
                ? new StringBuffer()
                    .append(SELECT)
                    .append(selectedProperty)
                    .toString()
                : new StringBuffer()
                    .append(select)
                    .append(COMMA)
                    .append(selectedProperty)
                    .toString(); 

            String extraPropertyName = property.getExtraPropertyName();
            
            if (extraPropertyName != null) {
                // Both extra lists are cloned only once, at the first property with an extra name,
                // so later substitutions go into the same copies.
                if (extraSelectionProperties == null) {
                    extraSelectionProperties = (ArrayList)selectionProperties.clone();
                    extraCriteriaElements = (ArrayList)criteriaElements.clone();
                }
                    
                IProperty extraProperty = schema.getPropertyByName(extraPropertyName);   

                // The extra property takes the same column position as the original, so the two
                // halves of the UNION line up column by column.
                extraSelectionProperties.set(selectionProperties.indexOf(property), extraProperty);                    
        
                extraProperties.add(property);    
            }
            
        }
        
            
        //create the string with properties of criteria.                
        String criteria = new String();        
        
        // Operator elements are appended as they are. Property elements become "sqlName operator
        // value" with single spaces: operator "=" and value "'A'" on column d.status give
        // "d.status = 'A'".
        for (Iterator it = criteriaElements.iterator(); it.hasNext();) {
            CriteriaElement element = (CriteriaElement)it.next();
        
            if (element.isOperator()) {
                criteria = new StringBuffer()
                    .append(criteria)
                    .append(element.getOperator())
                    .toString();
            } else {
                IProperty property = schema.getPropertyByName(element.getPropertyName());
                
                addRelationships(property);

                String propertyName = property.getSQLName();

                criteria = new StringBuffer()
                    .append(criteria)
                    .append(propertyName)                                        
                    .append(SPACE)
                    .append(element.getOperator())
                    .append(SPACE)
                    .append(element.getValue())
                    .toString();

                 String extraPropertyName = property.getExtraPropertyName();
            
                // Only the main query substitutes criteria properties. In an extra query the
                // condition stays on the original column.
                if (extraPropertyName != null && !isExtraQuery) {

                    /*
                     * this part of the code is needed to construction of "extra query"
                     * this query is needed to handle an "extra" properties
                     * it's used in case of need to filtr by creteria field that can 
                     * contain NULL values in db.
                     */

                    if (extraCriteriaElements == null) {
                        //copy collections
                        extraCriteriaElements = (ArrayList)criteriaElements.clone();
                        extraSelectionProperties = (ArrayList)selectionProperties.clone();                            
                            
                    }           
                
                    //make property from criteria element to extra property
                    extraCriteriaElements.set(
                        criteriaElements.indexOf(element),
                        new CriteriaElement(
                            property.getExtraPropertyName(), 
                            element.getOperator(), 
                            element.getValue()));                         
                            
                    // Recorded so that the WHERE step adds the NOT NULL and IS NULL pair for this
                    // property. The replacement above, at the same index, keeps the surrounding
                    // operators and parentheses in place.
                    extraProperties.add(property);    
                }                            
            }
        }

        /*
         * build the from clause from the collected table relationships
         * or from the main table if there are no relationships
         */
        
        from = null;
        
        // With no relations the query reads from the main table and its alias, for example " FROM
        // DOCS d".
        if (fromClause.isEmpty()) {
            //no relationships were collected, so the main table with its alias is used
            from = new StringBuffer()
                .append(FROM)
                .append(schema.getMainTableName()) 
                .append(SPACE)
                .append(schema.getMainTableAlias())
                .toString(); 
        } else  {          
            Iterator it = fromClause.iterator();
            // The first relation gives the full clause naming both tables. Each later relation
            // adds only its half clause after a space.
            ITablesRelation tr = (ITablesRelation)it.next();
            from = new StringBuffer()
                .append(FROM)
                .append(tr.getFullClause())
                .toString(); 
            for (; it.hasNext();) {
                tr = (ITablesRelation)it.next();
                from = new StringBuffer()
                    .append(from)
                    .append(SPACE)
                    .append(tr.getHalfClause())
                    .toString(); 
            }
        }
        
        String extraSQLProperties = null;            
        
        // For each extra property, the extra query gets "AND name IS NULL" (the AND only when it
        // already has criteria) and this query gets "sqlName IS NOT NULL". So the main half
        // returns rows where the column is set, and the extra half returns rows where it is null.
        if (extraSelectionProperties != null || extraCriteriaElements != null) {
            /*add path for for NULL properties in criteria
             * it is alternative to construction where(id IS NOT NULL OR field=$)
             */
            for (Iterator it = extraProperties.iterator(); it.hasNext();) {
                IProperty extraProperty = (IProperty)it.next();

                if (extraCriteriaElements.size() != 0) {
                    extraCriteriaElements.add(new CriteriaElement(AND));
                }

                extraCriteriaElements.add(
                    new CriteriaElement(
                        extraProperty.getPropertyName(), 
                        " IS ", 
                        "NULL"));   

                extraSQLProperties = extraSQLProperties == null
                    ? new StringBuffer()
                        .append(extraProperty.getSQLName())
                        .append(IS_NOT_NULL)
                        .toString()
                    : new StringBuffer()
                        .append(extraSQLProperties)
                        .append(AND)
                        .append(extraProperty.getSQLName())
                        .append(IS_NOT_NULL)
                        .toString();  
            }
                
            // Created after the IS NULL elements are appended, so the extra query sees them
            // through the shared list.
            initExtraQuery();
        }
                    
        // Additional expressions join the main WHERE after the NOT NULL checks. The extra query
        // already received them through its constructor.
        if (additionalWhereExpressions != null) {                
            extraSQLProperties = extraSQLProperties == null 
                ? additionalWhereExpressions
                : new StringBuffer()
                    .append(extraSQLProperties)
                    .append(AND)
                    .append(additionalWhereExpressions)
                    .toString();            
        }
        
        // Criteria are parenthesised only when other conditions follow: "a = 1" with "b IS NOT
        // NULL" gives "(a = 1) AND b IS NOT NULL". Criteria alone stay unwrapped.
        if (extraSQLProperties == null) {
            extraSQLProperties = criteria;
        } else { 
            extraSQLProperties = criteria.length() == 0
                ? extraSQLProperties
                : new StringBuffer()
                    .append(OP)
                    .append(criteria)
                    .append(CP)
                    .append(AND)
                    .append(extraSQLProperties)
                    .toString();    
        }
        
        //now exstraSQLQuery is the where clause;
        if (extraSQLProperties.length() == 0) {            
            where = new String();
        } else {
            where = new StringBuffer()
                .append(WHERE)
                .append(extraSQLProperties)
                .toString();
        }
        
        // In an aggregated query, every selected column without MAX is listed in GROUP BY, in
        // selection order.
        if (aggregated) {
            for (Iterator it = selectionProperties.iterator(); it.hasNext();) {
                IProperty property = (IProperty)it.next();
                if (! property.isNeedMax()) {
                    groupBy = groupBy == null
                        ? new StringBuffer()
                            .append(GROUP_BY)
                            .append(property.getSQLName())
                            .toString()
                        : new StringBuffer()
                            .append(groupBy)
                            .append(COMMA)
                            .append(property.getSQLName())
                            .toString();
                }
            }
        }
    }

    /**
     * Runs the query and returns one HashMap per row, keyed by each selected property's name and
     * holding string values. The profile form supplies the field types and the schema used for
     * date and time conversion. Other IOExceptions are wrapped with their cause.
     */
    public List execute(HummingbirdSession session, ProfileForm profileForm) throws VeniceBridgeException {
        List result = new LinkedList();
        
        // This local schema, taken from the profile form, hides the field and is used only for
        // value conversion.
        IPropertyToSQLSchema schema = profileForm.getSchema();

        String queryText = getQuery();
        PCDSQL pcd = null;
        
        try {
            try {
                pcd = session.createPCDSQL();
                
                try {
                    pcd.execute(queryText);
                    HummingbirdUtil.checkError(pcd);
                } catch (AutomationException e) {
                    // Other automation errors are rethrown with their text only. The early return
                    // still passes through the finally block, so the PCD object is released.
                    if (e.getCode() == 2147746408L) {
                        return null;
                    } else {
                        throw new VeniceBridgeException(new StringBuffer()
                                .append("Nested exception:").append(e)
                                .toString());
                    }
                }
                
                // Types and names follow the order of selectionProperties, which is also the
                // column order of the SELECT, so index i addresses the same column in both.
                int propertyCount = selectionProperties.size();
                
                int columnTypes[] = new int[propertyCount];
                String columnNames[] = new String[propertyCount];
                
                int i =0;
                
                for (Iterator it = selectionProperties.iterator(); it.hasNext();){
                        IProperty property = (IProperty)it.next();
                        
                        String selectedColumnName = property.getPropertyName();
                    
                        columnNames[i] = selectedColumnName;
                        
                        // Each CMS type maps to an internal code. Codes 6 and 18 get date
                        // conversion below, 19 gets time conversion, and every other code,
                        // including the default 7, leaves the value unchanged.
                        int type = 7;
                        
                        // Every selected property must have a field of the same name in the
                        // profile form, since its CMS type is read here.
                        String selectedType = profileForm.getFieldByName(selectedColumnName).getCmsType();
                        if (selectedType.equals("4")) {
                                type = 3;
                        } else if (selectedType.equals("1")) {
                                type = 6;
                        } else if (selectedType.equals("2")) {
                                type = 19;
                        } else if (selectedType.equals("99")) {
                                type = 18;
                        }
                        
                        columnTypes[i++] = type;
                }
                
                // The cursor advances with nextRow after each map is built, and getColumnValue
                // reads from the current row.
                for (int j = 0; j < pcd.getRowCount(); j++) {                    
                    Map map = new HashMap();

                    for (i = 0; i < propertyCount; i++) {

                        String columnValue = pcd.getColumnValue(i).toString();
                        
                        switch (columnTypes[i]) {
                            case 6:
                            case 18:{         
                                // A date string becomes its millisecond count as text. If
                                // stringToDate returns null, the original string is kept.
                                Date date = schema.stringToDate(columnValue);
                                if (date != null) {   
                                    columnValue = Long.toString(date.getTime());
                                }
                                break;
                            }
                            case 19:{         
                                // Time values are stored as the decimal text of timeToLong.
                                columnValue = Long.toString(schema.timeToLong(columnValue));
                                break;
                            }                            
                        }
                            
                        map.put(columnNames[i], columnValue);
                    }

                    result.add(map);                                                       

                    pcd.nextRow();
                }
            } finally {            
                // Results are released before the object itself. An IOException from
                // releaseResults is ignored so that release still runs.
                if (pcd != null) {
                    try {
                        pcd.releaseResults();
                    } catch (IOException e) {
                    }
                    pcd.release();
                }
            }
            
        } catch (IOException e) {
            String errorMessage = new StringBuffer()
                .append("Runtime exception while SQL querying. Nested exception:")
                .append(e)
                .toString();
            throw new VeniceBridgeException(errorMessage, e);
        }

        return result;
    }
    
    /**
     * Adds to the selection a schema property built with LAST_VERSION_LABEL as its alias, and
     * returns that label. construct and execute treat it as an ordinary selected column.
     */
    public String addLastVersionLabelProperty() throws VeniceBridgeException {
        selectionProperties.add(schema.getLastVersionLabelProperty(LAST_VERSION_LABEL));
        return LAST_VERSION_LABEL;
    }
    
    /**
     * One piece of the WHERE text: either a property condition rendered as name, operator and
     * value, or a raw operator string appended as it is.
     */
    class CriteriaElement {        
        private String propertyName;        
        private String operator;        
        private String value;        
        private boolean isOperator;

        public CriteriaElement(String propertyName, String operator, String value) {
            this.propertyName=propertyName;
            this.operator=operator;
            this.value=value;
            isOperator=false;
        }

        public CriteriaElement(String operator) {
            this.propertyName=null;
            this.operator=operator;
            this.value=null;
            isOperator=true;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getOperator() {
            return operator;
        }

        public String getValue() {
            return value;
        }

        public boolean isOperator() {
            return isOperator;
        }
    }    
}
