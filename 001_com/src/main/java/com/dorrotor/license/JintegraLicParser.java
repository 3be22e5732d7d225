/*
 * Reads an XML license document from a stream and decrypts its contents into shared stores.
 * loadLicense is the entry point and calls parseLicense, which handles top-level elements in
 * document order: a key element builds the JintegraCrypto instance, and a section element's
 * children become license info, a payload, or product entries. Entries can only be decrypted after
 * the key element has been handled; before that, crypto is null and the attempt fails. Any failure
 * is logged and rethrown as LicenseException.
 */
package com.dorrotor.license;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.n3.nanoxml.m;
import net.n3.nanoxml.q;

class JintegraLicParser implements LicenseItem {
  
	/**
	 * Stays null until initCrypto runs, so every decrypt call before that throws, and the
	 * enclosing catch turns it into a LicenseException.
	 */
	private JintegraCrypto crypto = null; 
  
	/**
	 * Used twice: as the last part of the cipher key, and copied into each product's version
	 * field.
	 */
	private String cryptoKey = "";
	
  /**
   * Static, so one successful load covers all instances; it stays true after a failure, so a later
   * call parses again.
   */
  private static boolean needsLoad = true;

  protected JintegraLicParser(){
  }

  private void parseLicense(String sysId, InputStream stream) {
	  try {
		  net.n3.nanoxml.g parser = q.a();
		  parser.a(m.a(sysId,stream));
		  net.n3.nanoxml.e root = (net.n3.nanoxml.e)parser.e();
		  for (Enumeration children = root.e();children.hasMoreElements();) {
			  net.n3.nanoxml.e element = (net.n3.nanoxml.e)children.nextElement();
			  if (element.c().equals(decryptString(""))) {
				  cryptoKey = element.o();
				  // The crypto instance is rebuilt each time a key element appears, so later
				  // entries use the most recent key.
				  initCrypto(cryptoKey);
			  }
			  if (element.c().equals(decryptString(""))) {
				  for (Enumeration entries = element.e();entries.hasMoreElements();) {
					  net.n3.nanoxml.e entry = (net.n3.nanoxml.e)entries.nextElement();
					  if (entry.c().equals(decryptString(""))) {
						  String encryptedLicense = entry.o();
						  String encryptedOwner = "";
						  // The owner attribute defaults to an empty string, which tells
						  // parseLicenseEntry to skip decrypting it.
						  encryptedOwner = entry.e(decryptString(""),encryptedOwner);
						  parseLicenseEntry(encryptedLicense,encryptedOwner);
					  }
					  if (entry.c().equals(decryptString(""))) {
						  String payload = entry.o();
						  // A static field that is overwritten by each payload entry, so the last
						  // one wins.
						  JintegraHelpers.payloadBytes = com.dorrotor.license.Acme.Crypto.a.a(com.dorrotor.license.Acme.Crypto.a.b(crypto.decrypt(payload)));
					  }
					  if (entry.c().equals(decryptString(""))) {
						  parseProducts(entry);
					  }
				  }
			  }
		  }
	  } catch (Exception e) {
			JintegraHelpers.logError(e);
	  		// The original exception is only logged and is not attached as the cause of the
	  		// LicenseException.
	  		throw new LicenseException(decryptString(""));
	  }
  }

  protected void loadLicense(String sysId, InputStream stream) {
  	try {
  		if (needsLoad) {
  			parseLicense(sysId,stream);
  			// Cleared only after parseLicense returns normally.
  			needsLoad = false;
  		}
  	} catch (Exception e) {
  		JintegraHelpers.logError(e);
  		throw new LicenseException(decryptString(""));
  	}
  }

  private void parseProducts(net.n3.nanoxml.e productsElement) {
	  try {
		  // Products are collected first and stored once at the end, so a failure on any product
		  // stores none of them.
		  SecureVector v = new SecureVector();
		  for (Enumeration children = productsElement.e();children.hasMoreElements();) {
			  net.n3.nanoxml.e product = (net.n3.nanoxml.e)children.nextElement();
			  if (product.c().equals(decryptString(""))) {
				  JintegraProductSpecificLicenseImpl impl = new JintegraProductSpecificLicenseImpl();
				  impl.version = cryptoKey;
				  readProductIds(product,impl);
				  readProductKey(product,impl);
				  readProductValues(product,impl);
				  v.addElement(this, impl);
			  }
		  }
		  Container.store(decryptString(""),v);
	  } catch (Exception e) {
		  JintegraHelpers.logError(e);
		  throw new LicenseException(decryptString(""));
	  }
  }

