/*
 * Gives the viewer's toolbars a left-aligned row of image buttons. Subclasses call getImageButton,
 * which loads the image, names the button and records it in _buttons. enableTooltips later walks
 * that record to switch every tip on or off. The flag it stores also decides whether buttons made
 * afterwards start with a tip.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Base of the viewer's toolbars: a row of small image buttons whose tool tips can be switched on
 * and off together.
 */
public class ToolbarPanel extends Panel
{
	/**
	 * Every button getImageButton made, in creation order; enableTooltips is the only reader.
	 */
	private final Vector _buttons = new Vector();
	private boolean _tooltips = true;

	protected ToolbarPanel()
	{
		// Flow layout aligned left with 2-pixel gaps between buttons and between the row and the
		// panel's edges.
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}

	/**
	 * Builds a button showing the image resource imageName (relative to this package) whose action
	 * command and tool tip are name.
	 * @throws IOException if the image cannot be read
	 */
	protected JButton getImageButton(String imageName, String name) throws IOException
	{
		InputStream in = ToolbarPanel.class.getResourceAsStream(imageName);
		if (in == null)
			throw new IOException("Image not found: " + imageName);
		Image image;
		try {
			image = Utilities.getImage(in);
		} finally {
			// Closed in finally so the stream is released even when decoding fails, because
			// Utilities.getImage leaves closing to its caller.
			in.close();
		}
		JButton button = new JButton(new ImageIcon(image));
		// The name serves as both component name and action command; enableTooltips reads it back
		// through getName() to restore the tip text.
		button.setName(name);
		button.setActionCommand(name);
		// Follows the current flag, so a button made after enableTooltips(false) starts without a
		// tip but still carries its name.
		button.setToolTipText(_tooltips ? name : null);
		_buttons.addElement(button);
		return button;
	}

	/**
	 * Shows or hides the tool tips of every button this panel made.
	 */
	public void enableTooltips(boolean enable)
	{
		_tooltips = enable;
		for (int i = 0; i < _buttons.size(); i++) {
			JButton button = (JButton)_buttons.elementAt(i);
			button.setToolTipText(enable ? button.getName() : null);
		}
	}
}
