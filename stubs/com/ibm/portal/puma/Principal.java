// Stand-in for com.ibm.portal.puma.Principal (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.portal.puma;

public class Principal {
}
