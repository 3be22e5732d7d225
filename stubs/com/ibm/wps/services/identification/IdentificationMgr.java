// Stand-in for com.ibm.wps.services.identification.IdentificationMgr (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services.identification;

public class IdentificationMgr {
}
