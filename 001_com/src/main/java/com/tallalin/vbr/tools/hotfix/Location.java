/*
 * Pairs a path string with an optional archive string; hasArchive only tests the archive for null,
 * and Entry.toString uses it to choose whether to print the archive.
 */
package com.tallalin.vbr.tools.hotfix;

public class Location
{
	private String _path = null;
	private String _archive = null;

	public Location( String path )
	{
		_path = path;
	}

	public Location( String path, String archive )
	{
		_path = path;
		_archive = archive;
	}

	public void setPath( String path )
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public void setArchive( String archive )
	{
		_archive = archive;
	}

	public String getArchive()
	{
		return _archive;
	}

	public boolean hasArchive()
	{
		if( _archive != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
