// Stand-in for com.ibm.icm.jcr.member.WPSMember (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr.member;

public class WPSMember {
}
