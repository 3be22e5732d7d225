package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Repository;
import com.tallalin.vbr.client.User;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.tools.admin.LogonDlg;
import com.tallalin.vbr.tools.utils.ErrorMsg;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.QuickSort;
import com.tallalin.vbr.tools.utils.Utilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

//-------------------------------------------------------------------------------------------------
class BridgeTableColumn
    extends TableColumn {

  BridgeConfig _bridge;
  JComboBox _comboBox = new JComboBox();
  JTextField _textBox = new JTextField();
  ConfigurationTree _configTree;
  JPanel _panel;

  //-------------------------------------------------------------------------------------------------
  public BridgeTableColumn(int modelIndex, BridgeConfig bridge, ConfigurationTree configTree, JPanel panel) {
    super(modelIndex);
    _panel = panel;
    _configTree = configTree;
    _bridge = bridge;
    // The combo box is not editable, so only loaded property descriptions can be picked.
    _comboBox.setEditable(false);
  }

  //-------------------------------------------------------------------------------------------------
  public void loadBridgeProperties() {
    try {
      // Clearing first means a reload replaces the list. If loading fails, the list stays empty
      // and the text field editor is chosen below.
      _comboBox.removeAllItems();
      _configTree.getAccessServicesConfig();
      User user = new User();
      user.testInitialize(_configTree); // initialize user class with alternate configTree

      // open repository used for metadata at search screen
      Repository rep = user.getRepositoryByID(_bridge.getName());
      // Logon is attempted only if the repository can list content or work item classes. Otherwise
      // nothing is loaded and the text field is used.
      if (rep.getRepositoryProfile().getCanListContentClasses() || rep.getRepositoryProfile().getCanListWorkItemClasses()) {

        // need to logon to this repository before performing other tasks
        String additionalInfo = "";
        new LogonDlg(Utilities.getFrame(_panel), _bridge.getName() + " Logon", true, rep, additionalInfo);
        // A null logon ID after the dialog means no logon took place, and nothing is loaded.
        if (rep.getLogonID() != null) {

          // create hashtable with property descriptions from the global item classes and the listed item classes
          Hashtable propDescriptions = new Hashtable();
          ItemClass itemClass = null;

          // get global item class of type 1 and its property descriptions
          try {
            itemClass = rep.getGlobalItemClass(1);
            if(itemClass != null) {
              int count = itemClass.getPropertyDescriptionCount();
              for (int i = 0; i < count; i++) {
                PropertyDescription prop = itemClass.getPropertyDescription(i);
                propDescriptions.put(prop.getName(), prop);
              }
            }
          }
          catch (ItemNotFoundException ex) {
            // no global item class of this type; skip it
          }

          // get global item class of type 4 and its property descriptions
          try {
            itemClass = rep.getGlobalItemClass(4);
            if(itemClass != null) {
              int count = itemClass.getPropertyDescriptionCount();
              for (int i = 0; i < count; i++) {
                PropertyDescription prop = itemClass.getPropertyDescription(i);
                propDescriptions.put(prop.getName(), prop);
              }
            }
          }
          catch (ItemNotFoundException ex) {
            // no global item class of this type; skip it
          }

          // get each listed item class' property descriptions, keyed by name and label
          String[] names = rep.getItemClassList(15);
          for (int i = 0; i < names.length; i++) {
            itemClass = rep.getItemClassByName(names[i]);
            // Names that resolve to no item class are skipped.
            if(itemClass != null) {
              int count = itemClass.getPropertyDescriptionCount();
              for (int j = 0; j < count; j++) {
                PropertyDescription prop = itemClass.getPropertyDescription(j);
                propDescriptions.put(prop.getName() + prop.getLabel(), prop);
              }
            }
          }

          // wrap property descriptions with their display label (or name if no label)
          Vector descriptions = new Vector();
          // Hashtable order is unspecified; the sort below sets the display order.
          Enumeration iter = propDescriptions.elements();
          while (iter.hasMoreElements()) {
            PropertyDescription prop = (PropertyDescription) iter.nextElement();
            String ppValue = prop.getLabel();
            // A null or blank label falls back to the property name.
            if(ppValue == null || ppValue.trim().length() == 0) {
              ppValue = prop.getName();
            }
            descriptions.addElement(new ObjectWrapper(ppValue, prop));
          }

          // sort the properties by display label and add to the comboBox
          QuickSort.quicksort(descriptions, true);
          for (iter = descriptions.elements(); iter.hasMoreElements(); ) {
            _comboBox.addItem(iter.nextElement());
          }

          // close the repository before logging off the user class.
          rep.logoff();
        }
      }
      user.freeInstance();

    }
    catch (Exception ex) {
      // Errors are shown in a dialog, and the method still goes on to choose an editor.
      new ErrorMsg(Utilities.getFrame(_panel), "Error", "Connection to repository failed with exception: \n" + ex.toString() + ".", ex);
    }

    // use the combo box if there properties that were loaded and otherwise
    // default to the textbox
    if(_comboBox.getItemCount() > 0) {
      setCellEditor(new DefaultCellEditor(_comboBox));
    }
    else {
      setCellEditor(new DefaultCellEditor(_textBox));
    }
  }

} // end: class BridgeTableColumn
