package com.tallalin.vbr.sso.ldap;

import com.tallalin.vbr.crypto.EncryptionException;
import com.tallalin.vbr.crypto.ICipher;
import com.tallalin.vbr.ldap.ILdapEntry;
import com.tallalin.vbr.ldap.LdapUser;
import com.tallalin.vbr.sso.RepositoryLoginCredential;

import org.apache.log4j.Logger;

/**
 * <p><code>LdapRepositoryCredentialEntry</code> is used to create and read entries for repository credentials that can be encrypted.</p>
 */
public class LdapRepositoryCredentialEntry extends LdapBaseEntry {
    
    protected static final Logger _log
        = Logger.getLogger(LdapRepositoryCredentialEntry.class);

    /**
     * The LDAP object class name of this entry.
     */
    public static final String LDAP_OBJECT_CLASS_NAME = "vbrRepositoryCredential";

    // object attributes
    
    /**
     * The repository ID attribute (the RDN is key).
     */
    public static final String LDAP_REPOSITORY_ID = "cn";
    
    /**
     * The repository username attribute.
     */
    public static final String LDAP_REPOSITORY_USERNAME = "vbrRepoUsername";
    
    /**
     * The repository password attribute.
     */
    public static final String LDAP_REPOSITORY_PASSWORD = "vbrRepoPassword";
    
    /**
     * The repository optional token attribute.
     */
    public static final String LDAP_REPOSITORY_OPTIONAL_TOKEN = "vbrRepoOptionalToken";

    /**
     * The repository LDAP identifying attribute, in this case LDAP_REPOSITORY_ID.
     */
    public static final String LDAP_IDENTIFYING_ATTRIBUTE = LDAP_REPOSITORY_ID;

    // data fields

    protected boolean _encrypted;
    
    // constructors
    
    /**
     * <code>LdapRepositoryCredentialEntry</code> constructor 1.
     * 
     * @param userEntry
     *          (LdapUser entry).
     * @param relativeDistinguishedName
     *          RDN, appended to users' DN)
     * @param repoCred
     *          (repository info + credentials)
     */
    public LdapRepositoryCredentialEntry(LdapUser userEntry, String relativeDistinguishedName, RepositoryLoginCredential repoCred) {
        // Constructors 1 and 2 leave _encrypted false, so the attributes they hold are plain text
        // until encrypt() runs.
        super(userEntry, relativeDistinguishedName);
        
        // set info held by rest of this object
        setAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_ID, repoCred.getRepositoryID());
        setAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_USERNAME, repoCred.getUsername());
        setAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_PASSWORD, repoCred.getPassword());
        
        // set the optional token, if one present
        String optional = repoCred.getAuthBundle().getOptional();
        // Both null and empty tokens count as absent. No attribute is set, and
        // getRepoOptionalToken() returns whatever getAttribute gives for an attribute that was
        // never set.
        if (optional != null && optional.length() > 0) {
            setAttribute(
                    LdapRepositoryCredentialEntry.LDAP_REPOSITORY_OPTIONAL_TOKEN, 
                    repoCred.getAuthBundle().getOptional());
        }
        
    }
    


    /**
     * <code>LdapRepositoryCredentialEntry</code> constructor 2.
     * 
     * @param userEntry
     *          (LdapUser entry).
     * @param relativeDistinguishedName
     *          RDN, appended to users' DN)
     */
    public LdapRepositoryCredentialEntry(LdapUser userEntry, String relativeDistinguishedName) {
        super(userEntry, relativeDistinguishedName);
    }
    
    
    /**
     * <code>LdapRepositoryCredentialEntry</code> constructor 3.  
     * 
     * @param searchResultLdapEntry
     *          the entry read from LDAP
     */ 
     public LdapRepositoryCredentialEntry(ILdapEntry searchResultLdapEntry) {
        super(searchResultLdapEntry);
        
        // Entries read from the directory are assumed to hold encrypted values. decrypt() must run
        // before their username and password are used.
        _encrypted = true; // entry read from LDAP is encrypted
        
    }


    // property accessors
    
    
    /**
     * Gets the repository ID.
     */
    public String getRepoId() {
        return (String)getAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_ID);
    }

 
    /**
     * getRepoUsername
     *  
     * @return the repo username
     */
    public String getRepoUsername() {
        return (String)getAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_USERNAME);
    }


    /**
     * getRepoPassword
     * 
     * @return the repo password
     */
    public String getRepoPassword() {
        return (String)getAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_PASSWORD);
    }
    

    /**
     * getRepoOptionalToken
     * 
     * @return the repo optional authorization token
     */
    public String getRepoOptionalToken() {
        return (String)getAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_OPTIONAL_TOKEN);
    }


    /**
     * Describes this entry as a string, with the password masked.
     */
    public String toString() {
        // Only the password is masked. On an encrypted entry the username shown is the cipher
        // text.
        return "LdapRepositoryLoginCredentialEntry(repository ID: " + getRepoId() + ", username: " + getRepoUsername() + ", password: ******)";
    }
    
    
    /**
     * Retrieve the object class name for an object representing this entity's type.
     * 
     * @return
     *          The internally defined object class name for this entity.
     */
    public String getObjectClass() {
        return LdapRepositoryCredentialEntry.LDAP_OBJECT_CLASS_NAME;
    }
    
    
    /**
     * Gets the RepositoryLoginCredential from the LDAP repository credential entry.
     */
    public RepositoryLoginCredential getRepositoryLoginCredential() {
        // This copies the attributes in their current state. On an encrypted entry the username
        // and password are cipher text, so decrypt() first.
        return new RepositoryLoginCredential(getRepoId(), getRepoUsername(),
                getRepoPassword(), getRepoOptionalToken(), false);
    }
    
    
    /**
     * Encrypt the repository username and password
     * 
     * @throws EncryptionException
     */
    public void encrypt(ICipher cipher) throws EncryptionException {

        // The flag makes encrypt() idempotent, so a second call does not encrypt the values twice.
        if (_encrypted == true) {
            // nothing to do
            return;
        }
        
        // Only the username and password are encrypted. The repository ID, which also forms the
        // RDN, and the optional token stay readable.
        setAttribute(LDAP_REPOSITORY_USERNAME, 
                cipher.encryptString(getRepoUsername()));
        setAttribute(LDAP_REPOSITORY_PASSWORD,
                cipher.encryptString(getRepoPassword()));
        
        _encrypted = true;
        _log.debug("encrypt - encrypted repository credentials");
    }

    
    /**
     * Decrypt the repository username and password
     */
    public void decrypt(ICipher cipher) throws EncryptionException {
        // Mirrors encrypt(): decrypt() on a plain-text entry does nothing, so it never tries to
        // decrypt plain text.
        if (_encrypted == false) {
            // nothing to do, already decrypted
            return;
        }
        
        setAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_USERNAME, 
                cipher.decryptString(getRepoUsername()));
        
        setAttribute(LdapRepositoryCredentialEntry.LDAP_REPOSITORY_PASSWORD, 
                cipher.decryptString(getRepoPassword()));
        
        _encrypted = false;
        _log.debug("decrypt - decrypted repository credentials");
    }

    /**
     * Returns true if this object is encrypted.
     */
    public boolean isEncrypted() {
        return _encrypted;
    }


    /**
     * Return the RDN portion of the DN by which these credentials are identified in the directory.
     * @return the attribute key from which the RDN portion of the DN is built.
     *  */
    public String getIdentifyingAttribute() {
        // This is "cn", so the entry's RDN is built from the repository ID.
        return LDAP_IDENTIFYING_ATTRIBUTE;
    }

}
