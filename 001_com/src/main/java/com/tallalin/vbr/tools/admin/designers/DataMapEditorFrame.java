/*
 * Hosts a DataMapEditor for one data map inside a closable, resizable, maximizable internal frame
 * and exposes it through the designer interface. Closing the frame, or calling canClose, runs the
 * editor's updateData so the table's contents are written back into the data map. setActive brings
 * the frame to the front and selects it.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.tools.admin.IDesigner;

import java.awt.BorderLayout;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class DataMapEditorFrame extends javax.swing.JInternalFrame implements IDesigner
{
	private DataMapConfig _dataMap;
	private DataMapEditor _dataMapEditor;
/** Creates a new instance of DataMapEditorFrame */
	public DataMapEditorFrame(DataMapConfig dm,ConfigurationTree ct)
	{
		super();
		_dataMap = dm;
		_dataMapEditor = new DataMapEditor(_dataMap,ct);
		setSize(500,375);
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		this.setTitle("Data Map Designer - "+_dataMap.getName());
		setResizable(true);
		// Closing calls canClose so that edits reach the data map before the frame goes away; its
		// return value is ignored here.
		addInternalFrameListener(new InternalFrameAdapter()
			{
				public void internalFrameClosing(InternalFrameEvent e)
					{
						canClose();
					}
			});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_dataMapEditor,BorderLayout.CENTER);
		setVisible(true);
	}
	public void updateCaption()
	{
		this.setTitle("DataMap Designer - "+_dataMap.getName());
	}
	public IContainable getDesignerObject()
	{
		return _dataMap;
	}
	public void setActive()
	{
		this.toFront();
		// setSelected can throw a PropertyVetoException, and a vetoed selection is ignored.
		try{ setSelected(true); }catch(Exception e){}
	}
	public boolean canClose()
	{
		_dataMapEditor.updateData();
		return true;
	}
	public void closeDesigner()
	{
		dispose();
	}
	public void resetGlassPane()
	{
	}
	public void updateFromObject()
	{
		updateCaption();
	}
}
