package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.beans.CMBDocumentServices;
import com.ibm.mm.sdk.common.DKAnnotationOD;
import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDate;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFieldDefOD;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPid;
import com.ibm.mm.sdk.common.DKTime;
import com.ibm.mm.sdk.common.DKTimestamp;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkDataObjectBase;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkXDO;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.IDGenerator;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines the OnDemandBridge, a VeniceBridge for the Content
 * Manager OnDemand content system.
 */
public class OnDemandBridge extends BaseBridge implements Serializable
{

    /**
     * The base directory chosen by setTempDir; each AFP retrieval creates a session subdirectory
     * below it.
     */
    protected String _tempDirName;
    protected String _tempSessionDir = null;

    /**
     * This tags every DebugLog entry written by this bridge instance.
     */
    protected long _bridgeInstanceID;

    protected void createTempSessionDir() throws IOException
    {
        logTrace("Begin - createTempSessionDir()");
        IDGenerator idgen = new IDGenerator();

        // The session directory lives under _tempDirName, so setTempDir must have run first. A
        // generated ID keeps the fixed file names used below apart between calls.
        String dirName = _tempDirName + File.separator + IDGenerator.generateID();

        File sessionDir = new File(dirName);
        sessionDir.mkdir();

        _tempSessionDir = sessionDir.getAbsolutePath();
        // The path is stored both in the field and through setTempSessionDir, because the AFP
        // helpers read it back through getTempSessionDir().
        setTempSessionDir(_tempSessionDir);
        logTrace("createTempSessionDir() - Temporary session directory is: " + _tempSessionDir);
    }

    /**
     * Resolves the base temp directory in this order: the given path, then vbr.home/temp, then the
     * system temp directory, then c:\temp. It throws when none is a writable directory.
     */
    protected void setTempDir(String tempDir) throws Exception
    {
        // Null or whitespace-only input counts as not given. A non-blank path that is not a
        // writable directory throws at once, without trying the fallbacks.
        if (tempDir != null && tempDir.trim().length() != 0)
        {
            File tempDirFile = new File(tempDir);
            if (tempDirFile.isDirectory() && tempDirFile.canWrite() && tempDirFile.exists())
            {
                _tempDirName = tempDirFile.getAbsolutePath();
                return;
            }
            else
                throw new Exception("Invalid temporary directory specified: " + tempDirFile);
        }
        // Dont have a temp dir, give a try to using the vbr.home property as the
        // parent and then assume a ./temp directory.

        String homeDir = System.getProperty("vbr.home");

        if (homeDir != null)
        {

            String tryVbrHome = homeDir + File.separator + "temp";
            File tempVbrDir = new File(tryVbrHome);
            if (tempVbrDir.isDirectory() && tempVbrDir.canWrite())
            {
                _tempDirName = tempVbrDir.getAbsolutePath();
                return;
            }
        }
        // We didn't have a VBR_HOME directory, or it didn't have a default subdir
        // Create a temporary and then delete it and use it's parent directory
        boolean done = false;

        try
        {
            // The temp file exists only to find the platform's default temp directory. Its parent
            // directory is what gets used.
            File tempFile = File.createTempFile("vbr", null);
            File tmpParentDir = tempFile.getParentFile();
            try
            {
                // A failed delete is ignored; a leftover empty file does not affect the choice of
                // its parent directory.
                tempFile.delete();

            }
            catch (Exception ex)
            {
                // Leave the file there.
            }
            if (tmpParentDir.isDirectory() && tmpParentDir.canWrite())
            {
                done = true;
                _tempDirName = tmpParentDir.getAbsolutePath();
                return;
            }

        }
        catch (Exception ex)
        {
            // Oh well, make a last ditch effort to get something we can write to
            done = false;
        }

        // Every successful branch above returns, so done is false whenever control reaches this
        // point.
        if (!done)
        {
            // No temp file option worked, try defaulting to c:\temp
            // Ultra last_ditch effort
            File ucTemp = new File("c:\\temp");
            if (ucTemp.isDirectory() && ucTemp.canWrite())
            {
                done = true;
                _tempDirName = ucTemp.getAbsolutePath();
                return;

            }
        }

        throw new Exception("No temporary directory specified. " + "Unable to determine a suitable default.");
    }

