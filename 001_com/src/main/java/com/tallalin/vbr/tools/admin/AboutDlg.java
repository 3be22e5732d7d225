package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.tools.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Diplays the About dialog for Administrator.
 */
public class AboutDlg extends JDialog {
	Icon _backImg = null;
	JLabel _contentPane = new JLabel();
	JButton _okBtn = new JButton("OK");
	JPanel _southPanel = new JPanel();
	String _version = null;
	String _copyright = null;

	/**
	 * Construct a dialog based on the properties specified in the arguments.
	 * The dialog is fixed size.
	 * @param frame The parent frame.
	 * @param title The title to appear on the dialog.
	 * @param modal The modal setting.
	 * @param backImg Image to show in the dialog. Optional field.
	 * @param version Text to show in the dialog. Optional field.
	 * @param copyright Text to show in the dialog. Optional field.
	 */
	public AboutDlg(Frame frame, String title, boolean modal, Icon backImg,
	                String version, String copyright) {
		// When modal is true, show() at the end blocks, so this constructor returns only after the
		// user closes the dialog.
		super(frame, title, modal);
		_version = version;
		_copyright = copyright;
		_contentPane.setBorder(new EtchedBorder());

		_backImg = backImg;

		// A failure while building the components is only printed; the dialog is still packed,
		// centered and shown.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pack();
		Utilities.centerWindow(this,true);
		show();
	}

	void jbInit() throws Exception {
		// Paint the background image if present.
		if(_backImg != null)
			_contentPane.setIcon(_backImg);



		_contentPane.addMouseListener(
				new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						contentPane_mousePressed(e);
					}
				}
		);
		_okBtn.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				}
		);
		// Enter presses the OK button, which disposes the dialog.
		getRootPane().setDefaultButton(_okBtn);
		_southPanel.add(_okBtn);

		JPanel aboutPanel = new JPanel(new BorderLayout());
		aboutPanel.add(_contentPane, BorderLayout.CENTER);
		if(_version != null)
			aboutPanel.add(new JLabel(_version, JLabel.CENTER), BorderLayout.NORTH);
		if(_copyright != null)
			aboutPanel.add(new JLabel(_copyright, JLabel.CENTER), BorderLayout.SOUTH);
		// The content pane uses BorderLayout by default, so this panel goes to CENTER.
		getContentPane().add(aboutPanel);
		getContentPane().add(_southPanel, BorderLayout.SOUTH);

		// Keeps the size that pack() computes in the constructor.
		setResizable(false);
	}

	void contentPane_mousePressed(MouseEvent e) {

	}
}
