/*
 * Builds a modal Swing dialog that edits one PropertyDescription in place. Static maps are built
 * by reflection from the IDataType and IExtendedDataType string arrays. They supply the choices
 * for the three type combo boxes, and each item pairs a string with its array index. The
 * constructor lays out the form, loads the description into it through setComponentValues and
 * shows the dialog, so a modal dialog's constructor returns only after it closes. Ok writes the
 * form back through updateData and sets the result to true, while Cancel closes without touching
 * the description.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.IDataType;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.tools.utils.ObjectWrapper;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

class PropertyDescriptionDialog extends JDialog implements ActionListener
{
  /**
   * The description being edited; its setters are called directly, so a caller holding the same
   * reference sees the new values.
   */
  protected PropertyDescription _desc  = null;

  protected JTextField _name = new JTextField(30);
  protected JTextField _label = new JTextField(30);
  protected JTextArea _description = new JTextArea("",5,30);
  protected JComboBox _dataType = new JComboBox();
  protected JComboBox _extendedDataType = new JComboBox();
  protected JComboBox _editorType = new JComboBox();
  protected JCheckBox _inputRequired = new JCheckBox("Input Required");
  protected JCheckBox _readOnly = new JCheckBox("Read Only");
  protected JCheckBox _systemProperty = new JCheckBox("System Property");
  protected JCheckBox _queryable = new JCheckBox("Queryable");
  protected JCheckBox _selectable = new JCheckBox("Selectable");
  protected JCheckBox _nullable = new JCheckBox("Nullable");
  protected JTextField _maxSize = new JTextField(3);
  protected JTextArea _availableValues = new JTextArea("",5,30);

  protected JList _supportedOperators = new JList(PropertyDescription.SUPPORTED_OPERATORS);

  protected JButton _okBtn = new JButton("Ok");
  protected JButton _cancelBtn = new JButton("Cancel");
  protected JPanel _centerPanel = new JPanel();
  protected JPanel _southPanel = new JPanel();
  protected JPanel _southSubPanel = new JPanel();

  /**
   * True only when Ok was pressed and updateData finished without a number error; read through
   * getResult after the modal dialog returns.
   */
  protected boolean _result = false;

  protected Vector _propertyList  = null;

  /**
   * Each of these maps is filled once, when the class loads. It is keyed by Integer array index,
   * with the string at that index as the value, and stays empty if the reflective read fails.
   */
  static Map _dataTypes = new HashMap();
  static
  {
    _dataTypes.putAll(getDataTypes());
  }
  static Map _editorTypes = new HashMap();
  static
  {
    _editorTypes.putAll(getEditorTypes());
  }
  static Map _extendedDataTypes = new HashMap();
  static
  {
    _extendedDataTypes.putAll(getExtendedDataTypes());
  }
  /**
   * Editor types whose selection unlocks the Available Values area; they are matched against the
   * toString of the selected combo item.
   */
  static List _dropDownEditorTypes = new ArrayList();
  static
  {
    _dropDownEditorTypes.add(IDataType.EDITOR_TYPE_STRINGS[5]);
    _dropDownEditorTypes.add(IDataType.EDITOR_TYPE_STRINGS[4]);
  }

  /**
   * These have no initializers, so the classes cached by the earlier static blocks are not reset
   * when these declarations are reached.
   */
  static Class dataTypeClass;
  static Class extendedDataTypeClass;

  static Map getDataTypes()
  {
    return getFieldValues(dataTypeClass == null ? dataTypeClass = loadClass("com.tallalin.vbr.client.IDataType") : dataTypeClass, "DATA_TYPE_STRINGS");
  }
  static Map getEditorTypes()
  {
    return getFieldValues(dataTypeClass == null ? dataTypeClass = loadClass("com.tallalin.vbr.client.IDataType") : dataTypeClass, "EDITOR_TYPE_STRINGS");
  }
  static Map getExtendedDataTypes()
  {
    return getFieldValues(extendedDataTypeClass == null ? extendedDataTypeClass = loadClass("com.tallalin.vbr.client.IExtendedDataType") : extendedDataTypeClass, "EXTENDED_TYPE_STRINGS");
  }
  /**
   * Reads a public static String[] field and maps each index to its string, so {"A","B"} gives 0
   * to "A" and 1 to "B"; any exception is printed and the map comes back empty.
   */
  static Map getFieldValues(Class clazz, String fieldName)
  {
    Map values = new HashMap();
    try
    {
      String[] dataTypes = (String[]) clazz.getField(fieldName).get(null);
      for(int i=0; i<dataTypes.length; i++)
        values.put(new Integer(i), dataTypes[i]);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return values;
  }

  public PropertyDescriptionDialog(Frame frame, String title, boolean modal, PropertyDescription desc)
  {
    super(frame,title,modal);

    _desc = desc;

    initDialog();
  }

  /**
   * Layout errors are only printed, so the dialog is still packed, centered and shown; for a modal
   * dialog show blocks here until dispose is called.
   */
  protected void initDialog()
  {
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    pack();
    Utilities.centerWindow(this,false);
    show();
  }

  protected void initComponents() throws Exception
  {
    _centerPanel.setLayout(new GridBagLayout());
    // Pressing Enter in any field triggers Ok.
    getRootPane().setDefaultButton(_okBtn);

    _southPanel.setLayout(new BorderLayout());
    _southSubPanel.setLayout(new FlowLayout());
    _southSubPanel.add(_okBtn);
    _southSubPanel.add(_cancelBtn);
    _southPanel.add(_southSubPanel,BorderLayout.NORTH);

    // Items are added in HashMap iteration order, not necessarily by index. The wrapped Integer
    // key, not the combo position, is what is later stored as the type code. The first item added
    // to an empty combo becomes selected, which gives each combo a default.
    Iterator entries = _dataTypes.entrySet().iterator();
    Map.Entry entry;
    ObjectWrapper o = null;
    while(entries.hasNext())
    {
      entry = (Map.Entry) entries.next();
      o = new ObjectWrapper((String)entry.getValue(), entry.getKey());

      _dataType.addItem(o);
    }

    entries = _extendedDataTypes.entrySet().iterator();
    while(entries.hasNext())
    {
      entry = (Map.Entry) entries.next();
      o = new ObjectWrapper((String)entry.getValue(), entry.getKey());

      _extendedDataType.addItem(o);
    }

    entries = _editorTypes.entrySet().iterator();
    while(entries.hasNext())
    {
      entry = (Map.Entry) entries.next();
      o = new ObjectWrapper((String)entry.getValue(), entry.getKey());

      _editorType.addItem(o);
    }

    // Column 0 holds the labels and column 1 the editors, with one row per field starting at row
    // 1.
    _centerPanel.add(new JLabel("Name:"),createConstraints(0,1));
    _name.setEditable(false);
    _centerPanel.add(_name,createConstraints(1,1));

    _centerPanel.add(new JLabel("Label:"),createConstraints(0,2));
    _centerPanel.add(_label,createConstraints(1,2));

    _centerPanel.add(new JLabel("Description:"),createConstraints(0,3));
    JScrollPane sp = new JScrollPane(_description,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    _centerPanel.add(sp,createConstraints(1,3));

    _dataType.setBackground(Color.white);
    _centerPanel.add(new JLabel("Data Type:"),createConstraints(0,4));
    _centerPanel.add(_dataType,createConstraints(1,4));

    _extendedDataType.setBackground(Color.white);
    _centerPanel.add(new JLabel("Extended Data Type:"),createConstraints(0,5));
    _centerPanel.add(_extendedDataType,createConstraints(1,5));

    _centerPanel.add(new JLabel("Max Size:"),createConstraints(0,6));
    _centerPanel.add(_maxSize,createConstraints(1,6));


    _editorType.setBackground(Color.white);
    // Choosing a drop-down editor type makes Available Values editable. Any other type clears and
    // locks that area, so values typed for a drop-down are lost when the type is switched away.
    _editorType.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        if(ie.getStateChange() == ItemEvent.SELECTED)
        {
          if(_dropDownEditorTypes.contains(((ObjectWrapper) ie.getItem()).toString()))
          {
            _availableValues.setEditable(true);
            _availableValues.setBackground(Color.white);
          }
          else
          {
            _availableValues.setText(null);
            _availableValues.setEditable(false);
            _availableValues.setBackground(Color.lightGray);
          }
        }
      }
    });
    _centerPanel.add(new JLabel("Editor Type:"),createConstraints(0,7));
    _centerPanel.add(_editorType,createConstraints(1,7));

    _centerPanel.add(new JLabel("Available Values:"),createConstraints(0,8));
    JComponent scroll = new JScrollPane(_availableValues);
    _centerPanel.add(scroll,createConstraints(1,8));

    // The prototype fixes the cell width without measuring every operator; four rows stay visible,
    // and several operators may be selected at once.
    _supportedOperators.setPrototypeCellValue("prototype val");
    _supportedOperators.setVisibleRowCount(4);
    _supportedOperators.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    _centerPanel.add(new JLabel("Supported Operators:"),createConstraints(0,9));


    JScrollPane soscroll = new JScrollPane(_supportedOperators);
    _centerPanel.add(soscroll,createConstraints(1,9));

    _centerPanel.add(_inputRequired,createConstraints(1,10));
    _centerPanel.add(_readOnly,createConstraints(1,11));
    _centerPanel.add(_systemProperty,createConstraints(1,12));
    _centerPanel.add(_queryable,createConstraints(1,13));
    _centerPanel.add(_selectable,createConstraints(1,14));
    _centerPanel.add(_nullable,createConstraints(1,15));

    // This runs after the combos are filled and the listener attached, so stored type codes can be
    // matched to items. Editor-type selections made here also update the Available Values area.
    setComponentValues();

    // GridBagLayout falls back to minimum sizes when space runs short, so these stop the fields
    // from collapsing; the label and the values area may shrink to half their preferred size.
    Dimension d = _name.getPreferredSize();
    _name.setMinimumSize(new Dimension(d.width,d.height));

    d = _label.getPreferredSize();
    _label.setMinimumSize(new Dimension(d.width/2,d.height));

    d = _maxSize.getPreferredSize();
    _maxSize.setMinimumSize(new Dimension(d.width,d.height));

    d = scroll.getPreferredSize();
    scroll.setMinimumSize(new Dimension(d.width/2,d.height/2));

    getContentPane().add(_centerPanel,BorderLayout.CENTER);
    getContentPane().add(_southPanel,BorderLayout.SOUTH);
    _okBtn.addActionListener(this);
    _cancelBtn.addActionListener(this);
  }

  public boolean getResult()
  {
    return _result;
  }

  /**
   * Builds constraints for a single non-stretching cell at (x, y), anchored left, with 10 pixels
   * on each side and 1 pixel below.
   */
  GridBagConstraints createConstraints(int x, int y)
  {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0,10,1,10);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    return constraints;
  }

  /**
   * Copies the component state into the description. A blank or non-numeric Max Size makes
   * parseInt throw before anything is written, and the exception leaves actionPerformed before
   * _result is set.
   */
  public void updateData()
  {
    int size = Integer.parseInt(_maxSize.getText());
    _desc.setName(_name.getText());
    _desc.setLabel(_label.getText());
    _desc.setDescription(_description.getText());
    // The stored codes are the Integer keys wrapped in the selected items, which are the indexes
    // into the source string arrays.
    _desc.setDataType((Integer) ((ObjectWrapper) _dataType.getSelectedItem()).getObject());
    _desc.setExtendedDataType((Integer) ((ObjectWrapper) _extendedDataType.getSelectedItem()).getObject());
    _desc.setDefaultEditorType((Integer) ((ObjectWrapper) _editorType.getSelectedItem()).getObject());
    _desc.setIsInputRequired(_inputRequired.isSelected());
    _desc.setIsReadOnly(_readOnly.isSelected());
    _desc.setIsSystemProperty(_systemProperty.isSelected());
    _desc.setIsQueryable(_queryable.isSelected());
    _desc.setIsSelectable(_selectable.isSelected());
    _desc.setIsNullable(_nullable.isSelected());
    _desc.setSize(size);

    // The old values are cleared first, so the list is rebuilt from exactly the lines in the text
    // area.
    _desc.removeAvailableValues();
    try
    {
      // The offset calls declare BadLocationException, hence the try; a failure is printed and
      // keeps whatever values were already added.
      int lines = _availableValues.getLineCount();
      String str;
      for(int i=0; i<lines; i++)
      {
        int numchars = _availableValues.getLineEndOffset(i)-
                       _availableValues.getLineStartOffset(i);
        // Each line's range includes its newline, which trim removes along with surrounding
        // spaces.
        str = _availableValues.getText(_availableValues.getLineStartOffset(i), numchars).trim();
        // Only an empty last line is skipped, and empty lines in between are kept as empty values:
        // "a\n\nb\n" has four lines and yields "a", "", "b".
        if(!(str.length() > 0 || i != (lines-1)))
          continue;

        _desc.addAvailableValue(str);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // The selected operator names, in list order, replace the description's operators; an empty
    // selection gives an empty array.
    List list = Arrays.asList(_supportedOperators.getSelectedValues());
    _desc.setSupportedOperators((String[]) list.toArray(new String[list.size()]));
  }

  public void setComponentValues()
  {
    _name.setText(_desc.getName());

    String label = _desc.getLabel();
    // A missing or empty label falls back to the property name.
    if(label == null || label.length() == 0)
      label = _desc.getName();
    _label.setText(label);

    _description.setText(_desc.getDescription());

    // Each of these loops selects the item whose Integer key equals the stored code; with no match
    // the combo keeps its current selection.
    for(int i=0; i<_dataType.getItemCount(); i++)
    {
      if(((Integer) ((ObjectWrapper) _dataType.getItemAt(i)).getObject()).intValue() == _desc.getDataType())
      {
        _dataType.setSelectedIndex(i);
        break;
      }
    }

    for(int i=0; i<_extendedDataType.getItemCount(); i++)
    {
      if(((Integer) ((ObjectWrapper) _extendedDataType.getItemAt(i)).getObject()).intValue() == _desc.getExtendedDataType())
      {
        _extendedDataType.setSelectedIndex(i);
        break;
      }
    }

    for(int i=0; i<_editorType.getItemCount(); i++)
    {
      if(((Integer) ((ObjectWrapper) _editorType.getItemAt(i)).getObject()).intValue() == _desc.getDefaultEditorType())
      {
        _editorType.setSelectedIndex(i);
        break;
      }
    }

    _inputRequired.setSelected(_desc.getIsInputRequired());
    _readOnly.setSelected(_desc.getIsReadOnly());
    _systemProperty.setSelected(_desc.getIsSystemProperty());
    _queryable.setSelected(_desc.getIsQueryable());
    _selectable.setSelected(_desc.getIsSelectable());
    _nullable.setSelected(_desc.getIsNullable());
    // The size is written as decimal text so that updateData can parse it back with parseInt.
    _maxSize.setText(""+_desc.getSize());

    // This repeats the listener's rule because the initial selection may not change, and then no
    // item event fires.
    if (_dropDownEditorTypes.contains(((ObjectWrapper) _editorType.getSelectedItem()).toString()))
    {
      _availableValues.setEditable(true);
      _availableValues.setBackground(Color.white);
    }
    else
    {
      _availableValues.setEditable(false);
      _availableValues.setBackground(Color.lightGray);
    }

    // Values are joined with "\n" and no trailing newline, so updateData reads back the same
    // lines; with no values the area keeps its existing text.
    int count = _desc.getAvailableValueCount();
    if(count > 0)
    {
      String anyVals = "";
      for(int i=0; i<count; i++)
      {
        anyVals += _desc.getAvailableValue(i);
        if(i < (count-1))
          anyVals += "\n";
      }
      _availableValues.setText(anyVals);
    }

    // Operator names are mapped to positions in SUPPORTED_OPERATORS; an unknown name gives -1,
    // which setSelectedIndices ignores.
    List selectedNames = Arrays.asList(_desc.getSupportedOperators());
    List names = Arrays.asList(PropertyDescription.SUPPORTED_OPERATORS);
    int[] selectedIndices = new int[selectedNames.size()];

    for(int i=0; i<selectedNames.size(); i++)
      selectedIndices[i] = names.indexOf(selectedNames.get(i));
    _supportedOperators.setSelectedIndices(selectedIndices);
  }

  /**
   * Consulted before Ok saves; here it always allows the dialog to close.
   */
  public boolean canClose()
  {
    return(true);
  }

  /**
   * Ok saves and closes, unless Max Size fails to parse; then an error is shown, focus moves to
   * Max Size and the dialog stays open. Cancel closes without calling updateData, so the
   * description is left unchanged.
   */
  public void actionPerformed(ActionEvent ae)
  {
    if(ae.getSource() == _okBtn)
    {
      if(!canClose()) return;

      try
      {
        updateData();
      }
      catch(NumberFormatException nfe)
      {
        showError(this,"Max Size must be a whole number.",_maxSize,true);
        return;
      }
      _result = true;
      dispose();
    }
    else if(ae.getSource() == _cancelBtn)
    {
      _result = false;
      dispose();
    }
  }

  /**
   * Beeps if asked, shows insert as an error message owned by the frame found for comp, then
   * focuses field; a null message or field skips that step.
   */
  public void showError(Container comp,String insert,JComponent field,boolean beepThis)
  {
    if(beepThis)
      comp.getToolkit().beep();

    if(insert != null)
      JOptionPane.showMessageDialog(Utilities.getFrame(comp),insert,"Error",JOptionPane.ERROR_MESSAGE);

    if(field != null)
      field.requestFocus();
  }

  /**
   * Turns ClassNotFoundException into a NoClassDefFoundError carrying its message, so the static
   * getters need no throws clause; getFieldValues does not catch it, because it is not an
   * Exception.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
