/*
 * Extends the inherited bridge property list with seven settings read from BridgeConfig: the
 * datastore name, the database schema, the server and environment files and their URLs, and the
 * folder browse option. getPropertyDescriptors takes the superclass descriptors, appends the new
 * ones in a fixed order and returns them as one array. If building any new descriptor throws
 * IntrospectionException, it logs the error and returns only the superclass descriptors.
 */
package com.tallalin.vbr.ejb.bridge.contentmgr.config;

import com.tallalin.vbr.ejb.bridge.contentmgr.ContentMgrConnectorResources;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.tools.admin.AdminToolResources;
import com.tallalin.vbr.tools.admin.beans.BridgeConfigBeanInfo;
import com.tallalin.vbr.tools.admin.beans.HashedPropertyDescriptor;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * Content Manager specific BeanInfo class.
 */
public class ContentMgrConfigBeanInfo extends BridgeConfigBeanInfo
{

    /**
     * Every added descriptor is bound to BridgeConfig rather than to this BeanInfo class, so each
     * named property is resolved against BridgeConfig.
     */
    private final static Class	_beanClass = com.tallalin.vbr.configuration.BridgeConfig.class;

    /**
     * Returns an array of <CODE>PropertyDescriptor</CODE>s describing this
     * bean's properties.
     *
     * @see Introspector
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {

        try
        {
            // load the content mgr specific property with the super class's property descs
            // be sure to set the index value correctly so that these display after
            // those that the super classes define.
			PropertyDescriptor[] descriptors = super.getPropertyDescriptors();
			Vector vProps = new Vector();

			// This is the base for the third constructor argument. With 6, the seven new
			// descriptors get 7 through 13, with DatastoreName at 7 and FolderBrowseOpt at 13. The
			// base is fixed here and is not taken from descriptors.length.
			int idx = 6;

			PropertyDescriptor dataStoreName = new HashedPropertyDescriptor(
				"DatastoreName", _beanClass, idx+1);
			dataStoreName.setDisplayName(ResourceLoader.getResource(
				ContentMgrConnectorResources.COEN_UI_DATASTORE_NAME));

			PropertyDescriptor dbSchema = new HashedPropertyDescriptor(
				"DatabaseSchema", _beanClass, idx+2);
			dbSchema.setDisplayName(ResourceLoader.getResource(
				ContentMgrConnectorResources.COEN_UI_DATEBASE_SCHEMA));

            PropertyDescriptor serversFile = new HashedPropertyDescriptor(
                "ICMServersFile", _beanClass,idx+3);
			serversFile.setDisplayName(ResourceLoader.getResource(
				ContentMgrConnectorResources.COEN_UI_ICM_SERVERS_FILE));

            PropertyDescriptor serversURL = new HashedPropertyDescriptor(
                "ICMServersURL", _beanClass, idx+4);
            serversURL.setDisplayName(ResourceLoader.getResource(
                ContentMgrConnectorResources.COEN_UI_ICM_SERVERS_URL));

            PropertyDescriptor envFile = new HashedPropertyDescriptor(
                "ICMEnvFile", _beanClass, idx+5);
			envFile.setDisplayName(ResourceLoader.getResource(
				ContentMgrConnectorResources.COEN_UI_ICM_ENV_FILE));

            PropertyDescriptor envURL = new HashedPropertyDescriptor(
                "ICMEnvURL", _beanClass, idx+6);
            envURL.setDisplayName(ResourceLoader.getResource(
                ContentMgrConnectorResources.COEN_UI_ICM_ENV_URL));

            // handle the BrowseOption
            PropertyDescriptor psBrowseOption = new HashedPropertyDescriptor(
                "FolderBrowseOpt", _beanClass, idx+7);
            // BrowseOptionEditor maps the stored values noHierarchy and folderHierarchy to
            // localized text and back. When the value is null, it shows the folder hierarchy text.
            psBrowseOption.setPropertyEditorClass(BrowseOptionEditor.class);
            psBrowseOption.setDisplayName(ResourceLoader.getResource(
                ContentMgrConnectorResources.COEN_UI_FOLDER_BROWSE_OPTION));

            // The superclass descriptors go in first, so the new ones stay at the end of the
            // array.
            for (int i = 0; i< descriptors.length; i++)
			{
				vProps.addElement(descriptors[i]);
			}

            vProps.addElement(dataStoreName);
            vProps.addElement(dbSchema);

            vProps.addElement(serversFile);
            vProps.addElement(serversURL);
            vProps.addElement(envFile);
            vProps.addElement(envURL);
            vProps.addElement(psBrowseOption);

			// The result length is the superclass count plus seven, so five inherited descriptors
			// give an array of twelve.
			descriptors = new PropertyDescriptor[vProps.size()];
			vProps.copyInto(descriptors);
            return descriptors;
        }
        catch ( IntrospectionException ie )
        {
            // The first call logs a localized message with this class as its argument, and the
            // second logs the full stack trace, before the fallback.
            DebugLog.log(0L, getClass(), 1,
				AdminToolResources.COEA_MSG_ERR_USING_BEAN_CONFIG, new Object[] { getClass()});
            DebugLog.log(0L, getClass(), 0,
				"Exception Details : " + StringUtils.getStackTrace(ie));

            // now return the base class descriptors to prevent the app
            // from dieing.
            return super.getPropertyDescriptors();
        }

    }

	/**
	 * Loads a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError, an
	 * Error that callers need not declare or catch.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
