/*
 * Drives the started program with the same clicks, drags and button presses a user gives, then
 * checks the result through the SVG the document writes, the SVG of the selection, or the palettes
 * and spinners that appear. Each test starts on a fresh document in select mode from DrawingBase.
 * Tests that need a dialog answered register an answering thread before the action that opens the
 * dialog, and join it afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** The drawing jobs, run with the mouse events and buttons a user gives. */
public class DrawingTest extends DrawingBase {
	@Test
	public void beadsArePlacedAtTheSizeOfTheSpinner() throws Exception {
		JSpinner size = UI.find(f.toolbar, JSpinner.class).get(0);
		// Spinner 0 of the toolbar sets the size of the next beads, which shows as scale(3) in
		// each group.
		UI.edt(() -> size.setValue(3));
		beads(0, 100, 100, 200, 100);
		String s = svg();
		assertEquals(2, UI.count(s, "<g "));
		assertTrue(s.contains("translate(100 100) rotate(0) scale(3)"));
		assertTrue(s.contains("translate(200 100) rotate(0) scale(3)"));
		// Placing beads writes something on the status line.
		assertTrue(JSPerlesFrame.statusField.getText().length() > 0);
	}

	@Test
	public void polylineAndFreehandLine() throws Exception {
		tool("Action3");
		// Press, drag and release start the polyline, and the click at 220,200 gives its last
		// point, so the path must run from 100 200 to 220 200.
		move(100, 200, 160, 230);
		UI.clickAt(d, 220, 200, 0);
		tool("Action4");
		UI.press(d, 300, 300, 0);
		// Ten drags alternating between y 300 and y 310 must give the freehand line at least eight
		// curve segments.
		for (int i = 1; i <= 10; i++) UI.drag(d, 300 + 10 * i, 300 + (i % 2) * 10, 0);
		UI.release(d, 400, 300);
		String s = svg();
		assertEquals(2, UI.count(s, "<path"));
		String[] lines = s.split("\n");
		assertTrue(lines[0], lines[0].contains("M 100 200 C") && lines[0].contains("220 200 \""));
		assertTrue(UI.count(lines[1], " C ") >= 8);
	}

	@Test
	public void textIsAddedThroughTheTextDialog() throws Exception {
		boolean[] sizeShown = new boolean[1];
		// This handler is registered before text() adds its own. It checks that the third combo
		// box, the sizes, lies fully inside its parent, then chooses 36.
		Thread t = UI.answer(JSPerlesTextDialog.class, w -> {
			JComboBox<?> sizes = UI.find(w.getContentPane(), JComboBox.class).get(2);
			sizeShown[0] = new Rectangle(sizes.getParent().getSize()).contains(sizes.getBounds());
			sizes.setSelectedItem("36");
		});
		text(50, 400, "Bonjour\nle monde");
		t.join();
		String s = svg();
		assertTrue(sizeShown[0]);
		assertTrue(s.contains("<text x=\"50\" y=\"400\"") && s.contains("font-size=\"36\""));
		assertTrue(s.contains(">Bonjour</tspan>") && s.contains(">le monde</tspan>"));
	}

	@Test
	public void selectByClickCtrlClickAndRectangleThenMove() throws Exception {
		beads(0, 100, 100, 200, 100, 300, 300);
		// A plain click selects one bead, a Ctrl-click adds the second, and a second Ctrl-click on
		// that bead removes it again.
		UI.clickAt(d, 100, 100, 0);
		assertEquals(1, UI.count(UI.svg(d, true), "<g "));
		UI.clickAt(d, 200, 100, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, UI.count(UI.svg(d, true), "<g "));
		UI.clickAt(d, 200, 100, InputEvent.CTRL_DOWN_MASK);
		assertEquals(1, UI.count(UI.svg(d, true), "<g "));
		// The rectangle from 50,50 to 250,150 takes the beads at 100,100 and 200,100 but not the
		// one at 300,300; dragging one selected bead by 30,10 then moves both.
		move(50, 50, 250, 150);
		assertEquals(2, UI.count(UI.svg(d, true), "<g "));
		move(100, 100, 130, 110);
		String s = svg();
		assertTrue(s, s.contains("translate(130 110)") && s.contains("translate(230 110)") && s.contains("translate(300 300)"));
	}

	@Test
	public void aMovedLineIsSelectedByARectangleAroundWhereItIsDrawn() throws Exception {
		line(100, 100, 140, 100, 180, 100);
		// The line drawn along y 100 is dragged 200 pixels down, the click on empty space clears
		// the selection, and the rectangle around y 300 must find the line.
		move(120, 100, 120, 300);
		UI.clickAt(d, 500, 500, 0);
		move(80, 250, 200, 350);
		assertEquals(1, UI.count(UI.svg(d, true), "<path"));
	}

