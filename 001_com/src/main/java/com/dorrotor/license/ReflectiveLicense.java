/*
 * License that delegates its check to a method found by reflection. bind stores a target object
 * and a method name, and check calls that method on the target with the license type and data
 * buffers. The result is true whenever the call returns, whatever the method itself returns. Each
 * failure ends as a LicenseException, which keeps the message of one thrown directly or by the
 * invoked method.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveLicense implements License {
    protected Object target = null;
    /**
     * Has to hold a String by the time check runs, because it is cast before the lookup.
     */
    protected Object methodName = null;

    protected void bind(Object target, Object methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    public boolean check(boolean flag, StringBuffer licenseType, StringBuffer data) {
        // A false flag rejects the call before any reflection takes place.
        if (!flag)
            throw new LicenseException(decode("" ));
        try {
            Class targetClass = target.getClass();
            // Both parameter types are the class cached in stringBufferClass, loaded by name on
            // first use. getMethod needs an exact public match on the name and both types.
            Class paramTypes[] = {
                stringBufferClass == null ? (stringBufferClass = loadClass(decode("" ))) : stringBufferClass, stringBufferClass == null ? (stringBufferClass = loadClass(decode("" ))) : stringBufferClass
            };
            Object[] methodArgs = {
                licenseType, data
            };
            Method checkers = targetClass.getMethod((String) methodName, paramTypes);
            checkers.invoke(target, methodArgs);
        } catch (Throwable e) {
            JintegraHelpers.logError(e);
            if (e instanceof LicenseException)
                throw new LicenseException(e.getMessage());
            // Exceptions thrown inside the invoked method arrive wrapped; the cause is logged too
            // and rethrown only if it is a LicenseException.
            if (e instanceof InvocationTargetException) {
                InvocationTargetException exp = (InvocationTargetException) e;
                JintegraHelpers.logError(exp.getTargetException());
                if (exp.getTargetException() instanceof LicenseException) {
                    throw new LicenseException(exp.getTargetException().getMessage());
                }
            }
            throw new LicenseException(decode("" ));
        }
        return true;
    }

    /**
     * A missing class becomes a NoClassDefFoundError with the same message, which check catches as
     * a Throwable.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ein) {
            NoClassDefFoundError ncdf = new NoClassDefFoundError(ein.getMessage());
            throw ncdf;
        }
    }

    static Class stringBufferClass;

         private static String decode(String encoded)
      {
             char chars[] = encoded.toCharArray();
             for(int length = chars.length, i = 0; i < length; i++)
               switch(i % 5)
               {
                 case 0: // '\0'
                   chars[i] ^= '(';
                   break;

                 case 1: // '\001'
                   chars[i] ^= '/';
                   break;

                 case 2: // '\002'
                   chars[i] ^= 'Y';
                   break;

                 case 3: // '\003'
                   chars[i] ^= '\r';
                   break;

                 default:
                   chars[i] ^= '>';
                   break;
               }
      
             return new String(chars);
      }


}
