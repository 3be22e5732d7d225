/*
 * Compact font picker that shows a sample label drawn in the selected font, with a Change button
 * beside it; the label's own font is the selected value. The button opens a modal FontChooserDlg
 * at this component's screen position and copies the chosen font back only when the user confirms.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Font;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FontChooser extends Container implements ActionListener
{
	protected Label _sample = new Label("abcABC012...");

	public FontChooser()
	{
		Button btn = new Button("Change...");
		setLayout(new BorderLayout());
		add("Center", _sample);
		add("East", btn);
		btn.addActionListener(this);
	}

	public void setSelectedFont(Font font)
	{
		_sample.setFont(font);
	}

	public Font getSelectedFont()
	{
		return _sample.getFont();
	}

	public void actionPerformed(ActionEvent e)
	{
		FontChooserDlg dlg = new FontChooserDlg(Viewer.getFrame(this), "Select Font", getSelectedFont());
		Point pt = this.getLocationOnScreen();
		dlg.setLocation(pt.x, pt.y);
		// show blocks until the modal dialog closes, so getResult is read only after the user has
		// finished.
		dlg.show();

		if (dlg.getResult())
			setSelectedFont(dlg.getSelectedFont());
	}

}
