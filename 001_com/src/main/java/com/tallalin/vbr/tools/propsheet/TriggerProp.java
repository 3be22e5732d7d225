package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;

/**
 * Build an internal component (Property component to learn how to use Triggers)
 */
class TriggerProp extends PSDefaultProp implements PSTriggerListener {

	PSTextEditor _editor;

	public TriggerProp(String name, String value) {
		super(name,value);
	}
	
	public Component getEditorComponent() {
		// The editor is kept so that triggered() can write the dialog's text into it.
		return _editor = new PSTextEditor(getValue().toString(),this);	
	}

	public void triggered() {
		// This runs on the dispatcher's thread and waits until the modal dialog closes.
		TextDialog ts = new TextDialog(PSTest.ps,getValue().toString());
		// Only OK changes the editor. Cancel leaves it as it was.
		if (ts._ok && _editor!=null) {
			_editor.setValue(ts._field.getText());
		}
	}

}
