/*
 * Starts the local update server from the stubs folder once for the class and starts the program
 * with saved settings that enable Autocheck. It answers the update offer and then the update
 * dialog, ticking the LisezMoi.txt entry. It checks that the settings and locale took effect, that
 * both entries were downloaded, that VersionPerles became 2 and that a new bead bar lists the new
 * family.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Updates from the stand-in server of stubs/, started here on a port of this machine. */
public class UpdateTest {
	static Process server;

	@BeforeClass
	public static void startTheStandIn() throws Exception {
		// The server source file is run directly by the java launcher of the running JDK, with
		// port 18123 and the update folder as its arguments.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/UpdateServer.java", "18123", "../stubs/update").inheritIO().start();
		// The loop polls a connection every 100 ms, up to 300 times, which gives the server about
		// 30 seconds to listen.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", 18123)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		fail("the stand-in update server did not start");
	}

	@AfterClass
	public static void stopTheStandIn() {
		server.destroy();
	}

	@Test
	public void theStartOffersTheUpdateWhichDownloadsTheTickedEntries() throws Exception {
		UI.beadFolder("perles-maj");
		Properties p = new Properties();
		p.setProperty("Server", "http://127.0.0.1:18123/");
		p.setProperty("Autocheck", "true");
		p.setProperty("DossierPerles", "perles-maj");
		p.setProperty("Brighten", "90");
		// a literal, not JSPerlesConst.lng_desc: the settings must first load in JSPerles.main
		p.setProperty("Langue", "English (en_GB)");
		// A French default locale makes the English locale asserted below come only from the
		// Langue setting.
		Locale.setDefault(Locale.FRANCE);
		// Both answering threads must start before UI.start, because the offer and the dialog open
		// during startup.
		Thread offer = UI.option(JOptionPane.YES_OPTION, -1);
		String[] rows = new String[2];
		Thread dialog = UI.answer(JSPerlesUpdate.class, w -> {
			rows[0] = w.model.getValueAt(0, 0) + " " + w.model.getValueAt(0, 1);
			rows[1] = w.model.getValueAt(1, 0) + " " + w.model.getValueAt(1, 1);
			// Row 0 arrives unticked and row 1 ticked, as the assertions show. Ticking row 0 makes
			// OK download both entries.
			w.model.setValueAt(Boolean.TRUE, 0, 1);
			UI.button(w.getContentPane(), "OK").doClick();
		});
		JSPerlesFrame f = UI.start(p);
		offer.join();
		dialog.join();
		assertEquals("the saved settings are read at start", 90, JSPerlesConst.brighten);
		assertEquals("Swing's own texts follow the setting", new Locale("en", "GB"), JComponent.getDefaultLocale());
		assertEquals("LisezMoi.txt false", rows[0]);
		assertEquals("Fleurs.zip true", rows[1]);
		assertEquals("2", UI.saved().getProperty("VersionPerles"));
		assertTrue(new File("perles-maj/Fleurs/pensee.svg").isFile());
		// LisezMoi.txt must land in the folder that holds the class path entry.
		String beside = new File(System.getProperty("java.class.path")).getAbsoluteFile().getParent();
		assertTrue(new File(beside, "LisezMoi.txt").isFile());
		// the bead bar built at the next start lists the new folder
		UI.edt(() -> {
			// The bead bar is built anew here, so its combo reads the folder as it is after the
			// download.
			JComboBox<?> folders = UI.find(new JSPerlesPerlesBar(f, "perles-maj"), JComboBox.class).get(0);
			assertEquals(2, folders.getItemCount());
		});
	}
}
