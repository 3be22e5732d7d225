package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.tallalin.vbr.client.VeniceBridgeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves search-form field names into Property objects that carry an SQL column, its table alias
 * and the LEFT OUTER JOIN chain from the main table (alias PF). Parsed properties are cached by
 * name, and one alias counter numbers every table this instance creates.
 */
public class PropertyToSQLSchemaByForm implements IPropertyToSQLSchema 
{
	private ProfileForm searchForm;
	private Properties properties;
	private Properties bufferProperties;
	/**
	 * These SimpleDateFormat instances are shared by every call and are not thread-safe, so one
	 * instance of this class must not be used by several threads at once.
	 */
	private SimpleDateFormat dateformat;
	private SimpleDateFormat timeFormat;
	private Pattern timePattern;
	private String dbType;
	
	private String mainTableName = null;
	private String mainTableAlias = null;
	private Table mainTable = null;
	private int aliasCounter = 0;
	private String aliasPrefix = null;
	//Property types
	private static final int PROPERTY = 1;
	private static final int BUFFER_PROPERTY = 2;
	//separator's
	private static final String OP = "(";
	private static final String CP = ")";
	private static final String SPACE = " ";
	private static final String EQUAL = " = ";
	private static final String DOT = ".";
	
	
	/**
	* Constructor
	* 
	*@param searchForm - ProfileForm object
	*@param dbType - <code>String</code>, database type
	* 
	*/
	public PropertyToSQLSchemaByForm(ProfileForm searchForm, String dbType)
	{
		this.searchForm = searchForm;
		this.dbType = dbType;
		properties = new Properties();
		bufferProperties = new Properties();
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		// Matches the first digits:digits:digits run anywhere in a string; each run may be empty,
		// so "::" also matches.
		timePattern = Pattern.compile("[0-9]*:[0-9]*:[0-9]*");
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mainTableName = searchForm.getTableName();
		// Every join chain starts from this alias; main-table properties give SQL names like
		// "PF.<column>".
		mainTableAlias = "PF";
		mainTable = new Table(mainTableName,mainTableAlias);
	}
	
	
	/**
	 * Converts a String value to Date; null or empty strings give null.
	 *
	 *@param dateString
	 *@return <code>Date</code>
	 *
	 *@throws VeniceBridgeException
	 */
	public Date stringToDate(String dateString) throws VeniceBridgeException
	{
		Date d = null;
		try
		{ 
			if((dateString == null)||(dateString.length() == 0))
			{
				d = null;
			}
			else
			{
				d = dateformat.parse(dateString);
			}
		}
		catch(ParseException pe)
		{
			throw new VeniceBridgeException("Error on converting '"+dateString+"' to Date. Nested exception is: "+pe);
		}
		return d;
	}
	
	/**
	 * Converts Date value to String ready to be inserted into SQL DB specific to the DB.
	 *
	 *@param date
	 *@return <code>String</code>
	 *
	 *@throws VeniceBridgeException
	 */
	public String dateToString(Date date) throws VeniceBridgeException
	{
		String res = null;
		try
		{
			// A null dbType or date fails here and is reported through the catch below; an unknown
			// type is wrapped a second time by that same catch. The Oracle mask mirrors dateformat
			// field by field.
			if((dbType.equals("MSSQL"))||(dbType.equals("Sybase")))
				res = "'"+dateformat.format(date)+"'";
			else if(dbType.equals("Oracle"))
				res = "TO_DATE('"+dateformat.format(date)+"', 'YYYY-MM-DD HH24:MI:SS')";
			else
				throw new VeniceBridgeException("Unkown database type: "+dbType);

			return res;
		}
		catch(Exception e)
		{
			throw new VeniceBridgeException("Error on converting '"+date+"' to String. Nested exception is: "+e);
		}
	}

	/**
	 * Converts Time value to long.
	 *
	 *@param Time
	 *@return <code>long</code>, time 
	 *
	 *@throws VeniceBridgeException
	 */

