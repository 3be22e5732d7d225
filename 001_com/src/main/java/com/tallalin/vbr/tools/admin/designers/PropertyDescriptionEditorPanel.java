/*
 * Panel used as a table cell editor: its trigger button, on the right edge, opens a modal
 * PropertyDescriptionDialog on the current description.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

class PropertyDescriptionEditorPanel extends JPanel implements ActionListener
{
  JButton _trigger = new TriggerButton();
  PropertyDescription _pd = null;

  public PropertyDescriptionEditorPanel()
  {
    super();

    setLayout(new BorderLayout());
    add(_trigger,BorderLayout.EAST);
    setBackground(Color.white);
    _trigger.addActionListener(this);
  }

  public void setPropertyDescription(PropertyDescription pd)
  {
    _pd = pd;
  }

  public PropertyDescription getPropertyDescription()
  {
    return _pd;
  }

  public void actionPerformed(ActionEvent ae)
  {
    if(ae.getSource() != _trigger)
      return;

    // The panel stays disabled while the modal dialog is open, because the dialog constructor
    // returns only after it closes. The dialog's edits land in _pd directly, so its result is not
    // read here.
    setEnabled(false);
    new PropertyDescriptionDialog(Utilities.getFrame(getParent()), "Property Description", true, _pd);
    setEnabled(true);
  }
}
