package com.tallalin.vbr.tools.admin.beans;

import java.beans.PropertyEditorSupport;

/**
 * Implements a PropertyEditor whose selection choices are based
 * upon specific tags.
 */

public class SimpleTagsEditor extends PropertyEditorSupport 
    implements IExtendedPropertyEditor
{
    final String[] _tags;
    Object _bean=null;

    /**
     * The array is kept as given, and getTags returns that same array.
     */
    public SimpleTagsEditor(String[] tags) {
        _tags = tags;
    }
    /**
     * With no tags given, the only choice offered is "none".
     */
    public SimpleTagsEditor() { 
        _tags = new String[]{"none"};
    }
    public String[] getTags() { return _tags; }
    

    /**************************************************************
     * Below methods required to make this an IExtendedPropertyEditor
     */
    public void setBean(Object bean) { _bean = bean; }
    /**
     * There is no cancel, close or save step, so there is nothing to save or undo.
     */
    public boolean supportsCancel()  { return false; }
    public boolean canClose() { return false; }
    public void saveDataChanges() { }
    public void cancelDataChanges() { }

}
