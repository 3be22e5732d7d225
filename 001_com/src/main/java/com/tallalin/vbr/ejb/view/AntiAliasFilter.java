/*
 * An image filter that smooths jagged edges. The setPixels overloads collect every incoming pixel,
 * converted to default ARGB, into a grid sized by the constructor. Nothing is passed downstream
 * until imageComplete runs. It then decides each pixel from the original grid: borders and
 * near-white runs are copied unchanged, and a pixel is blended with its eight neighbours only when
 * two adjacent edge neighbours match each other and differ from the opposite two. The result goes
 * to the consumer in a single setPixels call, followed by imageComplete.
 */
package com.tallalin.vbr.ejb.view;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * This class provides some very basic anti-aliasing of the text.
 * 
 */

public class AntiAliasFilter extends ImageFilter
{
    // 2D buffer of original rgb values
    private int[][] _sourceBuffer;
    // 1D buffer of new rgb values
    private int[] _destBuffer;
    // width of image
    private int _w;
    // height of image
    private int _h;
    // constant to define the max rgb color difference that must appear
    // between a pixel and its neighbors for that pixel to be considered
    // something to antialias.
    private static final int THRESHOLD = 25;

    /**
     * Used both to read channels back out of the buffered ARGB ints and to describe the output,
     * since every stored pixel has already been converted with the source model's getRGB.
     */
    private final ColorModel _myModel = ColorModel.getRGBdefault();
    /**
     * The centre pixel gets 1/3 and each of the eight neighbours gets 1/12, which sum to 3/3, so a
     * flat area keeps its colour and no channel can exceed 255.
     */
    private static final double SOURCE_WEIGHT = 1.0 / 3;
    private static final double NEIGHBOR_WEIGHT = 0.08333333333333334;
    /**
     * Direction codes understood only by getNeighborRGB; they just need to be distinct.
     */
    private static final int NORTH = 0;
    private static final int SOUTH = 1;
    private static final int EAST = 2;
    private static final int WEST = 3;
    private static final int NORTHWEST = 4;
    private static final int NORTHEAST = 5;
    private static final int SOUTHWEST = 6;
    private static final int SOUTHEAST = 7;

    /**
     * The size is fixed here, and every region later delivered to setPixels must fall inside it or
     * the array writes throw. The source grid is indexed [y][x], while the output is flat at y*w+x
     * to match the scansize of w used when delivering it.
     */
    public AntiAliasFilter( int w, int h )
    {
        _w = w;
        _h = h;

        _sourceBuffer = new int[_h][_w];
        _destBuffer = new int[_h*_w];
    }

    /**
     * Pixels here are indices into the supplied model, and they are converted to default ARGB so
     * later channel reads need only one model. Row r of the region starts at offset + r*scansize.
     * For example, with offset 0 and scansize 100, row 2, column 5 reads index 205 and stores it
     * at [y+2][x+5].
     */
    public void setPixels( int x, int y, int w, int h, ColorModel model,
                           byte[] pixels, int offset, int scansize )
    {
        int counter = 0;
        for ( int row = 0; row < h; row++ )
        {
            int rowOffset = offset + ( row * scansize );
            for ( int col = 0; col < w; col++ )
            {
                // The & 0xff turns a signed byte such as -1 into the index 255 instead of a
                // negative one.
                _sourceBuffer[row + y][col + x] = model.getRGB( pixels[rowOffset + col] & 0xff );
            }
        }
    }

    /**
     * Same placement rule as the byte overload, but each int is handed to the model directly.
     */
    public void setPixels( int x, int y, int w, int h, ColorModel model,
                           int[] pixels, int offset, int scansize ) 
    {
        int counter = 0;
        for ( int row = 0; row < h; row++ )
        {
            int rowOffset = offset + ( row * scansize );
            for ( int col = 0; col < w; col++ )
            {
                _sourceBuffer[row + y][col + x] = model.getRGB( pixels[rowOffset + col] );
            }
        }
    }

