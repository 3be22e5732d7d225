/*
 * Serializes an object and hands the result through a chain of helper calls into a container.
 * Implementing LicenseItem lets instances pass SecureVector's type check.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class LicenseStore implements LicenseItem
{
   protected LicenseStore()
   {
   }

   protected void store(Object obj)
   {
      try
      {
         ByteArrayOutputStream ostream = new ByteArrayOutputStream();
         // Java serialization needs obj and everything it references to be Serializable; otherwise
         // NotSerializableException is thrown and logged below.
         new ObjectOutputStream(ostream).writeObject(obj);
         // The serialized bytes go through Acme.Crypto.a.c, and that result is passed to
         // hashString.
         JintegraHelpers.hashString(com.dorrotor.license.Acme.Crypto.a.c(ostream.toByteArray()));
         // The cast throws ClassCastException if the container holds another type under this key;
         // like any Exception in this block, it is logged and not rethrown.
         LicenseInfo info = (LicenseInfo)Container.getValue(decode("" ));
         JintegraHelpers.loadContainer(this);
      }
      catch (Exception xein)
      {
         JintegraHelpers.logError(xein);
      }
   }

         private static String decode(String encoded)
      {
             char chars[] = encoded.toCharArray();
             for(int length = chars.length, i = 0; i < length; i++)
               switch(i % 5)
               {
                 case 0: // '\0'
                   chars[i] ^= 14;
                   break;

                 case 1: // '\001'
                   chars[i] ^= 'K';
                   break;

                 case 2: // '\002'
                   chars[i] ^= '+';
                   break;

                 case 3: // '\003'
                   chars[i] ^= 'q';
                   break;

                 default:
                   chars[i] ^= 'O';
                   break;
               }
      
             return new String(chars);
      }


}
