package com.tallalin.vbr.tools.utils;

import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error popup. This is actually the visual of any application error.
 */
public class ErrorMsg
{
    /**
     * Dialogs are used until setUseDialog(false) is called.
     */
    private static boolean showDlg = true; // uses error dlgs or debug output ?
    //-----------------------------------------------
    /**
     * Creates an error message popup with the given short description and the stack trace as details.
     */
    public ErrorMsg (Container parent, String title, String shortDesc, Throwable throwable)
    {
        // The stack trace is captured as text to serve as the dialog's details.
        final StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);

        if (showDlg) {
            // The dialog is modal and shows itself, so this constructor returns only after it is
            // closed. The ErrorMsg object holds no state.
            new ErrorDlg(Utilities.getFrame(parent), title, shortDesc, writer.toString());
        }
        else {
            // Output goes through DebugMsg, so nothing appears unless DebugMsg is enabled.
            DebugMsg.println("EXCEPTION: "+shortDesc);
            DebugMsg.println("EXCEPTION: "+writer.toString());
        }
    }
    //-----------------------------------------------
    /**
     * Creates an error message popup with the given short and detailed descriptions.
     */
    public ErrorMsg (Container parent, String title, String shortDesc, String longDesc)
    {
        if (showDlg) {
            new ErrorDlg(Utilities.getFrame(parent), title, shortDesc, longDesc);
        }
        else {
            DebugMsg.println(shortDesc+": "+longDesc);
        }
    }

    //-----------------------------------------------
    /**
     * Creates an error message popup with the given short cause and empty long description.
     */
    public ErrorMsg (Container parent, String title, String shortDesc)
    {
        if (showDlg) {
            new ErrorDlg(Utilities.getFrame(parent), title, shortDesc);
        }
        else {
            DebugMsg.println(shortDesc);
        }
    }

    //-----------------------------------------------
    /**
     * tells whether it should use error dialogs or simply print debug messages to standard output
     */
    public static void setUseDialog (boolean useDialog)
    {
        // The setting is static and affects every later message in the application.
        showDlg = useDialog;
    }

}
