/*
 * Loads all profile forms from the document server through a session, parses each form's
 * definition into a ProfileForm, and caches the forms by id and by name, with one of them chosen
 * as the default. init must run first. It fetches the forms list, fetches each form's definition
 * in a separate request, and registers the default form on the session. Lookups then map a
 * document number to its form through an SQL query, falling back to the default form.
 * getPropertyDescriptions turns a form's fields into PropertyDescription objects carrying type,
 * flags, operators and editor choices.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.lantelio.jintegra.AutomationException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDDocObject;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPropertyList;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class represent list of profile forms. It is used to retrieve form profile structure from CM and cache it
 */
public class ProfileFormsList
{
    protected HummingbirdSession _session;
    /** form id to form map */    
    protected Map _forms;    
    /** form name to form map */    
    protected Map _formsByName;    
    protected ProfileForm _defaultForm;    
    /**
     * Names that getPropertyDescriptions checks to mark a descriptor as a system property.
     */
    public static Set SYSTEM_PROPS  = initSystemPropertiesMap();

    private static Set initSystemPropertiesMap()
    {
        Set systemProperties = new HashSet();
        systemProperties.add("APP_ID");
        systemProperties.add("AUTHOR_ID");
        systemProperties.add("DOCNAME");
        systemProperties.add("DOCNUM");
        systemProperties.add("CREATION_DATE");
        systemProperties.add("FULLTEXT");
        systemProperties.add("STATUS");
        systemProperties.add("TYPE_ID");
        systemProperties.add("DESCRIPTION");
        systemProperties.add("RETENTION");
        systemProperties.add("SECURITY");
        return systemProperties;
    }

    public ProfileFormsList()
    {
        _forms = new HashMap();
        _formsByName = new HashMap();
    }

    /**
     * The forms-list object is released in the finally block even when fetching or parsing fails.
     * A VeniceBridgeException is thrown when no form qualifies as the default, and in that case
     * the session is not updated.
     */
    public void init(HummingbirdSession session) throws IOException, VeniceBridgeException
    {
        _session = session;
        _forms.clear();
        _defaultForm = null;

        PCDDocObject formsList = null;
        try {
            formsList = _session.createPCDDocObject();
            formsList.setObjectType("DocsFormsList");
            // restrict the list to profile forms
            formsList.setProperty("%FORM_LIST_TYPE", "%PROFILE");
            formsList.fetch();
            HummingbirdUtil.checkError(formsList);
            IPCDPropertyList formsListReturnProperties = formsList.getReturnProperties();

            // Iterates the returned list until its error number becomes nonzero; each value is
            // itself a property list describing one form.
            for (formsListReturnProperties.beginIter(); formsListReturnProperties.getErrNumber() == 0; formsListReturnProperties.nextProperty()) {
                PCDPropertyList form = 
                	new PCDPropertyList(formsListReturnProperties.getCurrentPropertyValue());
                String id = (String) form.getPropertyValue("%OBJECT_IDENTIFIER");
                String title = (String) form.getPropertyValue("%FORM_TITLE");
                String name = (String) form.getPropertyValue("%FORM_NAME");
                String isDefault = (String) form.getPropertyValue("%FORM_DEFAULT_PRIMARY");
                Map otherProperties = new HashMap();
                // Copies every property of the form, including those read above, so that
                // FORM_APPLICATION can be checked below.
                for (form.beginIter(); form.getErrNumber() == 0; form.nextProperty()) {
                    otherProperties.put(form.getCurrentPropertyName(), form.getCurrentPropertyValue());
                }
                // This is one extra server request per form, so the cost of init grows with the
                // number of forms.
                String formDefinition = getFormDefinition(id);
                boolean def = isDefault.equals("Y");
                ProfileForm formObj = new ProfileForm(id, title, name, def);
                formObj.parseFormDefinition(formDefinition, _session.getDatabaseType());
                // A form becomes the default when FORM_DEFAULT_PRIMARY is Y or FORM_APPLICATION is
                // %PRIMARY_FORM; a later qualifying form replaces an earlier one, so the last
                // match in list order wins.
                if (def) {
                    _defaultForm = formObj;
                }
                if (otherProperties.get("%FORM_APPLICATION").equals("%PRIMARY_FORM")) {
                    _defaultForm = formObj;
                }
                // A form with the same id or name as an earlier one overwrites its entry in that
                // map.
                _forms.put(formObj.getId(), formObj);
                _formsByName.put(formObj.getName(), formObj);

            }
        } finally {
            if (formsList != null) {
                formsList.release();
            }
        }
        if (_defaultForm == null) {
            throw new VeniceBridgeException("Default profile form not found");
        }
        _session.setDefProfileForm(_defaultForm);
    }

    public ProfileForm getFormById(String id)
    {
        return (ProfileForm) _forms.get(id);
    }

    public ProfileForm getFormByNameId(String formNameId)
    {
        return (ProfileForm) _formsByName.get(formNameId);
    }

