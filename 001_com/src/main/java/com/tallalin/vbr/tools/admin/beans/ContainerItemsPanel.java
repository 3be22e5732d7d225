/*
 * Two-list chooser that edits which container items a collection holds and in what order. The
 * constructor fills "Selected" from the given collection and "Available" from the container's
 * items whose names are not already selected. Buttons and double-clicks move wrapped items between
 * the lists or reorder the selected list. getUpdatedInfo writes the final order back into the
 * collection object that was passed in. enableButtons runs again after each selection change or
 * transfer, so the buttons always match the current selection.
 */
package com.tallalin.vbr.tools.admin.beans;

import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.IContainer;
import com.tallalin.vbr.tools.utils.ObjectWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ContainerItemsPanel extends JPanel {

	JList							_sourceList;	// available items
	DefaultListModel	_sourceListModel		= new DefaultListModel();
	JList							_targetList;
	DefaultListModel	_targetListModel		= new DefaultListModel();
	JButton						_addBtn							= new JButton(">>");
	JButton						_removeBtn					= new JButton("<<");
	JButton						_upBtn							= new JButton("Up");
	JButton						_downBtn						= new JButton("Down");
	/**
	 * This keeps a reference to the caller's collection itself, so getUpdatedInfo changes that
	 * object in place.
	 */
	Collection				_updatedValue				= null;

	public ContainerItemsPanel(IContainer container, Collection value) {
		super(new BorderLayout());
		_updatedValue = value;

		// current values go to the selected list, the container's remaining items to the available list
		Box mainBox = new Box(BoxLayout.X_AXIS);
		Box transferControls = new Box(BoxLayout.Y_AXIS);
		Box insideSelectedListBox = new Box(BoxLayout.X_AXIS);
		Box orderControls = new Box(BoxLayout.Y_AXIS);
		// Items are matched by name only: a container item whose name equals that of a selected
		// item is left out of Available, even if it is a different object.
		Hashtable alreadyHas = new Hashtable();
		if (value != null) {
			for (Iterator iter = value.iterator(); iter.hasNext();) {
				IContainable containable = (IContainable) iter.next();
				alreadyHas.put(containable.getName(), containable);
				_targetListModel.addElement(new ObjectWrapper(containable.getName(), containable));
			}
		}
		if (container != null) {
			Enumeration theContainedItems = container.getContainedItems();
			while (theContainedItems.hasMoreElements()) {
				IContainable containable = (IContainable) theContainedItems.nextElement();
				if (alreadyHas.get(containable.getName()) == null)
					_sourceListModel.addElement(new ObjectWrapper(containable.getName(), containable));
			}
		}
		_sourceList = new JList(_sourceListModel);
		_targetList = new JList(_targetListModel);
		_sourceList.setPreferredSize(new Dimension(250,200));
		_targetList.setPreferredSize(new Dimension(250,200));
		_sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// make all the buttons the same size
		JButton[] buttons = { _upBtn, _downBtn };
		int maxWidth = 0;
		for (int loop1 = 0; loop1 < buttons.length; loop1++) {
			if (buttons[loop1].getPreferredSize().width > maxWidth)
				maxWidth = buttons[loop1].getPreferredSize().width;
		}
		for (int loop1 = 0; loop1 < buttons.length; loop1++) {
			// Both buttons get the wider preferred width, so if "Down" is wider than "Up", Up is
			// stretched to match. Setting the min, max and preferred sizes keeps BoxLayout from
			// resizing either one.
			Dimension d = new Dimension(maxWidth, buttons[loop1].getPreferredSize().height);
			buttons[loop1].setMaximumSize(d);
			buttons[loop1].setMinimumSize(d);
			buttons[loop1].setPreferredSize(d);
		}

		JComponent sourceScroller = new JScrollPane(_sourceList);
		sourceScroller.setBorder(new TitledBorder("Available:"));
		mainBox.add(Box.createHorizontalStrut(5));
		mainBox.add(sourceScroller);
		mainBox.add(Box.createHorizontalStrut(5));
		transferControls.add(_addBtn);
		transferControls.add(_removeBtn);
		mainBox.add(transferControls);
		mainBox.add(Box.createHorizontalStrut(5));
		JPanel selectedListWrapper = new JPanel(new BorderLayout());
		selectedListWrapper.setBorder(new TitledBorder("Selected:"));
		insideSelectedListBox.add(new JScrollPane(_targetList));
		orderControls.add(_upBtn);
		orderControls.add(_downBtn);
		insideSelectedListBox.add(orderControls);
		selectedListWrapper.add(insideSelectedListBox, BorderLayout.CENTER);
		mainBox.add(selectedListWrapper);
		mainBox.add(Box.createHorizontalStrut(5));
		add(mainBox, BorderLayout.CENTER);

		_addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addCommand();
			}
		});
		_removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				removeCommand();
			}
		});
		_upBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				upCommand();
			}
		});
		_downBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				downCommand();
			}
		});
		_sourceList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				// Buttons are refreshed only when a selection change has settled, not during each
				// drag step.
				if (!lse.getValueIsAdjusting()) {
					enableButtons();
				}
			}
		});
		_targetList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				if (!lse.getValueIsAdjusting()) {
					enableButtons();
				}
			}
		});
		// A double-click on an available item acts like ">>", and on a selected item (below) like
		// "<<".
		_sourceList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					addCommand();
			}
		});
		_targetList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					removeCommand();
			}
		});

		enableButtons();
		setPreferredSize(new Dimension(475, 250));
	}
	/**
	 * Up needs a selection below the first row, and Down needs a selection above the last row.
	 * With three selected items and index 2 chosen, Remove and Up are enabled but Down is not.
	 */
	protected void enableButtons() {
		_removeBtn.setEnabled(_targetList.getSelectedIndex() >= 0);
		_addBtn.setEnabled(_sourceList.getSelectedIndex() >= 0);
		_upBtn.setEnabled(_targetList.getSelectedIndex() >= 1);
		_downBtn.setEnabled(_targetList.getSelectedIndex() >= 0 && _targetList.getSelectedIndex() < (_targetListModel.getSize()-1));
	}
	/**
	 * The moved wrapper is appended to the end of Selected. The same index stays selected in
	 * Available, so the next item becomes selected; if the last row was moved, the row before it
	 * is selected instead. For example, after index 2 of 3 is moved, the list has 2 rows and index
	 * 1 is selected.
	 */
	protected void addCommand() {
		int index = _sourceList.getSelectedIndex();
		if (index >= 0) {
			ObjectWrapper theWrapper = (ObjectWrapper) _sourceListModel.remove(index);
			if (theWrapper != null)
				_targetListModel.addElement(theWrapper);
			_sourceList.setSelectedIndex(index < _sourceListModel.size() ? index : index-1);
		}
		enableButtons();
	}
	/**
	 * Mirror of addCommand: the item is appended to the end of Available, and the selection in
	 * Selected moves the same way.
	 */
	protected void removeCommand() {
		int index = _targetList.getSelectedIndex();
		if (index >= 0) {
			ObjectWrapper theWrapper = (ObjectWrapper) _targetListModel.remove(index);
			if (theWrapper != null)
				_sourceListModel.addElement(theWrapper);
			_targetList.setSelectedIndex(index < _targetListModel.size() ? index : index-1);
		}
		enableButtons();
	}
	/**
	 * Removing the item and reinserting it one row up swaps it with the item above it. Changing
	 * the selection fires the list selection listener, which refreshes the buttons.
	 */
	protected void upCommand() {
		int index = _targetList.getSelectedIndex();
		if (index >= 1) {
			ObjectWrapper theWrapper = (ObjectWrapper) _targetListModel.remove(index);
			if (theWrapper != null) {
				_targetListModel.add(index-1, theWrapper);
				_targetList.setSelectedIndex(index-1);
			}
		}
	}
	/**
	 * Moves the selected item one row down; for example, index 0 of 3 becomes index 1. The Down
	 * button is enabled only for a selection that is not the last row.
	 */
	protected void downCommand() {
		int index = _targetList.getSelectedIndex();
		if (index < (_targetListModel.getSize()-1)) {
			ObjectWrapper theWrapper = (ObjectWrapper) _targetListModel.remove(index);
			if (theWrapper != null) {
				_targetListModel.add(index+1, theWrapper);
			}
			_targetList.setSelectedIndex(index+1);
		}
	}

	/**
	 * The collection is cleared and refilled with the unwrapped objects in Selected order. A null
	 * original collection is rejected.
	 */
	public Collection getUpdatedInfo() {
		if (_updatedValue == null)
			throw new IllegalArgumentException("A null valued collection is not supported.");
		_updatedValue.clear();
		for (int loop1 = 0; loop1 < _targetListModel.getSize(); loop1++) {
			ObjectWrapper w = (ObjectWrapper) _targetListModel.elementAt(loop1);
			_updatedValue.add(w.getObject());
		}
		return _updatedValue;
	}
}
