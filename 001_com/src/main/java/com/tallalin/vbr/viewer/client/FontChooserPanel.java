/*
 * Grid of four controls that together define one font: a family list, a size field, and bold and
 * italic checkboxes. The only font object kept is the last one reported. Each edit fires a "style"
 * property change from that previous font to a newly built one. setSelectedFont updates all four
 * controls with events suppressed, then fires a single change.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

class FontChooserPanel extends Container implements PropertyChangeListener, ItemListener, ActionListener
{
  protected Font _oFont = null;
  protected Choice _fontNames = new Choice();
  protected Checkbox _bold = new Checkbox("Bold");
  protected Checkbox _italic = new Checkbox("Italic");
  protected TextField _size = new TextField(3);
  protected boolean suppressEvents;
  protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    
  public FontChooserPanel(Font font)
  {
    _oFont = font;

    setLayout(new GridLayout(2, 2));

    add(_fontNames);
    // Fills the family list from the toolkit's font name list. Selecting a name that is not in the
    // list leaves the Choice's current selection in place.
    String familyList[] = getToolkit().getFontList();
    for(int i = 0; i < familyList.length; i++) _fontNames.addItem(familyList[i]);
    _fontNames.select(_oFont.getName());
    _fontNames.addItemListener(this);

    add(_size);
    _size.setText(""+_oFont.getSize());
    _size.addActionListener(this);

    add(_bold);
    _bold.setState(_oFont.isBold());
    _bold.setFont(new Font("TimesRoman", Font.BOLD, 12));
    _bold.addItemListener(this);

    add(_italic);
    _italic.setState(_oFont.isItalic());
    _italic.setFont(new Font("TimesRoman", Font.ITALIC, 12));
    _italic.addItemListener(this);
  }


  public void setSelectedFont(Font font)
  {
    // Events are suppressed while the four controls change, so listeners receive one event with
    // the finished font and no intermediate ones.
    suppressEvents = true;
    _fontNames.select(font.getName());
    _bold.setState(font.isBold());
    _italic.setState(font.isItalic());
    _size.setText(""+font.getSize());
    suppressEvents = false;
    fireStateChange();
  }

  public Font getSelectedFont()
  {
    // A size that does not parse falls back to 10: the toolkit beeps, focus moves to the size
    // field and the field is reset to "10". For example, "1x" gives a 10 point font.
    int size = 10;
    
    try { size = Integer.parseInt(_size.getText()); }
    catch (Exception e)
    {
      getToolkit().beep();
      _size.requestFocus(); 
      _size.setText(""+size);
    }

    // The style is built by combining flags, so bold plus italic gives BOLD | ITALIC, which is 3.
    return new Font(_fontNames.getSelectedItem(),
      (_bold.getState() ? Font.BOLD : 0) | (_italic.getState() ? Font.ITALIC : 0),
      size);
  }
  
  /**
   * A TextField fires action events on Enter, so a size change is reported only when Enter is
   * pressed.
   */
  public void actionPerformed(ActionEvent e) { fireStateChange(); }
  public void itemStateChanged(ItemEvent i) { fireStateChange(); }
  
  public void propertyChange(PropertyChangeEvent e) { fireStateChange(); }
  
  public void addPropertyChangeListener(PropertyChangeListener l) { listeners.addPropertyChangeListener(l); }
  public void removePropertyChangeListener(PropertyChangeListener l) { listeners.removePropertyChangeListener(l); }

  /**
   * The old value is read before the assignment inside the argument list runs. The event therefore
   * carries the previous font and the new font, and _oFont then holds the new one.
   * PropertyChangeSupport sends no event when the two fonts are equal.
   */
  protected void fireStateChange()
  {
    if (!suppressEvents)
		listeners.firePropertyChange("style", _oFont, _oFont = getSelectedFont());
  }
}
