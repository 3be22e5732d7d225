// Stand-in for com.ibm.icm.jcr.WPSCredentialsImpl (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

public class WPSCredentialsImpl {
}
