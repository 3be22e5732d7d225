// Stand-in for com.ibm.wps.puma.User (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.puma;

public class User {
}
