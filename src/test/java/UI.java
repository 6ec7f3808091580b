import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Test helper: starts the program as a user does and drives it as the mouse would. */
class UI {
	/**
	 * Kept for the whole JVM: every later start returns this frame and ignores its settings.
	 */
	static JSPerlesFrame frame;

	/** Runs JSPerles.main from target/, with the checkout's bead folder and no saved settings. */
	static JSPerlesFrame start() throws Exception {
		return start(null);
	}

	/** The same with these settings saved in JSPerles.prop, as a restart finds them. */
	static JSPerlesFrame start(java.util.Properties saved) throws Exception {
		if (frame != null) return frame;
		// Removes settings left by an earlier run.
		new File("JSPerles.prop").delete();
		if (saved != null) try (java.io.FileOutputStream out = new java.io.FileOutputStream("JSPerles.prop")) { saved.store(out, null); }
		if (saved == null || saved.getProperty("DossierPerles") == null) JSPerlesConst.settings.setProperty("DossierPerles", new File("../perles").getPath());
		JSPerles.main(new String[0]);
		// The last visible JSPerlesFrame wins; null if none is shown.
		for (Frame f : Frame.getFrames()) if (f instanceof JSPerlesFrame && f.isVisible()) frame = (JSPerlesFrame) f;
		return frame;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth first, nested containers included; c itself is not tested.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) l.add(type.cast(k));
			if (k instanceof Container) l.addAll(find((Container) k, type));
		}
		return l;
	}

	/** The button of a container whose tooltip or text is s. */
	static AbstractButton button(Container c, String s) {
		// The tooltip is tried before the text, and the first match in depth-first order is
		// returned.
		for (AbstractButton b : find(c, AbstractButton.class))
			if (s.equals(b.getToolTipText()) || s.equals(b.getText())) return b;
		throw new AssertionError("no button " + s);
	}

	static void click(Container c, String s) throws Exception {
		AbstractButton b = button(c, s);
		edt(b::doClick);
	}

	/** The shown window of that type, waiting up to 10 s for it. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		// 200 tries 50 ms apart make the 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (w instanceof JSPerlesParamFrame) == JSPerlesParamFrame.class.isAssignableFrom(type)) return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getName());
	}

	/** Answers the next modal window of that type from another thread, on the event thread. */
	static <T extends Window> Thread answer(Class<T> type, Consumer<T> act) {
		Thread t = new Thread(() -> {
			try {
				T w = window(type);
				edt(() -> act.accept(w));
			} catch (Exception e) {
				// This only ends the thread: join returns normally, and the test fails later on
				// its own checks.
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	/** Clicks the menu item of the main window whose text is that of key in its bundle. */
	static void menu(JSPerlesFrame f, String key) throws Exception {
		// The text comes from the base bundle, whatever the default locale, so the menu must show
		// those texts.
		String text = java.util.ResourceBundle.getBundle("JSPerlesFrame", java.util.Locale.ROOT).getString(key);
		List<javax.swing.JMenuItem> items = new ArrayList<>();
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) items(f.getJMenuBar().getMenu(i), items);
		// If two items share a text, the first one found is clicked.
		for (javax.swing.JMenuItem i : items) if (text.equals(i.getText())) { edt(i::doClick); return; }
		throw new AssertionError("no menu item " + key);
	}

	private static void items(javax.swing.JMenu m, List<javax.swing.JMenuItem> l) {
		for (Component c : m.getMenuComponents()) {
			if (c instanceof javax.swing.JMenu) items((javax.swing.JMenu) c, l);
			else if (c instanceof javax.swing.JMenuItem) l.add((javax.swing.JMenuItem) c);
		}
	}

	/** Answers the next file chooser with that file. */
	static Thread chooseFile(File file) {
		return answer(javax.swing.JDialog.class, w -> {
			javax.swing.JFileChooser c = find(w.getContentPane(), javax.swing.JFileChooser.class).get(0);
			c.setSelectedFile(file);
			c.approveSelection();
		});
	}

	/** Answers the next option pane with the value, or for a list with its item at that index. */
	static Thread option(Object value, int item) {
		return answer(javax.swing.JDialog.class, w -> {
			javax.swing.JOptionPane p = find(w.getContentPane(), javax.swing.JOptionPane.class).get(0);
			// The input value must be set first, because setting the value closes the dialog.
			if (item >= 0) p.setInputValue(p.getSelectionValues()[item]);
			p.setValue(value);
		});
	}

	static void mouse(Component c, int id, int x, int y, int mods) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void press(Component c, int x, int y, int extra) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK | extra);
	}

	static void drag(Component c, int x, int y, int extra) throws Exception {
		mouse(c, MouseEvent.MOUSE_DRAGGED, x, y, InputEvent.BUTTON1_DOWN_MASK | extra);
	}

	static void release(Component c, int x, int y) throws Exception {
		// No button is held once it is released.
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 0);
	}

	/** A click that does not move: press, release and clicked. */
	static void clickAt(Component c, int x, int y, int extra) throws Exception {
		press(c, x, y, extra);
		release(c, x, y);
		// The clicked event carries only the extra modifiers, not the button mask.
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, extra);
	}

	static String svg(JSPerlesDocument d, boolean selection) throws Exception {
		StringWriter s = new StringWriter();
		BufferedWriter w = new BufferedWriter(s);
		edt(() -> { if (selection) d.saveSelectionsSVG(w); else d.saveSVG(w); });
		// Flushed after the event-thread write, since BufferedWriter holds the text until then.
		w.flush();
		return s.toString();
	}

	static java.util.Properties saved() throws Exception {
		java.util.Properties p = new java.util.Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream("JSPerles.prop")) { p.load(in); }
		return p;
	}

	/** A bead folder of its own under target/, holding one family of the checkout's. */
	static File beadFolder(String name) throws Exception {
		File dir = new File(name);
		if (dir.exists()) try (java.util.stream.Stream<java.nio.file.Path> w = java.nio.file.Files.walk(dir.toPath())) {
			// Reverse path order deletes files before their folders; the folder must be emptied,
			// since Files.copy fails on an existing file.
			w.sorted(java.util.Comparator.reverseOrder()).forEach(q -> q.toFile().delete());
		}
		File family = new File(dir, "Rondes");
		family.mkdirs();
		for (File bead : new File("../perles/Rondes").listFiles()) java.nio.file.Files.copy(bead.toPath(), new File(family, bead.getName()).toPath());
		return dir;
	}

	static int count(String s, String part) {
		// With limit -1 a trailing match still counts: count("a<g <g ", "<g ") splits into "a",
		// "", "" and gives 2. Overlapping matches are not counted.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
