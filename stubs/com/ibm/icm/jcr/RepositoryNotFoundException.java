// Stand-in for com.ibm.icm.jcr.RepositoryNotFoundException (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

/**
 * No repository is configured.
 */
public class RepositoryNotFoundException extends Exception {
    public RepositoryNotFoundException(String message) { super(message); }
}
