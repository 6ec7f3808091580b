import javax.swing.SwingUtilities;

/**
 * Démarrage : réglages, écran d'accueil, fenêtre principale avec son premier document.
 */
public class JSPerles {
	// l'accueil, où la barre des perles écrit sa progression
	static JSPerlesSplash Splash;

	public static void main(String[] args) throws Exception {
		Splash = new JSPerlesSplash();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JSPerlesFrame frame = new JSPerlesFrame();
				frame.setVisible(true);
				// le premier document, sans demander sa taille
				frame.newDocument(false);
			}
		});
		Splash.dispose();
	}
}
