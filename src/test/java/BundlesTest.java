/*
 * Checks the language bundles: the chosen language wins over the machine's locale, and each
 * English bundle has exactly the keys of its French twin.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.Test;

public class BundlesTest {
	@Test
	public void theChosenLanguageShowsWhateverTheMachineLocale() {
		Locale.setDefault(Locale.US);
		// The delete only matters if JSPerlesConst has not yet been loaded in this run, because
		// its static block reads the file once.
		new File("JSPerles.prop").delete();
		assertEquals("fr", JSPerlesConst.langue);
		Locale l = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
		assertEquals("Sélection", ResourceBundle.getBundle("JSPerlesToolBar", l).getString("Action2"));
		JSPerlesConst.setLangue(JSPerlesConst.lng_desc[1]);
		l = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
		assertEquals("Select", ResourceBundle.getBundle("JSPerlesToolBar", l).getString("Action2"));
	}

	@Test
	public void everyBundleHasTheSameKeysInFrenchAndEnglish() throws Exception {
		// The bundles are read from the classes directory, each French file being the English name
		// without _en, and at least 14 pairs must exist.
		File[] files = new File("classes").listFiles((d, n) -> n.endsWith("_en.properties"));
		assertTrue(files.length >= 14);
		for (File en : files) {
			Properties p = new Properties(), q = new Properties();
			try (FileInputStream a = new FileInputStream(en); FileInputStream b = new FileInputStream(new File("classes", en.getName().replace("_en", "")))) {
				p.load(a);
				q.load(b);
			}
			assertEquals(en.getName(), q.keySet(), p.keySet());
		}
	}
}
