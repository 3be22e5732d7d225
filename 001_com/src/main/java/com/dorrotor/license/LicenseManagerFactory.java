/*
 * Maps a provider name to a LicenseManager. A matching name yields a new instance of the one known
 * implementation, and any other name yields null.
 */
package com.dorrotor.license;

public class LicenseManagerFactory {
    /**
     * Private, so the class is used only through its static method.
     */
    private LicenseManagerFactory() {
    }

    public static LicenseManager createManager(String provider) {
        // A null provider makes equals throw NullPointerException, which is rethrown as a
        // LicenseException with the same message.
        try {
            if(provider.equals(decode("" )))
                return new JintegraLicenseManager();

        } catch(Exception ein) {
            throw new LicenseException(ein.getMessage());
        }
        return null;
    }

         /**
          * Five-key XOR by index mod 5, which a second pass reverses.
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
                   chars[i] ^= ' ';
                   break;

                 case 2: // '\002'
                   chars[i] ^= '\n';
                   break;

                 case 3: // '\003'
                   chars[i] ^= 'R';
                   break;

                 default:
                   chars[i] ^= '%';
                   break;
               }
      
             return new String(chars);
      }


}
