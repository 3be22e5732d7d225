// Stand-in for com.ibm.wps.services.puma.PumaService (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.puma;

public class PumaService {
}
