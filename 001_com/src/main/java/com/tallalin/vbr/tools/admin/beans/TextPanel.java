/*
 * Shows a text area in the center of a BorderLayout panel with a 400 by 320 preferred size, and
 * getUpdatedInfo returns the area's current text, including any user edits.
 */
package com.tallalin.vbr.tools.admin.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextArea;

class TextPanel
    extends JPanel {

  JTextArea _textArea = new JTextArea();

  //---------------------------------------------------------------------
  public TextPanel(String text, boolean editable, boolean lineWrap) {
    super(new BorderLayout());
    // Only non-default choices are applied, since a new JTextArea is already editable and does not
    // wrap lines.
    if (!editable) {
      _textArea.setEditable(editable);
    }
    if (lineWrap) {
      _textArea.setLineWrap(lineWrap);
    }
    if (text != null) {
      _textArea.setText(text);
    }
    add(_textArea, BorderLayout.CENTER);
    setPreferredSize(new Dimension(400, 320));
  }

  //---------------------------------------------------------------------
  public String getUpdatedInfo() {
    return _textArea.getText();
  }

}