  private void parseLicenseEntry(String encryptedLicenseString, String encryptedOwner) {
  	String licenseString = crypto.decrypt(encryptedLicenseString);
  	String owner = "";
		if (!encryptedOwner.equals("")) 
  		owner = crypto.decrypt(encryptedOwner);
  	LicenseInfo info = new LicenseInfo();
  	int count = 1;
  	// count tracks the token position: token 1 becomes provider and token 2 becomes licenseType,
  	// and later tokens are ignored. With fewer tokens, the fields that have no token stay unset.
  	for (StringTokenizer tk = new StringTokenizer(licenseString,"");tk.hasMoreTokens();count++) {
  		String token = tk.nextToken();
  		if (count == 1) 
  			info.provider = token;
  		if (count == 2)
  			info.licenseType = token;
  	}
  	info.licenseData = owner;
  	Container.store(decryptString(""),info);
  }

  private void initCrypto(String keySuffix) {
  	JintegraConstants c = new JintegraConstants();
  	String key = c.resolveAttribute(decryptString(""), this);
  	String key1 = c.resolveAttribute(decryptString(""), this);
  	String key2 = c.resolveAttribute(decryptString(""), this);
  	String key3 = c.resolveAttribute(decryptString(""), this);
  	String key4 = c.resolveAttribute(decryptString(""), this);
  	String key5 = c.resolveAttribute(decryptString(""), this);
  	String key6 = c.resolveAttribute(decryptString(""), this);
  	String key7 = decryptString(""); 
  	// The key is the seven resolved attributes, then the decoded constant, then the suffix, in
  	// that order; reordering them yields a different key.
  	key = new StringBuffer().append(key).append(key1).append(key2).append(key3).append(key4).append(key5).append(key6).append(key7).append(keySuffix).toString();
  	crypto = new JintegraCrypto(key);
  }

  private void readProductIds(net.n3.nanoxml.e product, JintegraProductSpecificLicenseImpl impl) {
  	String productName = product.e(decryptString(""),"");
  	String expiry = product.e(decryptString(""),"");
  	impl.productName = productName;
  	impl.expiry = expiry;
  }

  private void readProductKey(net.n3.nanoxml.e product, JintegraProductSpecificLicenseImpl impl) {
  	for (Enumeration children = product.e();children.hasMoreElements();) {
  		net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
  		// Every matching child is decrypted and passed to impl.parse, in document order.
  		if (child.c().equals(decryptString(""))) {
  			String key = child.o();
  			key = crypto.decrypt(key);
  			impl.parse(key);
        }
  	}
  }

  private void readProductValues(net.n3.nanoxml.e product, JintegraProductSpecificLicenseImpl impl) {
  	for (Enumeration children = product.e();children.hasMoreElements();) {
  		net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
  		if (child.c().equals(decryptString(""))) {
  			String v = child.o();
				// If this child appears more than once, the last decrypted value is kept; the same
				// holds for alternateEdition.
				impl.edition = crypto.decrypt(v);
  		}
  		if (child.c().equals(decryptString(""))) {
  			String v = child.o();
				impl.alternateEdition = crypto.decrypt(v);
  		}
  	}
  }
  
  // XORs each character with a repeating five-value mask
  private static String decryptString(String value) {
  	// The output has the same length as the input, and applying the mask twice restores the input.
  	// Index i uses masks[i % 5]; for example, index 7 uses masks[2], 0x45.
  	char[] values = value.toCharArray();
  	int masks[] = {0x31,0x2f,0x45,0x50,0x2b};
  	int maskCount = masks.length;
  	int length = values.length;
  	for (int i=0;i<length;i++) {
  		int j = i % maskCount;
  		int v = values[i];
  		v = v ^ masks[j];
  		values[i] = (char)v;
  	}
  	return new String(values);
  }

}
