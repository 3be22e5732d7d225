/*
 * Builds a Base64 text that encodes a standard object reference for IDispatch, bound to a given
 * host and port. Both entry points add a host[port] string binding and two security bindings. They
 * then marshal the reference with the JVM's object id into an NdrWriter, pad it and Base64-encode
 * the bytes. main wraps that text in a multi-line message, puts it on the system clipboard, prints
 * it and exits. get returns only the wrapped Base64 text, for use by other code.
 */
package com.lantelio.jintegra;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;

public class GetJvmMoniker {
    public static void main(String args[]) throws Exception {
        if (args.length != 2) {
            System.out.println(ErrorMessages.HOST_NAME_AND_PORT_NUMBER_MISSING);
            return;
        }

        String name = args[0];
        // A non-numeric port makes the Integer constructor throw NumberFormatException, ending
        // main before anything is written.
        int portNumber = new Integer(args[1]).intValue();

        ObjrefBindings strings = new ObjrefBindings();
        strings.addStringBinding(7, name + "[" + portNumber + "]");   // host[port]
        strings.addSecurityBinding(10, 65535, "");

        strings.addSecurityBinding(0, 0, "");

        NdrWriter stream = new NdrWriter(true, null);

        StdObjRef.writeObjRef(stream, InterfaceIds.IID_IDISPATCH, 4096, 0,
                7021788454466775370L, Jvm.oid, InterfaceIds.ACTIVATOR_IPID,
                strings);

        byte[] bytesInPropertyBag = stream.toPaddedByteArray();
        String BASE64 = decode("") + Base642.encode(bytesInPropertyBag) + "";

        String message = "";
        message += ErrorMessages.translate(ErrorMessages.GET_JVM_MONIKER_MESSAGE_1, name) + "\n";
        message += decode("") + portNumber + decode("");
        message += decode("");
        message += ErrorMessages.GET_JVM_MONIKER_MESSAGE_3 + "\n";
        message += decode("") + BASE64 + decode("");
        message += ErrorMessages.GET_JVM_MONIKER_MESSAGE_4 + "\n";
        message += decode("");

        // The system clipboard needs a graphical environment; in a headless JVM the AWT toolkit
        // throws HeadlessException here, so nothing is printed.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection str = new StringSelection(message);
        clipboard.setContents(str, null);

        System.out.println(message);
        System.out.println(ErrorMessages.MESSAGE_IN_CLIPBOARD);
        System.exit(0);
    }

    /**
     * Repeats the steps of main with identical constants, so for the same host and port it returns
     * the same text that main places inside its message.
     */
    public static String get(String name, int portNumber) throws IOException {
        ObjrefBindings strings = new ObjrefBindings();
        strings.addStringBinding(7, name + "[" + portNumber + "]");   // host[port]
        strings.addSecurityBinding(10, 65535, "");

        strings.addSecurityBinding(0, 0, "");

        NdrWriter stream = new NdrWriter(true, null);

        StdObjRef.writeObjRef(stream, InterfaceIds.IID_IDISPATCH, 4096, 0,
                7021788454466775370L, Jvm.oid, InterfaceIds.ACTIVATOR_IPID,
                strings);

        byte[] bytesInPropertyBag = stream.toPaddedByteArray();
        return decode("") + Base642.encode(bytesInPropertyBag) + "";
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
