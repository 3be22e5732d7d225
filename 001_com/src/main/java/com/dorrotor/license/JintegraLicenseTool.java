package com.dorrotor.license;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class JintegraLicenseTool implements LicenseItem { 
	protected static final String messageText1 = "";
	protected static final String messageText2 = "";
	protected static final String messageText3 = "";
	protected static final String messageText4 = "";
	protected static final String messageText5 = "";
	protected static final String messageText6 = "";
	protected static final String messageText7 = "";
	protected static final String messageText8 = "";
	protected static final String messageText9 = "";
	protected static final String messageText10 = "";
	protected static final String messageText11 = "";
	protected static final String messageText12 = "";
	protected static final String messageText13 = "";
	protected static final String messageText14 = "";
	protected static final String messageText15 = "";
	protected static final String messageText16 = "";
	protected static final String messageText17 = "";
	protected static final String messageText18 = "";
	protected static final String messageText19 = "";
	protected static final String messageText20 = "";
	protected static final String messageText21 = "";	
	protected static final String messageText22 = "";
	protected static final String messageText23 = "";
	protected static final String messageText24 = "";
	
	protected String baseDir;

	protected JintegraLicenseTool () {
		// Directory taken from a system property
		baseDir = System.getProperty (decode ("")); 
	}

	protected void execute (String[] args) {
		runCommand (args);
	}
	
	private void printLicenseInfo (JintegraProductSpecificLicenseImpl current) { 
		System.err.println (decode ("")+current.productName);
		System.err.println (decode ("")+current.version);
		System.err.println (decode ("")+current.license.type); 
		if (current.license.type.equals (decode (""))) {
			System.err.println (decode ("")+current.copies+decode (""));
			if (isExpired (current.license.startTime,current.copies)) {
				System.err.println (decode (""));
			} 			
		}
		Date expDate=new Date (Long.parseLong(current.license.startTime));
		System.err.println (decode ("")+DateFormat.getDateInstance (DateFormat.LONG).format (expDate));			
	}	
	
	// True when more than the given number of days have passed since the time stamp, or the time stamp is unreadable
	private boolean isExpired (String startTime,int days) {
		try {
			Date startDate=new Date (Long.parseLong (startTime));
			if ((new Date ().getTime ()-startDate.getTime ())/1000L>days*24*60*60) {
				return true;
			}
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}
	
	private void removeLicense (String licenseNumber) throws FileNotFoundException, IOException { 
		// Locate the directory for the license data
		String licenseData=JintegraHelpers.locateDirectory (decode (""));	
		
		// Check it came back okay
		if (null==licenseData) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}
		
		String beginner=decode ("")+licenseNumber+""+decode ("");
		
		// Get the file
		File fileIn=new File (licenseData+JintegraHelpers.fileSeparator+decode (""));
		
		// Open the file and get a buffered stream
		FileInputStream fileInputStream=new FileInputStream (fileIn);
		BufferedInputStream bfrStream=new BufferedInputStream (fileInputStream);
		BufferedReader bfrReader=new BufferedReader (new InputStreamReader (bfrStream));

		// Get a file output stream
		File tempOut=new File (licenseData+JintegraHelpers.fileSeparator+decode (""));
		boolean exists=tempOut.exists ();
		if (!exists) {
			tempOut.createNewFile ();
		} else {
			tempOut.delete ();
			tempOut.createNewFile ();
		}
		FileOutputStream fileOutputStream=new FileOutputStream (tempOut);
		BufferedOutputStream bfrOutputStream=new BufferedOutputStream (fileOutputStream);
		BufferedWriter bfrWriter=new BufferedWriter (new OutputStreamWriter (bfrOutputStream));
		
		boolean writelines=true;
		boolean foundLine=false;

		// Read through the file
		loopthrough: while (true) {
			// Get the next line
			String temp2=bfrReader.readLine ();
		
			// Check for null
			if (null==temp2) {
				break loopthrough;
			}
			
			if (temp2.equals (beginner)) { 
				// Don't write out the snippet
				foundLine=true;
				writelines=false;
			} else {
				if (writelines) {
					temp2=temp2+"\n";
					// Write out the line
					bfrWriter.write (temp2,0,temp2.length ());			
				}
			}
			if (!writelines) {
				if (temp2.equals (decode (""))) {
					// Start writing again
					writelines=true;
				}
			}
		}
		
		bfrWriter.flush ();
	
		// Reclaim the streams
		bfrReader.close ();
		bfrReader=null;
		bfrStream.close ();
		bfrStream=null;
		fileInputStream.close ();
		fileInputStream=null;
	
		fileOutputStream.close ();
		fileOutputStream=null;
		bfrOutputStream.close ();
		bfrOutputStream=null;
		bfrWriter.close ();
		bfrWriter=null;
		
		// Reclaim the strings
		beginner=null;	
		
		// Pick up the garbage
		System.gc ();

		// Delete the file
		fileIn.delete ();
	
		// Rename the tempfile created
		tempOut.renameTo (fileIn);

		if (!foundLine) {
			System.err.println (decode ("")+licenseNumber+decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}
		System.err.println (decode ("")+licenseNumber+decode (""));
	}
	
	private void loadLicenses () throws FileNotFoundException, IOException { 
		// Locate the directory for the license data
		String licenseData=JintegraHelpers.locateDirectory (decode (""));	
		
		// Check it came back okay
		if (null==licenseData) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}
	
		// Look straight to the file where all of the info is stored
		File fileIn=new File (licenseData+JintegraHelpers.fileSeparator+decode (""));
	
		// Check for existence
		boolean exists=fileIn.exists ();
		if (!exists) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}
		
		// We want to walk through the file and get all of the license code bits...
		String begin=null;	
		Vector v=new Vector ();
				
		FileInputStream fileInputStream=new FileInputStream (fileIn);
		BufferedInputStream bfrStream=new BufferedInputStream (fileInputStream);
		BufferedReader bfrReader=new BufferedReader (new InputStreamReader (bfrStream));
		
		String temp2=null;	
		
		ProdSnippetInfo current=new ProdSnippetInfo (this);
		
		boolean noSnippetFound=true;
		int lineNumber=1;
		int linesToRead=3;
		loopthrough: while (true) {
			// Get the next line
			temp2=bfrReader.readLine ();
			
			// Check for null
			if (null==temp2) {
				break loopthrough;
			}
			
			// Determine if we need to store this value
			if (linesToRead==lineNumber) { 
				begin=temp2;
			}
			
			if (startsWithPrefix (decode (""),temp2)) {
				current.firstLine=decode ("")+temp2;
				noSnippetFound=false;
			}
			if (startsWithPrefix (decode (""),temp2)) {
				current.secondLine=decode ("")+temp2;
			}	
			if (startsWithPrefix (decode (""),temp2)) {
				current.thirdLine=decode ("")+temp2;
			}
			if (startsWithPrefix (decode (""),temp2)) {
				current.fourthLine=decode ("")+temp2;
			}
			if (temp2.equals (decode (""))) {
				current.lastLine=decode ("")+temp2;
				v.addElement (current);
				current=new ProdSnippetInfo (this);		
			}
			lineNumber++;
		}
		
		if (noSnippetFound) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}	
		
		// Get the directory where the license files are stored
		licenseData=JintegraHelpers.locateDirectory (decode (""));

		// Check it came back okay
		if (null==licenseData) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			System.exit (0);
		}
		
		File licenseFile=new File (licenseData+JintegraHelpers.fileSeparator+decode (""));
		FileInputStream licenseInputStream=new FileInputStream (licenseFile);
		BufferedInputStream licenseStream=new BufferedInputStream (licenseInputStream);
		BufferedReader licenseReader=new BufferedReader (new InputStreamReader (licenseStream));
		
		// Get a file output stream
		File tempOut=new File (licenseData+JintegraHelpers.fileSeparator+decode (""));
		exists=tempOut.exists ();
		if (!exists) {
			tempOut.createNewFile ();
		} else {
			tempOut.delete ();
			tempOut.createNewFile ();
		}
		FileOutputStream fileOutputStream=new FileOutputStream (tempOut);
		BufferedOutputStream bfrOutputStream=new BufferedOutputStream (fileOutputStream);
		BufferedWriter bfrWriter=new BufferedWriter (new OutputStreamWriter (bfrOutputStream));
		
		boolean writelines=true;
		boolean foundFirst=false;
		lineNumber=1;
		loopthrough: while (true) {
			// Get the next line
			temp2=licenseReader.readLine ();
			
			// Check for null
			if (null==temp2) {
				break loopthrough;
			}
			
			// Check for the first line specific to the license
			if (9==lineNumber) {
				// Make sure that this is the line we're after
				exists=temp2.equals (begin);
				if (!exists) {									
					System.err.println (decode (""));
					System.err.println (decode (""));
					System.err.println (decode (""));
					System.err.println (decode (""));
					System.err.println (decode (""));
					bfrWriter.flush ();
	
					// Reclaim
					fileOutputStream.close ();
					fileOutputStream=null;						
					bfrOutputStream.close ();
					bfrOutputStream=null;	
					
					bfrWriter.close ();	// Close file
					bfrWriter=null;
					
					// Pick up the garbage
					System.gc ();
		
					// Delete the tempfile
					tempOut.delete ();
					
					System.exit (0);
				}
			}	
			
			if (startsWithPrefix (decode (""),temp2)) {
				// Write out the stored snippet matching this line
				for (int j=0;j<v.size ();j++) {
					ProdSnippetInfo temp=(ProdSnippetInfo)v.elementAt (j);
					boolean firstLine=temp.firstLine.equals (temp2);
					if (firstLine) {
						foundFirst=true;
						writelines=false;
	
						// Write out
						temp.firstLine=temp.firstLine+"\n";
						temp.secondLine=temp.secondLine+"\n";
						temp.thirdLine=temp.thirdLine+"\n";
						temp.fourthLine=temp.fourthLine+"\n";
						temp.lastLine=temp.lastLine+"\n";
						bfrWriter.write (temp.firstLine,0,temp.firstLine.length ());
						bfrWriter.write (temp.secondLine,0,temp.secondLine.length ());
						bfrWriter.write (temp.thirdLine,0,temp.thirdLine.length ());
						bfrWriter.write (temp.fourthLine,0,temp.fourthLine.length ());
						bfrWriter.write (temp.lastLine,0,temp.lastLine.length ());
						temp.written=true;
					}
				}
			}
			if (temp2.equals (decode ("")) && !foundFirst) {
				// Write out the stored snippets not yet written
				for (int j=0;j<v.size ();j++) {
					ProdSnippetInfo temp=(ProdSnippetInfo)v.elementAt (j);
					
					if (!temp.written) {
						// Write out
						temp.firstLine=temp.firstLine+"\n";
						temp.secondLine=temp.secondLine+"\n";
						temp.thirdLine=temp.thirdLine+"\n";
						temp.fourthLine=temp.fourthLine+"\n";
						temp.lastLine=temp.lastLine+"\n";
						bfrWriter.write (temp.firstLine,0,temp.firstLine.length ());
						bfrWriter.write (temp.secondLine,0,temp.secondLine.length ());
						bfrWriter.write (temp.thirdLine,0,temp.thirdLine.length ());
						bfrWriter.write (temp.fourthLine,0,temp.fourthLine.length ());
						bfrWriter.write (temp.lastLine,0,temp.lastLine.length ());
					}
				}
			}
			if (writelines) {
				temp2=temp2+"\n";
				// Write out the line
				bfrWriter.write (temp2,0,temp2.length ());			
			} else if (temp2.equals (decode (""))) {
				// Start writing again
				writelines=true;
			}
	
			lineNumber++;
		}

		// We can re save.
		bfrWriter.flush ();
		
		// Reclaim strings	
		begin=null;
		
		// Reclaim Object
		v=null;
	
		// Reclaim
		licenseReader.close ();	// Close file
		licenseReader=null;
		licenseStream.close ();
		licenseStream=null;
		licenseInputStream.close ();
		licenseInputStream=null;
		fileOutputStream.close ();
		fileOutputStream=null;		
		bfrOutputStream.close ();
		bfrOutputStream=null;	
		
		bfrWriter.close ();	// Close file
		bfrWriter=null;
		
		// Reclaim streams
		bfrReader.close ();	// Close file
		bfrReader=null;
		bfrStream.close ();
		bfrStream=null;
		fileInputStream.close ();
		fileInputStream=null;
		fileIn=null;

		// Pick up the garbage
		System.gc ();
				
		// Delete the original file
		licenseFile.delete ();

		// Rename the tempfile created
		tempOut.renameTo (licenseFile);
	}
	
	// True when inLine is longer than licenseLine and begins with it
	private boolean startsWithPrefix (String licenseLine,String inLine) {
		if (licenseLine.length ()>=inLine.length ()) {
			return false;
		}
		
		String temp1=inLine.substring (0,licenseLine.length ());
		temp1=inLine.substring (0,licenseLine.length ());
		
		boolean equals=temp1.equals (licenseLine);
		
		if (equals) {
			return true;
		}
		return false;
	}
	
	// Extracts an entry of the specified jar into the base directory
	private void extractFile (String jarFile) throws Exception {
		try {
			// Locate the jar file
			String targetFile=JintegraHelpers.locateFile (jarFile);
			
			// Check that we found the specified jar
			if (null==targetFile) {
				System.err.println (decode ("")+jarFile+decode (""));
				System.err.println (decode ("")+jarFile+decode (""));
				System.err.println (decode (""));
				System.err.println (decode (""));
				System.exit (0);
			}
			
			// Copy over the objects
			File target=new File (targetFile);
			
			// Get a copy of the streams
			JarFile jFile=new JarFile (target);
			JarEntry tempEntry=jFile.getJarEntry (decode (""));
			
			// Check we found it 
			if (null==tempEntry) {
				System.err.println (decode ("")+jarFile);
				System.err.println (decode (""));
				System.err.println (decode (""));
				System.exit (0);
			}
			
			// Create a new file
			File newFile=new File (baseDir+JintegraHelpers.fileSeparator+decode (""));
			
			FileOutputStream fos=new FileOutputStream (newFile);
			InputStream is=jFile.getInputStream (tempEntry);
						
			int buflen=1024;
			byte[] buf=new byte[buflen];
			
			int read=0;
			while ((read=is.read (buf))!=-1) {
				fos.write (buf,0,read);
			}
			
			jFile.close (); 
			jFile=null;
			is.close ();
			is=null;
			fos.flush ();
			fos.close ();
			fos=null;
		} catch (Exception e) { 
			throw e;
		}
	}
	
	private void deleteTempFiles () {
		// Locate the first file
		String targetFile=JintegraHelpers.locateFile (decode (""));

		// Check that went okay
		if (null!=targetFile) {
			// Create a suitable file
			File oldFile=new File (targetFile);
			
			// Check for existence
			boolean exists=oldFile.exists ();
			
			if (exists) {
				oldFile.delete ();
			}
		}
		
		// Locate the second file
		targetFile=JintegraHelpers.locateFile (decode (""));
		
		// Check that went okay
		if (null!=targetFile) {
			// Create a suitable file
			File oldFile=new File (targetFile);
			
			// Check for existence
			boolean exists=oldFile.exists ();
			
			if (exists) {
				oldFile.delete ();
			}
		}
	}	
	
	private void deleteTempFile () {
		// Locate the file
		String targetFile=JintegraHelpers.locateFile (decode (""));

		// Check that went okay
		if (null!=targetFile) {
			// Create a suitable file
			File oldFile=new File (targetFile);
			
			// Check for existence
			boolean exists=oldFile.exists ();
			
			if (exists) {
				oldFile.delete ();
			}
		}
	}
	
	private void applyLicense (String jarfile) throws Exception {
		try {
			// Stop if the specified jar already holds the entry
			if (hasJarEntry (jarfile)) {
				System.err.println (decode ("")+jarfile);
				System.err.println (decode (""));
				System.exit (0);
			}
			
			// Do the business
			addToJar (jarfile);
		} catch (Exception e) {
			// Just relay the exception back to the caller
			throw e;
		}
	}
	
	private boolean hasJarEntry (String jarFile) {
		try {
			// Locate the jar file
			String targetFile=JintegraHelpers.locateFile (jarFile);
			
			// Check that we found the specified jar
			if (null==targetFile) {
				System.err.println (decode ("")+jarFile+decode (""));
				System.err.println (decode ("")+jarFile+decode (""));
				System.exit (0);
			}
			
			// Copy over the objects
			File target=new File (targetFile);
			
			// Get a copy of the streams
			JarFile jFile=new JarFile (target);
			JarEntry tempEntry=jFile.getJarEntry (decode (""));
			
			// Check we found it 
			if (null==tempEntry) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}	
	
	private void addToJar (String targetJar) throws Exception {
		try {
			// Tell the JVM we would like to clean up
			System.gc ();
			
			String targetFile=JintegraHelpers.locateFile (targetJar);
			
			// Check that we found the specified jar
			if (null==targetFile) {
				System.err.println (decode ("")+targetJar+decode (""));
				System.err.println (decode ("")+targetJar+decode (""));
				System.exit (0);
			}
						
			// Copy over the objects
			File target=new File (targetFile);
			File targetCopy=new File (targetFile+decode (""));
			
			// Locate the file to be added to the jar
			String jarFile=JintegraHelpers.locateFile (decode (""));
			if (null==jarFile) {
				System.err.println (decode (""));
				System.err.println (decode (""));
				System.exit (0);
			}
			
			// Create a suitable file
			File jarRuntime=new File (jarFile);
			
			// Get a copy of the streams
			JarFile jFile=new JarFile (target);
			jFile.getManifest ();
			
			// Create the streams for the jar copy
			JarOutputStream jout=new JarOutputStream (new FileOutputStream (targetCopy));
	
			// Copy from the original old to the new
			int read=0;
			int buflen=1024;
			byte[] buf=new byte[buflen];
			
			FileInputStream tempInput=new FileInputStream (jarRuntime);
			// Write the added file as the first entry
			jout.putNextEntry (new JarEntry (decode ("")));
			while ((read=tempInput.read (buf))!=-1) {
				jout.write (buf,0,read);
			}
			
			// Close the file
			tempInput.close ();
			tempInput=null;
			
			InputStream is=null;
			ZipEntry tempZipEntry=null;
			
			Enumeration fileEnum=jFile.entries ();
			
			// Cycle through all the entries in the jar file and store into a new jar
			loopthrough: while (fileEnum.hasMoreElements ()) {
				// Copy out the entry
				tempZipEntry=(JarEntry)fileEnum.nextElement ();
				
				// Skip the excluded entry
				if (tempZipEntry.getName ().equals (decode (""))) {
					continue loopthrough;
				}
				is=jFile.getInputStream (tempZipEntry);
				
				// Write the content out in a stream
				jout.putNextEntry (tempZipEntry);
				
				// Write the data to the stream
				while ((read=is.read (buf))!=-1) {
					jout.write (buf,0,read);
				}
			}
			
			// We can close the stream
			jout.close ();
			
			// Reclaim things
			jout=null;
			fileEnum=null;
			is=null;
			tempZipEntry=null;
			
			jFile.close (); 
			jFile=null;
			jarFile=null;
			jarRuntime=null;
			
			// Copy the modified jar back to the original jar
			copyFile (targetJar);
		} catch (Exception e) {
			// Relay the exception
			throw e;
		}
	}
	
	private void copyFile (String targetJar) throws Exception {
		try {
			// Tell the JVM we are interested to clean
			System.gc ();
			
			// Locate that files to get all of the appropriate data
			String targetFile=JintegraHelpers.locateFile (targetJar);
			String sourceFile=JintegraHelpers.locateFile (targetJar+decode (""));
			
			// Create the objects to work on
			FileInputStream fis=new FileInputStream (sourceFile);
			FileOutputStream fos=new FileOutputStream (targetFile);
			
			// Copy over
			int read=0;
			int buflen=1024;
			byte[] buf=new byte[buflen];
			
			while ((read=fis.read (buf))!=-1) {
				fos.write (buf,0,read);
			}
			
			// Close the files
			fis.close ();
			fos.close ();
			fis=null;
			fos=null;
			
			// Tell the JVM we are interested to clean
			System.gc ();
	
			// Also we want to clean up the temporary files
			File temp=new File (sourceFile);
			temp.delete ();
			temp=null;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void rebuildJar (String targetJar) throws Exception {
		try {
			// Tell the JVM we would like to clean up
			System.gc ();
			
			String targetFile=JintegraHelpers.locateFile (targetJar);
			
			// Check that we found the specified jar
			if (null==targetFile) {
				System.err.println (decode ("")+targetJar+decode (""));
				System.err.println (decode ("")+targetJar+decode (""));
				System.exit (0);
			}
			
			// Copy over the objects
			File target=new File (targetFile);
			
			// Get a copy of the streams
			JarFile jFile=new JarFile (target);
			File targetCopy=new File (targetFile+decode (""));
			jFile.getManifest ();
			
			// Create the streams for the jar copy
			JarOutputStream jout=new JarOutputStream (new FileOutputStream (targetCopy));
	
			// Copy from the original old to the new
			int read=0;
			int buflen=1024;
			byte[] buf=new byte[buflen];
			
			InputStream is=null;
			ZipEntry tempZipEntry=null;
			
			Enumeration fileEnum=jFile.entries ();
			
			// Cycle through all the entries in the jar file and store into a new jar
			loopthrough: while (fileEnum.hasMoreElements ()) {
				// Copy out the entry
				tempZipEntry=(JarEntry)fileEnum.nextElement ();
				
				// Skip the excluded entry
				if (tempZipEntry.getName ().equals (decode (""))) {
					continue loopthrough;
				}
				is=jFile.getInputStream (tempZipEntry);
				
				// Write the content out in a stream
				jout.putNextEntry (tempZipEntry);
				
				// Write the data to the stream
				while ((read=is.read (buf))!=-1) {
					jout.write (buf,0,read);
				}
			}
			
			// We can close the stream
			jout.close ();
			
			// Reclaim things
			jout=null;
			fileEnum=null;
			is=null;
			tempZipEntry=null;
			
			jFile.close (); 
			jFile=null;
			
			// Copy the modified jar back to the original jar
			copyFile (targetJar);
		} catch (Exception e) {
			// Relay the exception
			throw e;
		}
	}
	
	
	private void runCommand (String[] args) { 
		if (0 == args.length) { 
			System.err.println (decode (""));
			return;
		}
		
		boolean apply=args[0].equals (decode (""));
		
		if (apply) {
			
			printSeparator ();
			
			if (args.length == 2) {
				System.err.println (decode ("")+args[1]+decode (""));
				
				// Lets actually do the business
				try {
					// Check for validity
					boolean isValid=hasJarEntry (args[1]);
					
					if (!isValid) {
						System.err.println (decode ("")+args[1]+"");
						System.err.println (decode (""));
						return;
					}
					
					// Lets create a license manager
					JintegraLicenseManager jIm=new JintegraLicenseManager ();
					jIm.initialize ();
					
					// Fetch the licenses from the container
					SecureVector temp=(SecureVector)Container.getValue (decode (""));
					System.err.println ();
					System.err.println (decode (""));
					System.err.println (decode (""));
					for (int j=0;j<temp.size (this);j++) {
						// Get the specific data
						JintegraProductSpecificLicenseImpl current=(JintegraProductSpecificLicenseImpl)temp.elementAt (this,j);
		
						// Print out the info
						printLicenseInfo (current);
						System.err.println (decode (""));
					}
				} catch (Exception e) {
					System.err.println (decode (""));
					System.err.println (decode (""));
					System.exit (0);
				}
				return;
			}
			
			System.err.println (decode (""));
			
			// Lets actually do the business
			try {
				// Check for validity
				boolean isValid=hasJarEntry (decode (""));
				
				if (!isValid) {
					System.err.println (decode (""));
					System.err.println (decode (""));
					return;
				}
				
				System.err.println (decode (""));
				
				// Check the second jar as well
				isValid=hasJarEntry (decode (""));
				
				if (!isValid) {
					System.err.println (decode (""));
					System.err.println (decode (""));
					return;
				}
				
				// Lets create a license manager
				JintegraLicenseManager jIm=new JintegraLicenseManager ();
				jIm.initialize ();
				
				// Fetch the licenses from the container
				SecureVector temp=(SecureVector)Container.getValue (decode (""));
				System.err.println ();
				System.err.println (decode (""));
				System.err.println (decode (""));
				for (int j=0;j<temp.size (this);j++) {
					// Get the specific data
					JintegraProductSpecificLicenseImpl current=(JintegraProductSpecificLicenseImpl)temp.elementAt (this,j);
	
					// Print out the info
					printLicenseInfo (current);
					System.err.println (decode (""));
				}
			} catch (Exception e) {
				System.err.println (decode (""));
				System.err.println (decode (""));
				System.exit (0);
			}
			return;
		}
	
		boolean harvest=args[0].equals (decode (""));
		
		if (harvest) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			return;
		}
	
		boolean saveChanges=args[0].equals (decode (""));
		
		if (saveChanges) {
			System.err.println (decode (""));
			System.err.println (decode (""));
			return;
		}
		
		// Check if we are to apply the license to a jar
		boolean applyLicense=args[0].equals (decode (""));
		
		if (applyLicense) {
			try {
				printSeparator ();
				System.err.println (decode (""));
				 
				// Save out the changes to the jar file
				if (args.length == 2) {
					System.err.println (decode ("")+args[1]+decode (""));
					 
					// Save out the new file into the jar
					applyLicense (args[1]);
					deleteTempFile ();
					System.err.println (decode (""));
					return;
				} else {
					System.err.println (decode (""));
					 
					// Save out the new file into the jar
					applyLicense (decode (""));
					
					System.err.println (decode (""));
				}
				
				applyLicense (decode (""));
				deleteTempFile ();
				
				System.err.println (decode (""));
			} catch (Exception e) {
				System.err.println (decode ("")+e.getMessage ());
				e.printStackTrace ();
			}
			
			return;
		}
				
		// Check if we are to rebuild a jar without the excluded entry
		boolean remove=args[0].equals (decode (""));
		
		if (remove) {
			try {
				printSeparator ();
				System.err.println (decode (""));
				 
				if (args.length == 2) {
					System.err.println (decode ("")+args[1]+decode (""));
					 
					// Rebuild the specified jar
					rebuildJar (args[1]);
					return;
				}
				System.err.println (decode (""));
				 
				// Rebuild the default jars
				rebuildJar (decode (""));
				
				System.err.println (decode (""));
				
				rebuildJar (decode (""));
			} catch (Exception e) {
				System.err.println (decode ("")+e.getMessage ());
				e.printStackTrace ();
			}
			
			return;
		}		
	
		System.err.println (decode ("")+args[0]);
		System.err.println (decode (""));
	}
	
	private void printSeparator ()
	{
		System.err.println (decode (""));
		System.err.println (decode (""));
	}
	
	// Command line entry point
	public static void main (String[] args) {
		try {
			JintegraLicenseTool vTool=new JintegraLicenseTool ();
			vTool.execute (args);
			vTool=null;
		} catch (Exception e) {
			System.err.println (decode (""));
			System.err.println (decode ("")+e.getMessage ());
			e.printStackTrace ();
		}			
	}
	
	
	/** One product's five lines of a licence file, as read and rewritten by the tool. */
	static class ProdSnippetInfo {
		String firstLine = "";
		String secondLine = "";
		String thirdLine = "";
		String fourthLine = "";
		String lastLine = "";
		boolean written;

		ProdSnippetInfo (JintegraLicenseTool tool) {
		}
	}

	private static String decode (String s) {
		char[] tmp=s.toCharArray ();
		int l=tmp.length;
		for (int i=0;i<l;i++) {
	    	int k=0;
	    	switch (i%5) {
		    	case 0:
		    		k=54;
		    		break;
		    	case 1:
		    		k=116;
		    		break;
		    	case 2:
		    		k=110;
		    		break;
		    	case 3:
		    		k=49;
		    		break;
		    	default:
		    		k=93;
	    	}
	    	tmp[i]^=k;
	    }
		return new String (tmp);
   	}
   	
}
