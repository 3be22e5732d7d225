/*
 * Modal AWT dialog that shows and edits one annotation, building only the rows that fit its
 * concrete type: color for everything except Note and Highlight, line width for Freehand and Line,
 * text for Note and Text, and a font picker for Text. The constructor builds the rows, packs,
 * centres and shows the dialog; because the dialog is modal, the constructor returns only after
 * the dialog closes. OK writes the field values back into the annotation through updateAnno and
 * sets the result to true. Cancel or closing the window leaves the annotation unchanged and the
 * result false, so callers read getResult once construction returns.
 */
package com.tallalin.vbr.viewer.client;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.anno.Freehand;
import com.tallalin.vbr.client.anno.Highlight;
import com.tallalin.vbr.client.anno.Line;
import com.tallalin.vbr.client.anno.Note;
import com.tallalin.vbr.client.anno.Text;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AnnoPropertiesDlg extends Dialog implements ActionListener
{
    Annotation _anno = null;

    Button _okBtn = new Button("OK");
    Button _cancelBtn = new Button("Cancel");

    Choice _colorCombo = new Choice();
    TextField _lineWidth = new TextField(2);
    TextArea _text = new TextArea(4, 30);
	FontChooser _fontChooser = null;

    boolean _result = false;

    /**
     * Parallel to _colorNames: the index selected in the Choice is used directly as an index into
     * this array, so both arrays must keep the same order and the same length, 13 entries.
     */
    private Color[] _colors =
    {
		Color.black,
		Color.darkGray,
		Color.gray,
		Color.lightGray,
            
		Color.blue,
		Color.cyan,
		Color.magenta,
		Color.pink,

		Color.red,
		Color.orange,
		Color.green,
		Color.yellow,

		Color.white
    };

    private String[] _colorNames =
    {
		"Black",
		"DarkGray",
		"Gray",
		"LightGray",
            
		"Blue",
		"Cyan",
		"Magenta",
		"Pink",

		"Red",
		"Orange",
		"Green",
		"Yellow",
		
		"White"
    };

	
    public AnnoPropertiesDlg(Frame parent, Annotation anno)
    {
		super(parent, "Annotation Properties", true);
		
		_anno = anno;
		
		try
        {	
            int index = 0;
            // currY counts the grid rows used so far. Each block that adds a row puts its label at
            // column 0 and its control at column 1 on the same row, then increments currY, so the
            // rows stack without gaps whichever blocks run.
            int currY = 0;

            Container contentPane = new Panel(new GridBagLayout());
            Container btnPane = new Panel();

            btnPane.add(_okBtn);
            btnPane.add(_cancelBtn);
		
	
            this.setLayout(new BorderLayout());
            this.add(contentPane, BorderLayout.CENTER);
            this.add(btnPane, BorderLayout.SOUTH);
	
            _okBtn.addActionListener(this);
            _cancelBtn.addActionListener(this);

            // Closing the dialog from the window frame counts as Cancel.
            this.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    _result = false;
                    dispose();
                }
            });

            if (!(anno instanceof Note) && !(anno instanceof Highlight))
			{
                contentPane.add(new Label("Color:"), createConstraints(0, currY));
                contentPane.add(_colorCombo, createConstraints(1, currY++));

                for (index = 0; index < _colorNames.length; index++)
                    _colorCombo.addItem(_colorNames[index]);
			
                Color color = anno.getColor();
            
                // Pre-selects the entry whose color equals the annotation's color. If nothing
                // matches, the Choice stays on its first entry, Black, and OK then writes that
                // value back.
                for (index = 0; index < _colors.length; index++)
                {
                    if (_colors[index].equals(color))
                    {
                        _colorCombo.select(index);
                        break;
                    }
                }
			}

			if (_anno instanceof Freehand || _anno instanceof Line)
			{
                contentPane.add(new Label("Line Width:"), createConstraints(0, currY));
				contentPane.add(_lineWidth, createConstraints(1, currY++));

				// Shows the width as decimal text; for example, width 3 appears as "3".
				_lineWidth.setText(Integer.toString(_anno.getLineWidth(), 10));
			}

			if (_anno instanceof Note || _anno instanceof Text)
			{
				contentPane.add(new Label("Text:"), createConstraints(0, currY));
				contentPane.add(_text, createConstraints(1, currY++));
			
				if (_anno instanceof Note)
					_text.setText(((Note)_anno).getText());
				else if (_anno instanceof Text)
					_text.setText(((Text)_anno).getText());
			}

			if (_anno instanceof Text)
			{
				_fontChooser = new FontChooser();
				// Builds the starting font from the name, style and size stored in the Text
				// annotation.
				_fontChooser.setSelectedFont(
                    new Font(((Text)_anno).getFontName(),
                        ((Text)_anno).getFontStyle(),
                        ((Text)_anno).getFontSize()));
				contentPane.add(new Label("Font:"), createConstraints(0, currY));
				contentPane.add(_fontChooser, createConstraints(1, currY++));
			}

            // The permission flags are shown read-only as disabled checkboxes; updateAnno never
            // writes them back.
            Component canModify = new Checkbox("Can modify", anno.getCanModify());
            Component canDelete = new Checkbox("Can delete", anno.getCanDelete());

            canModify.setEnabled(false);
            canDelete.setEnabled(false);
            
            contentPane.add(canModify, createConstraints(0, currY));
            contentPane.add(canDelete, createConstraints(1, currY++));

			// When the annotation cannot be modified, OK is disabled, leaving only Cancel or
			// closing the window, so updateAnno cannot run.
			_okBtn.setEnabled(anno.getCanModify());

            this.pack();
        } 
		catch (Exception ex)
        {
            // If building fails, the trace is printed and the dialog is still centred and shown
            // with whatever rows were added before the failure.
            ex.printStackTrace();
        }

        // Centring comes after pack so the final size is known. show then blocks here until the
        // modal dialog is disposed.
        Utilities.centerWindow(this, false);
        this.show();
    }

	
    /**
     * Uses the same type tests as the constructor, so every control read here was added and filled
     * there. Note and Text both read the same shared TextArea.
     */
    protected void updateAnno()
    {
		if (!(_anno instanceof Note) && !(_anno instanceof Highlight))
			_anno.setColor(_colors[_colorCombo.getSelectedIndex()]);

		if (_anno instanceof Freehand || _anno instanceof Line)
		{
			// Parses the line width as a decimal integer. Text that is not a number throws
			// NumberFormatException out of actionPerformed, before _result is set and before the
			// dialog is disposed.
			_anno.setLineWidth(new Integer(_lineWidth.getText()).intValue());
		}

		if (_anno instanceof Note || _anno instanceof Text)
		{
			if (_anno instanceof Note)
				((Note)_anno).setText(_text.getText());
			else if (_anno instanceof Text)
				((Text)_anno).setText(_text.getText());
		}
	
		if (_anno instanceof Text)
            ((Text)_anno).setFont(_fontChooser.getSelectedFont());
    }
	
    /**
     * Column 0 holds labels at their natural size; column 1 holds controls that take a 0.7 weight
     * of the spare width and stretch horizontally. Cells in both columns anchor west with a 5
     * pixel top inset and a 10 pixel left inset.
     */
    protected GridBagConstraints createConstraints(int x, int y)
    {
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.WEST;

        if (x == 1)
        {
            constraints.weightx = .7;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(5, 10, 0, 0);
            constraints.ipadx = 0;
        }
        else
        {
            constraints.weightx = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 10, 0, 0);
            constraints.ipadx = 0;
        }

        constraints.ipady = 0;

        return constraints;
    }
	

    /**
     * Only OK applies the changes. Both buttons dispose the dialog, which lets the blocked show
     * call in the constructor return.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == _okBtn)
        {
            updateAnno();
            _result = true;
            this.dispose();
        }
        else if (e.getSource() == _cancelBtn)
        {
            _result = false;
            this.dispose();
        }
    }	


    /**
     * True only when OK closed the dialog; false after Cancel or after closing the window.
     */
    public boolean getResult()
    {
        return _result;
    }
}
