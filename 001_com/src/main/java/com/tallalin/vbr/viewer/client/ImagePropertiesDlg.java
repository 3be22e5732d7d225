/*
 * Builds a modal AWT dialog of label pairs describing the shown image. Rows taken from the
 * server's image come first, then the retrieval time, then the decoded image's size, resolution,
 * depth and page count. Sections whose data is missing are left out. The constructor lays out,
 * centers and shows the dialog, and because it is modal the call does not return until OK or the
 * window's close button disposes it.
 */
package com.tallalin.vbr.viewer.client;

import com.tallalin.vbr.viewer.ViewerImage;
import com.tallalin.vbr.viewer.ViewerMessage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog listing the properties of the displayed image: what the server sent (content ID,
 * file name, MIME type, part, size), how long it took to retrieve, and the decoded image's
 * dimensions. It shows itself from the constructor and returns when closed.
 */
public class ImagePropertiesDlg extends Dialog implements ActionListener
{
	private final Button _okBtn = new Button("OK");
	/**
	 * A grid with 0 rows and 2 columns grows one row for every name and value pair.
	 */
	private final Panel _contentPane = new Panel(new GridLayout(0, 2, 8, 2));

	public ImagePropertiesDlg(Frame parent, ViewerMessage message, long retrievalTime, ImageInfo info)
	{
		// The true flag makes the dialog modal, which is why setVisible below blocks.
		super(parent, "Image Properties", true);

		ViewerImage image = null;
		// The server part is shown only when the message holds a ViewerImage; any other payload,
		// or no message, leaves only the timing and decoded-image rows.
		if (message != null && message.getMessage() instanceof ViewerImage)
			image = (ViewerImage)message.getMessage();
		if (image != null) {
			addRow("Content ID:", image.getContentID());
			addRow("File name:", image.getPrimaryFileName());
			addRow("MIME type:", image.getMimeType());
			// Reads as, for example, "2 of 5".
			addRow("Part:", image.getPartNumber() + " of " + image.getPartCount());
			if (image.getImageURL() != null)
				addRow("URL:", image.getImageURL().toString());
			if (image.getImageData() != null)
				addRow("Size:", image.getImageData().length + " bytes"
					+ (image.getIsCompressed() ? " (compressed)" : ""));
		}
		// The time is shown in milliseconds as given.
		addRow("Retrieval time:", retrievalTime + " ms");
		if (info != null) {
			addRow("Width:", info.getWidthPixels() + " pixels");
			addRow("Height:", info.getHeightPixels() + " pixels");
			addRow("Resolution:", info.getWidthDPI() + " x " + info.getHeightDPI() + " dpi");
			addRow("Bits per pixel:", Integer.toString(info.getBitsPerPixel()));
			addRow("Pages:", Integer.toString(info.getPageCount()));
		}

		Panel btnPane = new Panel();
		btnPane.add(_okBtn);
		setLayout(new BorderLayout());
		add(_contentPane, BorderLayout.CENTER);
		add(btnPane, BorderLayout.SOUTH);
		_okBtn.addActionListener(this);
		// Without this listener the window's close button would do nothing, and the modal dialog
		// would keep blocking.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});

		// pack sizes the dialog to its rows before it is centered, so centering uses the final
		// size.
		pack();
		Utilities.centerWindow(this, true);
		// For a modal dialog this call returns only after dispose, so the caller gets control back
		// only once the dialog is closed.
		setVisible(true);
	}

	private void addRow(String name, String value)
	{
		_contentPane.add(new Label(name));
		// A null value shows as an empty label rather than the text "null".
		_contentPane.add(new Label(value == null ? "" : value));
	}

	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
