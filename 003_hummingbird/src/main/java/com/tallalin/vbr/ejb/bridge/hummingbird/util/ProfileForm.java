/*
 * Parses a form definition text, made of bracketed section headers each followed by key=value
 * lines, into named fields, and keeps the form's identity, table name and fields for later lookup.
 * parseFormDefinition drives the work. loadSections splits the text into DataSection objects, and
 * findMainSection picks the [CMSForm] section that supplies the table name. Edit and checkbox
 * sections then become Field entries in one map and buffer sections go into another, after which
 * database-specific virtual date fields are added. getSchema builds a schema object from this form
 * and the database type recorded by the last parse, so it belongs after parseFormDefinition.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.VeniceBridgeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class holds structure of property profile form
 */
public class ProfileForm
{
    private String _id;
    private String _name;
    private String _title;
    /**
     * Null until setTableName or parseFormDefinition runs; parsing takes it from the Table
     * property of the [CMSForm] section.
     */
    private String _tableName;
    private boolean _isDefault;
    /**
     * Field names to Field objects map
     */
    private Map _fields;
    /**
     * Buffer field names to Field objects map
     */
    private Map _bufferFields;
    
    /**
     * Built on the first getSchema call and reused afterwards; the constructor starts it as null.
     */
    private IPropertyToSQLSchema _schema;
    /**
     * Database type from the last parseFormDefinition call; it selects which virtual date fields
     * are added and is handed to the schema, and it is null before any parse.
     */
    private String _dbType;

    /**
     * Creates new ProfileForm
     * @param id unique form identifier
     * @param title human friendly form title
     * @param name DMS name of the form
     * @param isDefault true if this form is marked as default
     */
    public ProfileForm(String id, String title, String name, boolean isDefault) 
    {
        _fields = new HashMap();
        _bufferFields = new HashMap();
        _id = id;
        _title = title;
        _name = name;
        _isDefault = isDefault;
        _schema = null;
    }

