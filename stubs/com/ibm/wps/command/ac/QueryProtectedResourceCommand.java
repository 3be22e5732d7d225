// Stand-in for com.ibm.wps.command.ac.QueryProtectedResourceCommand (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.command.ac;

public class QueryProtectedResourceCommand {
}
