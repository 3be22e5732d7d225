/*
 * Modal AWT dialog for editing COM name overrides held in a caller-supplied Hashtable, with a
 * second Hashtable of analysed classes supplying the choices. The constructor fills a class Choice
 * from the classInfo keys and a sorted change list from memberNames, then registers itself on
 * every control. Picking a class loads its methods and fields into a member Choice and swaps the
 * member card; with no class picked, the user types a member name instead. The add buttons replace
 * a row with the same prefix. Close parses each row back into a key and a value and rebuilds
 * memberNames; Cancel leaves the map untouched.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class NameMapDialog extends Dialog
implements ItemListener, ActionListener, TextListener {
	/**
	 * Keyed by Class objects, with AnalyzedClass values that are read when a class is picked.
	 */
	private Hashtable classInfo;
	/**
	 * Caller-owned map of name overrides, cleared and rebuilt from the change list only on Close.
	 */
	private Hashtable memberNames;
	/**
	 * Parallel to memberChoice: index i holds the Method or Field shown at item i, so the selected
	 * index maps straight to a member object. It is null until a class is chosen.
	 */
	private Vector memberObjects;

	private Choice classChoice = new Choice();
	private Choice memberChoice = new Choice();
	private TextField memberField = new TextField();
	/**
	 * CardLayout holder that swaps between the free-text member field and the member Choice.
	 */
	Panel cards = new Panel();
	private TextField comNameField = new TextField();
	private List changeList = new List(15);
	private Button addClassButton = new Button(Messages.ADD_CLASS_NAME_MAP);
	private Button addMemberButton = new Button(Messages.ADD_MEMBER_NAME_MAP);

	private Button removeButton = new Button(Messages.REMOVE_SELECTED),
								   closeButton = new Button(Messages.CLOSE),
												 cancelButton = new Button(Messages.CANCEL);

	NameMapDialog(Frame owner, Hashtable classInfo, Hashtable memberNames) {
		super(owner, true);
		this.setTitle(Messages.NAMES_DIALOG_TITLE);

		this.classInfo = classInfo;
		this.memberNames = memberNames;

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;

		GridBagLayout gridBag = new GridBagLayout();
		this.setLayout(gridBag);

		Panel classChoicePanel = new Panel(new BorderLayout());
		classChoicePanel.add(new Label(Messages.JAVA_CLASS_INTERFACE), decode(""));
		classChoicePanel.add(classChoice, decode(""));
		gridBag.setConstraints(classChoicePanel, constraints);
		this.add(classChoicePanel);

		Panel memberChoicePanel = new Panel(new BorderLayout());
		memberChoicePanel.add(new Label(Messages.MEMBER), decode(""));
		cards.setLayout(new CardLayout());
		cards.add(decode(""), memberField);
		cards.add(decode(""), memberChoice);

		memberChoicePanel.add(cards, decode(""));
		gridBag.setConstraints(memberChoicePanel, constraints);
		this.add(memberChoicePanel);

		Panel comNamePanel = new Panel(new BorderLayout());
		comNamePanel.add(new Label(Messages.COM_NAME), decode(""));
		comNamePanel.add(comNameField, decode(""));
		gridBag.setConstraints(comNamePanel, constraints);
		this.add(comNamePanel);

		Panel addButtonsPanel = new Panel(new FlowLayout());
		addButtonsPanel.add(addClassButton);
		addButtonsPanel.add(addMemberButton);
		gridBag.setConstraints(addButtonsPanel, constraints);
		this.add(addButtonsPanel);

		Label existingNamesLabel = new Label(Messages.EXISTING_NAME_CHANGES);
		gridBag.setConstraints(existingNamesLabel, constraints);
		this.add(existingNamesLabel);

		gridBag.setConstraints(changeList, constraints);
		this.add(changeList);

		Panel bottomButtonsPanel = new Panel(new FlowLayout());
		bottomButtonsPanel.add(removeButton);
		bottomButtonsPanel.add(closeButton);
		bottomButtonsPanel.add(cancelButton);
		gridBag.setConstraints(bottomButtonsPanel, constraints);
		this.add(bottomButtonsPanel);

		// fill in lists
		classChoice.add(""); //first item as blank
		// The blank first item means no class is chosen, and textValueChanged and itemStateChanged
		// test for it with equals("").
		Enumeration e = classInfo.keys();
		while (e.hasMoreElements()) {
			// Names go in through addClassChoice and sort after the blank item, since any
			// non-empty name compares greater than "".
			addClassChoice(((Class) e.nextElement()).getName());
		}

		e = memberNames.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement() + "";
			// Keys without a space get a prefix before display; Close removes the first two
			// characters of any key that starts with that prefix.
			String current = key;
			if (current.indexOf(" ") == -1) {
				// keys without a space get a prefix
				current = decode("") + current;
			}

			// Each row joins the key, a separator and the mapped value; Close later splits the row
			// on that separator.
			addChange(current + decode("") + memberNames.get(key));
		}

		//listen to list event
		classChoice.addItemListener(this);
		memberChoice.addItemListener(this);
		changeList.addItemListener(this);

		// listen to buttons
		addClassButton.addActionListener(this);
		addMemberButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		cancelButton.addActionListener(this);

		//listen to text fields
		comNameField.addTextListener(this);
		memberField.addTextListener(this);

		//set defaults enabled/disabled states
		addClassButton.setEnabled(false);
		// All three add and remove buttons start disabled until a valid name or a selection turns
		// them on.
		addMemberButton.setEnabled(false);
		removeButton.setEnabled(false);

		pack();

	}

	public void textValueChanged(TextEvent e) {
		// Runs for edits in either text field. With no class chosen, the member name must also be
		// valid; with a class chosen, only the COM name matters.
		boolean validComName = isValidComName();

		if (classChoice.getSelectedItem().equals("")) {
			addClassButton.setEnabled(false);
			addMemberButton.setEnabled(isValidMemberName() && validComName);
		} else {
			addClassButton.setEnabled(validComName);
			addMemberButton.setEnabled(validComName);
		}
	}

	/**
	 * True only for a non-empty trimmed name whose every character may appear in a Java
	 * identifier, so "get_x1" passes while "get x" and "" fail.
	 */
	private boolean isValidMemberName() {
		char[] name = memberField.getText().trim().toCharArray();
		boolean valid = true && (name.length != 0);
		for (int i = 0; i < name.length; i++) {
			if (!Character.isJavaIdentifierPart(name[i])) {
				valid = false;
				break;
			}
		}

		return valid;
	}

	/**
	 * Uses the same character test as isValidMemberName but has no non-empty check, so blank text
	 * counts as valid here.
	 */
	private boolean isValidComName() {
		char[] name = comNameField.getText().trim().toCharArray();
		boolean valid = true;
		for (int i = 0; i < name.length; i++) {
			if (!Character.isJavaIdentifierPart(name[i])) {
				valid = false;
				break;
			}
		}

		return valid;
	}

	/**
	 * Keeps classChoice ascending by inserting before the first larger item; unlike addChange, it
	 * returns nothing.
	 */
	void addClassChoice(String value) {
		int count = classChoice.getItemCount();
		for (int i = 0; i < count; i++) {
			if (value.compareTo(classChoice.getItem(i)) < 0) {
				classChoice.insert(value, i); // if less than item at list position i, insert here and return
				return;
			}
		}
		// if we need to add to end.
		classChoice.add(value);
	}

	/**
	 * Sorted insert into the change list that returns the new index so the caller can select it;
	 * equal rows are inserted again rather than skipped. Example: adding "b" to [a, c] returns 1.
	 */
	int addChange(String value) {
		int count = changeList.getItemCount();
		for (int i = 0; i < count; i++) {
			if (value.compareTo(changeList.getItem(i)) < 0) {
				changeList.addItem(value, i); // if less than item at list position i, insert here and return
				return i;
			}
		}
		// if we need to add to end.
		changeList.add(value);
		return changeList.getItemCount() - 1;
	}

	public void actionPerformed(ActionEvent e) {
		// if close button, save list to memberNames
		if (e.getSource() == closeButton) {
			// Clearing first means rows removed in the dialog also disappear from the map.
			memberNames.clear();

			String[] items = changeList.getItems();
			for (int i = 0; i < items.length; i++) {
				// The key is the text before the first separator; the value starts three
				// characters past the separator, with its final character trimmed.
				String key = items[i].substring(0, items[i].indexOf(decode("")));
				if (key.startsWith(decode("")))
					key = key.substring(2);
				String val = items[i].substring(items[i].indexOf(decode("")) + 3);
				val = val.substring(0, val.length() - 1);
				memberNames.put(key, val);
			}
			this.dispose();
		} else if (e.getSource() == cancelButton) {
			// if cancel, discard, and do nothing.
			this.dispose(); // just close
		} else if (e.getSource() == addClassButton) {
			String className = classChoice.getSelectedItem();

			try {
				// Class.toString prefixes the name with "class " or "interface ", so rows built
				// here use that form rather than the bare name.
				className = Class.forName(className) + ""; // validate the name
				// find old value and remove if present
				for (int i = 0, count = changeList.getItemCount(); i < count; i++) {
					// Only the first row with a matching prefix is removed, and the new mapping
					// then replaces it.
					if (changeList.getItem(i).startsWith(className + decode(""))) {
						changeList.remove(i);
						break;
					}
				}

				// add new value
				int newIndex = addChange(className + decode("") + comNameField.getText().trim());
				// Selecting the new row lets Remove act on it at once.
				changeList.select(newIndex);

				removeButton.setEnabled(true);
			} catch (ClassNotFoundException e1) {
				// the chosen class is invalid! do nothing
			}
		} // add String in field to list
		else if (e.getSource() == addMemberButton) {
			String className = classChoice.getSelectedItem();
			String memberName;

			// With the blank class chosen, the member name comes from the typed field; otherwise
			// it is the toString of the member object at the chosen index.
			if (className.equals("")) {
				memberName = decode("") + memberField.getText();
			} else {
				memberName = memberObjects.elementAt(memberChoice.getSelectedIndex())
										   + "";
			}

			memberName += decode("");

			// find old value and remove if present
			for (int i = 0, count = changeList.getItemCount(); i < count; i++) {
				if (changeList.getItem(i).startsWith(memberName)) {
					changeList.remove(i);
					break;
				}
			}

			// add new value
			int newIndex = addChange(memberName + "" + comNameField.getText().trim() + "");
			changeList.select(newIndex);
			removeButton.setEnabled(true);
		}
		// Checked apart from the chain above; only the remove button reaches this branch.
		if (e.getSource() == removeButton) {
			// remove selected item from list
			int selected = changeList.getSelectedIndex();
			changeList.remove(selected);
			// then select the next one if any
			if (selected >= changeList.getItemCount()) {
				// Keeps the selection on the row that slid into the removed position, or on the
				// new last row.
				selected = changeList.getItemCount() - 1;
			}
			if (selected >= 0) {
				changeList.select(selected);
			} else {
				// we are out of items, so disable the remove button
				removeButton.setEnabled(false);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == classChoice) {
			// Changing the class clears the COM name and drops the previous member list before
			// reloading.
			comNameField.setText("");
			memberChoice.removeAll();
			memberObjects = null;

			String selectedClass = classChoice.getSelectedItem();
			if (selectedClass.equals("")) {
				// no class selected: switch the member card
				((CardLayout) cards.getLayout()).show(cards, decode(""));
				addClassButton.setEnabled(false);
				return;
			} else {
				addClassButton.setEnabled(true);
				((CardLayout) cards.getLayout()).show(cards, decode(""));
			}

			// load up the choice with the class's methods and fields
			try {
				// Looked up by Class object, matching how the constructor read the classInfo keys.
				AnalyzedClass ac = (AnalyzedClass) classInfo.get(Class.forName(selectedClass));

				Vector methods = ac.getMethods();
				memberObjects = new Vector();
				Enumeration e1 = methods.elements();
				while (e1.hasMoreElements()) {
					Method method = (Method) e1.nextElement();
					// Method.toString gives the full declaration; the two substring steps keep
					// part of it, which is appended to the method name as the shown label.
					String sigString = method + "";
					sigString = sigString.substring(sigString.indexOf(""));
					sigString = sigString.substring(0, sigString.indexOf("") + 1);
					memberChoice.add(method.getName() + sigString);
					memberObjects.addElement(method);
				}

				e1 = ac.getFields().elements();
				while (e1.hasMoreElements()) {
					Field field = (Field) e1.nextElement();
					// Fields are listed after methods by bare name, keeping memberObjects aligned
					// index for index with memberChoice.
					memberChoice.add(field.getName());
					memberObjects.addElement(field);
				}
			} catch (ClassNotFoundException ignore) {}

			addClassButton.setEnabled(true);
		} else if (e.getSource() == memberChoice) {
			// Picking a different member clears the COM name field.
			comNameField.setText("");
		} else if (e.getSource() == changeList) {
			removeButton.setEnabled(true);
		}
	}

	/**
	 * The same five-position XOR scheme as in ClassSelectDialog, with a different key, so applying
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
           	case 0  : xorWith = 'h'; break;
           	case 1  : xorWith = 0x1e; break;
         	case 2  : xorWith = 0x34; break;
           	case 3  : xorWith = 015; break;
           	default : xorWith = 'b'; break;
         	}
         	cyphered[position] = (char) (currentValue ^ xorWith);
     	}
 	    return new String(cyphered);
	}

}
