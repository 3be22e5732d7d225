/*
 * Table column that installs a PropertyDescriptionTableCellEditor, so its cells are edited through
 * the property description dialog.
 */
package com.tallalin.vbr.tools.admin.designers;

import javax.swing.table.TableColumn;

class PropertyDescriptionTableColumn extends TableColumn
{
  public PropertyDescriptionTableColumn(int modelIndex)
  {
    super(modelIndex);

    setCellEditor(new PropertyDescriptionTableCellEditor());
  }
}