    public void imageComplete( int status )
    {
        // On abort or error the status is forwarded at once and the buffered pixels are never
        // sent.
        if ( ( status == IMAGEABORTED ) || ( status == IMAGEERROR ) )
        {
            consumer.imageComplete( status );
            return;
        }

        for ( int y = 0; y < _h; y++ )
        {
            for ( int x = 0; x < _w; x++ )
            {
                // Border rows and columns are copied because their neighbour lookups would fall
                // outside the grid. A pixel that starts a run of three near-white pixels is also
                // copied; the x < _w-2 test keeps x+2 in range.
                if ( ( y == 0 ) || ( y == ( _h - 1 ) ) )
                    _destBuffer[( y * _w ) + x] = _sourceBuffer[y][x];
                else if ( ( x == 0 ) || ( x == ( _w - 1 ) ) )
                    _destBuffer[( y * _w ) + x] = _sourceBuffer[y][x];
                else if ( ( x < ( _w - 2 ) )
                               && ( isWhite( _sourceBuffer[y][x] ) )
                               && ( isWhite( _sourceBuffer[y][x+1] ) )
                               && ( isWhite( _sourceBuffer[y][x+2] ) ) )
                    _destBuffer[( y * _w ) + x] = _sourceBuffer[y][x];
                else
                {
                    // The four edge neighbours are read once and reused by both the corner test
                    // and the blend.
                    int[] north = getNeighborRGB( y, x, NORTH );
                    int[] east = getNeighborRGB( y, x, EAST );
                    int[] south = getNeighborRGB( y, x, SOUTH );
                    int[] west = getNeighborRGB( y, x, WEST );

                    // The pixel is treated as a stair-step corner when one side pair matches and
                    // that side differs from both opposite sides. For example, west = north =
                    // (0,0,0) and south = east = (255,255,255) satisfies the first clause, so the
                    // pixel is blended.
                    if ( ( checkSameColor( y, x, west, north ) && checkDiffColor( y, x, west, south, east ) ) ||
                         ( checkSameColor( y, x, west, south )  && checkDiffColor( y, x, west, north, east ) ) ||
                         ( checkSameColor( y, x, east, north )  && checkDiffColor( y, x, east, south, west ) ) ||
                         ( checkSameColor( y, x, east, south )  && checkDiffColor( y, x, east, north, west ) ) )
                        antialias( y, x, north, east, south, west,
                                   getNeighborRGB( y, x, NORTHWEST ), getNeighborRGB( y, x, NORTHEAST ),
                                   getNeighborRGB( y, x, SOUTHWEST ), getNeighborRGB( y, x, SOUTHEAST ) );
                    else // if no antialias was done, just use the source pixel
                        _destBuffer[( y * _w ) + x] = _sourceBuffer[y][x];
                }
            }
        }
        // The whole image goes in one call; a scansize of _w matches the flat y*_w+x layout.
        consumer.setPixels( 0, 0, _w, _h, _myModel, _destBuffer, 0, _w );
        consumer.imageComplete( status );
    }

    private boolean isWhite( int rgb )
    {
        // The mask keeps the top four bits of R, G and B, so this is true only when every channel
        // is at least 240; alpha is ignored.
        if ( ( rgb & 0xf0f0f0 ) == 0xf0f0f0 ) 
            return true;
        else
            return false;
    }

    /**
     * This is where the algorithm for the antialiasing actually is
     */
    private void antialias( int y, int x, int[] north, int[] east, int[] south, int[] west,
                            int[] northwest, int[] northeast, int[] southwest, int[] southeast )
    {
        // Adding 0.5 before the int cast rounds to nearest for these non-negative sums. For
        // example, a red centre of 0 with all eight neighbours at 255 gives 0 + 2040/12 = 170,
        // then 170.5, then 170.
        int newRed =  (int) ( ( getRed( y, x ) * SOURCE_WEIGHT )  +
            ( ( north[0] + east[0] + south[0] + west[0] + northwest[0] + northeast[0] + southwest[0] + southeast[0] ) * NEIGHBOR_WEIGHT ) + 0.5 );
        int newGreen =  (int) ( ( getGreen( y, x ) * SOURCE_WEIGHT )  +
            ( ( north[1] + east[1] + south[1] + west[1] + northwest[1] + northeast[1] + southwest[1] + southeast[1] ) * NEIGHBOR_WEIGHT ) + 0.5 );
        int newBlue =  (int) ( ( getBlue( y, x ) * SOURCE_WEIGHT )  +
            ( ( north[2] + east[2] + south[2] + west[2] + northwest[2] + northeast[2] + southwest[2] + southeast[2] ) * NEIGHBOR_WEIGHT ) + 0.5 );
        // Alpha is forced to fully opaque whatever the source alpha was.
        _destBuffer[( y * _w ) + x] = 0xff000000 | ( newRed << 16 ) | ( newGreen << 8 ) | newBlue ;
    }