    public String getName()
    {
        return _name;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getTableName()
    {
        return _tableName;
    }

    public String getId()
    {
        return _id;
    }

    public boolean isDefault()
    {
        return _isDefault;
    }

    public void setTableName(String tableName)
    {
        this._tableName = tableName;
    }

    /**
     * Fields are keyed by name, so a second field with the same name replaces the first; the Field
     * keeps the given properties map itself rather than a copy.
     */
    public void addField(String name, String type, Map properties)
    {
        Field field = new Field(name, type, properties);
        _fields.put(name, field);
    }

    public void addBufferField(String name, String type, Map properties)
    {
        Field field = new Field(name, type, properties);
        _bufferFields.put(name, field);
    }

    /**
     * Returns the map's live values view, so fields added later appear in it, and its order
     * follows the HashMap, not the form text.
     */
    public Collection getFields()
    {
        return _fields.values();
    }
    
    public Set getFieldsNames()
    {
        return _fields.keySet();
    }
    
    /**
     * Throws instead of returning null for an unknown name; buffer fields live in a separate map
     * and are reachable only through getBufferFieldByName.
     */
    public Field getFieldByName(String name) throws ItemNotFoundException
    {
        Field field = (Field) _fields.get(name);
        if (field == null) {
            throw new ItemNotFoundException("Field '" + name + " not found at form '" + _name +"'");
        }
        return field;
    }

    public Field getBufferFieldByName(String name) throws ItemNotFoundException
    {
        Field field = (Field) _bufferFields.get(name);
        if (field == null) {
            throw new ItemNotFoundException("Field '" + name + " not found at form '" + _name +"'");
        }
        return field;
    }
    
    /**
     * Sections are visited in text order, and only edit, checkbox and buffer sections become
     * fields; every other section type is ignored. The maps are not cleared first, so a second
     * call adds to the existing fields, and same-named fields are replaced.
     */
    public void parseFormDefinition(String form, String dbType) throws IOException
    {
        // Stored first so that getSchema can use it; dbType must not be null because it is
        // compared with equals below, and types other than MSSQL, Sybase and Oracle get no virtual
        // date fields.
        _dbType = dbType;
        List sections = loadSections(form);
        DataSection formSection = findMainSection(sections);
        setTableName(formSection.getPropertyValue(PARAM_TABLE));
        for (int i = 0; i < sections.size(); i++) {
            DataSection section = (DataSection) sections.get(i);
            String sectionType = section.getSectionType();
            // Edit and checkbox sections share one field map, and the whole header string, for
            // example [CMSEdit], is kept as the field type.
            if (sectionType.equals(CMS_EDIT) || sectionType.equals(CMS_CHECKBOX)) {
                String fieldName = section.getPropertyValue(PARAM_NAME);
                addField(fieldName, section.getSectionType(), section.getProperties());
            } else if (sectionType.equals(CMS_BUFFER)) {
                String fieldName = section.getPropertyValue(PARAM_NAME);
                addBufferField(fieldName, section.getSectionType(), section.getProperties());
            }
        }

        // Add virtual date/time properties that are not declared in the form
        if (dbType.equals("MSSQL") || dbType.equals("Sybase")) {            
            // dates and times are in separate fields
            DataSection section = new DataSection(CMS_EDIT);
            // Field.getInfoFlags reads the last value, 84004, as hex 0x84004, which has
            // FLAG_READONLY 0x80000 set but neither FLAG_REQUIRED 0x40 nor FLAG_HIDDEN, so these
            // virtual fields come out read-only and optional.
            section.addProperty(PARAM_INFO, "275,247,115,21,84004"); //bit arbitrary
            section.addProperty(PARAM_NAME, "CREATION_DATETIME");
            section.addProperty(PARAM_PROMPT, "Creation date");
            // Here the SQLInfo names two columns joined by a plus sign, while the Oracle branch
            // below names a single column.
            section.addProperty(PARAM_SQL_INFO, "CREATION_DATE+CREATION_TIME");
            section.addProperty(PARAM_DATA_TYPE, "99");
            section.addProperty(PARAM_TYPE, "99");
            // Because fields are keyed by name, this virtual field replaces any form field already
            // named CREATION_DATETIME.
            addField(section.getPropertyValue(PARAM_NAME), section.getSectionType(), section.getProperties());

            section = new DataSection(CMS_EDIT);
            section.addProperty(PARAM_INFO, "275,247,115,21,84004"); //bit arbitrary
            section.addProperty(PARAM_NAME, "REVISION_DATETIME");
            section.addProperty(PARAM_PROMPT, "Revision date");
            section.addProperty(PARAM_SQL_INFO, "DOCNUMBER.LASTEDITDATE+LASTEDITTIME:DOCSADM.VERSIONS.DOCNUMBER");
            section.addProperty(PARAM_EXTRA_SQL_INFO, "LAST_EDIT_DATE+LAST_EDIT_TIME");
            section.addProperty(PARAM_DATA_TYPE, "99");
            section.addProperty(PARAM_TYPE, "99");
            section.addProperty(PARAM_NEEDMAX, "true");
            addField(section.getPropertyValue(PARAM_NAME), section.getSectionType(), section.getProperties());
        } else if (dbType.equals("Oracle")) {
            // date and time are in a single field
            DataSection section = new DataSection(CMS_EDIT);
            section.addProperty(PARAM_INFO, "275,247,115,21,84004"); //bit arbitrary
            section.addProperty(PARAM_NAME, "CREATION_DATETIME");
            section.addProperty(PARAM_PROMPT, "Creation date");
            section.addProperty(PARAM_SQL_INFO, "CREATION_TIME");
            section.addProperty(PARAM_DATA_TYPE, "99");
            section.addProperty(PARAM_TYPE, "99");
            addField(section.getPropertyValue(PARAM_NAME), section.getSectionType(), section.getProperties());

            section = new DataSection(CMS_EDIT);
            section.addProperty(PARAM_INFO, "275,247,115,21,84004"); //bit arbitrary
            section.addProperty(PARAM_NAME, "REVISION_DATETIME");
            section.addProperty(PARAM_PROMPT, "Revision date");
            section.addProperty(PARAM_SQL_INFO, "DOCNUMBER.LASTEDITTIME;DOCSADM.VERSIONS.DOCNUMBER");
            section.addProperty(PARAM_EXTRA_SQL_INFO, "LAST_EDIT_TIME");
            section.addProperty(PARAM_DATA_TYPE, "99");
            section.addProperty(PARAM_TYPE, "99");
            // Extra=yes lets ProfileFormsList.getPropertyDescriptions keep this field even though
            // its SQLInfo contains a semicolon.
            section.addProperty(PARAM_EXTRA, "yes");
            section.addProperty(PARAM_NEEDMAX, "true");
            addField(section.getPropertyValue(PARAM_NAME), section.getSectionType(), section.getProperties());
        }
    }

    /**
     * The first call builds the schema and every later call returns that same instance; it uses
     * _dbType, so call it after parseFormDefinition.
     */
    public IPropertyToSQLSchema getSchema() throws VeniceBridgeException
    {
        if (_schema == null) {
            _schema = new PropertyToSQLSchemaByForm(this, _dbType);
            return _schema;
        } else {
            return _schema;
        }
    }

    /**
     * Returns the first [CMSForm] section in list order, or null when there is none; any later
     * form sections are ignored.
     */
    protected DataSection findMainSection(List sections)
    {
        DataSection mainSection = null;
        for (int i = 0; i < sections.size(); i++) {
            DataSection section = (DataSection) sections.get(i);
            if (section.getSectionType().equals(CMS_FORM)) {
                mainSection = section;
                break;
            }
        }
        return mainSection;
    }

    /**
     * Each line is trimmed. A line beginning with [CMS opens a new section whose type is the whole
     * line, and the previous section is stored. Any other line is split at its first equals sign,
     * so a value may itself contain '='. Lines without one, and lines before the first header, are
     * dropped. Example: "[CMSEdit]", "Name=DOCNAME", "Prompt=&Name:" yields one section with two
     * properties.
     */
    protected List loadSections(String form) throws IOException
    {
        BufferedReader reader = new BufferedReader(new StringReader(form));

        List sections = new ArrayList();

        String line = null;
        DataSection currentSection = null;

        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith(SECTION_SIGNATURE)) {
                if (currentSection != null) {
                    sections.add(currentSection);
                }
                currentSection = new DataSection(line);
            } else if (currentSection != null) {
                int i = line.indexOf("=");
                if (i == -1) {
                    continue;
                }
                currentSection.addProperty(line.substring(0, i), line.substring(i + 1));
            }
        }
        // The loop stores a section only when the next header appears, so the last section is
        // added here.
        sections.add(currentSection);

