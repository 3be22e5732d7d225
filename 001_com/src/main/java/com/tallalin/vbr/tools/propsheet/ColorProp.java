/*
 * A Color-valued property that builds a new PSColorEditor or PSColorRenderer from the current
 * value on each call.
 */
package com.tallalin.vbr.tools.propsheet;

import java.awt.Color;
import java.awt.Component;

class ColorProp extends PSDefaultProp
{
	public ColorProp( String name, Color value )
	{
		super( name, value );
	}

	public Component getEditorComponent()
	{
		return new PSColorEditor( (Color)getValue() );
	}

   public Component getRendererComponent()
   {
      return new PSColorRenderer( (Color)getValue() );
   }
}
