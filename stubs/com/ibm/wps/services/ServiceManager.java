// Stand-in for com.ibm.wps.services.ServiceManager (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one instance of each portal service class.
 */
public final class ServiceManager {
    private static final Map<Class, Object> SERVICES = new HashMap<Class, Object>();

    private ServiceManager() {}

    public static synchronized Object getService(Class serviceClass, boolean create) {
        Object s = SERVICES.get(serviceClass);
        if (s == null) {
            try {
                s = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + serviceClass.getName(), e);
            }
            SERVICES.put(serviceClass, s);
        }
        return s;
    }
}
