/*
 * Hands out License objects per package. The caller's class name is cut to a prefix, which keys a
 * shared cache of ReflectiveLicense instances. On a miss, a license is built only for two accepted
 * prefixes: LicenseManagerFactory supplies a manager, initialize and then createLicense are
 * called, and the result is cached. Other prefixes get null and are not cached. Failures are
 * logged and surface as a LicenseException.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.util.Hashtable;

public class LicenseFactory
{
    /**
     * Shared across threads; lookupLicense reads and writes it only while holding this table's
     * lock.
     */
    protected static Hashtable licenseCache = new Hashtable();
    protected static final String defaultPrefix = "" ;
    protected static final String defaultSuffix = "" ;

    public static License getLicense(Class klass)
    {
        try
        {
            return lookupLicense(klass);
        }
        catch(Throwable t)
        {
            JintegraHelpers.logError(t);
            // A LicenseException keeps its message; any other Throwable is replaced by a generic
            // one.
            if(t instanceof LicenseException)
                throw new LicenseException(t.getMessage());
            throw new LicenseException(decode("" ));

        }
    }

    private static License lookupLicense(Class klass)
    {
        synchronized(licenseCache)
        {
            String klassname = klass.getName();
            String klassPackage = klassname.substring(0, klassname.lastIndexOf("" ));
            // Every class with the same prefix shares one cached license.
            ReflectiveLicense licensebinder = (ReflectiveLicense)licenseCache.get(klassPackage);
            if(null == licensebinder)
            {
                try
                {
                    if(!klassPackage.equals(decode("" )) && !klassPackage.equals(decode("" )))
                        return null;
                    // If createManager returns null, initialize throws NullPointerException, which
                    // the catch below wraps.
                    LicenseManager mgr = LicenseManagerFactory.createManager(decode("" ));
                    mgr.initialize();
                    ReflectiveLicense ret = mgr.createLicense();
                    licenseCache.put(klassPackage, ret);
                    return ret;
                }
                catch(Throwable t)
                {
                    JintegraHelpers.logError(t);
                    if(t instanceof LicenseException)
                        throw new LicenseException(t.getMessage());
                    throw new LicenseException(decode("" ));
                }
            }
            return licensebinder;
        }
    }

         /**
          * Same five-key XOR scheme as the other decode methods, with this class's own keys.
          */
         private static String decode(String encoded)
      {
             char chars[] = encoded.toCharArray();
             for(int length = chars.length, i = 0; i < length; i++)
               switch(i % 5)
               {
                 case 0: // '\0'
                   chars[i] ^= 31;
                   break;

                 case 1: // '\001'
                   chars[i] ^= '4';
                   break;

                 case 2: // '\002'
                   chars[i] ^= '2';
                   break;

                 case 3: // '\003'
                   chars[i] ^= 'G';
                   break;

                 default:
                   chars[i] ^= '~';
                   break;
               }
      
             return new String(chars);
      }


}
