/*
 * Opens the settings dialog from the menu and fills it on the event thread from a helper thread.
 * OK must write the values to JSPerles.prop, apply them to the JSPerlesConst statics and show them
 * again on reopening. Cancel must leave both the settings and brighten unchanged.
 */
import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

/** Tools > Settings: OK stores, saves and applies the values; Cancel changes nothing. */
public class SettingsTest extends DrawingBase {
	@Test
	public void okSavesAndAppliesTheValuesThatTheDialogShowsAgain() throws Exception {
		beads(0, 100, 100);
		UI.menu(f, "ToutSelectionner");
		UI.menu(f, "Griser");
		// The greyed SVG is kept so the effect of the new brighten value can be seen.
		String grey = svg();
		Thread t = UI.answer(JSPerlesSettings.class, w -> {
			w.setAuteur("Zoé");
			w.setBrighten(80);
			w.setTypeListePerles(3);
			// The second language entry must give the language code "en", as asserted below.
			w.setLangue(JSPerlesConst.lng_desc[1]);
			w.setDossierPerles("ailleurs");
			UI.button(w.getContentPane(), w.messages.getString("BtnOk")).doClick();
		});
		UI.menu(f, "Preferences");
		t.join();
		Properties saved = UI.saved();
		assertEquals("Zoé", saved.getProperty("Auteur"));
		assertEquals("80", saved.getProperty("Brighten"));
		assertEquals("3", saved.getProperty("TypeListePerles"));
		assertEquals(JSPerlesConst.lng_desc[1], saved.getProperty("Langue"));
		assertEquals("ailleurs", saved.getProperty("DossierPerles"));
		assertEquals(80, JSPerlesConst.brighten);
		assertEquals(3, JSPerlesConst.TypeListePerles);
		assertEquals("en", JSPerlesConst.langue);
		assertNotEquals("greyed beads follow the new brighten", grey, svg());
		String[] shown = new String[2];
		// The dialog is reopened only to read what it shows, then cancelled.
		t = UI.answer(JSPerlesSettings.class, w -> {
			shown[0] = w.getAuteur();
			shown[1] = w.getLangue();
			UI.button(w.getContentPane(), w.messages.getString("BtnAnnuler")).doClick();
		});
		UI.menu(f, "Preferences");
		t.join();
		assertEquals("Zoé", shown[0]);
		assertEquals(JSPerlesConst.lng_desc[1], shown[1]);
	}

	@Test
	public void cancelChangesNothing() throws Exception {
		// Comparing the whole toString of the settings catches a change to any key, not just the
		// two that were edited.
		String before = JSPerlesConst.settings.toString();
		Thread t = UI.answer(JSPerlesSettings.class, w -> {
			w.setAuteur("personne");
			w.setBrighten(120);
			UI.button(w.getContentPane(), w.messages.getString("BtnAnnuler")).doClick();
		});
		UI.menu(f, "Preferences");
		t.join();
		assertEquals(before, JSPerlesConst.settings.toString());
		assertNotEquals(120, JSPerlesConst.brighten);
	}
}
