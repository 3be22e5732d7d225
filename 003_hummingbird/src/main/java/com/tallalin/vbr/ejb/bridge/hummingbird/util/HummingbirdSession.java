/*
 * Holds the connection settings of one Hummingbird library session and creates PCD objects already
 * bound to them. Every create method picks the local or host-name constructor through
 * isLocalSession and sets the DST. It then points the object at the library in the way that object
 * type accepts, and runs HummingbirdUtil.checkError before returning. The session also keeps the
 * default profile form, which must be set before getDefProfileName is used, and a single
 * SimpleDateFormat used both to format and to parse dates.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDDocObject;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDGetDoc;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDLookup;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPropertyLists;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPutDoc;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSearch;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class helps to keep the most common fileds of each PCD object 
 * which are used by Hummingbird bridge throughout all of methods calls.
 * It also sopports Creation factory for PCD objects.
 * Also class contains some methods related to DateFormat and DateConvertion.
 */
public class HummingbirdSession {   
    //host name on which DST resides
    protected String _hostName;
    
    //DST value set on each PCD object
    protected String _dst;
     
    //name of the library (both main library and target library)
    protected String _library; 
    
    //name of the default profile for this session
    protected String _defProfileName;

    //form object of the default profile
    protected ProfileForm _defProfileForm;

    //object for conversion between UI date format and Hummingbird's Long time format
    protected SimpleDateFormat _dateFormat;

    //Database type
    protected String _databaseType; 

    /**
     * The date pattern is compiled once here. The default profile stays unset until
     * setDefProfileForm is called.
     */
    public HummingbirdSession(String hostName, String dst, String library, String dateFormat, String databaseType) {
        _hostName = hostName;
        _dst = dst;
        _library = library;      
        _dateFormat = new SimpleDateFormat(dateFormat); 
        _databaseType = databaseType;
    }

    public String getHostName() {
        return _hostName;
    }

    public String getDst() {
        return _dst;
    }

    public String getLibrary() {
        return _library;
    }

    /**
     * Decides, for every create method, whether the no-argument or the host-name constructor is
     * used.
     */
    public boolean isLocalSession() {
        return HummingbirdUtil.isLocalhost(_hostName);
    }

    /**
     * Returns the session's own format object, so pattern changes made by a caller affect all
     * later conversions in this session.
     */
    public DateFormat getDateFormat() {
        return _dateFormat;
    }

    /**
     * Throws until setDefProfileForm has been called, whereas getDefProfileForm simply returns
     * null in that state.
     */
    public String getDefProfileName() {
        if (_defProfileName == null) {
            throw new IllegalStateException("Default profile name is not initialized");
        } else {
            return _defProfileName;
        }
    }

    public ProfileForm getDefProfileForm() {
        return _defProfileForm;
    }

    /**
     * Sets the form and its name together, keeping them consistent. A null form fails on getName.
     */
    public void setDefProfileForm(ProfileForm profileForm) {
        _defProfileForm = profileForm;
        _defProfileName = profileForm.getName();
    }

    //following methods are to create and cursor-initialize a PCD objects

    public PCDDocObject createPCDDocObject() throws IOException, VeniceBridgeException {
        // The library goes in as the %TARGET_LIBRARY property here and in createPCDPropertyLists.
        // SQL objects use setLibrary, lookup and search objects use addSearchLib, and get and put
        // objects use a search criterion.
        PCDDocObject pcdObject = isLocalSession() ? new PCDDocObject() : new PCDDocObject(_hostName);        
        pcdObject.setDST(_dst);
        pcdObject.setProperty("%TARGET_LIBRARY", _library);
        HummingbirdUtil.checkError(pcdObject);
        return pcdObject;
    }

    /**
     * HummingbirdSQLQuery.execute obtains its PCDSQL here and releases it itself.
     */
    public PCDSQL createPCDSQL() throws IOException, VeniceBridgeException {
        PCDSQL pcdSQL = isLocalSession() ? new PCDSQL() : new PCDSQL(_hostName);        
        pcdSQL.setDST(_dst);
        pcdSQL.setLibrary(_library);
        HummingbirdUtil.checkError(pcdSQL);
        return pcdSQL;
    }

    public PCDLookup createPCDLookup() throws IOException, VeniceBridgeException {
        PCDLookup pcdLook = isLocalSession() ? new PCDLookup() : new PCDLookup(_hostName);
        pcdLook.setDST(_dst);
        pcdLook.addSearchLib(_library);
        HummingbirdUtil.checkError(pcdLook);
        return pcdLook;
    }

    public PCDSearch createPCDSearch() throws IOException, VeniceBridgeException {
        PCDSearch pcdSearch = isLocalSession() ? new PCDSearch() : new PCDSearch(_hostName);
        pcdSearch.setDST(_dst);
        pcdSearch.addSearchLib(_library);
        HummingbirdUtil.checkError(pcdSearch);
        return pcdSearch;
    }

    public PCDPropertyLists createPCDPropertyLists() throws IOException, VeniceBridgeException {
        PCDPropertyLists pcdPlist = isLocalSession() ? new PCDPropertyLists() : new PCDPropertyLists(_hostName);
        pcdPlist.setDST(_dst);
        pcdPlist.setProperty("%TARGET_LIBRARY", _library);
        HummingbirdUtil.checkError(pcdPlist);
        return pcdPlist;
    }

    public PCDGetDoc createPCDGetDoc() throws IOException, VeniceBridgeException {
        PCDGetDoc pcdGetDoc = isLocalSession() ? new PCDGetDoc() : new PCDGetDoc(_hostName);
        pcdGetDoc.setDST(_dst);
        pcdGetDoc.addSearchCriteria("%TARGET_LIBRARY", _library);
        HummingbirdUtil.checkError(pcdGetDoc);
        return pcdGetDoc;
    }

    public PCDPutDoc createPCDPutDoc() throws IOException, VeniceBridgeException {
        PCDPutDoc pcdPutDoc = isLocalSession() ? new PCDPutDoc() : new PCDPutDoc(_hostName);
        pcdPutDoc.setDST(_dst);
        pcdPutDoc.addSearchCriteria("%TARGET_LIBRARY", _library);
        HummingbirdUtil.checkError(pcdPutDoc);
        return pcdPutDoc;
    }    

    //conversions between different time formats
    public String longToDate(String time) {
        // A null input gives null, and text that is not a long is wrapped in a RuntimeException.
        // The number is read as milliseconds, so "0" formats the epoch in the default time zone
        // with the session pattern.
        String date=null;
        if(time != null){
            long longValue = 0;

            try {
                longValue = Long.parseLong(time);
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }            
            Date dtValue = new Date (longValue);
            date= _dateFormat.format(dtValue);            
        }
        return date;
    }
        
    /**
     * A parse failure becomes a VeniceBridgeException whose message holds the input, the pattern
     * and the parser message. The ParseException is not attached as its cause.
     */
    public Date toDate(String date) throws VeniceBridgeException {  
        Date dtValue = null;
        try {
            dtValue = _dateFormat.parse(date);
        } catch (ParseException pe) {
            String errorMessage = new StringBuffer()
                .append("Cannot parse string '").append(date)
                .append("' with format '").append(_dateFormat.toPattern())
                .append("'.\n")
                .toString();
            throw new VeniceBridgeException(
                new StringBuffer()
                    .append(errorMessage)
                    .append(pe.getMessage())
                    .toString());
        }
        return dtValue;
    }

    public String getDatabaseType() {
        return _databaseType;
    }

}
