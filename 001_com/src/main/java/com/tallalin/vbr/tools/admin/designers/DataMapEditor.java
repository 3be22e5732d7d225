package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.DataMapConfig;
import com.tallalin.vbr.tools.utils.ActionFactory;
import com.tallalin.vbr.tools.utils.DebugMsg;
import com.tallalin.vbr.tools.utils.GenericAction;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

/**
 * Model column 0 holds row headers and column 1 property descriptions. Each column from 2 on
 * belongs to one connector, so dictionary index i is model column i + 2.
 */
public class DataMapEditor
    extends JPanel {

  DataMapConfig _dataMap;
  ConfigurationTree _configTree;
  JTable _table;
  Vector _colEditors = new Vector();
  DataMapTableModel _model;

  //----------------------------------------------------------------------------------------------
  public DataMapEditor(DataMapConfig dataMap, ConfigurationTree configTree) {
    super(new BorderLayout());
    _dataMap = dataMap;
    _configTree = configTree;

    // table with per-cell tooltips for the property description columns
    _table = new JTable() {
      /*
       * This method is required in order to show a tooltip for each and every row.  JTable defaults to showing a
       * tooltip only when a cell is deemed to be too small in which case clients must override this method to provide
       * otherwise.
       * @see javax.swing.JTable#getToolTipText(java.awt.event.MouseEvent)
       */
      public String getToolTipText(MouseEvent evt) {
        String description = null;

        Point p = evt.getPoint();
        int rowIndex = rowAtPoint(p);
        // The check uses model indices, so the column test holds whatever the view order.
        int colIndex = convertColumnIndexToModel(columnAtPoint(p));

        if (colIndex == 1) {
          Object objectAt = getModel().getValueAt(rowIndex, colIndex);
          // Null or empty cells get no tooltip. Any other value in column 1 must be a
          // PropertyDescription, or the cast fails.
          if (objectAt == null || "".equals(objectAt)) {
            return null;
          }
          PropertyDescription prop = (PropertyDescription) objectAt;
          description = "name=" + prop.getName() + ", label=" + prop.getLabel();

        }

        if (colIndex > 1) { // connector columns show the mapped property name
          DataMapTableModel model = (DataMapTableModel) getModel();
          PropertyDescription objMapData = (PropertyDescription) model.getPropertyDescriptionAt(rowIndex, colIndex);
          if (objMapData != null) {
            description = objMapData.getName();
          }
        }

        return description;

      } // end: method getToolTipText()
    };

    _model = new DataMapTableModel(_table, _dataMap, _configTree);
    JScrollPane scrollPane = new JScrollPane(_table);
    add(scrollPane, BorderLayout.CENTER);
    // Reordering stays disabled because the remove action resets each column's model index to its
    // view position.
    _table.getTableHeader().setReorderingAllowed(false);
    _table.setColumnSelectionAllowed(true);
    // Set before setModel so the table builds no default columns; createColumns adds them instead.
    _table.setAutoCreateColumnsFromModel(false);
    _table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    _table.setModel(_model);

    GenericAction deleteDocAction = ActionFactory.createDeleteAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The row is read before deletion so the same index, or the last remaining row, can be
        // reselected afterwards.
        int row = _table.getSelectedRow();
        _model.deleteRow(_table.getSelectedRow());
        row = Math.min(row, _table.getRowCount() - 1);
        if (row >= 0) {
          _table.setRowSelectionInterval(row, row);
        }
      }
    });

    // The Delete key works only while the table has focus.
    _table.registerKeyboardAction(deleteDocAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    createColumns();

    // Both press and release are checked because the popup trigger arrives on a different event
    // depending on the platform.
    MouseAdapter handlePopupListener = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          triggerPopup(e);
        }
      }

      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
          triggerPopup(e);
        }
      }
    };

    // Listening on the panel, table, header and scroll pane makes the popup available over empty
    // space as well.
    this.addMouseListener(handlePopupListener);
    _table.addMouseListener(handlePopupListener);
    _table.getTableHeader().addMouseListener(handlePopupListener);
    scrollPane.addMouseListener(handlePopupListener);
  }

  //----------------------------------------------------------------------------------------------
  private void createColumns() {
    // Model column names from 2 on must equal bridge names; an unknown name yields a null bridge
    // for that column.
    Hashtable map = new Hashtable();
    for (Enumeration e = _configTree.getBridges().getContainedItems(); e.hasMoreElements(); ) {
      BridgeConfig config = (BridgeConfig) e.nextElement();
      map.put(config.getName(), config);
    }

    _table.addColumn(new TableColumn(0));
    _table.addColumn(new PropertyDescriptionTableColumn(1));

    // populate table with all existing repository references
    for (int i = 2; i < _model.getColumnCount(); i++) {
      BridgeConfig bridgeConfig = (BridgeConfig) map.get(_model.getColumnName(i));
      BridgeTableColumn bCol = new BridgeTableColumn(i, bridgeConfig, _configTree, this);
      _table.addColumn(bCol);
    }

  }

  //----------------------------------------------------------------------------------------------
  public void triggerPopup(MouseEvent e) {
    JPopupMenu menu = new JPopupMenu();

    // construct the add source menu
    JMenu add = new JMenu("Add Connector");
    boolean addItems = false;
    for (Enumeration bridges = _configTree.getBridges().getContainedItems(); bridges.hasMoreElements(); ) {
      final BridgeConfig bridge = (BridgeConfig) bridges.nextElement();

      // add if table doesn't have this source yet.
      if (!_model.containsDictionary(bridge.getName())) {
        addItems = true;
        add.add(ActionFactory.createGenericAction(bridge.getName() + "...", null, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            _model.addColumn(bridge);

            // model index of the last displayed column
            int modelIndex = _table.getColumnModel().getColumn(_table.getColumnCount() - 1).getModelIndex();

            // add new BridgeTableColumn to table.  This object contains a combobox of all available properties for each repository
            BridgeTableColumn bCol = new BridgeTableColumn(modelIndex + 1, bridge, _configTree, DataMapEditor.this);
            _table.addColumn(bCol);
            bCol.loadBridgeProperties();
          }
        }));
      }
    }

    // only add submenu if there are items in it.
    if (addItems) {
      menu.add(add);
    }

    // construct remove connector menu
    JMenu remove = new JMenu("Remove Connector");
    if (_model.getDictionaryCount() > 0) {
      for (int i = 0; i < _model.getDictionaryCount(); i++) {
        // Each item captures its own dictionary index; the name is read again when the action
        // runs.
        final int col = i;
        remove.add(ActionFactory.createGenericAction(_model.getDictionaryName(col), null, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            String columnName = _model.getDictionaryName(col);

            // remove column from model and then from table
            _model.removeColumn(col + 2);
            try {
              // getColumn throws IllegalArgumentException when no header matches. Plain name is
              // tried first, then the name with "(!)", then the action command with "(!)".
              _table.removeColumn(_table.getColumn(columnName));
            }
            catch (Exception ex1) {
              try {
                _table.removeColumn(_table.getColumn(columnName + "(!)"));
              }
              catch (Exception ex2) {
                // fall back to the menu item's action command
                _table.removeColumn(_table.getColumn(e.getActionCommand() + "(!)"));
              }
            }

            // Model indices are renumbered to view positions: removing model column 3 of 0 to 4
            // leaves 0, 1, 2, 4, which become 0, 1, 2, 3.
            for (int i = 0; i < _table.getColumnCount(); i++) {
              _table.getColumnModel().getColumn(i).setModelIndex(i);
            }

            // update the display
            _table.updateUI();
          }
        }));
      }
      menu.add(remove);
    }

    // construct load connector properties menu
    JMenu loadProps = new JMenu("Load connector properties");
    if (_model.getDictionaryCount() > 0) {
      for (int i = 0; i < _model.getDictionaryCount(); i++) {
        final int col = i;
        loadProps.add(ActionFactory.createGenericAction(_model.getDictionaryName(col), null, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            BridgeTableColumn bridgeColumn = (BridgeTableColumn) _table.getColumn(_model.getDictionaryName(col));
            if (bridgeColumn != null) {
              bridgeColumn.loadBridgeProperties();
            }
          }
        }));
      }
      menu.add(loadProps);
    }

    // construct delete data map element menu
    JMenu delete = new JMenu("Remove Data Map Element");
    // The submenu appears only with more than one row. Rows with a null or empty header are left
    // out.
    if (_table.getRowCount() > 1) {
      for (int i = 0; i < _table.getRowCount(); i++) {
        final int row = i;
        String rowHeader = (String) _model.getValueAt(i, 0);
        // dont process row if no row header value is displayed
        if (rowHeader == null || rowHeader.length() == 0) {
          continue;
        }

        delete.add(ActionFactory.createGenericAction(rowHeader, null, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The row index is fixed when the menu is built.
            _model.deleteRow(row);
          }
        }));

      }
      menu.add(delete);
    }

    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  //----------------------------------------------------------------------------------------------
  public void updateData() {
    DebugMsg.println("Saving designer data...");
    _model.updateData();
  }
}
