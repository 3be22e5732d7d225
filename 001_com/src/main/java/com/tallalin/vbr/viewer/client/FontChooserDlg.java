/*
 * Modal dialog that wraps a FontChooserPanel, places OK and Cancel buttons beside it and shows a
 * preview row below it. Property-change events from the panel restyle the preview label, so the
 * preview follows every edit. The result flag records whether OK closed the dialog. Callers show
 * the dialog, then read getResult and getSelectedFont, which builds the font from the panel's
 * current controls.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class FontChooserDlg extends Dialog implements ActionListener
{
	Label label;
	FontChooserPanel chooser;

    boolean _result = false;
    Button _okBtn = new Button("OK");
    Button _cancelBtn = new Button("Cancel");

	
	public FontChooserDlg(Frame owner, String title, Font orig)
	{
		super(owner, title, true);
		setLayout(new GridLayout(2, 1));
		Container east = new Panel(new BorderLayout());
		add(east);

        Container btnPane = new Panel(new GridLayout(2, 1));
        btnPane.add(_okBtn);
        btnPane.add(_cancelBtn);
        east.add("East", btnPane);
		
        chooser = new FontChooserPanel(orig);
		east.add("Center", chooser);
		Container controls = new Panel();
		add(controls);
		// CardLayout shows the first card added, the preview label, because no code here switches
		// cards. The label starts with the text field's sample text.
		controls.setLayout(new CardLayout());
		TextComponent field = new TextField("abcABC012...");
		label = new Label(field.getText(), Label.CENTER);
		controls.add("label", label);
		controls.add("field", field);
		// The event's new value is the font built by FontChooserPanel.getSelectedFont, so the cast
		// holds.
		chooser.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				label.setFont((Font)event.getNewValue());
			}
		});

        _okBtn.addActionListener(this);
        _cancelBtn.addActionListener(this);

        pack();
    }

	public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == _okBtn)
        {
            _result = true;
            this.dispose();
        }
        else if (e.getSource() == _cancelBtn)
        {
            _result = false;
            this.dispose();
        }
    }

	
    public boolean getResult()
    {
        return _result;
    }


	public void setSelectedFont(Font font)
	{
		// Updates the preview directly and also updates the panel, which fires its own change
		// event that restyles the same label.
		label.setFont(font);
		chooser.setSelectedFont(font);
	}

	public Font getSelectedFont()
	{
		return chooser.getSelectedFont();
	}

}