	@Test
	public void aTurnedGroupIsSelectedByARectangleAroundWhereItIsDrawn() throws Exception {
		File file = new File("tourne.svg");
		// Written to the working directory: a 20 by 6 path turned 90 degrees about 300,300.
		Files.write(file.toPath(), "<svg><g transform=\"translate(300 300) rotate(90) scale(1)\" name=\"Tube\"><path d=\"M 0 0 L 20 0 L 20 6 L 0 6 Z\" fill=\"rgb(0,0,0);\" stroke=\"none\" /></g></svg>".getBytes());
		UI.edt(() -> f.open(file));
		d = f.getActiveDocument();
		// drawn over x 294..300, y 300..320, beside its origin
		move(290, 295, 304, 325);
		assertEquals(1, UI.count(selection(), "<g "));
	}

	@Test
	public void shiftDragTurnsTheBeadAndItsPalette() throws Exception {
		beads(0, 300, 300);
		UI.clickAt(d, 300, 300, 0);
		JSPerlesParamShapesFrame p = UI.window(JSPerlesParamShapesFrame.class);
		// A Shift-drag from just below the bead to just right of it turns the bead a quarter turn,
		// so both the bead and the first spinner of its palette must read 270.
		UI.press(d, 300, 305, InputEvent.SHIFT_DOWN_MASK);
		UI.drag(d, 305, 300, InputEvent.SHIFT_DOWN_MASK);
		UI.release(d, 305, 300);
		assertEquals(270, p.GetLinked().GetAngle());
		assertEquals(270, UI.find(p.getContentPane(), JSpinner.class).get(0).getValue());
	}

	@Test
	public void eachPaletteActsOnItsItems() throws Exception {
		beads(0, 100, 100, 200, 100);
		UI.clickAt(d, 100, 100, 0);
		JSPerlesParamShapesFrame bead = UI.window(JSPerlesParamShapesFrame.class);
		// Spinner 1 of the bead palette sets the size and check box 0 the greyscale; both must
		// reach the linked bead.
		UI.edt(() -> UI.find(bead.getContentPane(), JSpinner.class).get(1).setValue(4));
		UI.edt(() -> UI.find(bead.getContentPane(), JCheckBox.class).get(0).doClick());
		assertEquals(4, bead.GetLinked().GetTaille());
		assertTrue(bead.GetLinked().getGrayScale());

		UI.clickAt(d, 200, 100, InputEvent.CTRL_DOWN_MASK);
		JSPerlesParamMultiSelectionFrame multi = UI.window(JSPerlesParamMultiSelectionFrame.class);
		// With two beads selected, the multi-selection palette sets 45 on both once BtnFixer is
		// pressed.
		UI.edt(() -> UI.find(multi.getContentPane(), JSpinner.class).get(0).setValue(45));
		UI.edt(() -> UI.button(multi.getContentPane(), ResourceBundle.getBundle("JSPerlesParamMultiSelectionFrame").getString("BtnFixer")).doClick());
		assertEquals(2, UI.count(svg(), "rotate(45)"));

		line(100, 300, 200, 300, 300, 300);
		UI.clickAt(d, 200, 300, 0);
		JSPerlesParamLinesFrame line = UI.window(JSPerlesParamLinesFrame.class);
		// The labels are looked up in the current language; the label of the arrow check box
		// carries two leading spaces.
		ResourceBundle m = ResourceBundle.getBundle("JSPerlesParamLinesFrame", new Locale(JSPerlesConst.langue, JSPerlesConst.pays));
		UI.click(line.getContentPane(), "  " + m.getString("CbFleche"));
		UI.click(line.getContentPane(), m.getString("BtnRouge"));
		String s = svg();
		assertTrue(s, s.contains("stroke=\"rgb(255,0,0);\" stroke-width=\"1\" marker-end=\"url(#Triangle)\""));

		text(100, 500, null);
		// The click falls just right of and above the text's anchor at 100,500, and must bring up
		// a palette linked to a Text2D.
		UI.clickAt(d, 105, 495, 0);
		JSPerlesParamTextFrame text = UI.window(JSPerlesParamTextFrame.class);
		assertTrue(text.GetLinked() instanceof Text2D);
	}

	@Test
	public void undoAndRedoAMoveThenThePlacing() throws Exception {
		beads(0, 100, 100);
		move(100, 100, 150, 100);
		// Action13 undoes the move and Action14 redoes it; two more undos also remove the placing
		// and leave an empty drawing, and one redo brings the bead back.
		tool("Action13");
		assertTrue(svg().contains("translate(100 100)"));
		tool("Action14");
		assertTrue(svg().contains("translate(150 100)"));
		tool("Action13");
		tool("Action13");
		assertEquals("", svg());
		tool("Action14");
		assertTrue(svg().contains("translate(100 100)"));
	}

