/*
 * Stand-in for the data store factory of the subscription services product, which is not part of
 * this tree: only the names of the settings that select a data store.
 */
package com.tallalin.vbr.relate.datastore;

public class DataStoreFactory
{
	public static final String DATA_STORE_URL = "vbr.relate.datastore.url";
	public static final String DATA_STORE_CLASS = "vbr.relate.datastore.class";
}
