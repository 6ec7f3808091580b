/*
 * Main window that holds the toolbar, the bead bar, the document desktop and the status line, and
 * routes menu commands to the active document. Each menu item or check box is built from a bundle
 * key, and document actions go through document(), which finds the selected internal frame, runs
 * the action and repaints. Files pass through choose() and parse(): open reads an SVG into a new
 * document frame, save writes an SVG header and lets the document write its items, and exportJPEG
 * renders the drawing into an image. Copy and paste share the copie string, and settings() pushes
 * the dialog's values back into JSPerlesConst and into every open document.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Fenêtre principale : barre d'outils, barre des perles, bureau des documents et ligne d'état.
 */
public class JSPerlesFrame extends JFrame {
	/**
	 * Static, so the status line can be reached without a frame reference, as the tests do.
	 */
	static JTextField statusField = new JTextField();
	JSPerlesToolBar toolbar;
	private JDesktopPane desktop = new JDesktopPane();
	/**
	 * One size dialog is reused for every new document, so the last width and height chosen carry
	 * over to the next one; it starts at 1200 by 1200.
	 */
	private JSPerlesTaille taille;
	/**
	 * Counts every frame ever added, opened files included, and is never decremented, so untitled
	 * numbers are not reused after a close.
	 */
	private int nbDocuments = 0;
	/**
	 * A single chooser, so each dialog opens in the directory where the previous one left off,
	 * starting from the working directory.
	 */
	private JFileChooser chooser = new JFileChooser(".");
	// le presse-papiers : la sélection copiée, en SVG
	private String copie = null;

