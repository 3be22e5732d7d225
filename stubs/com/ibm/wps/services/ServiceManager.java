// Stand-in for com.ibm.wps.services.ServiceManager (WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services;

public class ServiceManager {
}
