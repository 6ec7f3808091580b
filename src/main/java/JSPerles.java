import javax.swing.SwingUtilities;

/**
 * Démarrage : réglages, écran d'accueil, fenêtre principale avec son premier document.
 */
public class JSPerles {
	// l'accueil, où la barre des perles écrit sa progression
	static JSPerlesSplash Splash;
	private static JSPerlesFrame frame;

	public static void main(String[] args) throws Exception {
		Splash = new JSPerlesSplash();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JSPerlesFrame();
				frame.setVisible(true);
				// le premier document, sans demander sa taille
				frame.newDocument(false);
			}
		});
		Splash.dispose();
		if (JSPerlesConst.settings.getProperty("Autocheck").equals("true")) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.update(true);
				}
			});
		}
	}
}
