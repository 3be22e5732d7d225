// Stand-in for com.ibm.ws.security.util.Base64Coder (WebSphere Application Server security API); own code written from its callers in this project.
package com.ibm.ws.security.util;

public class Base64Coder {
}