	public long timeToLong(String timeString) throws VeniceBridgeException
	{
		long time;
		Matcher matcher=null;
		String foundTime=null;
		Date date;
		
		// The input must contain an h:m:s run; only the first one is parsed, so any date text
		// around it is ignored. Without a match, group() throws IllegalStateException, not
		// VeniceBridgeException.
		matcher = timePattern.matcher(timeString);
		matcher.find();
		foundTime = matcher.group();
		
		try
		{
			date = timeFormat.parse(foundTime);
		}
		catch(ParseException pe)
		{
			throw new VeniceBridgeException("Cannot convert "+foundTime+" to long. "+pe.getMessage());
		}
		// Milliseconds from the epoch for that time on the epoch day in the default time zone, so
		// the value depends on the JVM's zone, and longToTime gives back the same text only under
		// that zone.
		time = date.getTime();
		return time;
	}

	/**
	 * Converts time's long representation to String.
	 *
	 *@param time - <code>long</code>
	 *@return <code>String</code>, a string representation of time 
	 *
	 *@throws VeniceBridgeException
	 */

	public String longToTime(long timeL) throws VeniceBridgeException
	{
		return timeFormat.format(new Date(timeL));
	}
	/**
	 * Returns an IProperty with given name.
	 *
	 *@param propertyName
	 *@return <code>IProperty</code> 
	 */
	
	public IProperty getPropertyByName(String propertyName) throws VeniceBridgeException
	{
		return getPropertyFromForm(propertyName);
	}
	
	/**
	 * Returns a name of main table.
	 *
	 *@return <code>String</code> 
	 */
	
	public String getMainTableName()
	{
		return mainTableName;
	}
	
	/**
	 * Returns a alies of main table.
	 *
	 *@return <code>String</code> 
	 */
	
	public String getMainTableAlias()
	{
		return mainTableAlias;
	}
	
	/**
	 * Constructs Property object beased on field with fieldName
	 *
	 *@param fieldName
	 *@return <code>Property</code> 
	 */
	private Property getPropertyFromForm(String fieldName) throws VeniceBridgeException
	{
		Property property=null;
		//check if properties already contain property with this name
		property=properties.getProperty(fieldName);
		if(property!=null)
			return property;
		//else parse form
		
		ProfileForm.Field field=null;
		String fieldSql=null;
		String extraSql=null;
		
		//get this feild from form
		field=searchForm.getFieldByName(fieldName);
		fieldSql=field.getProperty("SQLInfo");
		// Must run before parseSQLInfo: pocessBuffer names buffer tables aliasPrefix plus the
		// buffer field name, so each top-level property gets its own "B<n>" prefix and its buffer
		// joins do not collide with another property's.
		aliasPrefix=getAlias(BUFFER_PROPERTY);
		property = parseSQLInfo(fieldName,fieldSql,PROPERTY);
		//get extra info if exist
		extraSql=field.getProperty("ExtraSQLInfo");
		if(extraSql!=null)
		{
			// The extra part is cached under "EXTRA_" plus the field name and linked only by that
			// name, which callers read through getExtraPropertyName.
			String extraFieldName="EXTRA_"+fieldName;
			Property extraProperty = parseSQLInfo(extraFieldName,extraSql,PROPERTY);
			property.setExtraPropertyName(extraFieldName);
			properties.addProperty(extraProperty);
		}
		// Any NeedMax value, even "false", sets the flag; only its absence leaves it off.
		String needsMax=field.getProperty("NeedMax");
		if(needsMax!=null)
				property.setNeedMax(true);
		//just add property
		properties.addProperty(property);
		return property;
	}
	
	private Property getBufferPropertyFromForm(String fieldName) throws VeniceBridgeException
	{
		Property property=null;	
		ProfileForm.Field field=null;
		String fieldSql=null;
		field=searchForm.getBufferFieldByName(fieldName);
		fieldSql=field.getProperty("SQLInfo");
		//parse
		property = parseSQLInfo(fieldName, fieldSql, BUFFER_PROPERTY);
		bufferProperties.addProperty(property);
		return property;
	}
	