    /**
     * Only logs the property names; no values are written and nothing is changed.
     */
    protected void writeConversionProperties(CMBDocumentServices docserv)
    {
        logTrace("Conversion properties....");
        Enumeration names = docserv.getConversionProperties().keys();
        while (names.hasMoreElements())
            logTrace("Property name: " + names.nextElement());
    }

    /**
     * Returns the AFP resource followed by the segment content as one byte array.
     * ItemNotFoundException is rethrown with added context; other VeniceBridgeExceptions pass
     * through unchanged.
     */
    protected byte[] getAFPNativeContent(DKDDO ddoXDO) throws VeniceBridgeException
    {
        try
        {
            logTrace("Begin - getAFPNativeContent()");

            try
            {
                // A failure here is only logged. Retrieval still goes on with whatever
                // getTempSessionDir() returns, so later file errors surface as
                // ItemNotFoundException.
                createTempSessionDir();
            }
            catch (Exception exc)
            {
                logException("Exception occurred trying to create temp session directory: " + exc);
            }
            logTrace("getAFPNativeContent() - Retrieving segment file for ddo.");
            // Java evaluates arguments left to right, so the segment file is written before the
            // resource file. Both land in the session directory just created, and the resource
            // bytes come first in the returned content.
            byte[] nativeContent = appendAFPResource(getSegmentFile(ddoXDO), getAFPResource(ddoXDO));
            logTrace("End - getAFPNativeContent()");
            return nativeContent;
        }
        catch (ItemNotFoundException initialWhy)
        {
            String strErrMessage = "Could not get native content for AFP " + "document from OnDemand.  Nested exception is: " + initialWhy.toString();
            logException(strErrMessage);
            throw new ItemNotFoundException(strErrMessage);
        }

    }

    protected byte[] appendAFPResource(String segFle, String resFle) throws VeniceBridgeException
    {

        logTrace("Begin - appendAFPResource().  Segment file name: " + segFle + ", Resource file name: " + resFle);

        String docFile = getTempSessionDir() + File.separator + "DocumentOutput.afp";
        logTrace("Document file is: " + docFile);

        try
        {

            File f = new File(resFle);
            // If the resource file is absent, nothing is written and the method ends in the
            // ItemNotFoundException at the bottom. Segment data alone is never returned.
            if (f.exists())
            {
                logTrace("Resource file exists, concatenating with resource file...");
                // One buffer serves both copies; each pass writes only the bytes actually read,
                // e.g. a 250000-byte file is copied as 100000 + 100000 + 50000.
                byte[] strData = new byte[100000];

                int byteCtr = 0;

                FileOutputStream outf = new FileOutputStream(docFile);
                logTrace("Resource file name: " + resFle);
                FileInputStream inf2 = new FileInputStream(resFle);
                if (inf2 != null)
                {
                    int readCount;
                    while (inf2.available() > 0)
                    {
                        readCount = inf2.read(strData);
                        if (readCount == -1)
                        {
                            logTrace("Resource read error");
                            break;
                        }
                        outf.write(strData, 0, readCount);
                        byteCtr = byteCtr + readCount;
                    }

                    inf2.close();
                }

                // The segment is appended after the resource in the same output stream, so the
                // output size is the resource size plus the segment size.
                FileInputStream inf = new FileInputStream(segFle);

                if (inf != null)
                {

                    int resByteCtr = 0;
                    int readByteCnt;

                    while (inf.available() > 0) // read in the buffer

                    {
                        readByteCnt = inf.read(strData);
                        if (readByteCnt == -1)
                        {
                            logTrace("Data read error");
                            break;
                        }

                        resByteCtr = resByteCtr + readByteCnt;
                        outf.write(strData, 0, readByteCnt);
                        byteCtr = byteCtr + readByteCnt;

                    }

                    inf.close();
                }

                outf.close();
                logTrace("Attempting to read doc file: " + docFile);
                File af = new File(docFile);
                if (af == null)
                {
                    logError("Could not create file object from docFile: " + docFile);

                }
                else
                {
                    FileInputStream inFl = new FileInputStream(docFile);

                    if (inFl == null)
                    {
                        logError("File input stream is null, cannot read bytes of native content.");

                    }
                    else
                    {
                        // The output, segment and resource files are deleted only on this path.
                        // When the combined file is empty, all three stay in the session directory
                        // and the method throws below.
                        if (inFl.available() > 0)
                        {
                            int numBytes = inFl.available();
                            logTrace("Number bytes available: " + numBytes);
                            byte[] bytes = new byte[numBytes];
                            inFl.read(bytes);
                            inFl.close();
                            logTrace("appendAFPResource() - Returning bytes...");
                            // Once the bytes are in memory, the temporary files are no longer
                            // needed. The caller receives only the byte array.
                            af.delete();
                            File segFile = new File(segFle);
                            segFile.delete();
                            File resFlDelete = new File(resFle);
                            resFlDelete.delete();
                            return bytes;
                        }
                    }

                }
            } // if file exists
        }
        catch (FileNotFoundException fnx)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred while trying to append AFP resource: " + fnx.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (Exception x)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred while trying to append AFP resource: " + x.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }

