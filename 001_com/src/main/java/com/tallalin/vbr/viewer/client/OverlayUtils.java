/*
 * Merges a watermark image into a main image in place and returns the main image. run stores both
 * images in fields that every helper reads, then mainWorkMethod picks a path from their bits per
 * pixel: two 1-bpp images are merged with one library block merge, while any other pair goes
 * through a row-by-row path. In that path the watermark is resized to size, both images are
 * promoted to 24 bpp, the watermark rectangle is clipped to the image at pos, and pixels are mixed
 * three bytes at a time according to mergemethod, option and the detect ranges. The public
 * settings are meant to be changed after construction and before run.
 */
package com.tallalin.vbr.viewer.client;

import Snow.Snowbnd;

public class OverlayUtils {

  private Snowbnd Simage = null;
  private Snowbnd Watermark = null;
  /**
   * Status of the last library call; each check treats a negative value as failure and puts it in
   * the thrown message.
   */
  private int stat = -1;

  /**
   * Choice of treatment for pixels that pass the replace test; it is read only under
   * MERGEMETHODREPLACE.
   */
  public int OPTIONORIGINAL = 0;
  public int OPTIONINVERT = 1;
  public int OPTIONCOLOR = 2;

  public int option = OPTIONORIGINAL;

  /**
   * Indexed with the DETECTRED, DETECTGREEN and DETECTBLUE constants, then written into rows in
   * blue, green, red byte order.
   */
  public byte[] opcolor = new byte[3];

  public int SIZEX = 0;
  public int SIZEY = 1;

  /**
   * Watermark size in pixels passed to the resize call before every merge.
   */
  public int[] size = new int[2];

  public int POSX = 0;
  public int POSY = 1;

  /**
   * Top-left corner of the watermark on the image; negative values clip the watermark's left or
   * top edge.
   */
  public int[] pos = new int[2];

  public int MERGEMETHODREMOVE = 0;
  public int MERGEMETHODREPLACE = 1;
  public int MERGEMETHODALL = 2;

  /**
   * This initial REMOVE is overwritten by the constructor, which sets ALL.
   */
  public int mergemethod = MERGEMETHODREMOVE;

  public int DETECTRED = 0;
  public int DETECTGREEN = 1;
  public int DETECTBLUE = 2;

  public int DETECTMIN = 0;
  public int DETECTMAX = 1;

  /**
   * Per-channel [min, max] ranges compared as signed Java bytes, so the default -75..-1 matches
   * channel values 181 through 255 read unsigned.
   */
  public byte[][] detect = new byte[3][2];

  /**
   * Buffer to hold one line of the WaterMark
   */
  private byte[] wmbuff = null;

  /**
   * Buffer to hold one line of the Image
   */
  private byte[] ibuff = null;

  public OverlayUtils() {

    option = OPTIONORIGINAL;

    opcolor[DETECTRED] = (byte) 255;
    opcolor[DETECTGREEN] = (byte) 0;
    opcolor[DETECTBLUE] = (byte) 0;

    // Defaults give a 100 x 100 red watermark placed at the top-left, merged with ALL.
    size[SIZEX] = 100;
    size[SIZEY] = 100;

    pos[POSX] = 0;
    pos[POSY] = 0;

    mergemethod = MERGEMETHODALL;

    detect[DETECTRED][DETECTMIN] = -75;
    detect[DETECTGREEN][DETECTMIN] = -75;
    detect[DETECTBLUE][DETECTMIN] = -75;

    detect[DETECTRED][DETECTMAX] = -1;
    detect[DETECTGREEN][DETECTMAX] = -1;
    detect[DETECTBLUE][DETECTMAX] = -1;

  }

  public Snowbnd run(Snowbnd image, Snowbnd watermark) throws Throwable {
    try {

      // The fields are set before the null checks, so a failed call still leaves them holding the
      // arguments.
      Simage = image;
      Watermark = watermark;

      if (Simage == null) {
        throw new Throwable("Main image = null");
      }

      if (Watermark == null) {
        throw new Throwable("Watermark image = null");
      }

      mainWorkMethod();

    } finally {
      // Runs whether the merge succeeded or threw.
      System.gc();
    }

    // The same object passed in as image, changed in place.
    return Simage;
  }

