/*
 * Holds one source string with an optional list of pattern strings, an optional list of Location
 * objects and two flags that both start true. The pattern and location lists stay null until
 * something is set or added, so the has methods tell "never given" apart from "given but empty".
 * Pattern reads return a fresh array, and location reads and writes through the Vector methods use
 * Vector.clone, a shallow copy whose Location objects stay shared. toString draws on all of these
 * for a multi-line report.
 */
package com.tallalin.vbr.tools.hotfix;

import java.util.Vector;

public class Entry
{
	private String _source = null;
	private Vector _patterns = null;
	private Vector _locations = null;
	/**
	 * The flags start true, so the two-argument constructor leaves both true and the
	 * three-argument one leaves the directory flag true.
	 */
	private boolean _inArchive = true;
	private boolean _inDirectory = true;

	public Entry( String source, String[] patterns )
	{
		_source = source;
		setPatterns( patterns );
	}

	public Entry( String source, String[] patterns, boolean inArchive )
	{
		_source = source;
		setPatterns( patterns );
		_inArchive = inArchive;
	}

	public Entry( String source, String[] patterns, boolean inArchive, boolean inDirectory )
	{
		_source = source;
		setPatterns( patterns );
		_inArchive = inArchive;
		_inDirectory = inDirectory;
	}

	public void setSource( String source )
	{
		_source = source;
	}

	public String getSource()
	{
		return _source;
	}

	public void setInArchive( boolean inArchive )
	{
		_inArchive = inArchive;
	}

	public boolean getInArchive()
	{
		return _inArchive;
	}

	public void setInDirectory( boolean inDirectory )
	{
		_inDirectory = inDirectory;
	}

	public boolean getInDirectory()
	{
		return _inDirectory;
	}

	/**
	 * This reports only whether a list exists: setPatterns(new String[0]) makes an empty list, and
	 * this still returns true.
	 */
	public boolean hasPatterns()
	{
		if( _patterns != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The list is rebuilt from the array each time; a null array leaves any earlier list in place
	 * rather than clearing it.
	 */
	public void setPatterns( String[] patterns )
	{
		if( patterns != null )
		{
			_patterns = new Vector();
			
			for( int i = 0; i < patterns.length; i++ )
			{
				_patterns.addElement( patterns[ i ] );
			}
		}
	}

	public void addPattern( String pattern )
	{
		if( _patterns == null )
		{
			_patterns = new Vector();
		}

		_patterns.addElement( pattern );
	}

	public String[] getPatterns()
	{
		if( _patterns != null )
		{
			// Copying into a new array keeps callers from altering the stored list through the
			// result.
			String patterns[] = new String[ _patterns.size() ];
			_patterns.copyInto( patterns );
			return patterns;
		}
		else
		{
			return null;
		}
	}

	public boolean hasLocations()
	{
		if( _locations != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setLocations( Vector locations )
	{
		_locations = (Vector)locations.clone();
	}

	public Vector getLocations()
	{
		if( _locations != null )
		{
			return (Vector)_locations.clone();
		}
		else
		{
			return null;
		}
	}

	public void addLocation( Location location )
	{
		if( _locations == null )
		{
			_locations = new Vector();
		}

		_locations.addElement( location );
	}

	public void addLocations( Vector locations )
	{
		if( _locations == null )
		{
			// On the first call the argument is cloned, so later changes to the caller's Vector do
			// not reach this entry.
			_locations = (Vector)locations.clone();
		}
		else
		{
			_locations.addAll( locations );
		}
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append( "Source='" + getSource() + "'\n" );
		buffer.append( "inArchive Flag = '" + getInArchive() + "'\n" );
		buffer.append( "inDirectory Flag = '" + getInDirectory() + "'\n" );
		buffer.append( "Patterns:\n" );

		String[] patterns = getPatterns();

		if( patterns != null )
		{
			for( int i = 0; i < patterns.length; i++ )
			{
				buffer.append( "\tpattern='" + patterns[ i ] + "'\n" );
			}
		}
		else
		{
			buffer.append( "\tNo Patterns\n" );
		}

		buffer.append( "Locations:\n" );

		Vector locations = getLocations();

		if( locations != null )
		{
			for( int i = 0; i < locations.size(); i++ )
			{
				Location location = (Location)locations.elementAt( i );

				// Locations that have an archive also print the archive name after the path.
				if( location.hasArchive() )
				{
					buffer.append( "\tLocation '" + location.getPath() + "' in archive '" + location.getArchive() + "'\n" );
				}
				else
				{
					buffer.append(  "\tLocation '" + location.getPath() + "'\n" );
				}
			}
		}
		else
		{
			buffer.append( "\tNo Locations\n" );
		}

		return buffer.toString();
	}
}
