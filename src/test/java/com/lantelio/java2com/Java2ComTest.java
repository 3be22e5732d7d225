/*
 * Drives the java2com tool end to end in two ways. One is a child JVM run against a settings file
 * that names a jar built in a temporary folder. The other is an in-process run of the tool's
 * window, whose buttons are clicked by calling their listeners directly. Both runs are expected to
 * stop in the analyser, so the assertions check where each one failed and that nothing was
 * produced. The window test also counts the buttons and the dialogs that opened.
 */
package com.lantelio.java2com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * java2com as its users start it: with a settings file, and with no arguments (its window).
 */
public class Java2ComTest
{
	/** A class for the tool to wrap. */
	public static class Sample
	{
		/**
		 * Compiled with the test, so its class file can be copied into the jar that the settings
		 * file names.
		 */
		public int add(int a, int b) { return a + b; }
	}

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * A settings file naming a jar made here, the type library and the output directory (the
	 * names the window's Save writes). The analyser's type tables name their classes by hidden
	 * strings, so the run stops in AnalyzedClass's static initialiser and writes nothing.
	 */
	@Test
	public void settingsFileRunStopsInTheAnalyserAndWritesNothing() throws Exception
	{
		File jar = _tmp.newFile("classes.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// getName gives the binary name with a $ for the nested class; replacing dots with
			// slashes yields the same path as the class file read on the next line.
			String entry = Sample.class.getName().replace('.', '/') + ".class";
			out.putNextEntry(new ZipEntry(entry));
			// Going through a File URI only works while the test classes sit in a directory on
			// disk, not inside a jar.
			out.write(Files.readAllBytes(new File(Sample.class.getResource("Java2ComTest$Sample.class").toURI()).toPath()));
		}
		File outDir = _tmp.newFolder("out");
		SettingsDocument sd = new SettingsDocument();
		sd.info.name = jar.getPath();
		sd.props.values.put(SettingsDocument.TYPE_LIBRARY_NAME, "SampleLib");
		sd.props.values.put(SettingsDocument.OUTPUT_DIRECTORY, outDir.getPath());
		File settings = _tmp.newFile("sample.settings");
		try (PrintWriter w = new PrintWriter(settings)) {
			sd.write(w);
		}

		File log = _tmp.newFile("java2com.log");
		// A separate JVM keeps the expected failure and exit status out of the test's own process.
		// Headless mode is used because this run needs no window. Output and errors both go to one
		// log file so they can be searched afterwards.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				Main.class.getName(), settings.getPath())
				.directory(_tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor blocks until the child ends; exit status 1 is what the failed run must report.
		assertEquals(1, p.waitFor());
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue(output, output.contains("NoClassDefFoundError"));
		assertTrue(output, output.contains("AnalyzedClass.<clinit>"));
		// The output folder was empty when made, so any file in it would have come from the run.
		assertEquals(0, outDir.list().length);
	}

	/**
	 * With no arguments the window opens; its buttons reach the class list dialog and the licence
	 * editor (whose Save stays off: no licence code passes its check). The names dialog needs the
	 * analyser, which stops as above.
	 */
	@Test
	public void windowOpensItsDialogsAndCloses() throws Exception
	{
		// Skipped, not failed, on a headless machine where no window can open.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
		// Polls every 50 ms for newly shown dialogs, records each one's class name once and
		// disposes it on the event thread. A modal dialog opened inside press's invokeAndWait
		// would otherwise keep that call from returning.
		Thread closer = new Thread(() -> {
			List<Window> seen = new ArrayList<Window>();
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					// The seen list stops a dialog that is still showing between the dispose
					// request and its effect from being recorded twice.
					if (w instanceof Dialog && w.isShowing() && !seen.contains(w)) {
						seen.add(w);
						dialogs.add(w.getClass().getSimpleName());
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon so that a closer left running cannot keep the JVM alive; finally also interrupts
		// it.
		closer.setDaemon(true);
		closer.start();
		try {
			// Main.main runs on the event thread as Swing code expects; a checked exception is
			// wrapped because the Runnable cannot throw it.
			SwingUtilities.invokeAndWait(() -> {
				try {
					Main.main(new String[0]);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// The showing MainDialog is searched among all frames; if several match, the last one
			// wins.
			MainDialog main = null;
			for (Frame f : Frame.getFrames())
				if (f instanceof MainDialog && f.isShowing())
					main = (MainDialog)f;
			assertNotNull("no window", main);
			List<Button> buttons = new ArrayList<Button>();
			collect(main, buttons);
			// Exactly eight buttons are expected, and the indices used below depend on their order
			// in the container tree.
			assertEquals(8, buttons.size());

			// Index 0 opens the class list dialog, which the closer records and disposes, so the
			// list then holds just its name.
			press(buttons.get(0));
			assertEquals(Collections.singletonList("ClassSelectDialog"), dialogs);

			// Index 3 opens the licence editor as a frame rather than a dialog, so the closer
			// ignores it and the test finds it as the other showing frame.
			press(buttons.get(3));
			Frame licence = null;
			for (Frame f : Frame.getFrames())
				if (f != main && f.isShowing())
					licence = f;
			assertNotNull("no licence editor", licence);
			List<Button> licenceButtons = new ArrayList<Button>();
			collect(licence, licenceButtons);
			// At least one disabled button in the editor is taken as proof that Save is off.
			boolean saveOff = false;
			for (Button b : licenceButtons)
				saveOff |= !b.isEnabled();
			assertTrue("licence editor's Save is on", saveOff);
			Frame shown = licence;
			// Disposed on the event thread so the editor is gone before the remaining presses.
			SwingUtilities.invokeAndWait(shown::dispose);

			// invokeAndWait wraps an error thrown by the listener in InvocationTargetException, so
			// the cause is what tells the analyser failure apart from other errors.
			try {
				press(buttons.get(2));
				fail("the names dialog opened");
			}
			catch (InvocationTargetException e) {
				assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NoClassDefFoundError);
			}

			// Still one entry: the failed names press opened no dialog that the closer could
			// record.
			assertEquals(1, dialogs.size());
			// Index 7 must close the main window, which leaves it no longer displayable.
			press(buttons.get(7));
			assertFalse(main.isDisplayable());
		}
		finally {
			closer.interrupt();
		}
	}

	/**
	 * Depth-first walk that collects AWT Buttons into the given list; any other container, Swing
	 * buttons included, is only searched for children.
	 */
	static void collect(Container c, List<Button> buttons)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof Button)
				buttons.add((Button)child);
			else if (child instanceof Container)
				collect((Container)child, buttons);
		}
	}

	/** Clicks an AWT button on the event thread. */
	static void press(Button b) throws Exception
	{
		// Each listener is called directly with the label as action command instead of posting a
		// click event, so the press has finished when press returns.
		SwingUtilities.invokeAndWait(() -> {
			for (ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		});
	}
}