	@Test
	public void zoomInOutAndBackWithTheRulers() throws Exception {
		// Action8 doubles the scale, Action10 resets it to 1 and Action9 halves it.
		tool("Action8");
		assertEquals(2.0, d.GetScale(), 0);
		tool("Action10");
		assertEquals(1.0, d.GetScale(), 0);
		tool("Action9");
		rulerStripsMatchAFullPaint();
		// Ten more halvings from 0.5 stop at 0.25, because the frame refuses any smaller scale.
		for (int i = 0; i < 10; i++) tool("Action9");
		assertEquals("the rulers' 20*zoom stays whole", 0.25, d.GetScale(), 0);
		rulerStripsMatchAFullPaint();
		tool("Action10");
		// Back at 1.0, the preferred width must equal the document's width.
		assertEquals(d.GetWidth(), d.getPreferredSize().width);
	}

	/** Each ruler painted with a clip whose edges fall between two labels gives, inside it, the pixels of a full paint. */
	void rulerStripsMatchAFullPaint() throws Exception {
		// Each ruler is painted twice into an image of the ruler's size, once whole and once
		// clipped, and the pixels inside the clip must agree.
		for (Rule r : UI.find((Container) SwingUtilities.getAncestorOfClass(JSPerlesDocumentFrame.class, d), Rule.class)) {
			// starts off the 20- and 25-pixel ticks, ends where the label of the tick at 300 reaches in
			Rectangle clip = r.orientation == Rule.HORIZONTAL ? new Rectangle(231, 0, 68, Rule.SIZE) : new Rectangle(0, 231, Rule.SIZE, 68);
			int[][] pixels = new int[2][];
			UI.edt(() -> {
				for (int k = 0; k < 2; k++) {
					BufferedImage image = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics g = image.getGraphics();
					if (k == 1) g.setClip(clip);
					r.paint(g);
					pixels[k] = image.getRGB(clip.x, clip.y, clip.width, clip.height, null, 0, clip.width);
				}
			});
			assertArrayEquals("ruler " + r.orientation + " at " + d.GetScale(), pixels[0], pixels[1]);
		}
	}

	@Test
	public void theLineColourButtonColoursTheNextLine() throws Exception {
		// The colour chooser's OK button is found by the text the look and feel gives it for the
		// dialog's locale.
		Thread t = UI.answer(JDialog.class, w -> {
			UI.find(w.getContentPane(), JColorChooser.class).get(0).setColor(Color.green);
			UI.button(w.getContentPane(), UIManager.getString("ColorChooser.okText", w.getLocale())).doClick();
		});
		// Action7 opens the chooser; the handler picks green, and the next line drawn must use it.
		tool("Action7");
		t.join();
		tool("Action3");
		move(100, 100, 200, 100);
		assertTrue(svg().contains("stroke=\"rgb(0,255,0);\""));
	}

	@Test
	public void newDocumentAsksItsSize() throws Exception {
		int[] labels = new int[1];
		int[] width = new int[2];
		Thread t = UI.answer(JSPerlesTaille.class, w -> {
			labels[0] = UI.find(w.getContentPane(), JLabel.class).size();
			width[0] = w.getWidth();
			width[1] = w.getSize().width;
			// typed, not confirmed with Enter
			((JSpinner.DefaultEditor) UI.find(w.getContentPane(), JSpinner.class).get(0).getEditor()).getTextField().setText("20");
			UI.button(w.getContentPane(), "OK").doClick();
		});
		tool("Action1");
		t.join();
		// The size dialog must have two labels and report the same width through getWidth and
		// getSize.
		assertEquals(2, labels[0]);
		assertEquals("the dialog's own width", width[1], width[0]);
		assertNotSame(d, f.getActiveDocument());
		// The typed 20 still counts although it was never committed with Enter, and the new
		// document becomes the active one.
		assertEquals(4000, f.getActiveDocument().GetWidth());
		assertEquals(2400, f.getActiveDocument().GetHeight());
		JSPerlesDocument second = f.getActiveDocument();
		// Cancelling the size dialog must create nothing, so the second document stays active.
		t = UI.answer(JSPerlesTaille.class, w -> UI.button(w.getContentPane(), "Annuler").doClick());
		tool("Action1");
		t.join();
		assertSame(second, f.getActiveDocument());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		tool("Action11");
		JSPerlesAbout a = UI.window(JSPerlesAbout.class);
		// The about box must show a label that reads JSPerles followed by the version.
		assertTrue(UI.find(a.getContentPane(), JLabel.class).stream().anyMatch(l -> ("JSPerles " + JSPerlesConst.VERSION).equals(l.getText())));
		UI.edt(() -> a.setVisible(false));
	}
}