  private void mainWorkMethod() throws Throwable {
    try {

      final int im = Simage.getBitsPerPixel();
      final int wm = Watermark.getBitsPerPixel();

      // An 8-bpp image with a 1-bpp watermark takes the second branch; the last branch is reached
      // only when either image reports fewer than 1 bit per pixel.
      if (im == 1 && wm == 1) {

        imagebw_imagebw();

      }
      else if ((im > 1 && wm == 1) || (im > 1 && wm > 1)) {

        imagec_imagec();

      }
      else if (im == 1 && wm > 1) {

        imagebw_imagec();

      }
      else {

        throw new Throwable("Error with Bits Per Pixels");

      }
    } finally {
      System.gc();
    }
  }

  public void imagebw_imagebw() throws Throwable {
    try {

      wmResize();

      // Flag 0 is used for ALL and flag 1 for REMOVE and REPLACE; pos goes to the library
      // unclipped.
      if (mergemethod == MERGEMETHODALL) {

        stat = Simage.IMG_merge_block(Watermark, pos[POSX], pos[POSY], 0);

      }
      else {

        stat = Simage.IMG_merge_block(Watermark, pos[POSX], pos[POSY], 1);

      }
      if (stat < 0) {
        throw new Throwable("Error in applying 1 bpp WaterMark: Stat =" + stat);
      }

    } catch (Throwable e) {
      throw e;
    }
  }

