/*
 * Drives the main window's menu items and checks each result in the drawing's SVG. The drawing
 * comes from the inherited f and d. UI.menu looks up each item by its key in the JSPerlesFrame
 * bundle. Results are read back with svg() or selection() and measured by counting "<g " groups or
 * by finding "translate(x y)" positions. Any modal dialog a menu item opens is answered by a
 * thread that is started before the click and joined after it, because the click blocks the event
 * thread until the dialog closes. JSPerlesConst.settings is static, so values set here stay set
 * for later tests.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Test;

/** The main window's menu items, each on a selection of several items. */
public class MenusTest extends DrawingBase {
	@Test
	public void aDrawingSavedAsSvgReopensIdentical() throws Exception {
		// The author holds & and <, so the saved <desc> below must show them escaped.
		JSPerlesConst.settings.setProperty("Auteur", "Zoé & <Lucien>");
		beads(0, 100, 100, 200, 100);
		// Only the first JSpinner found in the toolbar is set. It is set on the event thread,
		// before the next bead is placed.
		UI.edt(() -> UI.find(f.toolbar, javax.swing.JSpinner.class).get(0).setValue(2));
		beads(1, 300, 100);
		// Clicking the bead at (300,100) selects it, so Griser greys only that bead and the saved
		// file holds a greyed bead too.
		UI.clickAt(d, 300, 100, 0);
		UI.menu(f, "Griser");
		UI.press(d, 200, 105, InputEvent.SHIFT_DOWN_MASK);
		UI.drag(d, 205, 100, InputEvent.SHIFT_DOWN_MASK);
		UI.release(d, 205, 100);
		line(100, 300, 160, 330, 220, 300);
		// Each Bezier applies to the line drawn just before it, so both lines are saved as curves.
		UI.menu(f, "Bezier");
		line(300, 300, 360, 330, 420, 300);
		UI.menu(f, "Bezier");
		UI.clickAt(d, 360, 330, 0);
		// Clicking the middle point of the second line must show the line parameters window. The
		// button text keeps its two leading spaces.
		UI.click(UI.window(JSPerlesParamLinesFrame.class).getContentPane(), "  Flèche");
		text(50, 400, "a < b\nle monde");
		// Escaping and the line break are checked through the round trip, and the empty text must
		// survive it as well.
		text(50, 500, "");
		// The reference is taken before saving, so the reopened document is compared with the
		// drawing as it was built.
		String drawing = svg();
		File file = new File("dessin.svg");
		// The answering thread must start before the menu click, since the click waits inside
		// invokeAndWait until the chooser closes.
		Thread t = UI.chooseFile(file);
		UI.menu(f, "EnregistrerSous");
		t.join();
		assertEquals("dessin.svg", f.getActiveFrame().getTitle());
		String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// & becomes &amp; and < becomes &lt;, while > is written as it is.
		assertTrue(saved.contains("<marker id=\"Triangle\"") && saved.contains("<desc>Zoé &amp; &lt;Lucien>"));
		t = UI.chooseFile(file);
		UI.menu(f, "Ouvrir");
		t.join();
		// Ouvrir opens the file as a new document instead of reloading it into d.
		assertNotSame(d, f.getActiveDocument());
		assertEquals(drawing, UI.svg(f.getActiveDocument(), false));
		assertEquals(d.GetWidth(), f.getActiveDocument().GetWidth());
		// a write error of a bead, a line or a text reaches the caller, which shows it
		BufferedWriter closed = new BufferedWriter(new StringWriter());
		// BufferedWriter throws IOException on any write once it is closed. Every export below
		// must therefore fail, with that failure wrapped as UncheckedIOException.
		closed.close();
		// The three points are the bead at (100,100), an end of the first line and a spot inside
		// the text at (50,400). Each one is exported as the selection on its own.
		for (int[] p : new int[][] {{100, 100}, {220, 300}, {55, 395}}) {
			UI.clickAt(d, p[0], p[1], 0);
			assertThrows(UncheckedIOException.class, () -> d.saveSelectionsSVG(closed));
		}
	}

	@Test
	public void closeTheActiveDocument() throws Exception {
		JSPerlesDocumentFrame active = f.getActiveFrame();
		UI.menu(f, "Fermer");
		// A disposed frame is no longer displayable, and another frame must then be the active
		// one.
		assertFalse(active.isDisplayable());
		assertNotSame(active, f.getActiveFrame());
	}

