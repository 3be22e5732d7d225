/*
 * Record of an image's pixel size, its resolution in DPI on each axis, its bit depth and its page
 * count. All values are set once by the constructor, and the class offers getters but no setters.
 */
package com.tallalin.vbr.viewer.client;

public class ImageInfo
{
	protected int _widthPixels;
	protected int _heightPixels;
	protected int _widthDPI;
	protected int _heightDPI;
	protected int _bitsPerPixel;
	protected int _pageCount;

	public ImageInfo(int widthPixels, int heightPixels, int widthDPI,
		int heightDPI, int bitsPerPixel, int pageCount)
	{
		_widthPixels = widthPixels;
		_heightPixels = heightPixels;
		_widthDPI = widthDPI;
		_heightDPI = heightDPI;
		_bitsPerPixel = bitsPerPixel;
		_pageCount = pageCount;
	}

	public int getWidthPixels()
	{
		return _widthPixels;
	}

	public int getHeightPixels()
	{
		return _heightPixels;
	}

	public int getWidthDPI()
	{
		return _widthDPI;
	}

	public int getHeightDPI()
	{
		return _heightDPI;
	}

	public int getBitsPerPixel()
	{
		return _bitsPerPixel;
	}

	public int getPageCount()
	{
		return _pageCount;
	}

}
