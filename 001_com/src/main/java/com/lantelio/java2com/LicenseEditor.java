/*
 * Holds the company, contact e-mail and 32-character license code, and checks the code by
 * digesting the company and e-mail text and comparing the first 16 digest bytes with the hex pairs
 * entered. The AWT frame is built lazily by buildDialog, which each entry point calls first, so
 * isValid can read the text fields even when the window was never shown. A successful isValid
 * copies the entered values into the serializable fields and keeps the digest in licenseBytes.
 * writeLicense feeds licenseBytes into a second digest together with the company and a version
 * string. Load and Save move only the three strings through Java serialization.
 */
package com.lantelio.java2com;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.io.Serializable;

/** Dialog for entering, checking, loading and saving license information.
  */
class LicenseEditor implements Serializable, ActionListener, TextListener {
    
    /**
     * Only these three strings survive serialization; every other field is transient, so a
     * deserialized instance has no frame and no licenseBytes until buildDialog and isValid run.
     */
    String company="";
    String contactEmail="";
    String licenseCode="";
    
    /**
     * Last location chosen in either file dialog; Load and Save share it, so each opens where the
     * other left off.
     */
    transient String directory;
    transient String fileName;

    transient Button loadButton;
    transient Button saveButton;
    transient Button closeButton;
    transient Frame frame;

    transient TextField emailField;
    transient TextField companyField;
    transient TextField codeField;

    transient byte[] licenseBytes;

    /**
     * Runs on every edit in any of the three fields; since isValid commits matching values as a
     * side effect, a correct code is stored the moment its last digit is typed.
     */
    public void textValueChanged(TextEvent event) {
        saveButton.setEnabled(isValid());
    }

    boolean isValid()
    {
        // Ensures the text fields exist; when first built they are filled from the stored strings,
        // so a check right after construction or deserialization tests the saved values.
        buildDialog();
        
        String editorCompany=companyField.getText().trim();
        String editorContactEmail=emailField.getText().trim();
        String editorLicenseCode=codeField.getText().trim();
        // A code must be exactly 32 characters: two hex digits for each of the 16 digest bytes
        // compared below.
        if (editorCompany.length()==0 
                || editorContactEmail.length()==0 
                || editorLicenseCode.length()!=32)
            
        {
			return false;
        }

	    StringBuffer text=new StringBuffer();
	    text.append(decode("")).append(editorCompany)
                .append(decode("")).append(editorContactEmail)
                .append(decode(""));

        // digest company and e-mail
	    byte[] bytesToEncode=text.toString().getBytes();
	    // The last five bytes of the encoded text are overwritten before digesting, so the array
	    // must hold at least five bytes.
	    bytesToEncode[bytesToEncode.length-4]='e';
	    bytesToEncode[bytesToEncode.length-2]='u';
	    bytesToEncode[bytesToEncode.length-5]='x';
	    bytesToEncode[bytesToEncode.length-3]='n';
	    bytesToEncode[bytesToEncode.length-1]='!';
        Digest digest=new Digest();
        digest.init();
        digest.update(bytesToEncode,bytesToEncode.length);
        // Only the first 16 bytes of this result are compared, so the digest must return at least
        // 16.
        byte[] bytesOfRealCode=digest.digest();

        //
        // collate
        //
        for( int count=0;count < 16;count++)
        { 
            // byte the user entered, as two hex digits
			byte byteUnregistered= Integer.valueOf(
                    editorLicenseCode.substring(count*2,count*2+2),16).byteValue();

			// Each hex pair parses to 0..255 and byteValue wraps it, so "ff" becomes -1 and
			// matches a digest byte of -1; upper and lower case hex digits compare the same.
			if (bytesOfRealCode[count] != byteUnregistered)
			{
                // code does not match
                return false;
			}
        }

        // code matches: save everything up.
        company=editorCompany;
        contactEmail=editorContactEmail;
        licenseCode=editorLicenseCode;
        // licenseBytes is transient and set only here, so writeLicense relies on its own isValid
        // call to fill it.
        licenseBytes=bytesOfRealCode;
        return true;
    }