	/**
	 * Accepted SQLInfo forms: "COL" is a main-table column; "COL1+COL2" sums two main-table
	 * columns; "JOIN.COL1+COL2:SCHEMA.TABLE.REL" sums columns of a joined table;
	 * "JOIN.COL;SCHEMA.TABLE.REL" is a joined-table column with PF.JOIN = alias.REL;
	 * "JOIN.BUF1...BUFn.COL;SCHEMA.TABLE.REL" reaches the column through buffer fields. Parts
	 * after a second ';' are ignored.
	 */
	private Property parseSQLInfo(String propertyName, String propertySql, int type) throws VeniceBridgeException
	{
		String mainTableName;
		String firstTableName, secondTableName, methodName ;
		String firstTableRelationColumn, sqlColumnName;
		String[] firstPart,secondPart,thirdPart;
		Property property =new Property(propertyName);
		String [] propertySqlArray = propertySql.split(";");
		if(propertySqlArray.length==1)
		{
			int sumIndex = propertySql.indexOf('+');
			if(sumIndex!=-1)
			{
				//there is summary property
				String secondSQLColumnName;
				SummaryProperty sumProperty = new SummaryProperty(propertyName);
				propertySqlArray = propertySql.split(":");
				if(propertySqlArray.length==2)
				{
					firstPart=propertySqlArray[0].split("\\.");
					secondPart=firstPart[1].split("\\+");
					thirdPart=propertySqlArray[1].split("\\.");
					// This local mainTableName shadows the field and holds the main table's join
					// column, not a table name.
					mainTableName=firstPart[0];
					sqlColumnName=secondPart[0];
					secondSQLColumnName=secondPart[1];
					firstTableName=thirdPart[0];
					secondTableName=thirdPart[1];
					firstTableRelationColumn=thirdPart[2];
					String propertyAlias = getAlias(type);
					sumProperty.setSQLColumnName(sqlColumnName,secondSQLColumnName);
					sumProperty.setMainTable(new Table(firstTableName+"."+secondTableName, propertyAlias));
					sumProperty.setMainRelation(firstTableRelationColumn);
					TablesRelation mainTablesRelation = new TablesRelation(mainTable, sumProperty.getMainTable(),
					mainTableName,sumProperty.getMainRelation());
					sumProperty.addTablesRelation(mainTablesRelation);
				}
				else
				{
					firstPart=propertySqlArray[0].split("\\+");
					sqlColumnName=firstPart[0];
					secondSQLColumnName=firstPart[1];
					sumProperty.setSQLColumnName(sqlColumnName,secondSQLColumnName);
					// Without a join both columns come from the main table, giving
					// "PF.COL1+PF.COL2".
					sumProperty.setMainTable(mainTable);
				}
				property = sumProperty;
			}
			else
			{
				property = new Property(propertyName);
				property.setSQLColumnName(propertySql);
				property.setMainTable(mainTable);
			}
		}
		else 
		{
			//index=1 has main table name and index=0 has column names 
			firstPart=propertySqlArray[1].split("\\.");
			firstTableName=firstPart[0];
			secondTableName=firstPart[1];
			thirdPart=propertySqlArray[0].split("\\.");
			// The last dotted part is always the column; the earlier parts are the PF join column
			// and any buffer field names.
			sqlColumnName=thirdPart[thirdPart.length-1];
			String propertyAlias = getAlias(type);
			property.setSQLColumnName(sqlColumnName);
			property.setMainTable(new Table(firstTableName+"."+secondTableName, propertyAlias));
			property.setMainRelation(firstPart[2]);
			
			if(thirdPart.length==2)
			{
				//no buffer
				methodName=thirdPart[0];
				switch(type)
				{
					case PROPERTY:
						TablesRelation mainTablesRelation = new TablesRelation(mainTable, property.getMainTable(),
																methodName,property.getMainRelation());
						property.addTablesRelation(mainTablesRelation);
						break;
					// A buffer property gets no join here; pocessBuffer links it into the chain
					// after replacing its alias.
					case BUFFER_PROPERTY:
				
						break;
					default:
						throw new VeniceBridgeException("Wrong type in parseSQLInfo() used");
				}
					
			}
			else
			{
				//process buffer
				pocessBuffer(property,thirdPart);
			}	
		}
		return property;
	}
	
