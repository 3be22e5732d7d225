/*
 * Builds the admin tool's JavaBeans property list for a Documentum connector configuration by
 * appending five connector-specific descriptors to the ones the parent bean info supplies. Each
 * new descriptor names a property of the reflectively loaded BridgeConfig class and gets an index
 * and a localized display name. If building one throws IntrospectionException, the error is logged
 * and only the inherited descriptors are returned.
 */
package com.tallalin.vbr.ejb.bridge.documentum.config;

import com.tallalin.vbr.ejb.bridge.documentum.DocumentumConnectorResources;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.admin.AdminToolResources;
import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class DocumentumConfigBeanInfo extends BridgeConfigBeanInfo
{
	/**
	 * No initializer here, so the field is still null when _beanClass is initialized below, and
	 * loadClass runs once during class initialization.
	 */
	static Class bridgeConfigClass;
	// bean class the property descriptors refer to, resolved by name on first use
	private final static Class _beanClass = 
		(bridgeConfigClass == null)
		? (bridgeConfigClass = loadClass("com.tallalin.vbr.configuration.BridgeConfig"))
		: (bridgeConfigClass);

	public DocumentumConfigBeanInfo ()
	{
		super ();
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			final PropertyDescriptor[] superDescs = super.getPropertyDescriptors ();
			final Vector v = new Vector();
			
			// Starts at 5 and is bumped before each use, so docbaseName gets 6,
			// excludedContentTypes 7, useBridgeCache 8, useDocumentumTrace 9 and
			// externalAttachmentPropNames 10.
			int index = 5;
			PropertyDescriptor docbase_name;
			PropertyDescriptor excluded_content_types;
			PropertyDescriptor use_cache;
			PropertyDescriptor use_trace;

			// increment index
			++index;

			// add docbase_name
			docbase_name =
				new HashedPropertyDescriptor (
					"docbaseName",
					_beanClass, index);
				docbase_name.setDisplayName (
					ResourceLoader.getResource(DocumentumConnectorResources.COEN_UI_DOCBASE_NAME));

			excluded_content_types =
				new HashedPropertyDescriptor (
					"excludedContentTypes",
					_beanClass, ++index);
				excluded_content_types.setDisplayName (
					ResourceLoader.getResource(DocumentumConnectorResources.COEN_UI_EXCLUDED_CONTENT_TYPES));

			// The two flag properties pass boolean.class as their type, while the other three use
			// the constructor without an explicit type.
			use_cache =
				new HashedPropertyDescriptor (
						"useBridgeCache",
						_beanClass,
						++index,
						boolean.class);
					use_cache.setDisplayName (
						ResourceLoader.getResource(DocumentumConnectorResources.COEN_UI_USE_CONNECTOR_CACHE));

			use_trace =
				new HashedPropertyDescriptor (
						"useDocumentumTrace",
						_beanClass,
						++index,
						boolean.class);
					use_trace.setDisplayName (
						ResourceLoader.getResource(DocumentumConnectorResources.COEN_UI_USE_DOCUMENTUM_TRACE));

			PropertyDescriptor external_attachments =
				new HashedPropertyDescriptor ("externalAttachmentPropNames", _beanClass, ++index);
				external_attachments.setDisplayName (
					ResourceLoader.getResource(DocumentumConnectorResources.COEN_UI_EXTERNAL_ATTACHMENT_PROP_NAMES));
					
				// Inherited descriptors come first, then the five Documentum ones in a fixed
				// order.
				for (int i = 0; i < superDescs.length; i++)
				{
					v.addElement (superDescs [i]);
				}
				v.addElement (docbase_name);
				v.addElement (excluded_content_types);
				v.addElement (use_cache);
				v.addElement (use_trace);
				v.addElement (external_attachments);
					
			// The array is sized to the vector, so copyInto fills it exactly in insertion order:
			// inherited descriptors, then the five added ones.
			PropertyDescriptor[] descs = new PropertyDescriptor[v.size()];
			v.copyInto(descs);
			return descs;
		}
		catch(IntrospectionException e)
		{
			// Logs the localized error with this class as its argument, then logs the stack trace
			// separately.
			DebugLog.log(0L, this.getClass(), 1,
				AdminToolResources.COEA_MSG_ERR_USING_BEAN_CONFIG,
				new Object[]{this.getClass()});

			DebugLog.log(0L, this.getClass(), 0,
				"Exception Details : " +
				StringUtils.getStackTrace(e));
		}
		// Reached only after an IntrospectionException, so the caller still gets the inherited
		// descriptors instead of none.
		return super.getPropertyDescriptors ();
	} // property descriptors
	/** Helper method to load classes.
	 */
	static Class loadClass(String clazz)
	{
		// A missing class becomes NoClassDefFoundError, an Error rather than a checked exception,
		// so initializing this class fails if BridgeConfig cannot be found.
		try { return Class.forName(clazz); }
		catch(ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage ());
		}
	} // end loadClass
}
