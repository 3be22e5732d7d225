/*
 * Lays out a text record on a page-sized bitmap through java.awt Graphics and, when a search
 * string is set, collects the rectangles where that string appears. readPage renders the record
 * bytes as they stand. readText and measureBoxes first decode length-prefixed lines through
 * ASCII_MAP, keep only the lines of the requested page, and switch to fixed text-record settings
 * before calling renderText. All layout settings, targetPage, the rectangle chain root and the
 * search bytes textBytes are static and shared, so setParams or resetDefaults must run before a
 * render and calls must not overlap. countLines counts page breaks with the same wrapping rules.
 */
package Snow;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class TextLayout
{

    // Text rendering parameters

    final static int HEADER_SIZE  = 40;

    /**
     * Layout values are turned into pixels as value * pixelsPerMeter / 1000, so baseWidth 8500 at
     * 200 gives a 1700-pixel page width.
     */
    private static int pixelsPerMeterX = 200;
    private static int pixelsPerMeterY = 200;
    /**
     * renderText and countLines use scaleX as the left margin and scaleY as the right margin, and
     * marginX as the top margin and marginY as the bottom margin, each scaled by the pixel
     * density.
     */
    private static int scaleX     = 1000;
    private static int scaleY     = 1000;
    private static int marginX    = 750;
    private static int marginY    = 750;
    private static int lineSpacing= 8;
    private static int baseWidth  = 8500;
    private static int baseHeight = 11000;
    /**
     * A negative value makes renderText or countLines derive the size from the page height and
     * maxRows and store it here, so the derived size persists until the next reset.
     */
    private static int fontSize   = -1;
    private static int maxChars   = 80;
    /**
     * Row limit per page; a page counts as full once rowCount exceeds it.
     */
    private static int maxRows    = 60;
    private static boolean bold   = false;        							// Set true for boldface
    private static boolean italic = false;      							// Set true for italic
    private static String fontName = "TimesRoman";												// Set font face name
    private static Font font = null;
    /**
     * Extra gap between rows, set from setParams' vertSpacing and scaled by pixel density when
     * added to each row position.
     */
    private static int spacing = 0;
    /**
     * A nonzero skew switches appendRect to drawing characters one at a time with an extra
     * per-character offset.
     */
    private static double skew = 0.0;

    /**
     * One-based page to render; decoded from the offset argument, and reset to 1 by readText and
     * measureBoxes once their buffer holds just that page.
     */
    private static int targetPage = 1;

    // replacements for bytes 0x80 - 0xA0 when drawing skewed text
    static byte[] CP1252_HIGH = { (byte)0xB0, (byte)0xB0, (byte)0x27, (byte)0x20, (byte)0x22, (byte)0x2E,
                                          (byte)0x20, (byte)0x20, (byte)0x5E, (byte)0x25, (byte)0x53, (byte)0x3C, (byte)0x4F, (byte)0xB0, (byte)0xB0, (byte)0xB0,
                                          (byte)0xB0, (byte)0x27, (byte)0x27, (byte)0x22, (byte)0x22, (byte)0xB0, (byte)0x2D, (byte)0x2D, (byte)0x7E, (byte)0x54,
                                          (byte)0x53, (byte)0x3E, (byte)0x4F, (byte)0xB0, (byte)0xB0, (byte)0x59, (byte)0x20  };

    // maps each record byte to a printable byte
    static byte[] ASCII_MAP = {32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 10, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 36, 46, 60, 40, 43, 32, 38, 32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 33, 36, 42, 41, 59, 32, 45, 47, 32, 32, 32, 32, 32, 32, 32, 32, 124, 44, 37,
            95, 62, 63, 32, 94, 32, 32, 32, 32, 32, 32, 32, 32, 58, 35, 64, 39, 61, 34, 32, 97, 98, 99, 100, 101, 102,
            103, 104, 105, 32, 32, 32, 32, 32, 32, 32, 106, 107, 108, 109, 110, 111, 112, 113, 114, 32, 32, 32, 32, 32,
            32, 32, 126, 115, 116, 117, 118, 119, 120, 121, 122, 91, 32, 32, 32, 32, 32, 32, -93, 32, 32, 32, 32, 32,
            32, 32, 96, 32, 32, 32, 93, 32, 32, 123, 65, 66, 67, 68, 69, 70, 71, 72, 73, 32, 32, 32, 32, 32, 32, -4, 74,
            75, 76, 77, 78, 79, 80, 81, 82, 32, 32, 32, 32, 32, 32, 92, 32, 83, 84, 85, 86, 87, 88, 89, 90, 32, 32, 32,
            32, 32, 32, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};

	/**
	 * Head of the match-rectangle chain; non-null only while measureBoxes runs, and its tail node
	 * is always left empty by appendRectBox.
	 */
	static RectNode root = null;

    /**
     * Bytes of the search string, taken from the low 8 bits of each char; appendRect searches each
     * drawn row for them.
     */
    static byte[] textBytes;

/**
 * Renders the record as raw text, with no line decoding, using whatever settings were last set. An
 * offset with the top bit set selects page (low 16 bits)+1 and seeks the reader to it; otherwise
 * the low 31 bits are a byte offset and page 1 is drawn. Returns -11 when the read fails, else
 * renderText's result.
 */
static final int readPage(int offset, Snowbnd rd, RecordReader r)
{
int  outLen = 0;
int  dataOffset = 0;

    // With root null, appendRect only draws and never records boxes.
    root = null;        // clear rectangle chain

    Dib dib = new Dib();

    if(( offset & 0x80000000) != 0)         // specified page
    {
        // Example: offset 0x80000002 gives targetPage 3.
        targetPage = (offset & 0x0000FFFF) + 1;
        r.seek(offset,0);
        dataOffset = 0;
    }
    else
    {
        dataOffset = offset & 0x7FFFFFFF;
        targetPage = 1;
    }
    dib.header = new Dib_Head();        // create header

    // The 500 spare zero bytes past the data keep renderText's look-ahead reads, such as bp[cl+1],
    // inside the array.
    byte[] bp = new byte[r.size()-dataOffset+500];      // input line buffer
    r.read( bp, 0, r.dataLength-dataOffset );
    // A readStatus of -1 marks a failed read and maps to the -11 error code.
    if( r.readStatus == -1)
        return -11;

    // format plain text capture record for printing and convert to graphics image
    outLen = r.size()-dataOffset;       // output string length

    int result = renderText( rd, r, dib, dataOffset, bp, outLen);

    return result;
}

/**
 * Renders one page of a text record whose lines each start with a 2-byte big-endian length. Lines
 * are counted 54 to a page. Only the wanted page's bytes are mapped through ASCII_MAP into bp,
 * each line ended with CR-LF, so renderText then draws page 1 of that buffer. Layout settings are
 * reset and overridden for text records, so earlier setParams values do not apply.
 */
static final int readText(int offset, Snowbnd rd, RecordReader r)
{
Dib  dib = new Dib();      // create bitmap-info-header object
int  i,j;
int  dataOffset = 0;

    root = null;        // clear rectangle chain

    if(( offset & 0x80000000) != 0)         // specified page
    {
        targetPage = (offset & 0x0000FFFF) + 1;
        r.seek(offset,0);
        dataOffset = 0;
    }
    else
    {
        dataOffset = offset & 0x7FFFFFFF;   // offset in Text VR
        targetPage = 1;
    }
    dib.header = new Dib_Head();         // create header
    // Each line's 2 length bytes become 2 CR-LF bytes, so the decoded page never outgrows the
    // record, and bp still has 2000 spare bytes.
    byte[] bp = new byte[r.size()-dataOffset+2000];      // line buffer
    byte[] bp2 = new byte[r.size()-dataOffset+500];      // input line buffer
    r.read( bp2, 0, r.dataLength-dataOffset );
    if( r.readStatus == -1)
        return -11;
    // Get page from VR
    i = j = 0;
    int lineNum = 0;
    int pagesDone = 0;
    int charsInString = 0;
    // recLen bounds every length check below by both the data read and the buffer size.
    int recLen = Math.min(r.dataLength-dataOffset, bp2.length);
    while(pagesDone < targetPage && j < r.dataLength-dataOffset && j + 1 < bp2.length)
    {
        // Example: bytes 0x00 0x50 give an 80-character line.
        charsInString = ((bp2[j++] & 0x00FF) << 8) | (bp2[j++] & 0x00FF);
        // Lengths that run past the data, or past the space left for the line plus its CR-LF, are
        // clipped, so a bad length cannot index out of bounds.
        if(charsInString > recLen - j)
            charsInString = Math.max(recLen - j, 0);
        if(charsInString > bp.length - i - 2)
            charsInString = Math.max(bp.length - i - 2, 0);
        if(lineNum >= 54)       // 54 lines per page
        {
            lineNum = 0;
            pagesDone++;
        }
        if(pagesDone + 1 == targetPage)
        {
            if(i + 2 > bp.length)
                break;
            for(int k=0; k < charsInString; k++)
            {
                // Each byte is translated through the table by its unsigned value.
                bp[i++] = ASCII_MAP[bp2[j++] & 0x00ff];
            }
            bp[i++] = 13;       // add CR-LF
            bp[i++] = 10;
        }
        else    // skip rest of line
        {
            j = j + charsInString;
        }
        lineNum++;
    }
    // resetDefaults also sets marginY to 0 and the font to Courier; the next three fields then
    // give 50-pixel left, right and top margins at 200 pixels per meter.
    resetDefaults();
    // format plain text capture record for printing and convert to graphics image
    scaleX = 250;      // margins and font size for text records
    scaleY = 250;
    marginX = 250;

    // A fixed size bypasses the derivation from maxRows; with these values a row wraps once its
    // width plus 50 reaches 1649 pixels.
    fontSize = 30;
    targetPage = 1;     // bp holds only the requested page

    // i is the number of decoded bytes, so rendering ignores the unused tail of bp.
    int result = renderText( rd, r, dib, dataOffset, bp, i);      // blow the returned text buffer up into a bitmap
    return result;
}

/**
 * Lays out one page of a length-prefixed text record the same way as readText, only to find where
 * printText appears. Returns the boxes in drawing order followed by one null element, an array
 * holding just that null when nothing matches, or null when the read fails.
 */
static final Rectangle[] measureBoxes(int offset, RecordReader r, String printText)
{
Dib  dib = new Dib();      // create bitmap-info-header object
int  i,j;
int  dataOffset = 0;

    if(( offset & 0x80000000) != 0)         // specified page
    {
        targetPage = (offset & 0x0000FFFF) + 1;
        r.seek(offset,0);
        dataOffset = 0;
    }
    else
    {
        dataOffset = offset & 0x7FFFFFFF;   // offset in Text VR
        targetPage = 1;
    }

    // String.getBytes(int,int,byte[],int) keeps only the low 8 bits of each char, the same
    // conversion appendRect applies to each drawn row.
    textBytes = new byte[printText.length()];
    printText.getBytes(0,printText.length(),textBytes,0);

    // The chain starts with one empty node that appendRectBox fills before adding a fresh empty
    // tail; a non-null root also turns on matching in appendRect.
    root = new RectNode();      // start a new rectangle chain
    root.next = null;

    dib.header = new Dib_Head();         // create header
    byte[] bp = new byte[r.size()-dataOffset+2000];      // line buffer
    byte[] bp2 = new byte[r.size()-dataOffset+500];      // input line buffer
    r.read( bp2, 0, r.dataLength-dataOffset );
    if( r.readStatus == -1)
        return( null);
    // Get page from VR
    i = j = 0;
    int lineNum = 0;
    int pagesDone = 0;
    int charsInString = 0;
    // put page text into bp[]
    int recLen = Math.min(r.dataLength-dataOffset, bp2.length);
    while(pagesDone < targetPage && j < r.dataLength-dataOffset && j + 1 < bp2.length)
    {
        charsInString = ((bp2[j++] & 0x00FF) << 8) | (bp2[j++] & 0x00FF);
        if(charsInString > recLen - j)
            charsInString = Math.max(recLen - j, 0);
        if(charsInString > bp.length - i - 2)
            charsInString = Math.max(bp.length - i - 2, 0);
        if(lineNum >= 54)       // 54 lines per page
        {
            lineNum = 0;
            pagesDone++;
        }
        if(pagesDone + 1 == targetPage)
        {
            if(i + 2 > bp.length)
                break;
            for(int k=0; k < charsInString; k++)
            {
                bp[i++] = ASCII_MAP[bp2[j++] & 0x00ff];
            }
            bp[i++] = 13;       // add CR-LF
            bp[i++] = 10;
        }
        else    // skip rest of line
        {
            j = j + charsInString;
        }
        lineNum++;
    }
    resetDefaults();
    // format plain text capture record for printing and convert to graphics image
    scaleX = 250;      // margins and font size for text records
    scaleY = 250;
    marginX = 250;
    fontSize = 30;
    targetPage = 1;     // bp holds only the requested page
    // A null Snowbnd makes renderText skip its rd.release call; the result code is ignored here.
    renderText( null, r, dib, dataOffset, bp, i);      // blow the returned text buffer up into a bitmap
    Rectangle re[] = null;
    if( root != null)
    {
        // Nodes with a successor are the filled ones, since the last node is always the empty
        // tail, so len counts boxes. Example: two matches leave three nodes, giving len 2 and a
        // 3-element array ending in null.
        int len = 0;
        RectNode go = root;
        while( go.next != null)
        {
            len++;
            go = go.next;
        }
        re = new Rectangle[ len+1];
        go = root;
        for( i = 0; i < len; i++)
        {
            re[i] = new Rectangle();
            re[i].x = go.x;
            re[i].y = go.y;
            re[i].width = go.width;
            re[i].height = go.height;
            go = go.next;
        }
        re[i] = null;
    }
    // Clearing root stops later renders from adding boxes to this chain.
    root =null;
    return( re);
}

/**
 * Draws bp[0..len) in black on a white page-sized Graphics, one row per line, wrapping long lines
 * at word ends, and hands each finished row to appendRect for drawing and match boxes. Pages
 * before targetPage are consumed first; a form feed or an overflowing page counts as a page end.
 * Drawing stops at the end of the target page. Returns -11 when the text ends before the target
 * page, else 0.
 */
private  static int renderText( Snowbnd rd, RecordReader r, Dib dib, int dataOff, byte[] bp, int len)
{
Graphics    graph;

    initPalette( dib );          // black & white palette

int leftMargin = (int)((double)scaleX*pixelsPerMeterX/1000.0);          // compute metrics required to build bitmap
int topMargin = (int)((double)marginX*pixelsPerMeterY/1000.0);
int rightMargin = (int)((double)scaleY*pixelsPerMeterX/1000.0);
int bottomMargin = (int)((double)marginY*pixelsPerMeterY/1000.0);
int vertMargins = topMargin + bottomMargin;
int horzMargins = leftMargin + rightMargin;
// With 200 pixels per meter the default 8500 by 11000 page becomes 1700 by 2200 pixels.
int pageWidth = baseWidth*pixelsPerMeterX/1000;
int pageHeight = baseHeight*pixelsPerMeterY/1000;
int fontStyle = 0;
    // The style bits follow Font.BOLD (1) and Font.ITALIC (2).
    if(bold)
        fontStyle++;
    if(italic)
        fontStyle |= 2;
    // Example: pageHeight 2200, top margin 150, bottom margin 0 and 60 rows give (2200-150)/60 =
    // 34. A derived size always uses plain style, and storing it makes later calls reuse it.
    if(fontSize < 0)
    {
        fontSize = (int)(((double)pageHeight-vertMargins)*1000.0/((double)maxRows*1000.0));
        font = new Font(fontName,0,fontSize);
    }
    else
        font = new Font(fontName,fontStyle,fontSize);
// curLine tracks the baseline of the current row and is compared with pageHeight-bottomMargin to
// detect a full page.
int curLine = topMargin+fontSize;
// charWid is the row advance: font size plus the scaled spacing.
int charWid = fontSize + (int)((double)(spacing*pixelsPerMeterX/1000) + 0.5);
    initHeader( pageWidth, pageHeight, dib);          // set bitmap header fields
int pageW = pageWidth;
int pageH = pageHeight;
        BitmapGraphics   rw = new BitmapGraphics();
        graph = rw.create( rd, pageW, pageH);
        graph.setColor( Color.white);
        graph.fillRect( 0, 0, pageWidth, pageHeight);
        graph.setColor( Color.black);
        graph.setFont( font);
        if( rd != null)
            rd.release( dib);

// Now write out the page text

FontMetrics curFM = graph.getFontMetrics();
String wordStr = "";
// Wrap limit: a row breaks once its width plus leftMargin reaches maxLineLen-1.
int maxLineLen = pageWidth-horzMargins/2;

byte c;
int rowCount = 0;
// pagesDone is one-based here, so the skipping pass runs only when targetPage is 2 or more.
int pagesDone = 1;
    for(int cl = 0; cl < len; cl++)
    {
        c = bp[cl];
        if(pagesDone <= targetPage-1)
        {
            // This pass draws nothing and uses the same break rules as countLines.
            while(pagesDone <= targetPage-1)    // skip pages until target page
            {
                c = bp[cl++];
                if(cl >= len)
                    return -11;
                if(c == 13 || c == 10)
                {
                    wordStr = "";
                    curLine = curLine + charWid;
                    rowCount++;
                    // A CR directly followed by LF counts as one line end.
                    if(c == 13 && (bp[cl] == 10 ))
                        cl++;
                }
                else if(c == '\f')      // form feed starts the next page
                {
                    wordStr = "";
                    pagesDone++;
                    curLine = topMargin+fontSize;
                    rowCount = 0;
                }
                else
                {
                    wordStr = wordStr + (char)(c);
                    // Here wordStr already includes c; once it is too wide, the rest of the word,
                    // up to a space or CR, is consumed as part of the same row.
                    if((curFM != null) && (curFM.stringWidth(wordStr) + leftMargin >= maxLineLen-1))
                    {
                        while((bp[cl] != 0x20) && (cl < r.size()) && (bp[cl] != 13))
                        {
                            wordStr = wordStr + (char)(bp[cl]);
                            cl++;
                        }
                        wordStr = "";
                        curLine = curLine + charWid;
                        rowCount++;
                        if( (bp[cl] == 13) && (bp[cl+1] == 10 ))
                            cl = cl + 2;
                    }
                }
                // A page also ends when the rows overflow the height or maxRows, even without a
                // form feed.
                if((curLine > (pageHeight-bottomMargin)) || (rowCount > maxRows))
                {
                    pagesDone++;
                    curLine = topMargin+fontSize;
                    rowCount = 0;
                }
            }
            // c is reloaded because the inner loop moved cl to the first byte of the target page,
            // and the baseline restarts at the top.
            wordStr = "";
            c = bp[cl];
            curLine = topMargin+fontSize;
        }
        // Tab, 26 and zero bytes are dropped without drawing.
        if(c == 9 || c == 26 || c == 0)
            continue;
        // Once the page is full, the remaining bytes are only stepped over.
        if(curLine > (pageHeight-bottomMargin) || rowCount > maxRows)
            continue;
        if(c == 13 || c == 10)
        {
            // Row y is topMargin + fontSize + rowCount*(fontSize + scaled spacing); with the
            // text-record settings, row 2 sits at 50 + 30 + 60 = 140.
            appendRect( graph, wordStr, leftMargin,
                topMargin+fontSize+(rowCount*fontSize+rowCount*spacing*pixelsPerMeterY/1000), curFM);
            wordStr = "";
            curLine = curLine + charWid;
            rowCount++;
            if((curLine > (pageHeight-bottomMargin)) || (rowCount > maxRows))
                cl = len;
            if( (c == 13) && (bp[cl+1] == 10 ))
                cl++;
        }
        else if(c == '\f')      // form feed ends the page
        {
            appendRect( graph, wordStr, leftMargin,
                topMargin+fontSize+(rowCount*fontSize+rowCount*spacing*pixelsPerMeterY/1000), curFM);
            wordStr = "";
            curLine = curLine + charWid;
            rowCount++;
            // Moving cl to the record size ends the loop whenever that size is at least len, so
            // only one page is drawn.
            cl = r.size();
        }
        else if( curFM != null)
        {
            // Here wordStr does not yet hold c. The inner loop starts at c itself and pulls in the
            // rest of the word, so the row runs past the limit rather than splitting a word.
            if(( curFM.stringWidth( wordStr) + leftMargin >= maxLineLen-1))
            {
                while((bp[cl] != 0x20) && (cl < r.size()) && (bp[cl] != 13))
                {
                    wordStr = wordStr + (char)(bp[cl]);
                    cl++;
                }
                appendRect( graph, wordStr, leftMargin,
                    topMargin+fontSize+(rowCount*fontSize+rowCount*spacing*pixelsPerMeterY/1000), curFM);
                curLine = curLine + charWid;
                rowCount++;
                if((curLine > (pageHeight-bottomMargin)) || (rowCount > maxRows))
                    cl = len;
                wordStr = "";
                // The for loop's own increment then skips the breaking space, or the LF when a
                // CR-LF follows.
                if((bp[cl] == 13) && (bp[cl+1] == 10))
                    cl++;
            }
            else
                wordStr = wordStr + (char)(c);
        }
    }
    // A last row with no line end is drawn only while the page still has room.
    if(curLine < (pageHeight-bottomMargin) && rowCount < maxRows && wordStr != "")
        appendRect( graph, wordStr, leftMargin,
            topMargin+fontSize+(rowCount*fontSize+rowCount*spacing*pixelsPerMeterY/1000), curFM);
    if( root == null)
    {
        rw.release( rd);        // bitmap wasn't needed
        graph = null;
    }
    return( 0);
}

/**
 * Restores the text-record defaults, which differ from the field initializers: marginY is 0
 * instead of 750, and the font is Courier instead of TimesRoman. fontSize -1 makes the next render
 * derive the size again.
 */
static void resetDefaults()
{
        pixelsPerMeterX = 200;
        pixelsPerMeterY = 200;
        scaleX     = 1000;
        scaleY     = 1000;
        marginX    = 750;
        marginY    = 0;
        lineSpacing = 8;
        baseWidth  = 8500;
        baseHeight = 11000;
        fontSize   = -1;
        maxChars   = 80;
        maxRows    = 60;
        spacing   = 0;
        skew      = 0.0;
        bold       = false;        // true for boldface
        italic     = false;        // true for italic
        fontName = "Courier";
}

/**
 * Copies every layout setting into the shared static fields that later readPage and countLines
 * calls use; readText and measureBoxes overwrite them through resetDefaults. vertSpacing is stored
 * as spacing, and a negative fontSize asks for a derived size.
 */
static void setParams( int pixelsPerMeterX, int pixelsPerMeterY, int scaleX, int scaleY,
    int marginX, int marginY, int lineSpacing, int baseWidth, int baseHeight,
    int fontSize, int maxChars, int maxRows, boolean bold, boolean italic,
    String fontName, int vertSpacing, double skew)
{

    TextLayout.pixelsPerMeterX = pixelsPerMeterX;
    TextLayout.pixelsPerMeterY = pixelsPerMeterY;
    TextLayout.scaleX = scaleX;
    TextLayout.scaleY = scaleY;
    TextLayout.marginX = marginX;
    TextLayout.marginY = marginY;
    TextLayout.lineSpacing = lineSpacing;
    TextLayout.baseWidth = baseWidth;
    TextLayout.baseHeight = baseHeight;
    TextLayout.fontSize = fontSize;
    TextLayout.maxChars   = maxChars;
    TextLayout.maxRows    = maxRows;
    TextLayout.bold = bold;
    TextLayout.italic = italic;
    spacing = vertSpacing;
    TextLayout.skew = skew;
    TextLayout.fontName = fontName;
}


/**
 * Builds the two-entry palette of a 1-bit image: entry 0 is black, and entry 1 sets every channel
 * to -1, the all-ones value, for white.
 */
private  static void initPalette( Dib dib)
{
    dib.pRgb = new Rgbquad[2];
    dib.pRgb[0] = new Rgbquad();
    dib.pRgb[1] = new Rgbquad();
    dib.pRgb[0].rgbRed = 0;
    dib.pRgb[0].rgbGreen = 0;
    dib.pRgb[0].rgbBlue = 0;
    dib.pRgb[0].rgbReserved = 0;
    dib.pRgb[1].rgbRed = -1;
    dib.pRgb[1].rgbGreen = -1;
    dib.pRgb[1].rgbBlue = -1;
    dib.pRgb[1].rgbReserved = 0;
}

/**
 * Fills the bitmap header for a 1-bit, uncompressed image of the given pixel size at the current
 * resolution. The image byte count comes from the row stride for baseWidth pixels times baseHeight
 * rows, not from wide and high.
 */
private  static void initHeader( int wide, int high, Dib dib)
{
int bitLen;
int alignedStride;

     alignedStride = BitmapUtil.alignedStride( baseWidth, 1);
     bitLen = alignedStride * baseHeight;
    dib.header.biSize = HEADER_SIZE;          // length of header data, in bytes
    dib.header.biWidth = wide;
    dib.header.biHeight = high;
    dib.header.biPlanes = 1;
    dib.header.biBitCount = 1;                      // 1-bit color
    dib.header.biCompression = 0;
    dib.header.biSizeImage = bitLen;           // number of bytes in the bitmap
    dib.header.biXPelsPerMeter = pixelsPerMeterX;
    dib.header.biYPelsPerMeter = pixelsPerMeterY;
    dib.header.biClrUsed = 0;
    dib.header.biClrImportant = 0;
}

/**
 * Draws one row at baseline yPos and, while measureBoxes has set root and textBytes, records a box
 * for each occurrence of the search bytes in the row. Box x is xPos plus the pixel width of the
 * bytes before the match, width is the width of the matched bytes, top is yPos - ascent + descent
 * - 1, and height is fontSize.
 */
private static void appendRect( Graphics graph, String str, int xPos, int yPos, FontMetrics curFM)
{int i;

    if(textBytes != null && root != null)
    {
    int lastPos = 0;
    // The 4 extra zero bytes give indexOf the zero terminator it scans to.
    byte[] testBytes = new byte[str.length()+4];
        str.getBytes(0,str.length(),testBytes,0);
        lastPos = 0;
        while((lastPos != -1) && (lastPos < str.length()))
        {
            lastPos = indexOf(textBytes,testBytes,lastPos);
            if(lastPos >= 0)
            {
                int strWidth = xPos + curFM.bytesWidth(testBytes,0,lastPos);
                int endWidth = curFM.bytesWidth(testBytes,lastPos,textBytes.length);
                appendRectBox(strWidth,yPos-curFM.getAscent()+curFM.getDescent()-1,endWidth+1,fontSize);
                // Searching resumes right after the match, so matches never overlap.
                lastPos = lastPos + textBytes.length;
            }
        }
    }

    if(skew == 0)
    {
    // Unskewed rows are drawn in one call, with each char built from its unsigned byte.
    int w = str.length();
    char pb[] = new char[w+4];
    byte ps2[] = new byte[w+4];
        str.getBytes(0,w,ps2,0);
        for(i=0; i < w; i++)
        {
            pb[i] = (char)(ps2[i] & 0x00FF);
        }
        graph.drawChars( pb, 0, w, xPos, yPos);
        return;
    }

char pb[] = new char[1];
    int w = str.length();
    byte ps2[] = new byte[w+4];
        str.getBytes(0,str.length(),ps2,0);
        int x2;
        for(i=0; i < str.length(); i++)
        {
           // Example: fontSize 30, skew 5, 200 pixels per meter and i = 2 give xPos + (int)(2 +
           // 36.48) = xPos + 38.
           x2 = xPos + (int)(i*skew*pixelsPerMeterX/1000.0 + (double)fontSize*i*.608);
            // Bytes 128 to 160 are replaced by CP1252_HIGH entries indexed by byte minus 128,
            // which spans all 33 entries of the table.
            if( (ps2[i] & 0x00FF) > 127 && (ps2[i] & 0x00FF) < 0xA1 )
            {
                ps2[i] = CP1252_HIGH[(ps2[i] & 0x00FF)-128];
            }
            pb[0] = (char)(ps2[i] & 0x00FF);
            graph.drawChars( pb, 0, 1, x2, yPos);
        }
}

/**
 * Fills the current empty tail node with the box and links a new empty tail, so the chain always
 * ends in an unfilled node; root must be non-null. The stored width is slen+1, and the result is
 * always 0.
 */
static final int appendRectBox(int start,int y,int slen,int fontSize)
{
RectNode fo;
    fo = root;
    while(fo.next != null)
        fo = fo.next;
    fo.next = new RectNode();
    fo.next.next = null;
    fo.x = start;
    fo.y = y;
    fo.width = slen+1;
    fo.height = fontSize;
    return 0;
}

// finds str in the zero-terminated pattern bytes, starting at startPos
static final int indexOf(byte[] str, byte[] pattern, int startPos)
{
// str holds the bytes sought and pattern the zero-terminated text searched; the result is the
// start index or -1. Example: str "ab" in pattern "xab" followed by 0 returns 1.
int k = startPos;

    scan:
    while(pattern[k] != 0)
    {
        if(pattern[k] == str[0])
        {
            int start = k;
            int l = 0;
            do
            {
                // On a mismatch, scanning resumes at the mismatching byte itself, not at start+1.
                if(pattern[k] != str[l])
                    continue scan;
                l++;
                if(l >= str.length)
                    return start;
                k++;
            } while(pattern[k] != 0);
            // Reaching the terminator in the middle of a match means no match.
            return -1;
        }
        k++;
    }
    return -1;
}

/**
 * Counts the page breaks in the whole record using renderText's wrap and page rules: each form
 * feed and each row or height overflow adds one. Processing stops before the final byte, so text
 * that fits one page with no form feed returns 0. Like renderText, it stores a derived fontSize in
 * the shared field.
 */
static int countLines(RecordReader r, Snowbnd rd)
{
    // The whole data length is read with 500 spare bytes, so look-ahead reads such as bfer[cl+1]
    // stay in bounds.
    byte[] bfer = new byte[r.size()+500];
    r.read( bfer, 0, r.dataLength );

    int scanLength = r.size();

int leftMargin = (int)((double)scaleX*pixelsPerMeterX/1000.0);          // compute metrics required to build bitmap
int topMargin = (int)((double)marginX*pixelsPerMeterY/1000.0);
int rightMargin = (int)((double)scaleY*pixelsPerMeterX/1000.0);
int bottomMargin = (int)((double)marginY*pixelsPerMeterY/1000.0);
int vertMargins = topMargin + bottomMargin;
int horzMargins = leftMargin + rightMargin;
int pageWidth = baseWidth*pixelsPerMeterX/1000;
int pageHeight = baseHeight*pixelsPerMeterY/1000;
int fontStyle = 0;
    if(bold)
        fontStyle++;
    if(italic)
        fontStyle |= 2;
    if(fontSize < 0)
    {
        fontSize = (int)(((double)pageHeight-vertMargins)*1000.0/((double)maxRows*1000.0));
        font = new Font(fontName,0,fontSize);
    }
    else
        font = new Font(fontName,fontStyle,fontSize);
int curLine = topMargin+fontSize;
int charWid = fontSize + (int)((double)(spacing*pixelsPerMeterX/1000) + 0.5);

    BitmapGraphics   rw = new BitmapGraphics();
    // The Graphics here only supplies font metrics for wrapping; nothing is drawn on it.
    Graphics    graph = rw.create( rd, pageWidth, pageHeight);
        graph.setFont( font);

FontMetrics curFM = graph.getFontMetrics();
int maxLineLen = pageWidth-horzMargins/2;
String wordStr = "";
byte c;
int rowCount = 0;
// Unlike renderText this count starts at 0, so it reports completed page breaks.
int pagesDone = 0;
int cl = 0;
    while(cl < scanLength)
    {
        c = bfer[cl++];
        if(cl >= scanLength)
            return( pagesDone);
        if(c == 13 || c == 10)
        {
            wordStr = "";
            curLine = curLine + charWid;
            rowCount++;
            if(c == 13 && (bfer[cl] == 10 ))
                cl++;
        }
        else if(c == '\f')      // form feed starts the next page
        {
            wordStr = "";
            pagesDone++;
            curLine = topMargin+fontSize;
            rowCount = 0;
        }
        else
        {
            wordStr = wordStr + (char)(c);
            if((curFM != null) && ( curFM.stringWidth( wordStr) + leftMargin >= maxLineLen-1))
            {
                while((bfer[cl] != 0x20) && (cl < r.size()) && (bfer[cl] != 13))
                {
                    wordStr = wordStr + (char)(bfer[cl]);
                    cl++;
                }
                wordStr = "";
                curLine = curLine + charWid;
                rowCount++;
                // A CR-LF after the wrapped word is consumed in one step.
                if( (bfer[cl] == 13) && (bfer[cl+1] == 10 ))
                    cl = cl + 2;
            }
        }
        if(curLine > (pageHeight-bottomMargin) || rowCount > maxRows)
        {
            pagesDone++;
            curLine = topMargin+fontSize;
            rowCount = 0;
        }

    }

    return( pagesDone);
}

}    // End of class