        // This is reached when the resource file did not exist or the combined output file had no
        // bytes available.
        throw new ItemNotFoundException("Could not retrieve native content for AFP.");
    }

    protected String getAFPResource(DKDDO ddoXDO) throws VeniceBridgeException
    {
        String resourceFile = getTempSessionDir() + File.separator + "resource.dat";
        logTrace("getAFPResource() - resource File is: " + resourceFile);
        try
        {

            // The DKResource part is assumed to be a DKBlobOD. A failed cast falls into the
            // generic catch and becomes ItemNotFoundException.
            DKBlobOD ddtmp = (DKBlobOD) ddoXDO.getDataByName("DKResource");
            // This opens in append mode, so an existing resource.dat in the same session directory
            // would grow rather than be replaced. Each getAFPNativeContent call makes a new
            // session directory, which keeps the file fresh per document.
            FileOutputStream outb = new FileOutputStream(resourceFile, true);
            byte[] bytearray = ddtmp.getContent();
            logTrace("Now writing resource file: " + resourceFile);
            outb.write(bytearray);
            outb.close();
            return resourceFile;
        }
        catch (DKUsageError duex)
        {
            String strErrMessage = "Exception occurred while trying to get AFP resource: " + duex.toString();
            logException(strErrMessage);
            throw new ItemNotFoundException(strErrMessage);
        }
        catch (FileNotFoundException filenotf)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred " + "while trying to get AFP resource: " + filenotf.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (DKException dke)
        {
            String fnfeMessage = "appendAFPResource() - Exception occurred " + "while trying to get AFP resource: " + dke.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }
        catch (Exception x)
        {
            String fnfeMessage = "appendAFPResource() - FileNotFound exception occurred " + "while trying to get AFP resource: " + x.toString();
            logException(fnfeMessage);
            throw new ItemNotFoundException(fnfeMessage);
        }

    }

    /**
     * Matching is exact and case-sensitive, and any unlisted type maps to "dat". A null mimeType
     * throws NullPointerException.
     */
    protected String getFileExtension(String mimeType)
    {

        if (mimeType.equals("application/afp"))
            return new String("afp");

        else if (mimeType.equals("application/ondemand line") ||
                mimeType.equals("application/lin"))
            return new String("txt");

        else if (mimeType.equals("text/plain"))
            return new String("txt");
        else if (mimeType.equals("image/bmp"))
            return new String("bmp");
        else if (mimeType.equals("image/gif"))
            return new String("gif");
        else if (mimeType.equals("image/jpeg"))
            return new String("jpg");
        else if (mimeType.equals("image/pcx"))
            return new String("pcx");
        else if (mimeType.equals("image/tif"))
            return new String("tif");
        else if (mimeType.equals("application/pdf"))
            return new String("pdf");
        else
            return new String("dat");
    }

    protected void showAnnoData(dkXDO xdoObject)
    {

        try
        {
            String strOutput = new String("");
            DKAnnotationOD tempAnno = null;
            logTrace("======DK_OD_ANNOTATION (Notes)======");
            // The cast assumes the XDO is a DKBlobOD carrying an annotation extension. A
            // ClassCastException is caught below and only printed, never rethrown.
            tempAnno = (DKAnnotationOD) ((DKBlobOD) xdoObject).getExtension("dkAnnotationExt");

            strOutput = strOutput.concat("NOTE: " + tempAnno.getTimestamp());
            strOutput = strOutput.concat(" by " + tempAnno.getUserID());
            strOutput = strOutput.concat(" for page " + Integer.toString(tempAnno.getPageNumber()));
            strOutput = strOutput.concat("\n" + ((tempAnno.isPublic()) ? "Public" : "Private") + "--" + ((tempAnno.isOkToCopy()) ? "Can" : "Cannot") + " be copied to another server");
            strOutput = strOutput.concat(new String("\n") + tempAnno.getText());

            logTrace(strOutput);
        }
        catch (DKException dke)
        {
            dke.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one format string per property, in the same order. An entry is "" when folderDdo is
     * null, and the result is null when props is null.
     */
    protected String[] getDataFormatsForProps(String[] props, DKFolderOD folderDdo)
    {
        if (props != null)
        {
            String[] props2 = new String[props.length];

            for (int i = 0; i < props.length; i++)
            {
                String fieldFormat = "";

                if (folderDdo != null)
                    fieldFormat = getFieldFormat(folderDdo, props[i]);

                props2[i] = fieldFormat;
            }

            return props2;
        }
        return null;
    }

    // Builds one result row per DDO, holding the selected property values as strings.
    protected QueryResults fillServerResultSet(ODQuery odQuery, Query vbrQuery, java.util.Vector ddoResults, DKFolderOD folderDDO) throws InvalidQueryException, DKException, Exception
    {
        QueryResults qr = new QueryResults();
        String[] rowData = null;
        Vector rows = new Vector();
        String vbrContentID = null;
        String[] selProperties = null;
        int[] dataTypes = new int[0];
        int[] odDataTypes = new int[0];
        String[] sndColdata = new String[0];
        int numDDoRows = ddoResults.size();
        int numColPropertiesSelected = 0;
        logTrace("Begin - fillServerResultSet()");
        logTrace("fillServerResultSet() - There are " + numDDoRows + " query results.");
        if (numDDoRows < 1)
            return null;

        selProperties = odQuery.getSelectionProps();
        if (selProperties != null)
        {
            dkCollection attributes = getDatastore().listEntityAttrs(odQuery.getEntityName());
            // This equals selProperties.length; dataTypes, sndColdata and odDataTypes are all
            // indexed in the same order as the selected properties.
            numColPropertiesSelected = odQuery.getSelectionProps().length;
            dataTypes = getDataTypesForProps(selProperties, attributes);
            sndColdata = getDataFormatsForProps(selProperties, folderDDO);
            odDataTypes = getODDataTypesForProps(selProperties, attributes);
        }

        for (int i = 0; i < numDDoRows; i++)
        {
            DKDDO currentRow = (DKDDO) ddoResults.get(i);
            DKPid ddoPid = currentRow.getPidObject();

            DKDDO ddoItem = currentRow;
            if (selProperties != null)
            {
                // A fresh array per row. An entry stays null when the attribute is missing or
                // could not be read.
                rowData = new String[numColPropertiesSelected];
            }

            for (int selPropIndex = 0; selProperties != null && selPropIndex < numColPropertiesSelected; selPropIndex++)
            {
                Object attrValue = null;
                String currentPropName = "";
                currentPropName = selProperties[selPropIndex];
                logTrace("Getting value from ddo for property: " + currentPropName);
                try
                {
                    attrValue = currentRow.getDataByName(currentPropName);
                }
                catch (DKException dke)
                {
                    // A lookup failure is treated like a missing value, so this column stays null
                    // for the row instead of failing the whole query.
                    logWarning("Failed to retrieve value for " + currentPropName + " on first attempt");
                    attrValue = null;
                }
                if (attrValue == null)
                {
                    logTrace(currentPropName + " is null");
                }
                else
                {
                    logTrace(currentPropName + " raw value is: " + attrValue.toString());

                    int odDataType = odDataTypes[selPropIndex];
                    String buff = "";

                    try
                    {
                        if (attrValue != null)
                        {

                            buff = convertAttrValueToString(attrValue, odDataType, sndColdata[selPropIndex]);

                        }
                    }
                    catch (Exception ee)
                    {
                        logError("Exception converting" + "AttributeValueToString: " + ee.getMessage());
                    }

                    // A conversion failure stores an empty string, which differs from the null
                    // left for a missing value.
                    rowData[selPropIndex] = buff;
                }
            }

            // The VeniceBridge content ID is derived from the OnDemand PID string. The same ID
            // goes into both the row and its item handle.
            vbrContentID = getVBrId(ddoPid.pidString());
            logTrace("fillServerResultSet() - VeniceBridge Content ID is: " + vbrContentID);

            ResultRow row = new ResultRow(this.getSystemId(), vbrContentID, rowData);
            row.setItemHandle(new RepoItemHandle(this.getSystemId(), vbrContentID, 1));

            if (vbrQuery.getIncludeItemNames())
            {
                row.setItemName(getContentName(ddoItem));
            }
            if (vbrQuery.getIncludeMimeTypes())
            {
                String mimeType = getMimeType(ddoItem);
                logTrace("fillServerResultSet() - Setting mime type to: " + mimeType);
                row.setMimeType(mimeType);
            }

            if (vbrQuery.getIncludeRelevancyScores())
            {
                // This sets a constant score of "0" for every row.
                row.setRelevancyScore("0");
            }

            rows.addElement(row);
        }

        ResultRow[] resultRows = new ResultRow[rows.size()];

        rows.copyInto(resultRows);
        qr.addResults(resultRows);
        // Column types follow the selection-property order, matching the values in each row.
        qr.setColumnDataTypes(dataTypes);
        logTrace("End - fillServerResultSet()");
        return qr;
    }

    //Showdata method, for troubleshooting: logs the value held by an OnDemand attribute object.
    public void showData(Object objFile)
    {

        if (objFile instanceof String)
        {
            logTrace("       Attribute Value(String): " + "=>" + objFile + "<=");
        }
        else if (objFile instanceof Integer)
        {
            logTrace("       Attribute Value(Integer): " + ((Integer) objFile).toString());
        }
        else if (objFile instanceof Short)
        {
            logTrace("       Attribute Value(Short): " + ((Short) objFile));
        }
        else if (objFile instanceof Long)
        {
            logTrace("       Attribute Value(Long): " + ((Long) objFile));
        }
        else if (objFile instanceof Float)
        {
            logTrace("       Attribute Value(Float): " + ((Float) objFile));
        }
        else if (objFile instanceof java.lang.Double)
        {
            logTrace("       Attribute Value(Double): " + ((Double) objFile).toString());
        }
        else if (objFile instanceof DKDate)
        {
            logTrace("      Attribute Value(DKDate): " + ((DKDate) objFile));
        }
        else if (objFile instanceof DKTime)
        {
            logTrace("       Attribute Value(DKTime): " + ((DKTime) objFile));
        }
        else if (objFile instanceof DKTimestamp)
        {
            DKTimestamp tsAnno = (DKTimestamp) objFile;
            logTrace("       Attribute Value(DKTimestamp): " + tsAnno);
        }
        else if (objFile instanceof dkCollection)
        {
            logTrace("       Attribute Value is collection");
            dkCollection tmpColl = (dkCollection) objFile;
            tmpColl.createIterator();
            int iCtr = 0;
        }
    }

    /**
     * Maps each property's OnDemand field type to a VeniceBridge type, in the same order as props.
     * Any failure is reported as PermissionDeniedException.
     */
    protected int[] getDataTypesForProps(String[] props, dkCollection attributes) throws PermissionDeniedException
    {
        logTrace("Begin - getDataTypesForProps()");
        try
        {
            int[] dataTypes = new int[props.length];
            for (int i = 0; i < props.length; i++)
            {
                int odDataType = getODDataType(attributes, props[i]);
                // The OnDemand type is narrowed to short because getODTypeString and
                // getVbrDataType take a short.
                short type = (short) odDataType;
                logTrace("getDataTypesForProps() - type is: " + getODTypeString(type));
                int vbrType = getVbrDataType(type, false);
                logTrace("Equivalent VeniceBridge type is: " + PropertyDescription.getDataTypeName(vbrType));

                dataTypes[i] = vbrType;
            }

            logTrace("End - getDataTypesForProps()");
            return dataTypes;

        }
        catch (Exception catchAll)
        {
            String message = "getDataTypesForProps() - " + "Exception occurred: " + catchAll.toString();
            logException(message);
            throw new PermissionDeniedException(message);
        }

    }

    /** Returns the OnDemand field type of each of the given properties. */
    protected int[] getODDataTypesForProps(String[] props, dkCollection attributes) throws DKException, DKUsageError, RemoteException, Exception
    {
        int[] dataTypes = new int[props.length];
        for (int i = 0; i < props.length; i++)
        {
            int odDataType = getODDataType(attributes, props[i]);

            dataTypes[i] = odDataType;
        }

        return dataTypes;
    }

    /**
     * The first field whose trimmed name matches propertyName, ignoring case, wins. Only the field
     * name is trimmed, not propertyName. It returns 0 when there is no match or attrs is null.
     */
    protected int getODDataType(dkCollection attrs, String propertyName) throws DKException, DKUsageError, RemoteException, Exception
    {
        if (attrs != null)
        {
            DKFieldDefOD tmpAttr;
            for (dkIterator attrDefList = attrs.createIterator(); attrDefList.more();)
            {
                tmpAttr = (DKFieldDefOD) attrDefList.next();
                if (tmpAttr.getName().trim().equalsIgnoreCase(propertyName))
                {
                    return tmpAttr.getType();
                }
            }
            logTrace("Could not find property " + propertyName);
            logTrace("Returning undefined data type : 0");
            return 0;
        }
        logTrace("attributes null");
        return 0;
    }

    private void getDocumentData(DKDDO docObject)
    {
        try
        {
            short num = docObject.dataCount();
            // Data items are indexed from 1 through dataCount() inclusive.
            for (short iCtr = 1; iCtr <= num; iCtr++)
            {
                Object obj = docObject.getData(iCtr);
                String strTmp = docObject.getDataName(iCtr);
                Object myObject = docObject.getDataByName(strTmp);
                logTrace("Object class: " + myObject.getClass());

                logTrace("Data name [" + iCtr + "]" + " is: " + strTmp);
                // An indexOf of 0 means the data name starts with this prefix.
                if (strTmp.indexOf("DKParts") == 0)
                {
                    DKParts dkp = (DKParts) obj;
                    logTrace("Num pages: " + dkp.cardinality());
                    for (dkIterator docList = dkp.createIterator(); docList.more();)
                    {
                        dkXDO xdo = (dkXDO) docList.next();
                        logTrace("Mime type: " + xdo.getMimeType());
                        byte[] docBytes = xdo.getContent();
                    }
                }

                if (strTmp.indexOf("DKResource") == 0)
                {
                    logTrace("Data = " + obj.toString());
                    dkDataObjectBase dataObj = (dkDataObjectBase) obj;
                    // protocol 12 marks an XDO object
                    if (dataObj.protocol() == 12)
                    {
                        logTrace("XDO object " + iCtr + " in collection.");
                        dkXDO dxdo = (dkXDO) dataObj;
                        dxdo.retrieve();
                        logTrace("MIME TYPE is: " + dxdo.getMimeType());
                        dxdo.getContentToClientFile("C:\\test2.afp", 1);
                        dxdo = null;
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Every failure here is logged only at trace level and swallowed.
            logTrace("Exception occurred in getDocumentData() - " + e);
        }
    }

    private void logError(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 1, message);
    }

    private void logTrace(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 0, message);
    }

    private void logWarning(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 2, message);
    }

    /**
     * This logs at the same level as logError.
     */
    protected void logException(String message)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 1, message);
    }
}