  public void imagec_imagec() throws Throwable {
    try {

      int i = 0;
      int wp = 0;
      int wrow = 0;

      int ex = 0;
      int startx = 0;
      int wstartx = 0;
      int wendx = 0;
      int starty = 0;
      int wstarty = 0;
      int wendy = 0;
      int bpp = 0;

      byte wmB = 0;
      byte wmG = 0;
      byte wmR = 0;

      // Order matters: the buffer sizes read bits per pixel and width, so they must come after
      // resizing and promotion.
      wmResize();
      wmPromote();

      // Example: pos (-2, 5) with a 10 x 10 watermark on a 100 x 100 image gives watermark bytes 6
      // to 30, image byte 0, watermark rows 0 to 10 and image row 5 onward.
      wstarty = getWmYStartPos();
      wendy = getWmYEndPos();
      wstartx = getWmXStartPos();
      wendx = getWmXEndPos();
      starty = getYStartPos();

      bpp = setWmBufferSize();
      bpp = setBufferSize();

      for (i = wstarty; i < wendy; i++) {

        // Watermark row i is read into wmbuff; starty tracks the matching image row, one ahead for
        // each watermark row.
        stat = Watermark.IMGLOW_get_raster(i, wmbuff);
        if (stat < 0) {
          throw new Throwable("Error in WaterMark get byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        stat = Simage.IMGLOW_get_raster(starty, ibuff);
        if (stat < 0) {
          throw new Throwable("Error in Open Image get byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        // ex is the matching byte offset in the image row and is reset at the start of every row.
        ex = getXStartPos();
        for (wp = wstartx; wp < wendx; wp += 3) {

          wmB = wmbuff[wp + 0];
          wmG = wmbuff[wp + 1];
          wmR = wmbuff[wp + 2];

          // REMOVE copies only watermark pixels with any channel outside the detect ranges, so
          // the detected background is left out.
          if (mergemethod == MERGEMETHODREMOVE) {

            // A white watermark pixel (every channel byte -1) falls inside the default ranges and
            // is skipped here.
            if (!((wmB >= detect[DETECTBLUE][DETECTMIN]) && (wmB <= detect[DETECTBLUE][DETECTMAX]) && (wmG >= detect[DETECTGREEN][DETECTMIN]) &&
                (wmG <= detect[DETECTGREEN][DETECTMAX]) && (wmR >= detect[DETECTRED][DETECTMIN]) && (wmR <= detect[DETECTRED][DETECTMAX]))) {

              ibuff[ex + 0] = wmbuff[wp + 0];
              ibuff[ex + 1] = wmbuff[wp + 1];
              ibuff[ex + 2] = wmbuff[wp + 2];

            }
          }
          else if (mergemethod == MERGEMETHODREPLACE) {

            // Same outside-range test as REMOVE, written with OR.
            if ((wmB < detect[DETECTBLUE][DETECTMIN]) || (wmB > detect[DETECTBLUE][DETECTMAX]) || (wmG < detect[DETECTGREEN][DETECTMIN]) ||
                (wmG > detect[DETECTGREEN][DETECTMAX]) || (wmR < detect[DETECTRED][DETECTMIN]) || (wmR > detect[DETECTRED][DETECTMAX])) {

              if (option == OPTIONORIGINAL) {

                ibuff[ex + 0] = wmbuff[wp + 0];
                ibuff[ex + 1] = wmbuff[wp + 1];
                ibuff[ex + 2] = wmbuff[wp + 2];

              }
              else if (option == OPTIONINVERT) {

                // INVERT flips the image's own pixel bits; the watermark's colour is not used.
                ibuff[ex + 0] ^= 0xFF;
                ibuff[ex + 1] ^= 0xFF;
                ibuff[ex + 2] ^= 0xFF;

              }
              else if (option == OPTIONCOLOR) {

                // opcolor is written in the blue, green, red order of the row bytes.
                ibuff[ex + 0] = opcolor[DETECTBLUE];
                ibuff[ex + 1] = opcolor[DETECTGREEN];
                ibuff[ex + 2] = opcolor[DETECTRED];

              }
              else {

                throw new Throwable("Error in Options Selection: Not set properly");

              }
            }
          }
          else if (mergemethod == MERGEMETHODALL) {

            // ALL copies every watermark pixel in the clipped rectangle, detected or not.
            ibuff[ex + 0] = wmbuff[wp + 0];
            ibuff[ex + 1] = wmbuff[wp + 1];
            ibuff[ex + 2] = wmbuff[wp + 2];

          }
          else {

            throw new Throwable("Error in Merge Method: Not set properly");

          }

          // Advances one 24-bit pixel in step with wp.
          ex = ex + 3;

        }

        /* put back image */
        stat = Simage.IMGLOW_put_raster(starty, ibuff);
        if (stat < 0) {
          throw new Throwable("Error in Open Image put byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        // The next watermark row lands on the next image row.
        starty++;

      }

    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Used when the image is 1 bpp; after promotion, the merged line is built in wmbuff and then
   * copied over the image row. Unlike imagec_imagec, the detect tests here act on pixels inside
   * the ranges.
   */
  public void imagebw_imagec() throws Throwable {
    try {

      int i = 0;
      int j = 0;
      int wp = 0;
      int wrow = 0;
      int irow = 0;
      int startx = 0;
      int ex = 0;
      int wstartx = 0;
      int wendx = 0;
      int starty = 0;
      int wstarty = 0;
      int wendy = 0;
      int bpp = 0;

      byte wmB = 0;
      byte wmG = 0;
      byte wmR = 0;

      byte imB = 0;
      byte imG = 0;
      byte imR = 0;

      wmResize();
      wmPromote();

      wstarty = getWmYStartPos();
      wendy = getWmYEndPos();
      wstartx = getWmXStartPos();
      wendx = getWmXEndPos();
      starty = getYStartPos();

      bpp = setWmBufferSize();
      bpp = setBufferSize();

      for (i = wstarty; i < wendy; i++) {

        stat = Watermark.IMGLOW_get_raster(i, wmbuff);
        if (stat < 0) {
          throw new Throwable("Error in WaterMark get byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        stat = Simage.IMGLOW_get_raster(starty, ibuff);
        if (stat < 0) {
          throw new Throwable("Error in Open Image get byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        ex = getXStartPos();
        for (wp = wstartx; wp < wendx; wp += 3) {

          wmB = wmbuff[wp + 0];
          wmG = wmbuff[wp + 1];
          wmR = wmbuff[wp + 2];

          if (mergemethod == MERGEMETHODREMOVE) {

            if ((wmB >= detect[DETECTBLUE][DETECTMIN]) && (wmB <= detect[DETECTBLUE][DETECTMAX]) && (wmG >= detect[DETECTGREEN][DETECTMIN]) &&
                (wmG <= detect[DETECTGREEN][DETECTMAX]) && (wmR >= detect[DETECTRED][DETECTMIN]) && (wmR <= detect[DETECTRED][DETECTMAX])) {

              /* replace detected watermark pixel with image color. */
              wmbuff[wp + 0] = ibuff[ex + 0];
              wmbuff[wp + 1] = ibuff[ex + 1];
              wmbuff[wp + 2] = ibuff[ex + 2];

            }
            else {

              // A pixel outside the ranges keeps the watermark colour unless the image pixel is
              // pure black, so black image content shows through.
              if (ibuff[ex + 0] == 0 && ibuff[ex + 1] == 0 && ibuff[ex + 2] == 0) {

                /* stuff image color if image color is black. */
                wmbuff[wp + 0] = ibuff[ex + 0];
                wmbuff[wp + 1] = ibuff[ex + 1];
                wmbuff[wp + 2] = ibuff[ex + 2];

              }
            }
          }
          else if (mergemethod == MERGEMETHODREPLACE) {

            if ((wmB >= detect[DETECTBLUE][DETECTMIN]) && (wmB <= detect[DETECTBLUE][DETECTMAX]) && (wmG >= detect[DETECTGREEN][DETECTMIN]) &&
                (wmG <= detect[DETECTGREEN][DETECTMAX]) && (wmR >= detect[DETECTRED][DETECTMIN]) && (wmR <= detect[DETECTRED][DETECTMAX])) {

              if (option == OPTIONORIGINAL) {

                if (ibuff[ex + 0] == 0 && ibuff[ex + 1] == 0 && ibuff[ex + 2] == 0) {
                  /* stuff image color if image color is black. */
                  wmbuff[wp + 0] = ibuff[ex + 0];
                  wmbuff[wp + 1] = ibuff[ex + 1];
                  wmbuff[wp + 2] = ibuff[ex + 2];

                }
              }
              else if (option == OPTIONINVERT) {

                // The image pixel is copied, then its bits are flipped.
                wmbuff[wp + 0] = ibuff[ex + 0];
                wmbuff[wp + 1] = ibuff[ex + 1];
                wmbuff[wp + 2] = ibuff[ex + 2];

                wmbuff[wp + 0] ^= 0xFF;
                wmbuff[wp + 1] ^= 0xFF;
                wmbuff[wp + 2] ^= 0xFF;

              }
              else if (option == OPTIONCOLOR) {

                // Black image pixels stay black; any other image pixel under a detected watermark
                // pixel gets opcolor.
                if (ibuff[ex + 0] == 0 && ibuff[ex + 1] == 0 && ibuff[ex + 2] == 0) {

                  /* stuff with image color if image color is black. */
                  wmbuff[wp + 0] = ibuff[ex + 0];
                  wmbuff[wp + 1] = ibuff[ex + 1];
                  wmbuff[wp + 2] = ibuff[ex + 2];

                }
                else {

                  /* okay, stuff with the specified watermark color. */
                  wmbuff[wp + 0] = opcolor[DETECTBLUE];
                  wmbuff[wp + 1] = opcolor[DETECTGREEN];
                  wmbuff[wp + 2] = opcolor[DETECTRED];

                }
              }
            }
            else {

              /* pixel outside the detect range shows the image color. */
              wmbuff[wp + 0] = ibuff[ex + 0];
              wmbuff[wp + 1] = ibuff[ex + 1];
              wmbuff[wp + 2] = ibuff[ex + 2];

            }
          }
          else if (mergemethod == MERGEMETHODALL) {

            // DO NOTHING, show everything of watermark

          }
          else {

            throw new Throwable("Error in Merge Method: Not set properly");

          }

          // Keeps ex on the image pixel matching wp.
          ex = ex + 3;

        }

        /* copy the merged watermark line back into the image line */

        ex = getXStartPos();
        // Copies every byte of the clipped range, so under ALL the unchanged watermark line
        // replaces the image bytes.
        for (j = wstartx; j < wendx; j++) {
          ibuff[ex] = wmbuff[j];
          ex++;
        }

        /* put back image */

        stat = Simage.IMGLOW_put_raster(starty, ibuff);
        if (stat < 0) {
          throw new Throwable("Error in Open Image put byte array at line (y-axis) =" + i + ": Stat =" + stat);
        }

        starty++;

      }

    } catch (Throwable e) {
      throw e;
    }
  }

  private void wmResize() throws Throwable {
    // Called by all three merge paths, so the watermark object passed to run is resized in place.
    stat = Watermark.IMG_resize_bitmap(size[SIZEX], size[SIZEY]);
    if (stat < 0) {
      throw new Throwable("Error in resizing WaterMark: Stat =" + stat);
    }
  }

  private void wmPromote() throws Throwable {
    // Each image is promoted only if it is not already 24 bpp; the row loops step three bytes per
    // pixel and rely on this.
    if (Watermark.getBitsPerPixel() != 24) {
      stat = Watermark.IMG_promote_24();
      if (stat < 0) {
        throw new Throwable("Error in Promoting WaterMark to 24 bpp: Stat =" + stat);
      }
    }
    if (Simage.getBitsPerPixel() != 24) {
      stat = Simage.IMG_promote_24();
      if (stat < 0) {
        throw new Throwable("Error in Promoting Open Image to 24 bpp: Stat =" + stat);
      }
    }
  }

  private int getWmYStartPos() throws Throwable {

    // Rejects a watermark that starts below the image or ends entirely above it; example: pos y -4
    // returns 4, skipping the first four watermark rows.
    if (pos[POSY] > Simage.getHeight() || pos[POSY] + Watermark.getHeight() < 0) {
      throw new Throwable("Y position is outside of Image Bounds");
    }

    if (pos[POSY] < 0) {
      return -1 * pos[POSY];
    }
    else {
      return 0;
    }
  }

  private int getWmYEndPos() throws Throwable {
    // Exclusive end row; example: watermark height 50 at pos y 80 on an image 100 high gives wys
    // 130 and returns 50 - 30 = 20.
    int wys = Watermark.getHeight() + pos[POSY];
    if (wys <= Simage.getHeight()) {
      return Watermark.getHeight();
    }
    else {
      return (Watermark.getHeight()) - (wys - Simage.getHeight());
    }
  }

  private int getYStartPos() throws Throwable {
    if (pos[POSY] > Simage.getHeight()) {
      throw new Throwable("Y position is outside of Image Bounds");
    }
    // A negative pos y clips the watermark, not the image, so image writing starts at row 0.
    if (pos[POSY] < 0) {
      return 0;
    }
    else {
      return pos[POSY];
    }
  }

  private int getWmXStartPos() throws Throwable {
    if (pos[POSX] > Simage.getWidth() || pos[POSX] + Watermark.getWidth() < 0) {
      throw new Throwable("X position is outside of Image Bounds");
    }

    // Returns a byte offset, three bytes per pixel; pos x -2 gives 6.
    if (pos[POSX] < 0) {
      return -1 * pos[POSX] * 3;
    }
    else {
      return 0;
    }
  }

  private int getWmXEndPos() throws Throwable {

    // Exclusive end byte; example: watermark width 40 at pos x 70 on an image 100 wide gives wxs
    // 110 and returns (40 - 10) * 3 = 90.
    int wxs = Watermark.getWidth() + pos[POSX];
    if (wxs <= Simage.getWidth()) {
      return (Watermark.getWidth()) * 3;
    }
    else {
      return (Watermark.getWidth() - ((wxs) - Simage.getWidth())) * 3;
    }
  }

  private int getXStartPos() throws Throwable {
    if (pos[POSX] > Simage.getWidth()) {
      throw new Throwable("X position is outside of Image Bounds");
    }
    if (pos[POSX] < 0) {
      return 0;
    }
    else {
      // Byte offset in the image row; pos x 5 gives 15.
      return pos[POSX] * 3;
    }
  }

  /**
   * Example: width 101 at 24 bpp gives slen 2424 / 8 = 303 and a buffer of 303 + 3 + 10 = 316
   * bytes; the unpadded row length is returned.
   */
  private int setWmBufferSize() {
    int slen = 0;
    int slen1 = 0;
    int bpp = 0;
    /* allocate space for one line of the watermark. */
    /* get bpp */
    bpp = Watermark.getBitsPerPixel();
    /* get space for 1 line. */
    slen = (bpp * (Watermark.getWidth()) / 8);
    /* add some extra space to work with. */
    wmbuff = new byte[slen + (slen & 0x03) + 10];
    return slen;
  }

  /**
   * Same sizing as setWmBufferSize, applied to the main image into ibuff.
   */
  private int setBufferSize() {
    int slen = 0;
    int slen1 = 0;
    int bpp = 0;
    /* allocate space for one line of the image. */
    /* get bpp */
    bpp = Simage.getBitsPerPixel();
    /* get space for 1 line. */
    slen = (bpp * (Simage.getWidth()) / 8);
    /* add some extra space to work with. */
    ibuff = new byte[slen + (slen & 0x03) + 10];
    return slen;
  }

}
