/*
 * A property whose editor is a combo box filled with a fixed array of choice strings.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.Component;

class ChoiceProp extends PSDefaultProp
{
	String[] _choices;

	public ChoiceProp( String name, String current, String[] choices )
	{
		super( name, current );
		_choices = choices;
	}

	public Component getEditorComponent()
	{
		// The current value must be non-null, since its toString seeds the combo.
		PSComboEditor combo = new PSComboEditor( getValue().toString(), null );

		for (int i = 0; i < _choices.length; i++)
			combo.getComboBox().addItem( _choices[i] );

		return combo;
	}
}
