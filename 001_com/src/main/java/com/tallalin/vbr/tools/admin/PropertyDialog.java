/*
 * Builds a modal dialog around a property editor's custom editor component, with a button row at
 * the bottom. Editors that implement IExtendedPropertyEditor and support cancel get OK and Cancel
 * buttons; all other editors get a single Done button. OK and Done both go through saveAndExit.
 * Cancel asks an extended editor to discard its changes.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.admin.beans.IExtendedPropertyEditor;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Our tie in for the property editors.
 */
class PropertyDialog
	extends JDialog
{
	/**
	 * The property name must be at least one character long, because substring(0,1) is taken from
	 * it; for example, "timeout" gives the title "Timeout Editor".
	 */
	PropertyDialog(Frame frame, PropertyEditor editor, String propertyName) {
		// capitalize the property name for the title
		super(frame,propertyName.substring(0,1).toUpperCase() + propertyName.substring(1) + " Editor", true);
		
		_editor = editor;
		PropertyEditor pe = editor;
		getContentPane().setLayout(new BorderLayout());
		body = pe.getCustomEditor();
		getContentPane().add(body,BorderLayout.CENTER);
		Container buttonsPanel = new JPanel();
		
		// Both checks must hold: an extended editor that does not support cancel gets only the
		// Done button, the same as a plain editor.
		if (_editor instanceof IExtendedPropertyEditor &&
		    ((IExtendedPropertyEditor)_editor).supportsCancel()) {
	    	okBtn = new Button("OK");
			okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) { okCommand(event); }
			});
		    cancelBtn = new Button("Cancel");
		    cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) { cancelCommand(event); }
			});
			
			buttonsPanel.add(okBtn);
			buttonsPanel.add(cancelBtn);
	    } else {
			doneBtn = new Button("Done");
			doneBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) { doneCommand(event); }
			});
			buttonsPanel.add(doneBtn);
		}
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// Closing the window only disposes the dialog, so neither saveAndExit nor
		// cancelDataChanges runs on that path.
		addWindowListener(new DialogCloseListener(PropertyDialog.this));
		
		// The size comes from the editor body alone, so the button row and the window borders take
		// their space out of it.
		setSize(body.getPreferredSize());
		Utilities.centerWindow(this,true);
		// The dialog is modal, so show blocks here and the constructor returns only after dispose.
		show();
	}
	
	/**
	 * Called when the done button is pressed.
	 */
	public void doneCommand(ActionEvent e) { saveAndExit(); }
	
	/**
	 * Called when the ok button is pressed.
	 */
	public void okCommand(ActionEvent e) { saveAndExit(); }
	
	/**
	 * Called when the cancel button is pressed.
	 */
	public void cancelCommand(ActionEvent e) {
		if (_editor instanceof IExtendedPropertyEditor)
			((IExtendedPropertyEditor)_editor).cancelDataChanges();
		getParent().requestFocus();
		dispose();
	}
	
	/**
	 * Called when we are finished or switching to the next item.
	 */
	public void saveAndExit() {
		// If canClose is false, the method returns early and the dialog stays open with the edits
		// intact.
		if (_editor instanceof IExtendedPropertyEditor) {
			if (!((IExtendedPropertyEditor)_editor).canClose())
				return;
			
			((IExtendedPropertyEditor)_editor).saveDataChanges();
		} else
			_editor.setValue(_editor.getValue());
		
		// Focus goes back to the owner before dispose, on both the save and the cancel paths.
		getParent().requestFocus();
		dispose();
	}
	
	private Button doneBtn;
	private Button okBtn;
	private Button cancelBtn;
	private Component body;
	private PropertyEditor _editor;
}
