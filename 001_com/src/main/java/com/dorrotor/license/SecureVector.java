/*
 * Vector wrapper whose accessors each take a token argument and throw a RuntimeException before
 * touching the vector unless that token is a LicenseItem. The stored items are not checked, so
 * once the token passes, any object can be added.
 */
package com.dorrotor.license;

import java.util.Enumeration;
import java.util.Vector;

class SecureVector {
   private Vector items = null;

   protected SecureVector() {
      this.items = new Vector();
   }

   protected SecureVector(int i) {
      this.items = new Vector(i);
   }

   /**
    * Initial capacity and growth step, passed straight to Vector.
    */
   protected SecureVector(int i, int j) {
      this.items = new Vector(i, j);
   }

   protected int size(Object obj) {
      this.checkType(obj);
      return this.items.size();
   }

   protected boolean isEmpty(Object obj) {
      this.checkType(obj);
      return this.items.isEmpty();
   }

   protected Enumeration elements(Object obj) {
      this.checkType(obj);
      return this.items.elements();
   }

   /**
    * Besides the token check, an out-of-range index throws ArrayIndexOutOfBoundsException from
    * Vector.
    */
   protected Object elementAt(Object obj, int index) {
      this.checkType(obj);
      return this.items.elementAt(index);
   }

   protected void addElement(Object obj, Object item) {
      this.checkType(obj);
      this.items.addElement(item);
   }

   private void checkType(Object obj) {
      // A null token fails instanceof and is rejected as well.
      if (!(obj instanceof LicenseItem))
         throw new RuntimeException(decode("" ));
   }

         private static String decode(String encoded)
      {
             char chars[] = encoded.toCharArray();
             for(int length = chars.length, i = 0; i < length; i++)
               switch(i % 5)
               {
                 case 0: // '\0'
                   chars[i] ^= 77;
                   break;

                 case 1: // '\001'
                   chars[i] ^= 'm';
                   break;

                 case 2: // '\002'
                   chars[i] ^= 25;
                   break;

                 case 3: // '\003'
                   chars[i] ^= 25;
                   break;

                 default:
                   chars[i] ^= 43;
                   break;
               }
      
             return new String(chars);
      }


}
