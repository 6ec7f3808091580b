import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JToggleButton;

import org.junit.Before;

/** A new document in the started program for each test, in select mode. */
public abstract class DrawingBase {
	JSPerlesFrame f;
	JSPerlesDocument d;

	@Before
	public void newDocument() throws Exception {
		f = UI.start();
		UI.edt(() -> f.newDocument(false));
		d = f.getActiveDocument();
		// Every test starts in select mode.
		tool("Action2");
	}

	String tip(String key) {
		// Read from the base bundle, the file with no language suffix.
		return ResourceBundle.getBundle("JSPerlesToolBar", Locale.ROOT).getString(key);
	}

	void tool(String key) throws Exception {
		UI.click(f.toolbar, tip(key));
	}

	/** Chooses the bead at that index of the bar and places one at each point, in Perles mode. */
	void beads(int bead, int... xy) throws Exception {
		JSPerlesPerlesBar bar = UI.find(f.getContentPane(), JSPerlesPerlesBar.class).get(0);
		JToggleButton b = UI.find(bar, JToggleButton.class).get(bead);
		UI.edt(b::doClick);
		tool("Action5");
		// xy holds x,y pairs. An odd count reads past the end.
		for (int i = 0; i < xy.length; i += 2) UI.clickAt(d, xy[i], xy[i + 1], 0);
		tool("Action2");
	}

	/** Press, drag and release with button 1. */
	void move(int x, int y, int x2, int y2) throws Exception {
		UI.press(d, x, y, 0);
		UI.drag(d, x2, y2, 0);
		UI.release(d, x2, y2);
	}

	/**
	 * Six values: the first two points are given by a drag, the third by a click.
	 */
	void line(int... xy) throws Exception {
		tool("Action3");
		move(xy[0], xy[1], xy[2], xy[3]);
		UI.clickAt(d, xy[4], xy[5], 0);
		tool("Action2");
	}

	/** Places a text in Text mode, typing it in the text dialog (null keeps the default), back in select mode. */
	void text(int x, int y, String typed) throws Exception {
		tool("Action6");
		// Set up before the press, because the press opens the text dialog. The join waits for its
		// answer before going back to select mode.
		Thread t = UI.answer(JSPerlesTextDialog.class, w -> {
			if (typed != null) UI.find(w.getContentPane(), javax.swing.JTextArea.class).get(0).setText(typed);
			UI.button(w.getContentPane(), "OK").doClick();
		});
		UI.press(d, x, y, 0);
		t.join();
		tool("Action2");
	}

	String svg() throws Exception {
		return UI.svg(d, false);
	}

	String selection() throws Exception {
		return UI.svg(d, true);
	}
}