    public int size()
    {
        return _forms.size();
    }

    public Collection getFormsCollection()
    {
        return _forms.values();
    }
    
    /**
     * Fetches one form by its identifier and returns its raw definition text, which is the input
     * to ProfileForm.parseFormDefinition; the object is released whether or not the fetch
     * succeeds.
     */
    protected String getFormDefinition(String id) throws IOException, VeniceBridgeException
    {
        PCDDocObject formDef = null;
        try {
            formDef = _session.createPCDDocObject();
            formDef.setObjectType("DocsForm");
            formDef.setProperty("%OBJECT_IDENTIFIER", id);
            formDef.fetch();
            HummingbirdUtil.checkError(formDef);
            IPCDPropertyList formDefProps = formDef.getReturnProperties();
            return (String) formDefProps.getPropertyValue("%FORM_DEFINITION");
        } finally {
            if (formDef != null) {
                formDef.release();
            }
        }
    }

    /**
     * Returns "0" when the number is not all digits, when the query does not return exactly one
     * row, or when the server reports error code 0x80045008; any other automation error is
     * rethrown. Example: "12a" returns "0" without running a query.
     */
    protected String getFormID(String docNum) throws IOException, VeniceBridgeException
    {
        String formID = "0";
        // only plain document numbers are put into the SQL text
        if (docNum == null || !docNum.matches("\\d+")) {
            return formID;
        }
        PCDSQL query = null;
        try {
            query = _session.createPCDSQL();
            query.execute("SELECT FORM FROM DOCSADM.PROFILE WHERE DOCNUMBER = " + docNum);
            HummingbirdUtil.checkError(query);
            // Zero or several rows leave the result at "0".
            if (query.getRowCount() == 1) {
                formID = (String) query.getColumnValue(1);
            }
        } catch (AutomationException ae) {
            // Released here and set to null so that the finally block does not release it a second
            // time.
            if (query != null) {
                query.releaseResults();
                query.release();
                query = null;
            }
            if (ae.getCode() != 0x80045008L) {
                throw ae;
            }
            // Document has no profile attached
            return formID;
        } finally {
            // A failure while releasing the results is swallowed so that release itself still
            // runs.
            if (query != null) {
                try {
                    query.releaseResults();
                } catch (IOException ioe) {
                    // ignored, the results are of no use any more
                }
                query.release();
            }
        }
        return formID;
    }

    /**
     * A form id with no cached form, including the "0" fallback from getFormID unless some form
     * has that id, resolves to the default form.
     */
    public String getProfileName(String docNum) throws IOException, VeniceBridgeException
    {
        String formID = getFormID(docNum);
        ProfileForm profileForm = getFormById(formID);
        if (profileForm == null) {
            profileForm = _defaultForm;
        }
        return profileForm.getName();
    }

    public ProfileForm getDefaultForm()
    {
        return _defaultForm;
    }

