package com.tallalin.vbr.tools.admin;

import java.util.EventObject;

/**
 * Used to tell listeners that an object has been selected or modified.
 *
 */
public class AdministratorEvent extends EventObject {
	protected int _id;
	protected Object _object;

	/**
	 * Constructor for AdministratorEvent
	 */
	public AdministratorEvent(Object o, Object obj) {
		super(o);
		_object = obj;
	}

	/**
	 * Provide access to the object.
	 */
	public Object getObject() {
		return _object;
	}

}
