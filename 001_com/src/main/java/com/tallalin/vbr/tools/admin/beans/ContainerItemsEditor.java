/*
 * Property editor for a collection of IContainable items, meant to be subclassed. paintValue draws
 * the names of up to three items followed by "...". getCustomEditor builds a ContainerItemsPanel
 * from the current value and the container given to setContainer, and saveDataChanges writes that
 * panel's result back through setValue. setBean accepts only an IContainable and then runs the
 * subclass's initEditor. setContainer has to be called before getCustomEditor, or the panel gets a
 * null container and lists no available items.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.Collection;
import java.util.Iterator;

public abstract class ContainerItemsEditor extends PropertyEditorSupport implements IExtendedPropertyEditor {

    /**
     * The container whose items the panel offers as available choices; it is passed straight into
     * each new ContainerItemsPanel.
     */
    IContainer	            _container = null;
    ContainerItemsPanel    _currentEditor = null;
    IContainable			_bean;

    public abstract void initEditor();

    public void setContainer(IContainer container) {
	_container = container;
    }

    public boolean supportsCustomEditor() { return true; }
    public boolean isPaintable() { return true; }
    public void paintValue(Graphics gfx, Rectangle painting_rectangle) {
	gfx.setClip(painting_rectangle);
	String showStr = "";
	Object value = getValue();
	if (value != null && value instanceof Collection) {
	    Collection collection = (Collection) value;
				int counter = 0;	// show at most 3 items (0, 1, 2)
	    // The loop ends after three items, so a five-item collection named a..e paints as
	    // "a,b,c...". A value that is not a Collection paints only "...".
	    for (Iterator iter = collection.iterator(); iter.hasNext() && counter < 3; counter++) {
		IContainable contained = (IContainable) iter.next();
		if (counter > 0)
		    showStr += ("," + contained.getName());
		else
		    showStr += contained.getName();
	    }
	}
			// The baseline y is the rectangle's height, not y plus height.
			gfx.drawString(showStr + "...", painting_rectangle.x+5, painting_rectangle.height);
    }
    public String getAsText() { return null; }
    public Component getCustomEditor() {
	Collection collection = (Collection) getValue();
	_currentEditor = new ContainerItemsPanel(_container, collection);
	return _currentEditor;
    }
    public void setBean(Object bean) {
	if (bean instanceof IContainable) {
	    _bean = (IContainable) bean;
	    initEditor();
	}
	else
	    throw new IllegalArgumentException(getClass().getName() + " must have a valid IContainable to edit properties.");
    }
    public boolean supportsCancel() { return true; }
    public boolean canClose() { return true; }
    public void saveDataChanges() {
	// Nothing is saved until getCustomEditor has created a panel; after that, the panel's ordered
	// selection becomes the new value.
	if (_currentEditor != null)
	    setValue(_currentEditor.getUpdatedInfo());
    }
    public void cancelDataChanges() { }
}
