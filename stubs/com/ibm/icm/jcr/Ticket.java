// Stand-in for com.ibm.icm.jcr.Ticket (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

/**
 * A ticket of this repository, which knows the portal member it was issued to.
 */
public interface Ticket extends javax.jcr.Ticket {
    Object getUser();
}
