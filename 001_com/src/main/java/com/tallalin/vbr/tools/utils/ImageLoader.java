/*
 * Loads images either from an InputStream or from a class-relative resource. Both paths may read a
 * stream fully into a byte array through readInputStream, which grows its buffer as needed and
 * returns null if reading fails.
 */
package com.tallalin.vbr.tools.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Contains convenience methods for loading images on all under all environments
 */
public class ImageLoader {
    //--------------------------------------------------------
    public static Image loadImage (InputStream stream) {
        return Toolkit.getDefaultToolkit().createImage(readInputStream(stream));
    }
    //--------------------------------------------------------
    public static ImageIcon loadImageIcon (Class classObject, String fileName) {
        URL url = classObject.getResource(fileName);
        // No resource URL, so the method falls back to reading the resource's stream into bytes.
        if (url == null) {
            return new ImageIcon(readInputStream(classObject.getResourceAsStream(fileName)));
        }
        else {
            return new ImageIcon(url);
        }
    }
    //--------------------------------------------------------
    private static byte[] readInputStream (InputStream in) {
        try {
            // 10240-byte reads into a 102400-byte starting buffer.
            int BLOCK_SIZE = 1024 * 10;
            int bufSize = BLOCK_SIZE * 10;
            byte[] bytes = new byte[BLOCK_SIZE];
            byte[] b = new byte[bufSize];

            int cnt = 0;
            int sum = 0;
          // read data into array
            while ((cnt = in.read(bytes)) != -1) {
                // Grows to exactly what is needed plus one block: with sum 100000 and cnt 10240,
                // 110240 exceeds 102400, so the new buffer is 120480 bytes.
                if (sum + cnt > bufSize) {
                    byte[] b2 = new byte[sum + cnt + BLOCK_SIZE];
                    System.arraycopy(b, 0, b2, 0, sum);
                    bufSize = sum + cnt + BLOCK_SIZE;
                    b = b2;
                }
                System.arraycopy(bytes, 0, b, sum, cnt);
                sum += cnt;
            }

            // Copies into an array of exactly sum bytes, so callers get no unused tail.
            byte[] result = null;
            result = new byte[sum];
            System.arraycopy(b, 0, result, 0, sum);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
