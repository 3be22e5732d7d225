/*
 * Holds the parts of the viewer's status bar and leaves their layout to the owner. It also keeps a
 * stack of running task names: the newest unfinished task is shown on the status label, and a
 * small spinner turns while any task is left. Tasks may be added and removed from any thread,
 * since both methods lock the panel. The spinner draws from its own daemon thread, which runs only
 * while busy and restarts when needed.
 */
package com.tallalin.vbr.viewer.client;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * The viewer's status bar. The owner lays out its parts: a spinner that turns while any task is
 * running, the status label, the page navigation panel and the size info label. A task is shown
 * on the status label from addTask until its removeTask.
 */
public class StatusPanel extends Panel
{
	/**
	 * Task names in the order they were added; the last one is what the label shows.
	 */
	private final Vector _tasks = new Vector();
	private final Spinner _spinner = new Spinner();
	private final Label _statusLabel = new Label();
	private final Label _sizeInfoLabel = new Label("", Label.RIGHT);
	private final TextField _pageTextField = new TextField(3);
	private final TextField _pageCountTextField = new TextField(3);
	private final Button _firstPage = new Button("|<");
	private final Button _previousPage = new Button("<");
	private final Button _nextPage = new Button(">");
	private final Button _lastPage = new Button(">|");
	/**
	 * Built lazily, so the same panel and listeners are returned on every later call.
	 */
	private Panel _pageNavigationPanel = null;

	public Component getSpinner()
	{
		return _spinner;
	}

	public Label getStatusLabel()
	{
		return _statusLabel;
	}

	public Label getSizeInfoLabel()
	{
		return _sizeInfoLabel;
	}

	public TextField getPageTextField()
	{
		return _pageTextField;
	}

	public TextField getPageCountTextField()
	{
		return _pageCountTextField;
	}

	public Button getFirstPageButton()
	{
		return _firstPage;
	}

	public Button getPreviousPageButton()
	{
		return _previousPage;
	}

	public Button getNextPageButton()
	{
		return _nextPage;
	}

	public Button getLastPageButton()
	{
		return _lastPage;
	}

	/**
	 * The panel "|< < [page] of [count] > >|", made on first call. Keys typed on its buttons go to
	 * keys as well.
	 */
	public Panel getPageNavigationPanel(KeyListener keys)
	{
		if (_pageNavigationPanel == null) {
			// The count field is display only; only the page field takes input.
			_pageCountTextField.setEditable(false);
			Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER, 2, 0));
			panel.add(_firstPage);
			panel.add(_previousPage);
			panel.add(_pageTextField);
			panel.add(new Label("of"));
			panel.add(_pageCountTextField);
			panel.add(_nextPage);
			panel.add(_lastPage);
			// Only the buttons get the listener; the page text field is left to handle its own
			// keys.
			_firstPage.addKeyListener(keys);
			_previousPage.addKeyListener(keys);
			_nextPage.addKeyListener(keys);
			_lastPage.addKeyListener(keys);
			_pageNavigationPanel = panel;
		}
		return _pageNavigationPanel;
	}

	/**
	 * Shows task on the status label and starts the spinner.
	 */
	public synchronized void addTask(String task)
	{
		// The newest task replaces whatever the label showed before.
		_tasks.addElement(task);
		_statusLabel.setText(task);
		_spinner.setBusy(true);
	}

	/**
	 * Ends task: the label shows the latest task still running, or nothing, and the spinner stops
	 * when none is left.
	 */
	public synchronized void removeTask(String task)
	{
		// Only the first equal name is removed, so a task added twice stays shown until it is
		// removed twice.
		_tasks.removeElement(task);
		if (_tasks.isEmpty()) {
			_statusLabel.setText("");
			_spinner.setBusy(false);
		} else {
			// Example: add "Loading", add "Rendering", remove "Rendering", and the label shows
			// "Loading" again.
			_statusLabel.setText((String)_tasks.lastElement());
		}
	}

	/**
	 * A small turning arc, drawn while busy.
	 */
	private static class Spinner extends Canvas implements Runnable
	{
		/**
		 * Volatile because the spinner thread reads it without taking the lock.
		 */
		private volatile boolean _busy = false;
		/**
		 * Written only by the spinner thread and read when painting.
		 */
		private int _angle = 0;
		/**
		 * Non-null while a spinner thread exists; only one runs at a time.
		 */
		private Thread _thread = null;

		Spinner()
		{
			setSize(16, 16);
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(16, 16);
		}

		synchronized void setBusy(boolean busy)
		{
			_busy = busy;
			// A thread is started only if none exists; becoming idle just clears the flag, and the
			// loop ends on its own.
			if (busy && _thread == null) {
				_thread = new Thread(this, "viewer-spinner");
				// As a daemon, a turning spinner does not keep the JVM alive at exit.
				_thread.setDaemon(true);
				_thread.start();
			}
			// The repaint makes the arc appear at once, or disappear once the spinner goes idle.
			repaint();
		}

		public void run()
		{
			try {
				while (_busy) {
					// Each 100 ms step turns the arc 30 degrees, one full turn every 1.2 seconds.
					_angle = (_angle + 30) % 360;
					repaint();
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				// stop turning
			}
			synchronized (this) {
				// If setBusy(true) came after the loop ended but before this lock, it saw a thread
				// and started none; calling setBusy again here restarts the spinner.
				_thread = null;
				if (_busy)
					setBusy(true);
			}
		}

		public void paint(Graphics g)
		{
			// When idle nothing is drawn, so the spinner shows as an empty 16 by 16 area.
			if (_busy) {
				g.setColor(Color.darkGray);
				// A quarter circle, 90 degrees wide, starting at the current angle.
				g.fillArc(2, 2, 12, 12, _angle, 90);
			}
		}
	}
}
