/*
 * Holds an item's id and whether it is a folder, both fixed at construction and exposed only
 * through getters.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

/**
 * Brief Item data container. 
 * Contains the most common items fields like Id and Flag 'IsFolder'
 */
public class ItemBriefData{
        
    protected String _id;
    protected boolean _isFolder;
    
    public ItemBriefData(String id, boolean isFolder) {
        _id = id;
        _isFolder = isFolder;
    }
    
    public String getId(){
        return _id;
    }

    public boolean isFolder(){
        return _isFolder;
    }
        
}
