// Stand-in for com.ibm.wps.ac.Action (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

public class Action {
}
