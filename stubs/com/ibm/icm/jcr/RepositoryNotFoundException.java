// Stand-in for com.ibm.icm.jcr.RepositoryNotFoundException (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

public class RepositoryNotFoundException extends Exception {
}