	@Test
	public void exportToJpegOfTheSetWidthWithTheWatermark() throws Exception {
		BufferedImage mark = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		// A 40 by 40 solid red GIF serves as the watermark.
		for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) mark.setRGB(x, y, Color.red.getRGB());
		ImageIO.write(mark, "gif", new File("filigrane.gif"));
		JSPerlesConst.settings.setProperty("Filigrane", "filigrane.gif");
		JSPerlesConst.settings.setProperty("JPGWidth", "600");
		beads(0, 100, 100);
		// The file is chosen without an extension, and the export writes dessin.jpg.
		Thread t = UI.chooseFile(new File("dessin"));
		UI.menu(f, "ExporterJPEG");
		t.join();
		BufferedImage img = ImageIO.read(new File("dessin.jpg"));
		assertEquals(600, img.getWidth());
		// The height keeps the drawing's ratio with integer division. For example, an 800 by 600
		// drawing gives 600 * 600 / 800 = 450.
		assertEquals(600 * d.GetHeight() / d.GetWidth(), img.getHeight());
		// The limits leave room for JPEG loss: red above 200 and green below 60 still count as
		// red.
		assertTrue(new Color(img.getRGB(300, img.getHeight() / 2)).getRed() > 200);
		assertTrue(new Color(img.getRGB(300, img.getHeight() / 2)).getGreen() < 60);
		// ORing with 0x0f0f0f sets the low four bits of each channel, so a corner pixel up to 15
		// below 255 still equals white.
		assertEquals(Color.white.getRGB() | 0xff000000, img.getRGB(590, 5) | 0x0f0f0f);
		assertTrue(new Color(img.getRGB(25, 25)).getBlue() < 200);
	}

	@Test
	public void copyPasteLandsOffsetAndSelected() throws Exception {
		beads(0, 100, 100, 200, 100);
		UI.menu(f, "ToutSelectionner");
		UI.menu(f, "Copier");
		UI.menu(f, "Coller");
		// Two beads plus their pasted copies make four groups.
		assertEquals(4, UI.count(svg(), "<g "));
		String s = selection();
		// The paste shifts each copy by 10 on both axes, so 100 becomes 110 and 200 becomes 210.
		// Only the pasted pair is left selected.
		assertTrue(s, UI.count(s, "<g ") == 2 && s.contains("translate(110 110)") && s.contains("translate(210 110)"));
	}

	@Test
	public void deleteTheSelectionThenAll() throws Exception {
		beads(0, 100, 100, 200, 100, 300, 300);
		UI.clickAt(d, 100, 100, 0);
		// Ctrl adds (200,100) to the selection, so only the bead at (300,300) remains after
		// deletion.
		UI.clickAt(d, 200, 100, InputEvent.CTRL_DOWN_MASK);
		UI.menu(f, "SupprimerSelection");
		assertEquals(1, UI.count(svg(), "<g "));
		UI.menu(f, "ToutSupprimer");
		assertEquals("", svg());
		// The first Action13 brings back the bead that ToutSupprimer removed. The second one runs
		// before the rectangle drag.
		tool("Action13");
		assertEquals(1, UI.count(svg(), "<g "));
		tool("Action13");
		move(50, 50, 350, 350);
		assertEquals("a deleted bead undone is not left selected, so a rectangle takes it", 2, UI.count(selection(), "<g "));
	}

	@Test
	public void selectByBeadName() throws Exception {
		beads(0, 100, 100, 200, 100);
		beads(1, 300, 100);
		line(100, 300, 160, 330, 220, 300);
		Thread t = UI.answer(JSPerlesQuerySelect.class, w -> {
			JComboBox<?> c = UI.find(w.getContentPane(), JComboBox.class).get(0);
			// Index 4 of the combo is taken as it stands. The check is that it selects the two
			// beads of family 0 and not the line.
			c.setSelectedIndex(4);
			UI.button(w.getContentPane(), "OK").doClick();
		});
		UI.menu(f, "SelectionnerPar");
		t.join();
		assertEquals(2, UI.count(selection(), "<g "));
		assertEquals(0, UI.count(selection(), "<path d=\"M 100"));
	}

	@Test
	public void replaceTheSelectionWithTheChosenBead() throws Exception {
		beads(0, 100, 100, 200, 100);
		beads(1);
		UI.menu(f, "ToutSelectionner");
		// -1 sets no list item, so the dialog gets only YES.
		Thread t = UI.option(JOptionPane.YES_OPTION, -1);
		UI.menu(f, "Remplacer");
		t.join();
		String chosen = JSPerlesDocument.DefaultGroupe2D.GetName();
		// Both selected beads now carry the name of JSPerlesDocument.DefaultGroupe2D.
		assertEquals(2, UI.count(svg(), "name=\"" + chosen + "\""));
	}

	@Test
	public void greyAndLockTheSelection() throws Exception {
		beads(0, 100, 100, 200, 100);
		UI.menu(f, "ToutSelectionner");
		UI.menu(f, "Griser");
		// Greying adds one originalstroke per path, and Degriser removes every "original"
		// attribute.
		assertEquals(UI.count(svg(), "<path"), UI.count(svg(), "originalstroke"));
		UI.menu(f, "Degriser");
		assertFalse(svg().contains("original"));
		UI.menu(f, "Verrouiller");
		move(100, 100, 150, 150);
		// A locked bead stays at (100,100) when dragged, and once unlocked the same drag moves it
		// to (150,150).
		assertTrue(svg().contains("translate(100 100)"));
		UI.menu(f, "Deverrouiller");
		move(100, 100, 150, 150);
		assertTrue(svg().contains("translate(150 150)"));
	}

	@Test
	public void stackingOrder() throws Exception {
		beads(0, 100, 100);
		beads(1, 200, 100);
		beads(2, 300, 100);
		UI.clickAt(d, 100, 100, 0);
		UI.clickAt(d, 200, 100, InputEvent.CTRL_DOWN_MASK);
		// The two selected beads move together, and the bead at 300 keeps its place relative to
		// them.
		UI.menu(f, "PremierPlan");
		assertOrder(300, 100, 200);
		UI.menu(f, "ArrierePlan");
		assertOrder(100, 200, 300);
		UI.menu(f, "Avancer");
		assertOrder(300, 100, 200);
		UI.menu(f, "Reculer");
		assertOrder(100, 200, 300);
	}

	void assertOrder(int... x) throws Exception {
		String s = svg();
		// The trailing space stops "translate(100 " from matching "translate(1000 ". The order is
		// taken from the first match of each value.
		for (int i = 1; i < x.length; i++) assertTrue(s, s.indexOf("translate(" + x[i - 1] + " ") < s.indexOf("translate(" + x[i] + " "));
	}

	/** The x and y of each bead, in drawing order. */
	int[][] positions() throws Exception {
		// Only integer coordinates match, and negative ones are allowed.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("translate\\((-?\\d+) (-?\\d+)\\)").matcher(svg());
		java.util.List<int[]> l = new java.util.ArrayList<>();
		while (m.find()) l.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
		return l.toArray(new int[0][]);
	}

	@Test
	public void arrangeInACircleAlignAndListTheBeads() throws Exception {
		beads(0, 100, 100, 200, 150, 300, 200, 200, 250);
		UI.menu(f, "ToutSelectionner");
		UI.menu(f, "Cercle");
		int[][] p = positions();
		// (200,175) is the centre of the beads' bounding box: x (100+300)/2 = 200 and y
		// (100+250)/2 = 175. Every bead must lie within 1.5 pixels of the first bead's radius.
		double r = Math.hypot(p[0][0] - 200, p[0][1] - 175);
		for (int[] q : p) assertEquals(r, Math.hypot(q[0] - 200, q[1] - 175), 1.5);
		assertTrue(r > 40);
		UI.menu(f, "Aligner3");
		UI.menu(f, "Aligner7");
		int[][] a = positions();
		// After Aligner3 and then Aligner7, every bead is at one and the same position.
		for (int[] q : a) assertArrayEquals(a[0], q);
		// OK with list item 0 makes ListePerles write a text line giving the count, type, colour
		// and size of the four identical beads.
		Thread t = UI.option(JOptionPane.OK_OPTION, 0);
		UI.menu(f, "ListePerles");
		t.join();
		Groupe2D bead = JSPerlesDocument.DefaultGroupe2D;
		assertTrue(svg().contains(">4 " + bead.GetTypeName() + " " + bead.GetColorName() + " " + JSPerlesDocument.DefaultGroupe2DSize + "mm</tspan>"));
	}

	@Test
	public void viewChecksSetTheirFlags() throws Exception {
		UI.menu(f, "Magnetisme");
		beads(0, 107, 93);
		// With Magnetisme checked, a bead placed at (107,93) lands at (100,100). The second
		// Magnetisme unchecks it.
		assertTrue(svg().contains("translate(100 100)"));
		UI.menu(f, "Magnetisme");
		UI.menu(f, "RetourSelection");
		beads(0);
		tool("Action5");
		UI.clickAt(d, 300, 300, 0);
		// With RetourSelection checked, a click with the Action5 tool returns the document to
		// select mode and presses the first toolbar button.
		assertEquals(JSPerlesDocument.MODE_SELECT, JSPerlesDocument.GetMode());
		assertTrue(f.toolbar.btn[0].isSelected());
		UI.menu(f, "Palette");
		UI.clickAt(d, 300, 300, 0);
		// After the Palette item, a click shows no JSPerlesParamFrame.
		assertFalse(java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof JSPerlesParamFrame && w.isShowing()));
		UI.menu(f, "Grille");
		assertFalse(JSPerlesDocument.viewgrille);
		UI.menu(f, "ZoomAvant");
		// The exact comparison expects one ZoomAvant to give a scale of exactly 2.0.
		assertEquals(2.0, d.GetScale(), 0);
	}
}
