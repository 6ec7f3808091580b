import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fenêtre principale : barre d'outils, barre des perles, bureau des documents et ligne d'état.
 */
public class JSPerlesFrame extends JFrame {
	static JTextField statusField = new JTextField();
	JSPerlesToolBar toolbar;
	private JDesktopPane desktop = new JDesktopPane();
	private JSPerlesTaille taille;
	private int nbDocuments = 0;

	private Locale currentLocale = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
	private ResourceBundle messages = ResourceBundle.getBundle("JSPerlesFrame", currentLocale);

	public JSPerlesFrame() {
		super("JSPerles " + JSPerlesConst.VERSION);
		toolbar = new JSPerlesToolBar(this);
		JPanel bars = new JPanel();
		bars.setLayout(new BoxLayout(bars, BoxLayout.Y_AXIS));
		toolbar.setAlignmentX(LEFT_ALIGNMENT);
		bars.add(toolbar);
		JSPerlesPerlesBar perlesbar = new JSPerlesPerlesBar(this, JSPerlesConst.settings.getProperty("DossierPerles"));
		perlesbar.setAlignmentX(LEFT_ALIGNMENT);
		bars.add(perlesbar);
		getContentPane().add(bars, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		statusField.setEditable(false);
		getContentPane().add(statusField, BorderLayout.SOUTH);
		taille = new JSPerlesTaille(this, messages.getString("TitreTaille"));
		taille.setWidth(1200);
		taille.setHeight(1200);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { quit(); }
		});
		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	// true : demander la taille du document
	public void newDocument(boolean ask) {
		if (ask && taille.showDialog() == 0) return;
		addDocumentFrame(messages.getString("SansTitre") + " " + (nbDocuments + 1), taille.getWidth(), taille.getHeight());
	}

	JSPerlesDocumentFrame addDocumentFrame(String title, int width, int height) {
		nbDocuments++;
		JSPerlesDocumentFrame f = new JSPerlesDocumentFrame(this, title, width, height);
		f.setBounds(20 * (nbDocuments % 10), 20 * (nbDocuments % 10), 760, 500);
		desktop.add(f);
		f.setVisible(true);
		try {
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			// le document reste inactif
		}
		return f;
	}

	JSPerlesDocumentFrame getActiveFrame() {
		JInternalFrame f = desktop.getSelectedFrame();
		return (f instanceof JSPerlesDocumentFrame) ? (JSPerlesDocumentFrame) f : null;
	}

	JSPerlesDocument getActiveDocument() {
		JSPerlesDocumentFrame f = getActiveFrame();
		return (f == null) ? null : f.GetDocument();
	}

	// tous les documents ouverts apprennent le nouveau mode
	public void prevenir_changement_mode() {
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof JSPerlesDocumentFrame) ((JSPerlesDocumentFrame) frames[i]).GetDocument().SignalerChangementDeMode();
		}
	}

	// 1 : zoom avant, -1 : zoom arrière, 0 : retour à 100%
	public void zoom(int sens) {
		JSPerlesDocumentFrame f = getActiveFrame();
		if (f == null) return;
		double scale = f.GetDocument().GetScale();
		if (sens > 0) scale = scale * 2;
		if (sens < 0) scale = scale / 2;
		if (sens == 0) scale = 1.0;
		// Rule divise par (int)(20*zoom) : jamais sous 0.05
		if (scale < 0.05 || scale > 50) return;
		f.SetScale(scale);
	}

	public void doUndo() {
		JSPerlesDocument d = getActiveDocument();
		if (d != null) d.doUndo();
	}

	public void doRedo() {
		JSPerlesDocument d = getActiveDocument();
		if (d != null) d.doRedo();
	}

	public void showAboutBox() {
		new JSPerlesAbout(this, messages.getString("TitreAbout")).showDialog();
	}

	public void quit() {
		JSPerlesConst.savSettings();
		System.exit(0);
	}
}
