/*
 * Builds a panel that edits view services through a table backed by ViewServicesTableModel.
 * Pressing Delete removes the selected row, and the selection then moves to the same index or to
 * the new last row. Columns 1 and 2 get combo-box editors that list "(none)" and "(default)",
 * followed by the names of the contained ImageProcessor items and ContentConverter items
 * respectively.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.ContentConverter;
import com.tallalin.vbr.configuration.IContainable;
import com.tallalin.vbr.configuration.ImageProcessor;
import com.tallalin.vbr.configuration.ViewServicesConfig;
import com.tallalin.vbr.tools.utils.ActionFactory;
import com.tallalin.vbr.tools.utils.GenericAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ViewServices configuration editor.
 *
 */
public class ViewServicesEditor extends JPanel
{
  ViewServicesConfig      _viewServices;
  ConfigurationTree _configTree;

  JTable                    _table;
  ViewServicesTableModel  _model;

  /**
   * Has no body, so the call from ViewServicesEditorFrame.canClose does nothing.
   */
  public void updateData(){
  }

  public ViewServicesEditor(ViewServicesConfig viewServices, ConfigurationTree configTree){
    super(new BorderLayout());

    _viewServices = viewServices;
    _configTree   = configTree;
    _model        = new ViewServicesTableModel(_viewServices, _configTree);
    _table        = new JTable(_model);

    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    GenericAction del = ActionFactory.createDeleteAction(new ActionListener(){
      public void actionPerformed(ActionEvent ev){
        // The index is saved before deleting so the selection can be restored: deleting row 4 of
        // five rows leaves four and selects row 3, while deleting the only row gives -1 and
        // selects nothing.
        int row = _table.getSelectedRow();
        _model.deleteRow(_table.getSelectedRow());
        row = Math.min(row, _table.getRowCount() - 1);
        if (row >= 0){
          _table.setRowSelectionInterval(row, row);
        }
      }
    });
    // Active only while the table has keyboard focus.
    _table.registerKeyboardAction(del, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

    JScrollPane sp = new JScrollPane(_table);
    add(sp, BorderLayout.CENTER);
    _table.getTableHeader().setReorderingAllowed(false);

    TableColumnModel tcm = _table.getColumnModel();
    TableColumn      tc;
    JComboBox        cb1 = new JComboBox();
    JComboBox        cb2 = new JComboBox();
    
    // Walks the contained items by index; items of any other type go into neither list.
    int j = _viewServices.getContainedItemCount();
    IContainable icon;

    // Both lists start with the same two fixed choices, ahead of the names.
    cb1.addItem("(none)");
    cb1.addItem("(default)");
    cb2.addItem("(none)");
    cb2.addItem("(default)");
    
    // Image processors go into the first combo box, content converters into the second.
    for (int i = 0; i < j; i++){
      icon  = (IContainable)_viewServices.getContainedItemAt(i);
      if (icon instanceof ImageProcessor){
        cb1.addItem(icon.getName());
        
      }else if (icon instanceof ContentConverter){
        cb2.addItem(icon.getName());
      }
    }
      
    // Columns are looked up by view position; header reordering is off, so view and model
    // positions agree.
    tc = tcm.getColumn(1);
    tc.setCellEditor(new DefaultCellEditor(cb1));
    
    tc = tcm.getColumn(2);
    tc.setCellEditor(new DefaultCellEditor(cb2));    
  
  }
}
