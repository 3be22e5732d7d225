/*
 * Gathers the five MouseListener callbacks and the two MouseMotionListener callbacks into one
 * interface, plus triggerPopup for a popup request, each taking the raw MouseEvent.
 */
package com.tallalin.vbr.tools.admin;

public interface IMouseHandler
{
	public void mousePressed(java.awt.event.MouseEvent evt);
	public void mouseDragged(java.awt.event.MouseEvent evt);
	public void mouseEntered(java.awt.event.MouseEvent evt);
	public void mouseExited(java.awt.event.MouseEvent evt);
	public void mouseClicked(java.awt.event.MouseEvent evt);
	public void mouseMoved(java.awt.event.MouseEvent evt);
	public void mouseReleased(java.awt.event.MouseEvent evt);
	public void triggerPopup(java.awt.event.MouseEvent evt);
}
