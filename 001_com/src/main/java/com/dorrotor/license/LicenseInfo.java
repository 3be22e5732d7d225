/*
 * Mutable record of a provider, a license type, license data and a value string, all starting
 * empty.
 */
package com.dorrotor.license;

public class LicenseInfo
{
   public String provider = "";

   protected String licenseType = "";

   protected String licenseData = "";

   public String objVal = "";

   public LicenseInfo()
   {

   }
}