    /**
     * Two colours count as the same only when every channel differs by less than THRESHOLD, so a
     * gap of exactly 25 counts as different.
     */
    private boolean checkSameColor( int y, int x, int[] first, int[] second )
    {
         int redDiff = Math.abs( first[0] - second[0] );
         int greenDiff = Math.abs( first[1] - second[1] );
         int blueDiff = Math.abs( first[2] - second[2] );
         if ( ( redDiff < THRESHOLD ) &&
              ( greenDiff < THRESHOLD ) &&
              ( blueDiff < THRESHOLD ) )
             return true;
         else
             return false;
    }

    /**
     * Returns false as soon as center is within THRESHOLD of first on all channels. Otherwise it
     * is true when some channel of second differs from center by more than THRESHOLD. So the first
     * comparison treats a gap of 25 as different, while the second needs 26 or more.
     */
    private boolean checkDiffColor( int y, int x, int[] center, int[] first, int[] second )
    {
         int redDiff = Math.abs( center[0] - first[0] );
         int greenDiff = Math.abs( center[1] - first[1] );
         int blueDiff = Math.abs( center[2] - first[2] );
         // if we haven't passed the threshold on the first check, don't bother with
         // the second check.
         if ( ( redDiff < THRESHOLD ) &&
              ( greenDiff < THRESHOLD ) &&
              ( blueDiff < THRESHOLD ) )
             return false;

         redDiff = Math.abs( center[0] - second[0] );
         greenDiff = Math.abs( center[1] - second[1] );
         blueDiff = Math.abs( center[2] - second[2] );
         if ( ( redDiff > THRESHOLD ) ||
              ( greenDiff > THRESHOLD ) ||
              ( blueDiff > THRESHOLD ) )
             return true;
         else
             return false;
    }

    /**
     * Returns a fresh {r, g, b} array each call, read from the original grid. An unrecognised
     * direction yields {0, 0, 0}. Callers must keep y and x off the border, as imageComplete does.
     */
    private int[] getNeighborRGB( int y, int x, int direction )
    {
        int[] rgb = {0, 0, 0};
        switch ( direction )
        {
        case NORTH:
            rgb[0] = getRed( y-1, x );
            rgb[1] = getGreen( y-1, x );
            rgb[2] = getBlue( y-1, x );
           break;
        case EAST:
            rgb[0] = getRed( y, x+1 );
            rgb[1] = getGreen( y, x+1 );
            rgb[2] = getBlue( y, x+1 );
            break;
        case SOUTH:
            rgb[0] = getRed( y+1, x );
            rgb[1] = getGreen( y+1, x );
            rgb[2] = getBlue( y+1, x );
            break;
        case WEST:
            rgb[0] = getRed( y, x-1 );
            rgb[1] = getGreen( y, x-1 );
            rgb[2] = getBlue( y, x-1 );
            break;
        case NORTHWEST:
            rgb[0] = getRed( y-1, x-1 );
            rgb[1] = getGreen( y-1, x-1 );
            rgb[2] = getBlue( y-1, x-1 );
           break;
        case NORTHEAST:
            rgb[0] = getRed( y-1, x+1 );
            rgb[1] = getGreen( y-1, x+1 );
            rgb[2] = getBlue( y-1, x+1 );
            break;
        case SOUTHWEST:
            rgb[0] = getRed( y+1, x-1 );
            rgb[1] = getGreen( y+1, x-1 );
            rgb[2] = getBlue( y+1, x-1 );
            break;
        case SOUTHEAST:
            rgb[0] = getRed( y+1, x+1 );
            rgb[1] = getGreen( y+1, x+1 );
            rgb[2] = getBlue( y+1, x+1 );
            break;

        }
        return rgb;
    }

    /**
     * Reads the untouched source grid rather than the output, so pixels already blended never feed
     * into their neighbours' blends, whatever the scan order.
     */
    private int getRed( int y, int x )
    {
        int pixel = _sourceBuffer[y][x];
        return _myModel.getRed( pixel );
    }

    private int getGreen( int y, int x )
    {
        int pixel = _sourceBuffer[y][x];
        return _myModel.getGreen( pixel );
    }

    private int getBlue( int y, int x )
    {
        int pixel = _sourceBuffer[y][x];
        return _myModel.getBlue( pixel );
    }

}
