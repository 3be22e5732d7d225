/*
 * Modal AWT dialog that lets the user edit a list of class names held in a caller-supplied
 * StringBuffer. The constructor splits the buffer's current text into tokens and shows them in a
 * sorted list. It then registers this same object as listener on the list, the buttons and the
 * name field. Typing a name enables Add only when Class.forName can load it. OK rewrites the
 * buffer from the list, with each item followed by a space; Cancel closes without touching it.
 */
package com.lantelio.java2com;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class ClassSelectDialog extends Dialog
implements ItemListener, ActionListener, TextListener {
	/**
	 * Tokens read from the buffer at construction; they only seed the visible list, which is the
	 * working copy from then on.
	 */
	private Vector classNames = new Vector();

	private TextField nameField = new TextField();
	private List classList = new List(15);
	private Button removeButton = new Button(Messages.REMOVE),
								   addButton = new Button(Messages.ADD),
												  okButton = new Button(Messages.OK),
															 cancelButton = new Button(Messages.CANCEL);
	/**
	 * Caller-owned buffer, read on construction and overwritten only on OK, so the caller sees the
	 * edits once the modal dialog returns.
	 */
	StringBuffer result;

	ClassSelectDialog(Frame owner, StringBuffer result) {
		super(owner, true);
		this.result = result;
		setTitle(Messages.CLASS_DIALOG_TITLE);

		// result + "" takes a String snapshot of the buffer text before it is split into tokens.
		StringTokenizer st = new StringTokenizer(result + "", decode(""));
		while (st.hasMoreTokens()) {
			classNames.addElement(st.nextToken());
		}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;

		GridBagLayout gridBag = new GridBagLayout();
		this.setLayout(gridBag);

		Label newNameLabel = new Label(Messages.NEW_NAME);
		gridBag.setConstraints(newNameLabel, constraints);
		this.add(newNameLabel);

		gridBag.setConstraints(nameField, constraints);
		this.add(nameField);

		Label existingNamesLabel = new Label(Messages.EXISTING_CLASSES_INTERFACES);
		gridBag.setConstraints(existingNamesLabel, constraints);
		this.add(existingNamesLabel);

		gridBag.setConstraints(classList, constraints);
		this.add(classList);

		Panel bottomPanel = new Panel(new FlowLayout());
		bottomPanel.add(addButton);
		bottomPanel.add(removeButton);
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		gridBag.setConstraints(bottomPanel, constraints);
		this.add(bottomPanel);

		// fill in list
		Enumeration keys = classNames.elements();
		// Seeding through addSorted sorts the tokens and drops repeats, so the tokens b, a, b
		// become the list a, b.
		while (keys.hasMoreElements()) {
			addSorted(keys.nextElement()+ "" );
		}

		// to handle item changes
		classList.addItemListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		nameField.addTextListener(this);

		// Both buttons start disabled; the text and item listeners turn them on once there is a
		// loadable name or a selection.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		pack();
	}

	public void textValueChanged(TextEvent e) {
		// Each edit re-checks the trimmed text, and an empty or unloadable name leaves Add
		// disabled.
		String className = nameField.getText().trim();
		if (className.length() != 0) {
			// make sure that the class exists
			try {
				// Any exception from loading, not only ClassNotFoundException, falls through to
				// disabling Add.
				Class.forName(className);
				addButton.setEnabled(true);
				return;
			} catch (Exception forNameEx) {
			}
		}

		addButton.setEnabled(false);
	}

	/**
	 * Inserts value in ascending String.compareTo order and returns its index; the index is right
	 * only while the list is already sorted. An equal entry is not added again, and its existing
	 * index is returned. Example: with the list [a, c], adding "b" stops at i=1 because "b" < "c",
	 * and returns 1.
	 */
	int addSorted(String value) {
		int count = classList.getItemCount();
		for (int i = 0; i < count; i++) {
			String existing = classList.getItem(i);
			if (value.equals(existing)) {
				return i; // don't add duplicates
			}
			if (value.compareTo(existing) < 0) {
				classList.addItem(value, i); // if less than item at list position i, insert here and return
				return i;
			}
		}
		// if we need to add to end.
		classList.add(value);
		// Reached when value sorts after every item, or when the list is empty; the index is then
		// count - 1.
		return classList.getItemCount() - 1;
	}

	public void itemStateChanged(ItemEvent e) {
		// Any selection in the list makes Remove available.
		if (e.getSource() == classList) {
			removeButton.setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// if ok button, save list to result
		if (e.getSource() == okButton) {
			// Clearing first makes the buffer hold exactly the list contents in sorted order, e.g.
			// "a b ".
			result.setLength(0);
			int count = classList.getItemCount();		for (int i = 0; i < count; i++) {

				result.append(classList.getItem(i) + " ");
			}
			this.dispose();
		} else if (e.getSource() == cancelButton) {
			// if cancel, discard, and do nothing.
			this.dispose(); // just close
		} else if (e.getSource() == addButton) {
			// add String in nameField to list
			addSorted(nameField.getText().trim());
		}
		// A separate if rather than an else-if; only the remove button matches this branch.
		if (e.getSource() == removeButton) {
			// remove selected item from list
			int selected = classList.getSelectedIndex();
			classList.remove(selected);
			// then select the next one if any
			if (selected >= classList.getItemCount()) {
				// After removing the last row, the selection moves back one: three items with
				// index 2 removed leaves two items, so index 1 is selected.
				selected = classList.getItemCount() - 1;
			}
			if (selected >= 0) {
				classList.select(selected);
			} else {
				// we are out of items, so disable the remove button
				removeButton.setEnabled(false);
			}
		}
	}

	/**
	 * XORs each character with one of five key characters, chosen by position modulo 5; applying
	 * it twice returns the input.
	 */
	private static String decode(String e) {
		char[] cyphered = e.toCharArray();
		int len = cyphered.length;
		for (int i = 0; i < len; i++) {
			int position = i;
			char currentValue = cyphered[i];
			int xorWith;
			switch (i % 5) {
					case 0  : xorWith = 'O'; break;
					case 1  : xorWith = '}'; break;
					case 2  : xorWith = 'm'; break;
					case 3  : xorWith = 'b'; break;
					default : xorWith = '+'; break;
			}
			cyphered[position] = (char) (currentValue ^ xorWith);
		}
		return new String(cyphered);
	}
}