    /**
     * Builds one descriptor per included field, keyed by field name. A field is kept when its
     * SQLInfo has no semicolon after the first character, or when it is required, has a Lookup or
     * has an Extra property. Example: Oracle's REVISION_DATETIME has a semicolon in SQLInfo but
     * carries Extra=yes, so it is kept; the MSSQL version uses a colon and passes the first test.
     */
    public Map getPropertyDescriptions(ProfileForm form) throws IOException, VeniceBridgeException
    {
        Map propDescs = new HashMap();
        
        for (Iterator fields = form.getFields().iterator(); fields.hasNext();) {
            ProfileForm.Field field = (ProfileForm.Field) fields.next();

            int info = field.getInfoFlags(); 
            // do not include the field if
            // 1. SQLInfo has multiple semicolon separated values as it is 
            //    likely that they are related join tables
            // 2. not required
            // 3. not a lookup
            // 4. not special case of field where "Extra=yes", which is single-field virtual SQL join that can be queried
            if (field.getProperty(ProfileForm.PARAM_SQL_INFO).indexOf(";") <= 0 
                || (info & ProfileForm.FLAG_REQUIRED) != 0  
                || field.hasProperty(ProfileForm.PARAM_LOOKUP) 
                ||field.hasProperty(ProfileForm.PARAM_EXTRA)) {
            
                // map CMS data type to property type
                int type = 7;
                // DataType values 0, 4, 1, 2 and 99 map to 7, 3, 6, 19 and 18; a missing or other
                // value keeps 7.
                String cmsTp = field.getProperty(ProfileForm.PARAM_DATA_TYPE);
                if (cmsTp != null) {
                    if (cmsTp.equals("0")) {
                        type = 7;
                    } else if (cmsTp.equals("4")) {
                        type = 3;
                    } else if (cmsTp.equals("1")) {
                        type = 6;
                    } else if (cmsTp.equals("2")) {
                        type = 19;
                    } else if (cmsTp.equals("99")) {
                        type = 18;
                    }
                }

                PropertyDescription desc = new PropertyDescription(field.getName(), type);
                desc.setLabel(field.getPrompt());
                // Example: flags 0x84004 contain 0x80000, so the virtual date fields are
                // read-only, and they lack 0x40, so they are not input-required.
                desc.setIsReadOnly((info & ProfileForm.FLAG_READONLY) > 0); 
                desc.setIsInputRequired((info & ProfileForm.FLAG_REQUIRED)>0);
                desc.setIsQueryable(true);
                desc.setIsSystemProperty(SYSTEM_PROPS.contains(field.getName()));
    
                desc.setIsSelectable(true);
                
                // The type is always one of these five values, so every descriptor gets an
                // operator list; only type 7 also allows Like.
                if (type == 3 || type == 6 || type == 18 || type == 19) {
                    desc.setSupportedOperators(new String[] { "=", "<>", "<", ">", "<=", ">=", "IsNull", "IsNotNull" });
                } else if (type == 7) {
                    desc.setSupportedOperators(new String[] { "=", "<>", "<", ">", "<=", ">=", "Like", "IsNull", "IsNotNull" });
                }

                // DOCNAME is forced read-only and optional after the flags have been applied,
                // overriding whatever its Info says.
                if(desc.getName().equals("DOCNAME")) {
                    desc.setIsReadOnly(true);
                    desc.setIsInputRequired(false);
                }
                // Only DOCNUM and the two virtual date fields get an extended data type.
                if (desc.getName().equals("DOCNUM")) {
                    desc.setExtendedDataType(10);
                } else if (desc.getName().equals("CREATION_DATETIME")) {
                    desc.setExtendedDataType(9);
                } else if (desc.getName().equals("REVISION_DATETIME")) {
                    desc.setExtendedDataType(8);
                }
                 
                String maxChars = field.getProperty(ProfileForm.PARAM_MAX_CHARS); 
                if (maxChars != null) {
                    // MaxChars must be a decimal integer when present, otherwise parseInt throws
                    // NumberFormatException.
                    desc.setSize(Integer.parseInt(maxChars));
                }
                // The checkbox type takes precedence over Format or Lookup; otherwise Format or
                // Lookup gives a value list, and every other field gets a text editor.
                if (field.getType().equals(ProfileForm.CMS_CHECKBOX)) {
                    initCheckboxProperty(desc, field);
                }  else if (field.hasProperty(ProfileForm.PARAM_FORMAT) || field.hasProperty(ProfileForm.PARAM_LOOKUP)) {
                    initComboboxProperty(desc, form, field);
                } else {
                    initTextProperty(desc, field);
                }
                
                propDescs.put(desc.getName(), desc);
            }
        }
        return propDescs;
    }

    /**
     * Adds the checked value first, then the unchecked one, defaulting to "1" and "0" when the
     * triggers are absent; it sets the same editor type as the combobox path.
     */
    protected void initCheckboxProperty(PropertyDescription desc, ProfileForm.Field field)
    {
        desc.setDefaultEditorType(5);
        String val = field.hasProperty(ProfileForm.PARAM_CHECKED_TRIGGER)?
                        field.getProperty(ProfileForm.PARAM_CHECKED_TRIGGER) : "1";
        desc.addAvailableValue(val);
        val = field.hasProperty(ProfileForm.PARAM_UNCHECKED_TRIGGER)? 
                        field.getProperty(ProfileForm.PARAM_UNCHECKED_TRIGGER) : "0";
        desc.addAvailableValue(val);
    }

    /**
     * Format takes precedence over Lookup. Format is split at each "[=", and the text before the
     * first "]" of every non-empty piece becomes a value: "[=A]Alpha[=B]Beta" splits into "",
     * "A]Alpha" and "B]Beta" and yields A and B. Without Format, the values come from
     * HummingbirdUtil.getLookupValues for this form and field, in list order.
     */
    protected void initComboboxProperty(PropertyDescription desc, ProfileForm form, ProfileForm.Field field) throws IOException, VeniceBridgeException
    {
        desc.setDefaultEditorType(5);

        if (field.hasProperty(ProfileForm.PARAM_FORMAT)) {
            String format = field.getProperty(ProfileForm.PARAM_FORMAT);
            Pattern splitPattern = Pattern.compile("\\[=");
            String pairs[] = splitPattern.split(format);
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i].length() != 0) {
                    int j = pairs[i].indexOf("]");
                    String value = new String(pairs[i].substring(0, j));
                    desc.addAvailableValue(value);
                }
            }
        } else {
            List values = HummingbirdUtil.getLookupValues(_session, form.getName(), field);
            for (Iterator iterator = values.iterator(); iterator.hasNext();) {
                String value = (String) iterator.next();
                desc.addAvailableValue(value);
            }
        }
    }

    /**
     * Only sets the editor type; no available values are added.
     */
    protected void initTextProperty(PropertyDescription desc, ProfileForm.Field field)
    {
        desc.setDefaultEditorType(2);      
    }
}
