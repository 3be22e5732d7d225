/*
 * Gives the user interface its icons through static getters, each loading one named GIF through
 * ImageLoader relative to this class. Each icon is cached in its own static field, so the first
 * call loads and later calls return the same Icon object. Any caller anywhere in the program can
 * use the getters directly, with no instance or setup call. Help and the help index are separate
 * icons loaded from different files, each with its own cache field.
 */
package com.tallalin.vbr.tools.images;

import com.tallalin.vbr.tools.utils.ImageLoader;

import java.util.Hashtable;

import javax.swing.Icon;

public class IconManager
{
	private static Hashtable _docIcons = null;
	private static Icon _aboutIcon = null;
	private static Icon _folderIcon = null;
	private static Icon _fileNewIcon = null;
	private static Icon _fileOpenIcon = null;
	private static Icon _fileSaveIcon = null;
	private static Icon _editDeleteIcon = null;
	private static Icon _editCutIcon = null;
	private static Icon _editCopyIcon = null;
	private static Icon _editPasteIcon = null;
	private static Icon _editOptionsIcon = null;
	private static Icon _helpIndexIcon = null;
	private static Icon _adminIcon = null;
	private static Icon _helpIcon = null;

	/**
	 * Caching rests on the null test: if the loader yields null, the field stays null and the next
	 * call tries the load again.
	 */
	public static Icon getAboutIcon()
	{
		if( _aboutIcon == null )
		{
			_aboutIcon = ImageLoader.loadImageIcon( IconManager.class, "About24.gif" );
		}

		return _aboutIcon;
	}

	public static Icon getHelpIcon()
	{
		if( _helpIcon == null )
		{
			_helpIcon = ImageLoader.loadImageIcon( IconManager.class, "Help.gif" );
		}

		return _helpIcon;
	}

	public static Icon getFolderIcon()
	{
		if( _folderIcon == null )
		{
			_folderIcon = ImageLoader.loadImageIcon( IconManager.class, "folder16.gif" );
		}

		return _folderIcon;
	}

	public static Icon getFileOpenIcon()
	{
		if( _fileOpenIcon == null )
		{
			_fileOpenIcon = ImageLoader.loadImageIcon( IconManager.class, "Open24.gif" );
		}

		return _fileOpenIcon;
	}

	public static Icon getFileNewIcon()
	{
		if( _fileNewIcon == null )
		{
			_fileNewIcon = ImageLoader.loadImageIcon( IconManager.class, "New24.gif" );
		}

		return _fileNewIcon;
	}

	public static Icon getFileSaveIcon()
	{
		if( _fileSaveIcon == null )
		{
			_fileSaveIcon = ImageLoader.loadImageIcon( IconManager.class, "Save24.gif" );
		}

		return _fileSaveIcon;
	}

	public static Icon getEditDeleteIcon()
	{
		if( _editDeleteIcon == null )
		{
			_editDeleteIcon = ImageLoader.loadImageIcon( IconManager.class, "Delete24.gif" );
		}

		return _editDeleteIcon;
	}

	public static Icon getEditCutIcon()
	{
		if( _editCutIcon == null )
		{
			_editCutIcon = ImageLoader.loadImageIcon( IconManager.class, "Cut24.gif" );
		}

		return _editCutIcon;
	}

	public static Icon getEditCopyIcon()
	{
		if( _editCopyIcon == null )
		{
			_editCopyIcon = ImageLoader.loadImageIcon( IconManager.class, "Copy24.gif" );
		}

		return _editCopyIcon;
	}

	public static Icon getEditPasteIcon()
	{
		if( _editPasteIcon == null )
		{
			_editPasteIcon = ImageLoader.loadImageIcon( IconManager.class, "Paste24.gif" );
		}

		return _editPasteIcon;
	}

	public static Icon getEditOptionsIcon()
	{
		if( _editOptionsIcon == null )
		{
			_editOptionsIcon = ImageLoader.loadImageIcon( IconManager.class, "Preferences24.gif" );
		}

		return _editOptionsIcon;
	}

	public static Icon getHelpIndexIcon()
	{
		if( _helpIndexIcon == null )
		{
			_helpIndexIcon = ImageLoader.loadImageIcon( IconManager.class, "Help24.gif" );
		}

		return _helpIndexIcon;
	}

	public static Icon getAdminIcon()
	{
		if( _adminIcon == null )
		{
			_adminIcon = ImageLoader.loadImageIcon( IconManager.class, "AdminIcon.gif" );
		}

		return _adminIcon;
	}

}
