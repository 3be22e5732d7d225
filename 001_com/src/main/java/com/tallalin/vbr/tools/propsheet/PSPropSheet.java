package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The actual UI component that is used to render PSComponents
 */

public class PSPropSheet extends JComponent {

	// ======================
	// Members
	// ======================

	//The Swing Components
	private JTable _jtable = null; 
	private JScrollPane _spane = null;

	//Editor and Renderer we are using
	private PSCellEditor _editor = null; 
	private PSCellRenderer _renderer = null;   
	
	// ======================
	// Construction methods
	// ======================
	
	public PSPropSheet(PSComponent comp) {
		//setup a dummy table if we have to
		createEmptyTable();

		// createEmptyTable must run first, since setComponent uses the table's model and _editor.
		setComponent(comp);

	}
	public PSPropSheet() {

		// Upon Construction before we set a component,
		//  create a dummy component so we can use it
		//  as our table's initial data source.
		//  Of course we could use the setComponent method to do all of this
		//  but then this wouldn't make any sense 	
		createEmptyTable();


		//ACTUALLY, it could make sense to do it this way because of the
		//possibility of setting the component empty instead of using clear..

		//Clear out the table if we get it empty.
		clear();

	}

	//Create a dummy PSComponent so we can give our 'empty' table something
	//to work from.
	protected PSComponent createDummyComponent() {
		PSComponent cd = new PSComponent();
		// Twenty blank name/value rows, so an empty sheet still shows a grid.
		for (int i=0;i<20;i++)
			cd.addProp(new PSDefaultProp("",""));
		return cd;
	}

	//When the prop sheet is constructed we need to create a blank table.
	protected void createEmptyTable() {
		// Create a default model and set the JTable
		_jtable = new JTable(new PSTableModel(createDummyComponent()) );

		//Change some of the defaults of the JTable
		_jtable.setColumnSelectionAllowed(false);
		// Nothing is selectable. Cells are only edited.
		_jtable.setRowSelectionAllowed(false);
		_jtable.getTableHeader().setResizingAllowed(true);
		// Reordering stays off because getColumn(1) is looked up by view position. If the columns
		// were dragged, it would pick the name column.
		_jtable.getTableHeader().setReorderingAllowed(false);

		//set the editors and renderers for Name/Value			
		_editor = new PSCellEditor();
		_editor.setClickCountToStart(1);
		// Only the value column gets the custom editor and renderer. The name column keeps JTable
		// defaults and is never editable.
		_jtable.getColumnModel().getColumn(1).setCellEditor(_editor); //Edit all at one click

		_renderer = new PSCellRenderer();
		_jtable.getColumnModel().getColumn(1).setCellRenderer(_renderer);

		// Place the JTable in a scrollpane for them to deal with
		JScrollPane jsp = new JScrollPane(_jtable);	       
		setLayout(new BorderLayout() );
		add(jsp, BorderLayout.CENTER);
		
	}
	
	/** If set to true, changes to the table model will cause a change to the 
	 * active component example: user edits a value in a column
	 * the actual component is modified if true otherwise nothing happens
	 */
	public void setDefaultEditing(boolean bool) {
		((PSTableModel)_jtable.getModel()).setDefaultEditing(bool);
	}

	/** Clear the PSPropSheet of any previous Component contents */	
	public void clear() {
		// The result is twenty blank rows, not zero rows.
		setComponent(createDummyComponent());
	}

	/** Minimum PropSheet size is 10 pix on each side */
	public Dimension getMinimumSize() {  return new Dimension(10, 10); }

	/** Get the JTable, don't mess with it, could cause the code to behave
	 * in undefined ways.
	 */
	public JTable getTable() { return _jtable; }

	/** When the component has changed, we need to refresh it's contents */
	public void updateContents() {
		((PSTableModel)_jtable.getModel()).update();
	}

	/** Propsheets take PSComponents and render them into fields */
	public void setComponent(PSComponent comp) {

		// Editing stops first, so an edit in progress ends against the old component before the
		// model switches.
		if (_editor!=null) {
			//If we have an editor using currently used then lock the 
			//editor in 
			_editor.stopCellEditing();
		}

		//Set it in the table model!
		((PSTableModel)_jtable.getModel()).setComponent(comp);

		//If the editor was reset, then
		//reset it in the table!
		if (_editor!=null) {
			_jtable.getColumnModel().getColumn(1).setCellEditor(_editor); //Edit all at one click
		}

		//Reset the renderer
		_jtable.getColumnModel().getColumn(1).setCellRenderer(_renderer);

		//Invalidate the entire tree
		this.invalidate(); //JComponent
		// Invalidate first, then validate below, so the layout is recomputed for the new row
		// count.
		_jtable.invalidate(); //The table

		//Invalidate the table header??
		_jtable.getTableHeader().invalidate();

		//Let the JSwing layout manager have another crack
		//at our new component		
		this.validate();
		_jtable.validate();

		//The table header has to be invalidated and validated too
		_jtable.getTableHeader().validate();

	}

}

// End of File
