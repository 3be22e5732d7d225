/*
 * Table cell editor that reads the property name from the column left of the edited cell and gets
 * or creates the PropertyDescription for that row. It hands that description to one shared editor
 * panel, whose current description becomes the cell's value.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class PropertyDescriptionTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
  JComponent _component = null;

  public PropertyDescriptionTableCellEditor()
  {
    super();

    _component = new PropertyDescriptionEditorPanel();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // View indexes are converted, so sorting or moving columns still reads the right model cells;
    // the name must sit one model column before this one.
    int modelRow = table.convertRowIndexToModel(row);
    int modelColumn = table.convertColumnIndexToModel(column);
    String name = (String) table.getModel().getValueAt(modelRow,modelColumn-1);
    if(name == null || "".equals(name))
    {
      JOptionPane.showMessageDialog(Utilities.getFrame(table),
                                    "Element name must be valid before a Property Description may be entered.",
                                    "Information",
                                    JOptionPane.INFORMATION_MESSAGE);
      // Without a name the user is told why, and no editor component is returned.
      return null;
    }
    else
    {
      Object tableValue = table.getModel().getValueAt(modelRow,modelColumn);
      PropertyDescription pd = null;
      // An empty cell may hold "" instead of a description; an existing description is renamed to
      // match the current name.
      if(tableValue != null && !"".equals(tableValue))
      {
        pd = (PropertyDescription) tableValue;
        pd.setName(name);
      }
      else
        pd = new PropertyDescription(name, 7);
  
      ((PropertyDescriptionEditorPanel) _component).setPropertyDescription(pd);
    }

    return _component;
  }

  public Object getCellEditorValue()
  {
    return ((PropertyDescriptionEditorPanel) _component).getPropertyDescription();
  }

}