        return sections;
    }
    
    /**
     * Holds one field's name, its section type and the section's own property map; as an inner
     * class it is created through a ProfileForm instance.
     */
    public class Field
    {
        private String _type;
        private String _name;
        private Map _properties;

        public Field(String name, String type, Map properties)
        {
            this._name = name;
            this._type = type;
            this._properties = properties;
        }

        public String getName()
        {
            return _name;
        }

        public String getType()
        {
            return _type;
        }
        
        /**
         * Example: a Prompt of "&Doc Name:" gives "Doc Name"; a field with no Prompt shows its
         * name.
         */
        public String getPrompt()
        {
            String rawLabel = getProperty(PARAM_PROMPT);
            if (rawLabel == null) {
                // no prompt in the form, fall back to the field name
                return _name;
            } else {
                // strip '&', ',' and ':' marks from the prompt
                return rawLabel.replaceAll("[&,:]","");
            }
        }
        
        /**
         * Parses the text after the last comma of the Info property as hexadecimal, for testing
         * against the FLAG_ constants; Info "275,247,115,21,84004" gives 0x84004. Info must be
         * present.
         */
        public int getInfoFlags()
        {
            String info = getProperty(PARAM_INFO);
            return Integer.parseInt(info.substring(info.lastIndexOf(',')+1), 16);
        }
        
        public Map getProperties()
        {
            return _properties;
        }

        public String getProperty(String name)
        {
            return (String) _properties.get(name);
        }
        
        /**
         * A property mapped to null counts the same as an absent one.
         */
        public boolean hasProperty(String name)
        {
            return _properties.get(name) != null;
        }

        /**
         * Returns the CMS type of this form field, "0" if none is set
         */
        public String getCmsType()
        {
            String cmsType = "0";
            String cmsTp = getProperty(PARAM_TYPE);
            if (cmsTp != null) {
                cmsType = cmsTp;
            }
            return cmsType;
        }
    }

    /**
     * One parsed section: its header line as the type plus its key=value pairs, where a repeated
     * key keeps the last value read.
     */
    protected class DataSection
    {
        protected String _sectionType;
        protected Map _properties;

        public DataSection(String sectionType)
        {
            this._sectionType = sectionType;
            _properties = new HashMap();
        }

        public void addProperty(String propertyName, String propertyValue)
        {
            _properties.put(propertyName, propertyValue);
        }

        public String getSectionType()
        {
            return _sectionType;
        }

        public Map getProperties()
        {
            return _properties;
        }
        
        public String getPropertyValue(String propertyName)
        {
            return (String) _properties.get(propertyName);
        }
    }

    /**
     * Header lines are detected by this prefix, but section types are compared against the whole
     * trimmed line, so a header with extra text after the bracket becomes its own type and
     * parseFormDefinition ignores it.
     */
    public static final String SECTION_SIGNATURE = "[CMS";
    public static final String CMS_FORM = "[CMSForm]";
    public static final String CMS_EDIT = "[CMSEdit]";
    public static final String CMS_CHECKBOX = "[CMSCheckBox]";
    public static final String CMS_BUFFER = "[CMSBuffer]";
    
    public static final String PARAM_INFO = "Info";
    public static final String PARAM_NAME = "Name";    
    public static final String PARAM_TABLE = "Table";
    public static final String PARAM_PROMPT = "Prompt";
    public static final String PARAM_FORMAT = "Format";
    public static final String PARAM_LOOKUP = "Lookup";
    public static final String PARAM_SQL_INFO = "SQLInfo";
    public static final String PARAM_EXTRA_SQL_INFO = "ExtraSQLInfo";
    public static final String PARAM_DATA_TYPE = "DataType";
    public static final String PARAM_TYPE = "Type";
    public static final String PARAM_MAX_CHARS = "MaxChars";
    public static final String PARAM_CHECKED_TRIGGER = "CheckedTrigger";
    public static final String PARAM_UNCHECKED_TRIGGER = "UncheckedTrigger";
    public static final String PARAM_NEEDMAX = "NeedMax";
    public static final String PARAM_EXTRA = "Extra";

    // bit masks for the last (hexadecimal) value of the INFO property
    public static final int FLAG_HIDDEN = 0x1000000;    
    public static final int FLAG_READONLY = 0x80000;
    public static final int FLAG_REQUIRED = 0x40;
}
