/*
 * DesignObjAction variant for the object popup menu that also keeps a reference to its menu and
 * administrator.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.IContainable;

/**
 * Design action created for the object popup menu.
 */
class DesignObjPopupAction extends Administrator.DesignObjAction {
	private final Administrator administrator;
	private final Administrator.ObjectPopupMenu menu;

	DesignObjPopupAction(Administrator.ObjectPopupMenu menu, IDesignable designable,
			IContainable containable, String name, Administrator administrator) {
		// The qualified super call binds the inner DesignObjAction to this Administrator instance,
		// passing the designable, containable and name.
		administrator.super(designable, containable, name);
		this.menu = menu;
		this.administrator = administrator;
	}

}
