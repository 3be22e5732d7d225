package com.tallalin.vbr.tools.admin;

import com.tallalin.vbr.configuration.IContainable;

import java.beans.BeanInfo;
import java.lang.reflect.Method;

import javax.swing.tree.TreePath;

/**
 * Popup menu item that runs a Java method found through the given BeanInfo.
 */
class CustomMethodPopupAction extends Administrator.CustomMethodAction {
	private final Administrator administrator;
	private final Administrator.ObjectPopupMenu menu;

	/**
	 * Wire menu item to the Java method.
	 *
	 * @param menu the popup menu owning this action
	 * @param o a value of IContainable
	 * @param b a value of BeanInfo
	 * @param m a value of Method
	 * @param n a value of String
	 * @param p a value of TreePath
	 * @param administrator the administrator owning the menu
	 */
	CustomMethodPopupAction(Administrator.ObjectPopupMenu menu, IContainable o, BeanInfo b, Method m, String n,
			TreePath p, Administrator administrator) {
		// The qualified super binds administrator as the enclosing instance of CustomMethodAction.
		administrator.super(o, b, m, n, p);
		this.menu = menu;
		this.administrator = administrator;
	}
}