	/**
	 * Builds the chain PF, BUF1 ... BUFn, property table. Each link joins the previous table on
	 * its SQL column to the next table's relation column, and the first link starts from PF on
	 * searchFormField[0]. Relations keep insertion order, so each join refers only to aliases
	 * introduced before it.
	 */
	private void pocessBuffer(Property property,String[] searchFormField)throws VeniceBridgeException
	{
		Property oldProperty = new Property("PF");
		oldProperty.setMainTable(mainTable);

		//SQLColumnName
		oldProperty.setSQLColumnName(searchFormField[0]);
						
		Property bufferProperty;
		// Indexes 1 to length-2 are buffer field names; index 0 is the PF join column and the last
		// is the target column. With fewer than three parts the loop does not run and PF joins the
		// property table directly.
		for(int i=1;i<=searchFormField.length-2;i++)
		{
			// Buffer fields are re-read from the form on every use and replace any earlier entry
			// of the same name in bufferProperties.
			bufferProperty = getBufferPropertyFromForm(searchFormField[i]);
			//add buffer property table relations
			bufferProperty.getMainTable().setAlies(aliasPrefix+bufferProperty.getPropertyName());
			List bufferTablesRelationList = bufferProperty.getRelationships();
				//add relation
			TablesRelation bufferTablesRelation;
			if(bufferTablesRelationList.size()!=0)
				bufferTablesRelation=(TablesRelation)bufferTablesRelationList.get(0);
			else
				bufferTablesRelation = null;
			// A buffer field whose own chain starts from the same PF column contributes those
			// joins first; repeats are dropped by addTablesRelation.
			if((bufferTablesRelation!=null)&&(bufferTablesRelation.getFirstTableRelationColumn().equals(searchFormField[0])))
			{
				//seting buffer property table relations
				property.addTablesRelations(bufferProperty.getRelationships());
			}	
				
				TablesRelation mainTablesRelation = new TablesRelation(oldProperty.getMainTable(), bufferProperty.getMainTable(),
																	   oldProperty.getSQLColumnName(),bufferProperty.getMainRelation());
				property.addTablesRelation(mainTablesRelation);
				// This buffer becomes the left side of the next link, joined on its own SQL
				// column.
				oldProperty=bufferProperty;
				
			}
			// The closing link reaches the property's own table from the last table in the chain.
			TablesRelation mainTablesRelation = new TablesRelation(oldProperty.getMainTable(), property.getMainTable(),
						oldProperty.getSQLColumnName(),property.getMainRelation());
			property.addTablesRelation(mainTablesRelation);
	}

	/**
	 * Every call consumes the shared counter, so aliases are unique within the instance whatever
	 * their type, e.g. A0, B1, A2; the letter only marks the kind.
	 */
	private String getAlias(int aliasType)
	{
		String alias;
		switch(aliasType)
		{
			case PROPERTY:
				alias="A"+aliasCounter++;
				break;
			case BUFFER_PROPERTY:
				alias="B"+aliasCounter++;
				break;
			default:
				alias="C"+aliasCounter++;
				break;
		}
		return alias;
	}
	
	/**
	 * This shares the cache with getPropertyFromForm, so a form field of the same name and this
	 * fixed definition shadow each other.
	 */
	public IProperty getLastVersionLabelProperty(String propertyName) throws VeniceBridgeException
	{
		Property property=null;
		
		//check if properties already contain property with this name
		property=properties.getProperty(propertyName);
		if(property!=null)
			return property;
		//else parse the fixed version label SQL info
		
		String fieldSql="DOCNUMBER.VERSION_LABEL;DOCSADM.VERSIONS.DOCNUMBER";
		
		aliasPrefix=getAlias(BUFFER_PROPERTY);
		property = parseSQLInfo(propertyName,fieldSql,PROPERTY);
		property.setNeedMax(true);
		properties.addProperty(property);
		
		return property;
	}
	
	
	
	
	class Properties
	{
		private HashMap properties = new HashMap();
		
		public Properties()
		{
		}
		
		public void addProperty(Property p)
		{
			// A property whose name is already cached replaces the earlier one.
			properties.put(p.getPropertyName(),p);
		}
		
		public Property getProperty(String propertyName)
		{
			return (Property)properties.get(propertyName);
		}
	}
	
	 class Table implements ITable 
	{
		private String tableName;
		private String alies;
		
		public Table(String tableName, String alies)
		{
			this.tableName=tableName;
			this.alies=alies;
		}
		
		public String getTableName()
		{
			return tableName;
		}
		
		public String getAlies()
		{
			return alies;
		}
		
		public void setAlies(String alias)
		{
			this.alies = alias;
		}
			
