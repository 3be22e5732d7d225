/*
 * BorderLayout panel that reserves a 1 pixel inset on every side and draws a one-pixel rectangle
 * in that space around its children.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class BorderPanel extends Panel
{

	public BorderPanel()
	{
		super(new BorderLayout());
	}

	public Insets getInsets()
	{
		return new Insets(1, 1, 1, 1);
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		Dimension d = getSize();
		// Subtracting 1 from the width and height keeps the right and bottom edges of the
		// rectangle inside the panel.
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
