/*
 * Opens the demo's frame on the event thread and finds its property sheet by walking the component
 * tree. It checks the rows of the sheet's table before and after clicking the buttons that switch
 * between the two shown objects. A second test checks that a choice editor opens on the current
 * value.
 */
package com.tallalin.vbr.tools.propsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opens the property-sheet demo as its main does. It needs a display: run under Xvfb
 * (xvfb-run mvn ...); on a headless JVM the test is skipped.
 */
public class PSTestTest {

    /**
     * Depth-first search that returns the first match in component order, or null. When text is
     * given, the match is cast to AbstractButton, so text may only be used with button types.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheFirstComponentAndSwitchesToTheSecond() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // invokeAndWait lets main finish building the frame on the event thread before any lookup
        // runs.
        SwingUtilities.invokeAndWait(() -> PSTest.main(new String[0]));
        try {
            JTable table = find(PSTest.ps.getContentPane(), PSPropSheet.class, null).getTable();
            assertEquals(9, table.getRowCount());
            assertEquals("FirstName", table.getValueAt(0, 0));
            assertEquals("Alex", table.getValueAt(0, 1));
            assertEquals(Color.blue, table.getValueAt(2, 1));
            assertEquals("Pet", table.getValueAt(8, 0));

            SwingUtilities.invokeAndWait(() -> find(PSTest.ps.getContentPane(), AbstractButton.class, "What").doClick());
            // The table fetched before the click is read again here, so the test relies on the
            // sheet reusing this table object for the second component.
            assertEquals(6, table.getRowCount());
            assertEquals("Make", table.getValueAt(0, 0));
            assertEquals("466ME", table.getValueAt(1, 1));

            SwingUtilities.invokeAndWait(() -> find(PSTest.ps.getContentPane(), AbstractButton.class, "Who").doClick());
            assertEquals("Alex", table.getValueAt(0, 1));
        } finally {
            // Disposed in finally, so a failed assertion does not leave the frame open.
            SwingUtilities.invokeAndWait(() -> PSTest.ps.dispose());
        }
    }

    @Test
    public void theChoiceEditorStartsOnTheCurrentChoice() {
        // Cat is the second choice, so an editor that simply starts on the first entry would
        // report Dog.
        ChoiceProp pet = new ChoiceProp("Pet", "Cat", new String[] { "Dog", "Cat" });
        assertEquals("Cat", ((PSComboEditor) pet.getEditorComponent()).getValue());
    }
}
