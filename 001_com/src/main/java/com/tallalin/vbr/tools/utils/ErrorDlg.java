/*
 * Shows a modal error dialog with a short message and, when a long description is given, a second
 * tab holding that text. Everything is built and displayed inside initGUI, called from the
 * constructors after the description fields are set, because the inner panels read those fields
 * while being built. With details present, the first switch to the Details tab enlarges the dialog
 * to 640x480 and scrolls the details to the top, once only. OK or the window close button disposes
 * the dialog.
 */
package com.tallalin.vbr.tools.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ErrorDlg
        extends JDialog {

    private JButton _okBtn = new JButton("OK");
    private JTabbedPane _tabPane = new JTabbedPane();

    private String _shortDesc = null;
    private String _longDesc = null;

    private ErrMsgDetailsPanel _detailsPanel;

    private boolean _hasExpanded = false; // true once the dialog has been enlarged for the details tab


    /**
     * Without a long description, initGUI builds a single text panel and no tabs.
     */
    public ErrorDlg(Frame frame, String title, String shortDesc) {
        super(frame, title, true);
        _shortDesc = shortDesc;
        initGUI();
    }

    public ErrorDlg(Frame frame, String title, String shortDesc, String longDesc) {
        super(frame, title, true);
        _shortDesc = shortDesc;
        _longDesc = longDesc;
        initGUI();
    }

    public void initGUI () {
        // ok button
        JPanel btnPnl = new JPanel();
        btnPnl.add(_okBtn);
        getContentPane().add(btnPnl, BorderLayout.SOUTH);

        // description (message)
        if (_longDesc != null) {
            // The details panel is kept in a field because the tab listener later calls reset on
            // it.
            _detailsPanel = new ErrMsgDetailsPanel(this);
            _tabPane.addTab("Description", new ErrMsgTextPanel(this));
            _tabPane.addTab("Details", _detailsPanel);
            getContentPane().add(_tabPane, BorderLayout.CENTER);

            // add listener for tab selection
            ChangeListener tabSwitch = new ChangeListener() {
                public void stateChanged (ChangeEvent e) {
                    // Index 1 is the Details tab since it is the second tab added, and
                    // _hasExpanded makes the resize run only on the first visit.
                    if (_hasExpanded == false && _tabPane.getSelectedIndex() == 1) {
                        ErrorDlg.this.setSize(new Dimension(640, 480));
                        ErrorDlg.this.validate();
                        // Called after the resize and validate so the scroll bar is set for the
                        // new layout, showing the start of the text.
                        _detailsPanel.reset();
                        _hasExpanded = true;
                    }
                }
            };
            _tabPane.addChangeListener(tabSwitch);

        }
        // no details available
        else {
            getContentPane().add(new ErrMsgTextPanel(this), BorderLayout.CENTER);
        }

        // Listener
        _okBtn.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                ErrorDlg.this.dispose();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent ev) {
                ErrorDlg.this.dispose();
            }
        });

        // Enter in the dialog presses OK, which disposes it.
        getRootPane().setDefaultButton(_okBtn);
        // Initial size for the short message, later enlarged to 640x480 by the tab listener when
        // details are first viewed.
        setSize(new Dimension(350, 200));
        Utilities.centerWindow(this, false);
        // The dialog is modal, so this call blocks until it is disposed, and the constructor
        // returns only after the user closes it.
        show();
    }

    // -------------------------------------- PRIVATE CLASSES ------------------
    //=================================
    private static class ErrMsgTextPanel
            extends JPanel {
        private final ErrorDlg owner;

        public ErrMsgTextPanel(ErrorDlg dlg) {
            owner = dlg;
            // text describing short description
            JTextArea text = new JTextArea(dlg._shortDesc);
            // Gives the text area the panel's font rather than the text area's default font.
            text.setFont(getFont());
            text.setBorder(new EmptyBorder(15, 2, 5, 15));
            text.setWrapStyleWord(true);
            text.setEditable(false);
            text.setLineWrap(true);
            // Non-opaque, so the text area does not paint its own background.
            text.setOpaque(false);

            setLayout(new BorderLayout());
            add(new JScrollPane(text), BorderLayout.CENTER);
        }
    }
    //=================================
    /**
     * Internal class, providing the details of the given error
     */
    private static class ErrMsgDetailsPanel
            extends JPanel {
        JEditorPane _htmlpane;
        JScrollPane _scroller;
        private final ErrorDlg owner;

        public ErrMsgDetailsPanel(ErrorDlg dlg) {
            owner = dlg;
            // The long description (a stack trace, for one) is shown as plain text, line by line.
            _htmlpane = new JEditorPane("text/plain", dlg._longDesc);
            _htmlpane.setEditable(false);
            _scroller = new JScrollPane(_htmlpane);

            setLayout(new BorderLayout());
            add(_scroller, BorderLayout.CENTER);
        }
        
        /**
         * Moves the vertical scroll bar to 0, the top of the details text, and does nothing if
         * there is no vertical scroll bar.
         */
        public void reset() {
            JScrollBar bar = _scroller.getVerticalScrollBar();
            if (bar != null) {
                bar.setValue(0);
            }
        }
    }
}
