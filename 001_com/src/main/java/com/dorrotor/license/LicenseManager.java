/*
 * Contract the factory uses: it calls initialize, then createLicense.
 */
package com.dorrotor.license;

public interface LicenseManager {
    void initialize();
    ReflectiveLicense createLicense();
}
