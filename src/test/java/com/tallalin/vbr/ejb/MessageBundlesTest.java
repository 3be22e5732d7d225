/*
 * Checks by reflection that every static ResourceEntry constant on the EJB and view services
 * resource classes resolves through ResourceLoader to a message that differs from its key.
 */
package com.tallalin.vbr.ejb;

import static org.junit.Assert.assertNotEquals;

import com.tallalin.vbr.ejb.view.ViewServicesResources;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.ResourceLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * Every message key the EJB and view services resource classes declare has a message in its bundle.
 */
public class MessageBundlesTest
{
	private static void assertAllFound(Class resources) throws Exception
	{
		for (Field field : resources.getDeclaredFields()) {
			// Only static fields whose declared type is exactly ResourceEntry are checked;
			// instance fields and fields of other types are skipped.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == ResourceEntry.class) {
				ResourceEntry entry = (ResourceEntry)field.get(null);
				// A lookup that gives back the key itself counts as a missing message; the field
				// name serves as the failure message.
				assertNotEquals(field.getName(), entry.getKey(), ResourceLoader.getResource(entry));
			}
		}
	}

	@Test
	public void everyKeyHasAMessage() throws Exception
	{
		assertAllFound(EJBResources.class);
		assertAllFound(ViewServicesResources.class);
	}
}
