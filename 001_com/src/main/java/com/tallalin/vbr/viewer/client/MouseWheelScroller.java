/*
 * Turns mouse wheel movement over the Viewer into synthetic up or down arrow key presses, which
 * are routed to the viewer's vertical scrollbar.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.Scrollbar;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelScroller {
    public void initScroller(Viewer viewer) {
        final Viewer vw = viewer;
        vw.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                Scrollbar sb = vw.getScrollbar(Scrollbar.VERTICAL);
                // Zero or positive rotation maps to the down arrow and negative rotation to the up
                // arrow, giving one key press per event whatever the rotation amount.
                KeyEvent ke = new KeyEvent(vw,
                        KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(),
                        0,
                        ((e.getWheelRotation() >= 0) ? KeyEvent.VK_DOWN : KeyEvent.VK_UP));
                vw.routeScrollbarKeys(sb, ke);
            }
        });
    }
}
