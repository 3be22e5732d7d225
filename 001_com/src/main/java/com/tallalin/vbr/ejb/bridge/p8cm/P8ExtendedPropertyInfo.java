/*
 * Captures two facts from a FileNet property description at construction: its IsOrderable flag and
 * whether its DataType marks an object property. A missing property makes the constructor throw
 * PropertyNotFoundException, so no partly built instance is returned.
 */
package com.tallalin.vbr.ejb.bridge.p8cm;

import com.filenet.wcm.api.PropertyDescription;
import com.filenet.wcm.api.PropertyNotFoundException;

class P8ExtendedPropertyInfo 
{
    private boolean isOrderable = true;
    private boolean isObjectDataType = false;
    
    public P8ExtendedPropertyInfo( PropertyDescription fileNETPropertyDescription  ) throws PropertyNotFoundException
    {
        setIsOrderable(fileNETPropertyDescription.getPropertyBooleanValue( "IsOrderable" ));
        int fileNetType =  fileNETPropertyDescription.getPropertyIntValue("DataType");
        if( fileNetType == 7 ) //obj is 7 from PropertyDataType 
        	setIsObjectDataType(true);
    }

    public boolean getIsOrderable( )
    {
        return isOrderable;
    }    
    
    /**
     * These protected setters let subclasses or code in the same package override the values read
     * at construction.
     */
    protected void setIsOrderable( boolean orderable )
    {
        isOrderable = orderable;
    }    

    public boolean getIsObjectDataType( )
    {
        return isObjectDataType;
    }    
    
    protected void setIsObjectDataType( boolean isObjectType )
    {
        isObjectDataType = isObjectType;
    }    
    
}
