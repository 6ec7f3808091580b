import javax.swing.SwingUtilities;

/**
 * Démarrage : réglages, écran d'accueil, fenêtre principale avec son premier document.
 */
public class JSPerles {
	// l'accueil, où la barre des perles écrit sa progression
	static JSPerlesSplash Splash;
	private static JSPerlesFrame frame;

	public static void main(String[] args) throws Exception {
		// les réglages d'abord : la langue choisie devient la Locale par défaut avant que le
		// premier composant Swing ne fixe la sienne
		boolean autocheck = JSPerlesConst.settings.getProperty("Autocheck").equals("true");
		// The splash must exist before the frame is built, because the bead bar writes its loading
		// progress to it.
		Splash = new JSPerlesSplash();
		// invokeAndWait makes the main thread wait until the frame and its first document exist,
		// so the splash closes only after loading.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JSPerlesFrame();
				frame.setVisible(true);
				// le premier document, sans demander sa taille
				frame.newDocument(false);
			}
		});
		Splash.dispose();
		if (autocheck) {
			// Queued after the first document is shown, so the update question never appears
			// before the main window.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.update(true);
				}
			});
		}
	}
}
