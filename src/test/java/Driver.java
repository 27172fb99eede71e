import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives Decider as a user does: starts it, clicks its menus and answers its modal dialogs. */
class Driver {
	static final long WAIT = 30000;
	Decider d;
	Thread main;
	CountDownLatch done;

	/** Starts Decider.main with its working folder in dir; the start's dialogs are left to the caller. */
	static Driver launch(Path dir, String... args) {
		System.setProperty("java.class.path", dir.resolve("decider.jar").toString());
		Driver u = new Driver();
		u.main = new Thread(() -> Decider.main(args), "Decider main");
		u.main.start();
		return u;
	}

	/** Starts the program unlicensed: the licence notice is answered, then the window is taken. */
	static Driver start(Path dir, String... args) {
		Driver u = launch(dir, args);
		u.next().ok();
		return u.started();
	}

	/** Writes a decision export file (.JDM) with these factor lines ("x TAB y TAB name TAB comment"). */
	static String jdm(Path dir, String name, String... factors) throws Exception {
		StringBuilder text = new StringBuilder("#!Decider\n" + name + "\tfalse\tfalse\tfalse\tfalse\tfalse\tfalse\t2026 1 1\tme\nComment\n");
		for (String factor : factors) {
			text.append(factor).append('\n');
		}
		Path file = dir.resolve(name + ".JDM");
		java.nio.file.Files.writeString(file, text);
		return file.toString();
	}

	/** Starts the program with decision exports named on the command line, each imported as it is. */
	static Driver startWith(Path dir, String... files) {
		Driver u = launch(dir, files);
		u.next().ok();
		for (String file : files) {
			u.next().ok();
			u.next().ok();
		}
		return u.started();
	}

	/** Waits for the start to end and takes the newest Decider window. */
	Driver started() {
		try {
			if (main != null) {
				main.join(WAIT);
			}
			while (reporting()) {
				sleep(20);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && f instanceof javax.swing.JFrame && ((javax.swing.JFrame) f).getJMenuBar() != null) {
				d = (Decider) item(((javax.swing.JFrame) f).getJMenuBar(), "Top-New-Factor").getActionListeners()[0];
			}
		}
		return this;
	}

	/** New > Decision with this name and comment, its "ready to go" message answered. */
	Driver newDecision(String name, String comment) {
		menu("Top-New-Decision").next().fill(comment, name).ok();
		Dialog ready = next();
		if (!ready.text().equals(name + " is ready to go\n")) {
			throw new AssertionError(ready.text());
		}
		ready.ok();
		return idle();
	}

	/** New > Group with this name and comment, its "ready to go" message answered. */
	Driver newGroup(String name, String comment) {
		menu("Top-New-Group").next().fill(comment, name).ok();
		next().ok();
		return idle();
	}

	/** New > Factor with this name; the factor starts in the center. */
	Driver newFactor(String name) {
		menu("Top-New-Factor").next().fill(name).ok();
		return idle();
	}

	/** name=x,y of each factor of the current decision, sorted by name. */
	String places() {
		return places(d);
	}

	static String places(Decider d) {
		java.util.Map<String, String> out = new java.util.TreeMap<>();
		for (Object k : d.FactorNames.keySet()) {
			out.put((String) d.FactorNames.get(k), d.Xloc.get(k) + "," + d.Yloc.get(k));
		}
		return out.toString();
	}

	/** The key of the factor with this name in the current decision. */
	String key(String name) {
		for (Object k : d.FactorNames.keySet()) {
			if (name.equals(d.FactorNames.get(k))) {
				return (String) k;
			}
		}
		throw new AssertionError("no factor " + name);
	}

