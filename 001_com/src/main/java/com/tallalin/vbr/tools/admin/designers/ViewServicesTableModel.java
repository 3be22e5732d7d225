/*
 * Shows a view services MIME type dictionary as an editable three-column table and writes every
 * edit straight into the dictionary. Row i maps to getMimeTypeAt(i), and one extra blank row at
 * the end takes a new type's name. Each change fires the matching table event so the JTable
 * redraws the affected rows. The dictionary is read afresh on every call rather than cached.
 */
package com.tallalin.vbr.tools.admin.designers;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.MimeType;
import com.tallalin.vbr.configuration.MimeTypeDictionary;
import com.tallalin.vbr.configuration.ViewServicesConfig;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the View Services designer: one row per MIME type of the view services'
 * dictionary (name, image processor, content converter), plus a blank last row where typing a
 * name adds a new MIME type. Edits go straight to the dictionary.
 */
class ViewServicesTableModel extends AbstractTableModel
{
	static final String[] COLUMNS = { "MIME Type", "Image Processor", "Content Converter" };

	ViewServicesConfig _viewServices;
	ConfigurationTree _configTree;

	public ViewServicesTableModel(ViewServicesConfig viewServices, ConfigurationTree configTree)
	{
		_viewServices = viewServices;
		_configTree = configTree;
		// A view services object without a dictionary gets an empty one here, so every later
		// getDictionary() call can assume it is not null.
		if (_viewServices.getMimeTypes() == null)
			_viewServices.setMimeTypes(new MimeTypeDictionary());
	}

	MimeTypeDictionary getDictionary()
	{
		return _viewServices.getMimeTypes();
	}

	public int getRowCount()
	{
		// The extra row is the blank entry row: with 3 MIME types there are 4 rows, and row 3 is
		// blank.
		return getDictionary().getMimeTypeCount() + 1;
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	public String getColumnName(int col)
	{
		return COLUMNS[col];
	}

	public boolean isCellEditable(int row, int col)
	{
		// On the blank row only the name can be typed; the rest follows once the type exists.
		return col == 0 || row < getDictionary().getMimeTypeCount();
	}

	public Object getValueAt(int row, int col)
	{
		// The blank row shows empty strings in every column.
		if (row >= getDictionary().getMimeTypeCount())
			return "";
		MimeType mime = getDictionary().getMimeTypeAt(row);
		switch (col)
		{
			case 0:  return mime.getName();
			case 1:  return mime.getImageProcessor();
			default: return mime.getContentConverter();
		}
	}

	public void setValueAt(Object value, int row, int col)
	{
		String str = value == null ? null : value.toString();
		MimeTypeDictionary dict = getDictionary();
		if (row >= dict.getMimeTypeCount())
		{
			// An empty or all-blank name on the blank row adds nothing and leaves the table as it
			// was.
			if (str == null || str.trim().length() == 0)
				return;
			// Both processor fields start as MimeType.DEFAULT; only the name is trimmed, so "
			// image/png " is added as "image/png".
			dict.addMimeType(new MimeType(str.trim(), MimeType.DEFAULT, MimeType.DEFAULT));
			// With 3 types, typing into row 3 adds a fourth type; the row count goes from 4 to 5,
			// so a new blank row is reported at row 4 and row 3 as changed.
			fireTableRowsInserted(row + 1, row + 1);
			fireTableRowsUpdated(row, row);
			return;
		}
		MimeType mime = dict.getMimeTypeAt(row);
		switch (col)
		{
			case 0:
				// Renaming changes the key the dictionary looks the type up by, so it is
				// removed and put back at the same place.
				dict.removeMimeTypeAt(row);
				mime.setName(str);
				dict.insertMimeTypeAt(mime, row);
				break;
			case 1:
				mime.setImageProcessor(str);
				break;
			default:
				mime.setContentConverter(str);
		}
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Removes the MIME type shown in the given row; the blank last row and no selection (-1)
	 * remove nothing.
	 */
	public void deleteRow(int row)
	{
		// Returning early here keeps removeMimeTypeAt from ever getting a negative index or the
		// blank row's index.
		if (row < 0 || row >= getDictionary().getMimeTypeCount())
			return;
		getDictionary().removeMimeTypeAt(row);
		fireTableRowsDeleted(row, row);
	}
}
