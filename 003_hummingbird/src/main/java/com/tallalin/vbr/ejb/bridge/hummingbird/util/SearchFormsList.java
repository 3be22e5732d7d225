package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class represents list of search forms
 */
public class SearchFormsList 
{
	protected Map _formsByName;
	
	/**
	 * Create object with empty list of search forms
	 */
	public SearchFormsList()
	{
		_formsByName = new HashMap();
	}
	
	/**
	 * Initialize the object by getting search forms list from database
	 */
	public void init(HummingbirdSession session) throws IOException, VeniceBridgeException
	{
		// Cleared first, so if loading fails part-way the list holds only the forms read before
		// the failure.
		_formsByName.clear();
		
		String sqlStatement = "SELECT SYSTEM_ID, FORM_NAME, FORM_TITLE, FORM_DEFINITION FROM DOCSADM.FORMS WHERE FORM_TYPE='P'";

		PCDSQL sqlObj = null;
		try
		{
			
			sqlObj = session.createPCDSQL();
			sqlObj.execute(sqlStatement);
			HummingbirdUtil.checkError(sqlObj);
			int rowCount = sqlObj.getRowCount();
			// Rows are 1-based; a later row with an existing FORM_NAME replaces the earlier form.
			for (int n=1; n<=rowCount; n++)
			{
				sqlObj.setRow(n);
				String formSystemID = sqlObj.getColumnValue(1).toString();
				String formName = sqlObj.getColumnValue(2).toString();
				String formTitle = sqlObj.getColumnValue(3).toString();
				String formDefinition = sqlObj.getColumnValue(4).toString();
				
				ProfileForm form = new ProfileForm(formSystemID, formTitle, formName, 
												false);
				form.parseFormDefinition(formDefinition, session.getDatabaseType());
				_formsByName.put(formName, form);
			}
		}
		finally
		{
			if (sqlObj != null)
			{
				// An IOException from releaseResults is ignored so that release() still runs.
				try {sqlObj.releaseResults();} catch (IOException ignore) {}
				sqlObj.release();
			}
		}
	}
	
	/**
	 * Get number of search forms in the list
	 */
	public int size()
	{
		return _formsByName.size();
	}
	
	/**
	 * Search for appropriate search form containing the specified set 
	 * of fields (by their names)
	 * 
	 * @returns found search form or null (if the appropriate form is not found)
	 */
	public ProfileForm findSearchForm(Set fieldNames)
	{
		// Find a search form which contains all the given fields
		ProfileForm result = null;
		// HashMap order is unspecified, so when several forms hold all the fields, which one is
		// returned is not fixed; an empty set matches the first form visited.
		for (Iterator iter = _formsByName.values().iterator(); iter.hasNext();)
		{
			ProfileForm form = (ProfileForm) iter.next();
			if (form.getFieldsNames().containsAll(fieldNames))
			{
				result = form;
				break;
			}
		}
		return result;
	}
}
