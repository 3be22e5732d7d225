/*
 * CreateObjAction variant for the object popup menu that also keeps a reference to its menu and
 * administrator.
 */
package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.ObjectFactory;

/**
 * Create action created for the object popup menu.
 */
class CreateObjPopupAction extends Administrator.CreateObjAction {
	private final Administrator administrator;
	private final Administrator.ObjectPopupMenu menu;

	CreateObjPopupAction(Administrator.ObjectPopupMenu menu, String name, ObjectFactory factory,
			String label, Administrator administrator) {
		// The qualified super call binds the inner CreateObjAction to this Administrator instance,
		// as its superclass requires.
		administrator.super(name, factory, label);
		this.menu = menu;
		this.administrator = administrator;
	}

}