	/**
	 * Fixed when the frame is built, so a language changed later in the preferences does not
	 * relabel these menus.
	 */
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
		// Closing the window goes through quit(), so the settings are saved before the program
		// exits.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { quit(); }
		});
		setJMenuBar(menus());
		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	// true : demander la taille du document
	public void newDocument(boolean ask) {
		// A showDialog result of 0 means the size dialog was cancelled, and nothing is created;
		// when ask is false, the size the dialog last held is used.
		if (ask && taille.showDialog() == 0) return;
		addDocumentFrame(messages.getString("SansTitre") + " " + (nbDocuments + 1), taille.getDocumentWidth(), taille.getDocumentHeight());
	}

	JSPerlesDocumentFrame addDocumentFrame(String title, int width, int height) {
		nbDocuments++;
		JSPerlesDocumentFrame f = new JSPerlesDocumentFrame(this, title, width, height);
		// Cascades new frames 20 pixels apart, wrapping every ten: the first goes at 20,20, the
		// tenth at 0,0 and the eleventh back at 20,20.
		f.setBounds(20 * (nbDocuments % 10), 20 * (nbDocuments % 10), 760, 500);
		desktop.add(f);
		f.setVisible(true);
		try {
			// Selecting the frame makes it the one getActiveFrame returns, so later menu actions
			// go to it.
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			// le document reste inactif
		}
		return f;
	}

	JSPerlesDocumentFrame getActiveFrame() {
		JInternalFrame f = desktop.getSelectedFrame();
		// Null when nothing is selected or the selected frame is not a document frame, so callers
		// must check for it.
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
			// Only document frames are told; any other internal frame on the desktop is skipped.
			if (frames[i] instanceof JSPerlesDocumentFrame) ((JSPerlesDocumentFrame) frames[i]).GetDocument().SignalerChangementDeMode();
		}
	}

	// 1 : zoom avant, -1 : zoom arrière, 0 : retour à 100%
	public void zoom(int sens) {
		JSPerlesDocumentFrame f = getActiveFrame();
		if (f == null) return;
		double scale = f.GetDocument().GetScale();
		// Steps double or halve the scale: from 1.0, zooming in gives 2, 4, 8, 16 and 32, and the
		// next step, 64, is refused by the upper bound; zooming out gives 0.5 and 0.25, then
		// stops.
		if (sens > 0) scale = scale * 2;
		if (sens < 0) scale = scale / 2;
		if (sens == 0) scale = 1.0;
		// Rule tronque 20*zoom en entier : en divisant par deux, 0.25 est le dernier zoom où il reste juste
		if (scale < 0.25 || scale > 50) return;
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

	private JMenuBar menus() {
		JMenuBar bar = new JMenuBar();
		JMenu m = menu(bar, "MenuFichier");
		item(m, "Nouveau", e -> newDocument(true));
		item(m, "Ouvrir", e -> { File f = choose("svg", false); if (f != null) open(f); });
		// Enregistrer reuses the frame's file, so a document never saved, whose file is null,
		// falls through to the save chooser just as EnregistrerSous does.
		item(m, "Enregistrer", e -> { JSPerlesDocumentFrame f = getActiveFrame(); if (f != null) save(f, f.file); });
		item(m, "EnregistrerSous", e -> { JSPerlesDocumentFrame f = getActiveFrame(); if (f != null) save(f, null); });
		// The chooser opens before the active document is checked, so with no document the dialog
		// still shows but nothing is written.
		item(m, "ExporterJPEG", e -> { File f = choose("jpg", true); if (f != null && getActiveDocument() != null) exportJPEG(getActiveDocument(), f); });
		item(m, "Fermer", e -> { JSPerlesDocumentFrame f = getActiveFrame(); if (f != null) f.doDefaultCloseAction(); });
		item(m, "Quitter", e -> quit());
		m = menu(bar, "MenuEdition");
		item(m, "Annuler", e -> doUndo());
		item(m, "Retablir", e -> doRedo());
		item(m, "Copier", e -> copy());
		item(m, "Coller", e -> paste());
		item(m, "ToutSelectionner", document(d -> d.SelectAll()));
		item(m, "SelectionnerPar", document(d -> d.QuerySelect()));
		item(m, "SupprimerSelection", document(d -> d.DeleteSelections()));
		item(m, "ToutSupprimer", document(d -> d.Delete()));
		item(m, "Remplacer", document(d -> d.remplacerSelection()));
		item(m, "Griser", document(d -> d.setSelectionsGrayScale(true)));
		item(m, "Degriser", document(d -> d.setSelectionsGrayScale(false)));
		item(m, "Verrouiller", document(d -> d.setSelectionsLocked(true)));
		item(m, "Deverrouiller", document(d -> d.setSelectionsLocked(false)));
		m = menu(bar, "MenuDisposition");
		item(m, "Avancer", document(d -> d.bringForward()));
		item(m, "Reculer", document(d -> d.sendBackward()));
		item(m, "PremierPlan", document(d -> d.bringToFront()));
		item(m, "ArrierePlan", document(d -> d.sendToBack()));
		JMenu align = new JMenu(messages.getString("Aligner"));
		m.add(align);
		// Aligner1 to Aligner8 become the submenu items; each passes its own copy of i as the
		// mode, because a lambda can only capture an effectively final variable.
		for (int i = 1; i <= 8; i++) {
			final int mode = i;
			item(align, "Aligner" + i, document(d -> d.AlignementG2D(mode)));
		}
		item(m, "Cercle", document(d -> d.CercleG2D()));
		item(m, "ListePerles", document(d -> d.ListePerles()));
		m = menu(bar, "MenuAffichage");
		item(m, "ZoomAvant", e -> zoom(1));
		item(m, "ZoomArriere", e -> zoom(-1));
		item(m, "Zoom100", e -> zoom(0));
		// These check boxes write static fields, so each setting applies to all documents at once,
		// not only to the active one.
		check(m, "Grille", JSPerlesDocument.viewgrille, b -> JSPerlesDocument.viewgrille = b);
		check(m, "Magnetisme", JSPerlesDocument.lockGrill, b -> JSPerlesDocument.lockGrill = b);
		check(m, "Palette", JSPerlesDocument.viewparams, b -> {
			JSPerlesDocument.viewparams = b;
			// Besides storing the flag, the active document's palette is shown or hidden right
			// away.
			if (getActiveDocument() != null) getActiveDocument().SetParamVisible(b);
		});
		check(m, "Bezier", JSPerlesDocument.ModeBezier, b -> JSPerlesDocument.ModeBezier = b);
		check(m, "RetourSelection", JSPerlesConst.autoSelectMode, b -> JSPerlesConst.autoSelectMode = b);
		m = menu(bar, "MenuOutils");
		item(m, "Preferences", e -> settings());
		item(m, "MiseAJour", e -> update(false));
		m = menu(bar, "MenuAide");
		item(m, "APropos", e -> showAboutBox());
		return bar;
	}

	private JMenu menu(JMenuBar bar, String key) {
		JMenu m = new JMenu(messages.getString(key));
		bar.add(m);
		return m;
	}

	private void item(JMenu m, String key, ActionListener a) {
		JMenuItem i = new JMenuItem(messages.getString(key));
		i.addActionListener(a);
		m.add(i);
	}

	// une case à cocher qui montre son indicateur, puis redessine les documents ouverts
	private void check(JMenu m, String key, boolean value, Consumer<Boolean> set) {
		JCheckBoxMenuItem i = new JCheckBoxMenuItem(messages.getString(key), value);
		i.addActionListener(e -> {
			// The flag is set from the item's new state before the repaint, so every frame paints
			// with the new value.
			set.accept(i.isSelected());
			for (JInternalFrame f : desktop.getAllFrames()) f.repaint();
		});
		m.add(i);
	}

	// une action sur le document actif
	private ActionListener document(Consumer<JSPerlesDocument> action) {
		return e -> {
			JSPerlesDocument d = getActiveDocument();
			if (d == null) return;
			action.accept(d);
			// The repaint follows each action, so the change shows without each action repainting
			// itself.
			d.repaint();
		};
	}

	private File choose(String extension, boolean save) {
		// The filters are reset each time because the one chooser serves both SVG and JPEG.
		chooser.resetChoosableFileFilters();
		chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
		int r = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (r != JFileChooser.APPROVE_OPTION) return null;
		File f = chooser.getSelectedFile();
		// The extension test ignores case: plan.SVG is kept as it is, while plan becomes plan.svg.
		return f.getName().toLowerCase().endsWith("." + extension) ? f : new File(f.getPath() + "." + extension);
	}

	// lu comme les fichiers de perles : ni entités externes ni DTD externe
	static Element parse(InputSource in) throws Exception {
		// These settings stop the parser from loading external general entities, external
		// parameter entities and an external DTD. A parser that does not know one of these
		// features makes setFeature throw, and the error reaches the caller as an Exception.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(in).getDocumentElement();
	}

	void open(File file) {
		try {
			Element svg = parse(new InputSource(file.toURI().toString()));
			// la taille en pixels, le document la prend en dixièmes de case
			int width = svg.getAttribute("width").isEmpty() ? 1200 : Integer.parseInt(svg.getAttribute("width")) / 2;
			int height = svg.getAttribute("height").isEmpty() ? 1200 : Integer.parseInt(svg.getAttribute("height")) / 2;
			// The frame is added before chargerSVG runs, so it stays on the desktop even if
			// loading then throws.
			JSPerlesDocumentFrame f = addDocumentFrame(file.getName(), width, height);
			// Recording the file lets Enregistrer write back to it without asking.
			f.file = file;
			f.GetDocument().chargerSVG(svg);
			f.GetDocument().repaint();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, file + " : " + e);
		}
	}

	void save(JSPerlesDocumentFrame f, File file) {
		// A null file means asking for one; cancelling the chooser ends the save with nothing
		// written.
		if (file == null) file = choose("svg", true);
		if (file == null) return;
		JSPerlesDocument d = f.GetDocument();
		try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.newLine();
			// The root carries the document's width and height, which open() reads back and
			// halves.
			out.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + d.GetWidth() + "\" height=\"" + d.GetHeight() + "\">");
			out.newLine();
			// la flèche des lignes : marker-end="url(#Triangle)"
			out.write(" <defs><marker id=\"Triangle\" viewBox=\"0 0 6 6\" refX=\"0\" refY=\"3\" markerWidth=\"6\" markerHeight=\"6\" orient=\"auto\"><path d=\"M 0 0 L 6 3 L 0 6 Z\" /></marker></defs>");
			out.newLine();
			// The author and the comments are escaped before going into the desc element, joined
			// by a newline.
			out.write(" <desc>" + JSPerlesTools.HtmlEscape(JSPerlesConst.settings.getProperty("Auteur")) + "\n" + JSPerlesTools.HtmlEscape(JSPerlesConst.settings.getProperty("Commentaires")) + "</desc>");
			out.newLine();
			// The document writes its own items between the header and the closing tag, and
			// try-with-resources closes the writer on every path.
			d.saveSVG(out);
			out.write("</svg>");
			out.newLine();
		} catch (IOException | UncheckedIOException e) {
			JOptionPane.showMessageDialog(this, file + " : " + e);
			return;
		}
		f.file = file;
		f.setTitle(file.getName());
	}

	void exportJPEG(JSPerlesDocument d, File file) {
		// For example, with JPGWidth 800 and a 2400 by 1600 document, the height is 800*1600/2400
		// = 533 after integer division, and both axes scale by 800/2400, so the proportions hold.
		int width = Integer.parseInt(JSPerlesConst.settings.getProperty("JPGWidth"));
		int height = width * d.GetHeight() / d.GetWidth();
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(Color.white);
		g.fillRect(0, 0, width, height);
		g.scale((double) width / d.GetWidth(), (double) width / d.GetWidth());
		d.paintShapes(g);
		// With the identity transform back in place, the watermark is drawn in image pixels,
		// centred and unscaled.
		g.setTransform(new AffineTransform());
		try {
			String filigrane = JSPerlesConst.settings.getProperty("Filigrane");
			if (!filigrane.isEmpty()) {
				BufferedImage f = ImageIO.read(new File(filigrane));
				// ImageIO.read gives null for a file that no reader understands, so such a
				// watermark is skipped; a path that cannot be read throws, and no image is
				// written.
				if (f != null) g.drawImage(f, (width - f.getWidth()) / 2, (height - f.getHeight()) / 2, null);
			}
			g.dispose();
			ImageIO.write(img, "jpg", file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, file + " : " + e);
		}
	}

	private void copy() {
		JSPerlesDocument d = getActiveDocument();
		if (d == null) return;
		StringWriter buffer = new StringWriter();
		BufferedWriter out = new BufferedWriter(buffer);
		try {
			out.write("<svg>");
			// When saveSelectionsSVG returns false, the method returns early and copie keeps its
			// previous content.
			if (!d.saveSelectionsSVG(out)) return;
			out.write("</svg>");
			out.flush();
		} catch (IOException e) {
			return;
		}
		copie = buffer.toString();
	}

	// avec une sélection, chargerSVG décale le collage de 10,10 et le sélectionne
	private void paste() {
		JSPerlesDocument d = getActiveDocument();
		// There is nothing to paste until a copy has succeeded.
		if (d == null || copie == null) return;
		try {
			// copie is kept after use, so the same copy can be pasted again and again.
			d.chargerSVG(parse(new InputSource(new StringReader(copie))));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString());
		}
		d.viewParams();
		d.repaint();
	}

	// le dialogue des préférences, rempli depuis les réglages ; OK les enregistre et les applique
	void settings() {
		Properties p = JSPerlesConst.settings;
		// The dialog is filled from the current properties; the numeric ones are parsed, so a
		// non-number in JSPerles.prop throws here.
		JSPerlesSettings dlg = new JSPerlesSettings(this, messages.getString("Preferences"));
		dlg.setAuteur(p.getProperty("Auteur"));
		dlg.setCommentaires(p.getProperty("Commentaires"));
		dlg.setProxySet(p.getProperty("ProxySet"));
		dlg.setProxyHost(p.getProperty("ProxyHost"));
		dlg.setProxyPort(p.getProperty("ProxyPort"));
		dlg.setDossierPerles(p.getProperty("DossierPerles"));
		dlg.setDebug(p.getProperty("Debug"));
		dlg.setAutocheck(p.getProperty("Autocheck"));
		dlg.setFiligrane(p.getProperty("Filigrane"));
		dlg.setLangue(p.getProperty("Langue"));
		dlg.setJPG(Integer.parseInt(p.getProperty("JPGWidth")));
		dlg.setBrighten(Integer.parseInt(p.getProperty("Brighten")));
		dlg.setTypeListePerles(Integer.parseInt(p.getProperty("TypeListePerles")));
		// A result of 0 means cancel, and nothing changes.
		if (dlg.showDialog() == 0) return;
		p.setProperty("Auteur", dlg.getAuteur());
		p.setProperty("Commentaires", dlg.getCommentaires());
		p.setProperty("ProxySet", dlg.getProxySet());
		p.setProperty("ProxyHost", dlg.getProxyHost());
		p.setProperty("ProxyPort", dlg.getProxyPort());
		p.setProperty("DossierPerles", dlg.getDossierPerles());
		p.setProperty("Debug", dlg.getDebug());
		p.setProperty("Autocheck", dlg.getAutocheck());
		p.setProperty("Filigrane", dlg.getFiligrane());
		p.setProperty("Langue", dlg.getLangue());
		p.setProperty("JPGWidth", "" + dlg.getJPG());
		p.setProperty("Brighten", "" + dlg.getBrighten());
		p.setProperty("TypeListePerles", "" + dlg.getTypeListePerles());
		// The properties are saved first, then the static copies that code reads directly are
		// refreshed; without that step, the new debug flag, list type, language and brightness
		// would only apply after a restart.
		JSPerlesConst.savSettings();
		JSPerlesConst.debug = dlg.getDebug().equals("true");
		JSPerlesConst.TypeListePerles = dlg.getTypeListePerles();
		// setLangue changes the default locale, which windows built from now on use; this frame
		// keeps the bundle it read when it was built.
		JSPerlesConst.setLangue(dlg.getLangue());
		JSPerlesConst.brighten = dlg.getBrighten();
		for (JInternalFrame f : desktop.getAllFrames()) {
			// Every open document is told of the new brightness.
			if (f instanceof JSPerlesDocumentFrame) ((JSPerlesDocumentFrame) f).GetDocument().updateBrighten();
		}
	}

	// au démarrage, la mise à jour n'est proposée que si le serveur a plus récent
	void update(boolean atStart) {
		// le constructeur prépare les messages dont chkUpdate se sert
		JSPerlesUpdate dlg = new JSPerlesUpdate(this, messages.getString("MiseAJour"));
		// At startup the dialog also needs a yes to the confirmation; from the menu, atStart is
		// false and the dialog shows without any check.
		if (atStart && !(JSPerlesUpdate.chkUpdate() && JOptionPane.showConfirmDialog(this, messages.getString("MessageMiseAJour"), messages.getString("MiseAJour"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) return;
		dlg.showDialog();
	}

	public void quit() {
		// The settings are written before System.exit ends the program.
		JSPerlesConst.savSettings();
		System.exit(0);
	}
}