    /**
     * Three independent checks on the event source, compared by identity against the buttons
     * created in buildDialog.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource()==closeButton) {
            // Only hides the frame, so showDialog can show the same window again without
            // rebuilding it.
            frame.setVisible(false);
        }
        if (event.getSource()==saveButton) {
            FileDialog fileDialog=new FileDialog(frame,
                    Messages.SAVE_LICENSE_DIALOG_TITLE,
                    FileDialog.SAVE);
            fileDialog.setDirectory(directory);
            fileDialog.setFile(fileName);
            fileDialog.show();
            // getFile is null when the user cancels; then nothing is written and the remembered
            // location is kept.
            if (fileDialog.getFile() != null) {
                directory=fileDialog.getDirectory();
                fileName=fileDialog.getFile();
                try {
                    File saveFile=new File(fileDialog.getDirectory(),
                            fileDialog.getFile());
                    ObjectOutputStream s=new ObjectOutputStream(
                            new FileOutputStream(saveFile));
                    // Serializes this whole object, but only the three non-transient strings are
                    // written.
                    s.writeObject(this);
                    s.close();
                } catch (IOException e) {
                }
            }
        }
        if (event.getSource()==loadButton) {
            FileDialog fileDialog=new FileDialog(frame,
                    Messages.LOAD_LICENSE_DIALOG_TITLE,
                    FileDialog.LOAD);
            fileDialog.setDirectory(directory);
            fileDialog.setFile(fileName);
            fileDialog.show();
            if (fileDialog.getFile() != null) {
                directory=fileDialog.getDirectory();
                fileName=fileDialog.getFile();
                try {
                    File loadFile=new File(directory,fileName);
                    ObjectInputStream s=new ObjectInputStream(
                            new FileInputStream(loadFile)) {
                        // Accepts only a descriptor naming this class; any other class in the
                        // stream stops reading with InvalidClassException before it is loaded.
                        protected Class resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            if (!LicenseEditor.class.getName().equals(desc.getName())) {
                                throw new InvalidClassException(desc.getName());
                            }
                            return super.resolveClass(desc);
                        }
                        // Dynamic proxy classes in the stream are refused outright.
                        protected Class resolveProxyClass(String[] interfaces)
                                throws IOException, ClassNotFoundException {
                            throw new InvalidClassException("proxy");
                        }
                    };
                    LicenseEditor tmp=(LicenseEditor)s.readObject();
                    s.close();
                    // The read and cast finish before anything is copied, so a failing file leaves
                    // the current values untouched; licenseBytes is not set here and is refreshed
                    // the next time isValid runs.
                    company=tmp.company;
                    contactEmail=tmp.contactEmail;
                    licenseCode=tmp.licenseCode;
                    companyField.setText(company);
                    emailField.setText(tmp.contactEmail);
                    codeField.setText(tmp.licenseCode);
                } catch (Exception e) {
                }
            }
        }
    }
    
    void writeLicense(PrintStream out, String version) throws IOException {
        try {
            // This call both checks the stored values through the fields buildDialog fills and
            // sets licenseBytes, which the digest below needs.
            if (!isValid()) {
                out.println(decode(""));
                out.println(decode(""));
                out.println(decode(""));
                return;
            }

            out.println(decode("")+company+decode(""));
            ByteArrayOutputStream oBytes=new ByteArrayOutputStream();
            StringBuffer text=new StringBuffer();
            text.append(decode(""))
                    .append(company)
                    .append(decode(""))
                    .append(version)
                    .append(decode(""));
            byte[] bytesToEncode=text.toString().getBytes();
            // The first byte of the text is forced to 7 before digesting, which needs a non-empty
            // array.
            bytesToEncode[0]=7;
            Digest digest=new Digest();
            digest.init();
            digest.update(bytesToEncode,bytesToEncode.length);
            // Mixing in the 16 license bytes makes the result depend on the company, the version
            // and the validated code together.
            digest.update(licenseBytes,16);
            byte[] bytesOfRealCode=digest.digest();
            out.print(decode(""));
            for( int count=0;count < bytesOfRealCode.length;count++)
            { 
                    // Concatenating a byte prints it in signed decimal, so a byte 0xF0 appears as
                    // -16.
                    out.print(bytesOfRealCode[count]+decode("")); 
            }
            out.println(decode(""));
            out.print(decode(""));
            for( int count=0;count < licenseBytes.length;count++)
            { 
                    out.print(licenseBytes[count]+decode("")); 
            }
            out.println(decode(""));
        } catch (java.lang.Exception ex) {
            // Any exception is printed here and not rethrown, so the caller sees a normal return
            // with whatever lines were already written.
            ex.printStackTrace();
        }
    }

    void buildDialog() {
        // loadButton doubles as the built flag: once it exists the whole dialog exists, so
        // repeated calls return at once.
        if (loadButton!=null) return;
        loadButton=new Button(Messages.LOAD);
        saveButton=new Button(Messages.SAVE);
        closeButton=new Button(Messages.CLOSE);
        frame=new Frame(Messages.LICENSE_INFORMATION);

        // Fields start with the stored strings, which is how loaded or deserialized values reach
        // the window.
        emailField=new TextField(contactEmail,40);
        companyField=new TextField(company,40);
        codeField=new TextField(licenseCode,40);
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        // Each input field and the button panel end their row (REMAINDER) and stretch across it;
        // labels keep default constraints and sit left of their field.
        c.fill=GridBagConstraints.BOTH;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=1.0;
        frame.setLayout(gridbag);
        
        frame.add(new Label(Messages.COMPANY));
        frame.add(companyField);
        // Setting constraints after add still takes effect because GridBagLayout looks them up
        // when laying out, which first happens at pack.
        gridbag.setConstraints(companyField,c);

        frame.add(new Label(Messages.CONTACT_EMAIL));
        frame.add(emailField);
        gridbag.setConstraints(emailField,c);
        
        frame.add(new Label(Messages.LICENSE_CODE));
        frame.add(codeField);
        gridbag.setConstraints(codeField,c);
        
        Panel bPanel=new Panel();
        // The panel's default FlowLayout lines the buttons up in add order.
        bPanel.add(loadButton,decode(""));
        bPanel.add(saveButton,decode(""));
        bPanel.add(closeButton,decode(""));
        frame.add(bPanel);
        gridbag.setConstraints(bPanel,c);
        
        frame.pack();

        // Listeners are attached last, after every component exists, so textValueChanged never
        // meets a null saveButton.
        loadButton.addActionListener(this);
        saveButton.addActionListener(this);
        closeButton.addActionListener(this);
        emailField.addTextListener(this);
        companyField.addTextListener(this);
        codeField.addTextListener(this);
    }

    void showDialog() {
        buildDialog();
        // Save is enabled only while the current entries validate.
        saveButton.setEnabled(isValid());
        frame.setVisible(true);
    }

    // XORs each char with a key that repeats every five chars
    private static String decode(String pText)
	{
	    char[] oText=pText.toCharArray();
		int length=oText.length;
		for( int iChar=0;iChar < length;iChar++)
        { 
			// The key position cycles with the character index: index 7 gives 7 % 5 = 2 and picks
			// the third value.
			int iOffset=iChar%5;
			int iDiff;
			switch (iOffset) {
			// Default shares case 0 so iDiff is always assigned; iChar % 5 stays in 0..4 for these
			// non-negative indexes.
			default:
			case 0:
				iDiff = 84;
				break;
			case 1:
				iDiff = 3;
				break;
			case 2:
				iDiff = 44;
				break;
			case 3:
				iDiff = 11;
				break;
			case 4:
				iDiff = 4;
				break;
			}
            // XOR is its own inverse, so applying decode twice returns the input, and the length
            // never changes.
            oText[iChar]=(char)(oText[iChar]^iDiff); 
        }
        return new String(oText);		
	}
}