		public String toString()
		{
			// Used directly as a FROM or JOIN item, e.g. "DOCSADM.VERSIONS A3".
			return tableName+SPACE+alies;
		}

		/**
		* Two tables are equal if they have equal names and equal alies
		*/
		public boolean equals(Object o)
		{
			if (o instanceof Table)
				return (tableName.equals(((Table)o).getTableName()))&&(alies.equals(((Table)o).getAlies()));
			else
				return false;
		}
	}	
	

	class TablesRelation implements ITablesRelation
	{
		private Table firstTable;
		private Table secondTable;
		private String firstTableRelationColumn;
		private String secondTableRelationColumn;
		private static final String JOIN = "LEFT OUTER JOIN";
		private static final String ON = "ON";
		
		public TablesRelation()
		{
			
		}
		
		public TablesRelation(Table firstTable, Table secondTable, String firstTableRelationColumn,
							  String secondTableRelationColumn)
		{
			this.firstTable=firstTable;
			this.secondTable=secondTable;
			this.firstTableRelationColumn=firstTableRelationColumn;
			this.secondTableRelationColumn=secondTableRelationColumn;
		}
		
		public String getFullClause()
		{
			// Example: "<main table> PF LEFT OUTER JOIN DOCSADM.VERSIONS A3 ON (PF.DOCNUMBER =
			// A3.DOCNUMBER)"; getHalfClause leaves out the leading table so further joins can be
			// appended.
			return firstTable.toString()+SPACE+getHalfClause();
		}
		
		public String getHalfClause()
		{
			String fullClause=JOIN+SPACE+secondTable.toString()+
							  SPACE+ON+SPACE+OP+firstTable.getAlies()+
							  DOT+firstTableRelationColumn+EQUAL+secondTable.getAlies()+
							  DOT+secondTableRelationColumn+CP;
			return fullClause;
		}
		
		/**
		 * Two relations are equal if they join equal tables on equal columns, in either direction
		 */
		public boolean equals(Object o)
		{
			boolean isEqual=false;
			if (o instanceof TablesRelation)
			{
				TablesRelation table = (TablesRelation)o;
				// The reversed check lets addTablesRelation drop a join that repeats an existing
				// one from the other side.
				if ((firstTable.equals(table.getFirstTable())) && (secondTable.equals(table.getSecondTable())) 
						&& firstTableRelationColumn.equals(table.getFirstTableRelationColumn()) 
							&& secondTableRelationColumn.equals(table.getSecondTableRelationColumn()))
					isEqual = true;
				//across equals
				else if ((firstTable.equals(table.getSecondTable())) && (secondTable.equals(table.getFirstTable())) 
						&& firstTableRelationColumn.equals(table.getSecondTableRelationColumn())
							&& secondTableRelationColumn.equals(table.getFirstTableRelationColumn()))
					isEqual = true;
				else
					isEqual = false;
							
			}
			return isEqual;
		}

		/**
		 * Returns the firstTable.
		 * @return ITable
		 */
		public ITable getFirstTable()
		{
			return firstTable;
		}

		/**
		 * Returns the secondTable.
		 * @return ITable
		 */
		public ITable getSecondTable()
		{
			return secondTable;
		}

		/**
		 * Sets the firstTable.
		 * @param firstTable The firstTable to set
		 */
		public void setFirstTable(Table firstTable)
		{
			this.firstTable = firstTable;
		}

		/**
		 * Sets the secondTable.
		 * @param secondTable The secondTable to set
		 */
		public void setSecondTable(Table secondTable)
		{
			this.secondTable = secondTable;
		}

		/**
		 * Returns the firstTableRelationColumn.
		 * @return String
		 */
		public String getFirstTableRelationColumn()
		{
			return firstTableRelationColumn;
		}

		/**
		 * Returns the secondTableRelationColumn.
		 * @return String
		 */
		public String getSecondTableRelationColumn()
		{
			return secondTableRelationColumn;
		}

		/**
		 * Sets the firstTableRelationColumn.
		 * @param firstTableRelationColumn The firstTableRelationColumn to set
		 */
		public void setFirstTableRelationColumn(String firstTableRelationColumn)
		{
			this.firstTableRelationColumn = firstTableRelationColumn;
		}

