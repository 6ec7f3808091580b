import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsSplashThenMainWindowWithBeadBarAndADocumentWithRulers() throws Exception {
		JSPerlesFrame f = UI.start();
		// The splash was made, then closed.
		assertNotNull(JSPerles.Splash);
		assertFalse("the splash is closed once the window is up", JSPerles.Splash.isDisplayable());
		assertTrue(f.isShowing());
		assertTrue(f.toolbar.isShowing());
		JSPerlesPerlesBar bar = UI.find(f.getContentPane(), JSPerlesPerlesBar.class).get(0);
		JComboBox<?> folders = UI.find(bar, JComboBox.class).get(0);
		// One folder entry for each entry of ../perles, as File.list counts them.
		assertEquals(new File("../perles").list().length, folders.getItemCount());
		// the first folder is loaded once: one button a bead file
		int beads = new File("../perles", (String) folders.getItemAt(0)).list().length;
		assertEquals(beads, UI.find(bar, JToggleButton.class).size());
		JScrollPane pane = UI.find(f.getActiveFrame().getContentPane(), JScrollPane.class).get(0);
		// Both rulers are the pane's headers and the document is its view.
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
		// The first folder's buttons stay but are hidden; the second folder's are added and shown.
		assertEquals(first + second, UI.find(bar, JToggleButton.class).size());
		long shown = UI.find(bar, JToggleButton.class).stream().filter(b -> b.isVisible()).count();
		assertEquals(second, shown);
	}

	@Test
	public void aBrokenBeadFileIsLeftOutAnUnfilledOneLoadsAndAFolderWithoutFamilyShows() throws Exception {
		JSPerlesFrame f = UI.start();
		File dir = UI.beadFolder("perles-abimees");
		// Cut off after "<svg", so it cannot be parsed.
		Files.write(new File(dir, "Rondes/casse.svg").toPath(), "<svg".getBytes());
		Files.write(new File(dir, "Rondes/noire.svg").toPath(), "<svg><g><path d=\"M 0 0 L 5 5 Z\" fill=\"black\" /></g></svg>".getBytes());
		Files.write(new File(dir, "Rondes/anneau.svg").toPath(), "<svg><g name=\"Anneau\"><path d=\"M -5 -5 L 5 -5 L 5 5 Z\" stroke=\"rgb(0,0,0);\" /></g></svg>".getBytes());
		JSPerlesPerlesBar[] bar = new JSPerlesPerlesBar[1];
		UI.edt(() -> bar[0] = new JSPerlesPerlesBar(f, dir.getPath()));
		// Only one of the three added files gives a button, so the count is the family's files
		// plus one.
		assertEquals(new File("../perles/Rondes").list().length + 1, UI.find(bar[0], JToggleButton.class).size());
		File none = new File("perles-vides");
		none.mkdirs();
		UI.edt(() -> {
			// A folder with no family gives an empty list, which must still paint without
			// throwing.
			JComboBox<?> folders = UI.find(new JSPerlesPerlesBar(f, none.getPath()), JComboBox.class).get(0);
			folders.setSize(100, 25);
			folders.paint(new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}
}
