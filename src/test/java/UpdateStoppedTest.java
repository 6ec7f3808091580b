/*
 * Runs an update against port 18124, where no server is started. The error pane and the update
 * dialog are each answered by a thread started before the menu click. The test then checks that
 * the error message is shown, the list is empty and neither the bead version nor the folder has
 * changed.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Tools > Update with no update server listening. */
public class UpdateStoppedTest {
	@Test
	public void updateShowsTheDownloadErrorAndChangesNothing() throws Exception {
		File perles = UI.beadFolder("perles-arret");
		Properties p = new Properties();
		p.setProperty("Server", "http://127.0.0.1:18124/");
		p.setProperty("DossierPerles", "perles-arret");
		JSPerlesFrame f = UI.start(p);
		String[] message = new String[1];
		int[] rows = new int[1];
		Thread error = UI.answer(JDialog.class, w -> {
			JOptionPane o = UI.find(w.getContentPane(), JOptionPane.class).get(0);
			message[0] = String.valueOf(o.getMessage());
			o.setValue(JOptionPane.OK_OPTION);
		});
		Thread dialog = UI.answer(JSPerlesUpdate.class, w -> {
			rows[0] = w.model.getRowCount();
			UI.button(w.getContentPane(), "OK").doClick();
		});
		UI.menu(f, "MiseAJour");
		error.join();
		dialog.join();
		assertTrue(message[0], message[0].startsWith(ResourceBundle.getBundle("JSPerlesUpdate").getString("MessageErreur3")));
		assertEquals(0, rows[0]);
		// The default "1" lets the check pass both when VersionPerles is absent and when it is
		// still 1.
		assertEquals("1", UI.saved().getProperty("VersionPerles", "1"));
		// The folder still holds only the Rondes family copied by beadFolder.
		assertEquals(1, perles.list().length);
	}
}
