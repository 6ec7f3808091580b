import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsSplashThenMainWindowWithBeadBarAndADocumentWithRulers() throws Exception {
		JSPerlesFrame f = UI.start();
		assertNotNull(JSPerles.Splash);
		assertFalse("the splash is closed once the window is up", JSPerles.Splash.isDisplayable());
		assertTrue(f.isShowing());
		assertTrue(f.toolbar.isShowing());
		JSPerlesPerlesBar bar = UI.find(f.getContentPane(), JSPerlesPerlesBar.class).get(0);
		JComboBox<?> folders = UI.find(bar, JComboBox.class).get(0);
		assertEquals(new File("../perles").list().length, folders.getItemCount());
		// the first folder is loaded once: one button a bead file
		int beads = new File("../perles", (String) folders.getItemAt(0)).list().length;
		assertEquals(beads, UI.find(bar, JToggleButton.class).size());
		JScrollPane pane = UI.find(f.getActiveFrame().getContentPane(), JScrollPane.class).get(0);
		assertTrue(pane.getColumnHeader().getView() instanceof Rule);
		assertTrue(pane.getRowHeader().getView() instanceof Rule);
		assertSame(f.getActiveDocument(), pane.getViewport().getView());
	}

	@Test
	public void choosingAnotherFolderShowsOnlyItsBeads() throws Exception {
		JSPerlesFrame f = UI.start();
		JSPerlesPerlesBar bar = UI.find(f.getContentPane(), JSPerlesPerlesBar.class).get(0);
		JComboBox<?> folders = UI.find(bar, JComboBox.class).get(0);
		UI.edt(() -> folders.setSelectedIndex(1));
		int first = new File("../perles", (String) folders.getItemAt(0)).list().length;
		int second = new File("../perles", (String) folders.getItemAt(1)).list().length;
		assertEquals(first + second, UI.find(bar, JToggleButton.class).size());
		long shown = UI.find(bar, JToggleButton.class).stream().filter(b -> b.isVisible()).count();
		assertEquals(second, shown);
	}
}