		/**
		 * Sets the secondTableRelationColumn.
		 * @param secondTableRelationColumn The secondTableRelationColumn to set
		 */
		public void setSecondTableRelationColumn(String secondTableRelationColumn)
		{
			this.secondTableRelationColumn = secondTableRelationColumn;
		}

	}
	
	public class Property implements IProperty
	{
		private String propertyName;
		protected String sqlColumnName;
		private String mainRelation;
		private String extraPropertyName;
		private boolean needMax;
		private List relationships;
		
		protected Table mainTable;

		
		public Property(String propertyName)
		{
			sqlColumnName = null;
			mainRelation = null;
			extraPropertyName=null;
			needMax=false;
			relationships = new LinkedList();
			mainTable = null;
			this.propertyName=propertyName;		
		}

		public void addTablesRelation(TablesRelation relationship)
		{
			// Duplicates under TablesRelation.equals are ignored, so merged chains keep one copy
			// of each join in first-seen order.
			if(!relationships.contains(relationship))
				relationships.add(relationship);			
		}
		
		public void addTablesRelations(List newRelationships)
		{
			for(Iterator i=newRelationships.iterator();i.hasNext();)
			{
				this.addTablesRelation((TablesRelation)i.next());
			}
		}
		public List getRelationships()
		{
			return relationships;
		}
		
		public Table getMainTable()
		{
			return mainTable;
		}
		
		public void setMainTable(Table mainTable)
		{
			this.mainTable = mainTable;
		}

		/**
		 * Returns the propertyName.
		 * @return String
		 */
		public String getPropertyName()
		{
			return propertyName;
		}

		/**
		 * Sets the propertyName.
		 * @param propertyName The propertyName to set
		 */
		protected void setPropertyName(String propertyName)
		{
			this.propertyName = propertyName;
		}

		/**
		 * Returns the column name qualified with the table alias.
		 * @return String
		 */
		
		public String getSQLName()
		{
			// mainTable must be set before this is called; the result looks like
			// "A3.VERSION_LABEL".
			return mainTable.getAlies()+DOT+sqlColumnName;
		}

		/**
		 * Sets the sqlColumnName.
		 * @param sqlColumnName The sqlColumnName to set
		 */
		protected void setSQLColumnName(String sqlColumnName)
		{
			this.sqlColumnName = sqlColumnName;
		}
		
		/**
		 * Returns the SQL column name.
		 * 
		 *@return <code>String</code>
		 */
		public String getSQLColumnName()
		{
			return sqlColumnName;
		}

		/**
		 * Returns the mainRelation.
		 * @return String
		 */
		protected String getMainRelation()
		{
			return mainRelation;
		}

		/**
		 * Sets the mainRelation.
		 * @param mainRelation The mainRelation to set
		 */
		protected void setMainRelation(String mainRelation)
		{
			this.mainRelation = mainRelation;
		}

		/**
		 * Returns the extraPropertyName.
		 * @return String
		 */
		public String getExtraPropertyName()
		{
			return extraPropertyName;
		}

		/**
		 * Sets the extraPropertyName.
		 * @param extraPropertyName The extraPropertyName to set
		 */
		protected void setExtraPropertyName(String extraPropertyName)
		{
			this.extraPropertyName = extraPropertyName;
		}
	
		

		/**
		 * Returns the needMax.
		 * @return boolean
		 */
		public boolean isNeedMax()
		{
			return needMax;
		}

		/**
		 * Sets the needMax.
		 * @param needMax The needMax to set
		 */
		protected void setNeedMax(boolean needMax)
		{
			this.needMax = needMax;
		}

	}
	
	class SummaryProperty extends Property 
	{
		private String secondSQLColumnName = null;

		public SummaryProperty(String propertyName)
		{
			super(propertyName);
		}
		
		public String getSQLName()
		{
			// Both columns share one alias, e.g. "A1.COL1+A1.COL2".
			return mainTable.getAlies()+DOT+sqlColumnName+"+"+mainTable.getAlies()+DOT+secondSQLColumnName;
		}
			
		/**
		 * This overload sets both columns; the one-argument setter leaves the second column null.
		 */
		public void setSQLColumnName(String first, String second)
		{
			this.sqlColumnName = first;
			this.secondSQLColumnName = second;
		}
	}
	

}
