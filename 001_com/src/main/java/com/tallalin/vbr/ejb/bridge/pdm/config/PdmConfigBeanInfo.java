package com.tallalin.vbr.ejb.bridge.pdm.config;

import com.tallalin.vbr.ejb.bridge.pdm.PdmConnectorResources;
import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds the ContentLibraries and ConvertPDMDocs properties after the properties supplied by the
 * base bean info.
 */
public class PdmConfigBeanInfo extends BridgeConfigBeanInfo {
	
	// PROPERTIES
	private	static	 final	Class		_beanClass	 = PdmConfigBeanInfo.bridgeConfigClass == null ? PdmConfigBeanInfo.bridgeConfigClass=loadClass("com.tallalin.vbr.configuration.BridgeConfig"):PdmConfigBeanInfo.bridgeConfigClass;
	/**
	 * Class objects are looked up on first use and then reused from these static fields.
	 */
	static				 	Class		bridgeConfigClass;
	static					Class		booleanEditorClass;
	
	// FUNCTIONS
	public PropertyDescriptor[] getPropertyDescriptors(){
		// Pre-increment from 6 gives ContentLibraries index 7 and ConvertPDMDocs index 8.
		try {

			// get the base class properties
			PropertyDescriptor[]	baseProperties	= super.getPropertyDescriptors();

			// create a list
			List			properties = new ArrayList();

			// start from the base 
			int	i = 6;

			// the content libraries property
			PropertyDescriptor ContentLibraries	  = new HashedPropertyDescriptor("ContentLibraries", _beanClass, ++i);
			ContentLibraries.setDisplayName(PdmConnectorResources.COEN_UI_CONTENT_LIBRARIES.toString());
			
			// the PDM document conversion property
			PropertyDescriptor ConvertPDMDocs	  = new HashedPropertyDescriptor("ConvertPDMDocs", _beanClass, ++i);
			ConvertPDMDocs.setDisplayName(PdmConnectorResources.COEN_UI_CONVERT_PDM_DOCS.toString());
			ConvertPDMDocs.setPropertyEditorClass(booleanEditorClass=(booleanEditorClass==null?loadClass("com.tallalin.vbr.tools.admin.beans.BooleanEditor"):booleanEditorClass));
			
			// add the standard properties
			for (int n=0; n < baseProperties.length; n++){
				properties.add(baseProperties[n]);
			}
			
			// Base properties keep their order and the two connector properties follow them.
			properties.add(ContentLibraries);

			properties.add(ConvertPDMDocs);
			
			// create the properties array
			 baseProperties = new PropertyDescriptor[properties.size()];
			
			// fill the array     
			properties.toArray(baseProperties); 

			// return the properties
			return baseProperties;
		}
		catch (IntrospectionException e) {
			// On failure the base properties are returned without the two connector properties.
			e.printStackTrace();
		}
		// trap error - just return base properties
		return super.getPropertyDescriptors();
	}
	
	static Class loadClass(String nameOfClass){
		
		// load the specified class
		try {
			return Class.forName(nameOfClass);
		}
		catch (ClassNotFoundException e){
			// A missing class becomes an Error, so the IntrospectionException handler does not
			// catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
		
	}

}
