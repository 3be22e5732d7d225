/*
 * Declares what a container window offers: generic property and method access by member name, plus
 * creating, showing, moving and opening container windows. The generic members let callers reach
 * any member of the window by its name.
 */
package com.lantelio.ocxhost;

import com.lantelio.jintegra.AutomationException;

import java.io.IOException;

/** The ActiveX container window of the OCX host: creates a control in it, shows it, moves it. */
public interface IContainer
{
	Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException;

	/**
	 * IContainerProxy implements this two-argument form as a property put of rhs, not as a get.
	 */
	Object getPropertyByName(String name, Object rhs) throws NoSuchFieldException, IOException, AutomationException;

	/**
	 * args are matched to the method's parameters by position.
	 */
	Object invokeMethodByName(String name, Object[] args) throws NoSuchMethodException, IOException, AutomationException;

	/** Creates the control progId in the container and returns it. */
	Object create(String progId) throws IOException, AutomationException;

	void setVisible(boolean visible) throws IOException, AutomationException;

	void move(int x, int y, int width, int height) throws IOException, AutomationException;

	/** Opens another container window. */
	IContainer newContainer() throws IOException, AutomationException;
}