	/** Chooses the entry of the decision menu that ends with this decision name. */
	Driver choose(String name) {
		for (int i = 0; i < d.DecisionMenu.getItemCount(); i++) {
			if (((String) d.DecisionMenu.getItemAt(i)).endsWith(" - " + name)) {
				int at = i;
				return gesture(() -> d.DecisionMenu.setSelectedIndex(at)).idle();
			}
		}
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < d.DecisionMenu.getItemCount(); i++) {
			items.add(d.DecisionMenu.getItemAt(i));
		}
		throw new AssertionError("no decision " + name + " in " + items);
	}

	/** Clicks the menu item with this accessible description; the click runs on the event thread. */
	Driver menu(String description) {
		JMenuItem item = item(d.m, description);
		if (item == null) {
			throw new AssertionError("no menu item " + description);
		}
		return gesture(() -> item.doClick(0));
	}

	static JMenuItem item(Container c, String description) {
		Component[] all = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component k : all) {
			if (k instanceof JMenuItem && description.equals(((JMenuItem) k).getAccessibleContext().getAccessibleDescription())) {
				return (JMenuItem) k;
			}
			if (k instanceof Container) {
				JMenuItem found = item((Container) k, description);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sends a mouse event with the first button down to c, on the event thread. */
	static void mouse(Component c, int id, int x, int y) {
		on(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false)));
	}

	/** Runs work on the event thread like a user's gesture, and lets its dialogs be answered. */
	Driver gesture(Runnable work) {
		done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				work.run();
			} finally {
				done.countDown();
			}
		});
		return this;
	}

	/** Waits until the last menu click or gesture has ended. */
	Driver idle() {
		try {
			if (done != null && !done.await(WAIT, TimeUnit.MILLISECONDS)) {
				throw new AssertionError("still busy; dialog: " + (showing() == null ? "none" : new Dialog(showing()).text()));
			}
			SwingUtilities.invokeAndWait(() -> { });
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return this;
	}

	static boolean reporting() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-") && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	static JDialog showing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/**
	 * Waits for the next modal dialog, and for the program's report threads, which store their
	 * reply in the field that the program parses its files from, to end before it is answered.
	 */
	Dialog next() {
		sleep(50);
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			JDialog w = showing();
			if (w != null && !reporting()) {
				// a dialog answered before the event of its showing is handled returns no answer
				sleep(100);
				on(() -> { });
				return new Dialog(w);
			}
			sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** One open dialog: its text, its fields and its buttons. */
	static class Dialog {
		final JDialog w;

		Dialog(JDialog w) {
			this.w = w;
		}

		String text() {
			StringBuilder b = new StringBuilder();
			for (Component k : all(w)) {
				if (k instanceof JLabel && ((JLabel) k).getText() != null) {
					b.append(((JLabel) k).getText()).append('\n');
				} else if (k instanceof JTextComponent) {
					b.append(((JTextComponent) k).getText()).append('\n');
				} else if (k instanceof java.awt.Label) {
					b.append(((java.awt.Label) k).getText()).append('\n');
				}
			}
			return b.toString();
		}

		/** Types the values into the dialog's editable fields, in their order. */
		Dialog fill(String... values) {
			int i = 0;
			for (Component k : all(w)) {
				if (k instanceof JTextComponent && ((JTextComponent) k).isEditable() && i < values.length) {
					String v = values[i++];
					on(() -> ((JTextComponent) k).setText(v));
				}
			}
			return this;
		}

		<T extends Component> T find(Class<T> type) {
			for (Component k : all(w)) {
				if (type.isInstance(k)) {
					return type.cast(k);
				}
			}
			return null;
		}

		/** Chooses this entry of the dialog's list. */
		Dialog select(String entry) {
			javax.swing.JComboBox box = find(javax.swing.JComboBox.class);
			for (int i = 0; i < box.getItemCount(); i++) {
				if (entry.equals(box.getItemAt(i))) {
					int at = i;
					on(() -> box.setSelectedIndex(at));
					return this;
				}
			}
			throw new AssertionError("no entry " + entry);
		}

		void click(String label) {
			for (Component k : all(w)) {
				if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()) && k.isShowing()) {
					on(() -> ((AbstractButton) k).doClick(0));
					gone();
					return;
				}
			}
			throw new AssertionError("no button " + label + " in " + text());
		}

		void ok() {
			click("OK");
		}

		/** Approves the file chooser of this dialog with the file f. */
		void choose(File f) {
			JFileChooser c = find(JFileChooser.class);
			on(() -> {
				c.setSelectedFile(f);
				c.approveSelection();
			});
			gone();
		}

		void gone() {
			long end = System.currentTimeMillis() + WAIT;
			while (w.isShowing() && System.currentTimeMillis() < end) {
				sleep(20);
			}
		}
	}

	static List<Component> all(Container c) {
		List<Component> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			out.add(k);
			if (k instanceof Container) {
				out.addAll(all((Container) k));
			}
		}
		return out;
	}

	static void on(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
				return;
			}
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
