/*
 * Toolbar panel holding annotation tool buttons, one for each kind of mark. Each button is created
 * on first request through the inherited getImageButton, with an image path and a key string, then
 * cached in its field so later calls return the same instance. The overridden add gives every
 * component the shared constraints.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JButton;

public class AnnotationPanel extends ToolbarPanel
{
	private JButton _arrow = null;
	private JButton _ellipse = null;
	private JButton _freehand = null;
	private JButton _highlight = null;
	private JButton _line = null;
	private JButton _note = null;
	private JButton _rectangle = null;
	private JButton _text = null;
	private GridBagLayout _gbLayout = new GridBagLayout();
	private GridBagConstraints _gbConstraints = new GridBagConstraints();

	/**
	 * REMAINDER ends the row after each component, so the buttons stack in a single column with a
	 * 3 pixel inset on every side.
	 */
	protected AnnotationPanel()
	{
		setLayout(_gbLayout);
		_gbConstraints.insets = new Insets(3, 3, 3, 3);
		_gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
	}

	/**
	 * GridBagLayout.setConstraints stores a copy of the constraints, so the single shared
	 * _gbConstraints object can serve every component.
	 */
	public Component add(Component comp)
	{
		_gbLayout.setConstraints(comp, _gbConstraints);
		return super.add(comp);
	}

	/**
	 * Created lazily. If loading the image throws IOException, the exception propagates and the
	 * field stays null, so the next call tries again.
	 */
	protected JButton getArrowButton() throws IOException
	{
		if(_arrow == null)
		{
			_arrow = getImageButton("images/arrow16.gif", "arrowAnno");
		}
		return _arrow;
	}

	protected JButton getEllipseButton() throws IOException
	{
		if(_ellipse == null)
		{
			_ellipse = getImageButton("images/ellipse16.gif", "ellipseAnno");
		}
		return _ellipse;
	}

	protected JButton getFreehandButton() throws IOException
	{
		if(_freehand == null)
		{
			_freehand = getImageButton("images/freehand16.gif", "freehandAnno");
		}
		return _freehand;
	}

	protected JButton getHighlightButton() throws IOException
	{
		if(_highlight == null)
		{
			_highlight = getImageButton("images/highlight16.gif", "highlightAnno");
		}
		return _highlight;
	}

	protected JButton getLineButton() throws IOException
	{
		if(_line == null)
		{
			_line = getImageButton("images/line16.gif", "lineAnno");
		}
		return _line;
	}

	protected JButton getNoteButton() throws IOException
	{
		if(_note == null)
		{
			_note = getImageButton("images/note16.gif", "noteAnno");
		}
		return _note;
	}

	protected JButton getRectangleButton() throws IOException
	{
		if(_rectangle == null)
		{
			_rectangle = getImageButton("images/rectangle16.gif",
				"rectangleAnno");
		}
		return _rectangle;
	}

	protected JButton getTextButton() throws IOException
	{
		if(_text == null)
		{
			_text = getImageButton("images/text16.gif", "textAnno");
		}
		return _text;
	}
}
