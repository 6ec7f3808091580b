/*
 * A modal preferences dialog with three tabs (user, proxy, miscellaneous) holds its widgets in
 * static fields and exposes them through paired setters and getters. A caller fills the widgets
 * through the setters, then calls showDialog, which blocks until OK, Cancel or the window close
 * hides the dialog, and returns 1 for OK or 0 otherwise. The getters then read whatever the
 * widgets hold. Check boxes travel as the strings "true"/"false" and the bead list type as 1 to 4.
 * The bead folder is derived from an .svg file picked in a chooser, and every label comes from the
 * JSPerlesSettings resource bundle for the locale named in JSPerlesConst.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

// dialogue des préférences
public class JSPerlesSettings extends JDialog {
	// onglet Utilisateur
	private static JTextArea commentaires;
	/**
	 * The widget fields are static, so each construction replaces them, and the getters and
	 * setters of every instance then act on the widgets of the most recently built dialog.
	 */
	private static JTextField auteur;
	// onglet proxy
	private static JCheckBox ProxySet;
	private static JTextField ProxyHost;
	private static JTextField ProxyPort;
	// onglet divers
	private static JTextField  DossierPerles;
	private static JCheckBox   Debug;
	private static JCheckBox   Autocheck;
	private static JComboBox   CBLangue;
	private static JSpinner	   JPG_Width;
	private static JTextField  Filigrane;
	private static JSpinner    SBrighten;
	private	static JRadioButton rb1;
	private	static JRadioButton rb2;
	private	static JRadioButton rb3;
	private	static JRadioButton rb4;
	private JButton bok;
	private JButton bcancel;
	/**
	 * Set to 1 by OK and to 0 by Cancel; showDialog resets it to 0 first, so closing the window
	 * from its title bar also reads as not OK.
	 */
	private int optionValue = 0;
	private JFileChooser chooser = new JFileChooser();
	private JFileChooser chooserFiligrane = new JFileChooser();
	private Frame frame;
	/**
	 * The locale is read from JSPerlesConst when the dialog is constructed, so a later language
	 * change only shows up in dialogs built afterwards.
	 */
	private Locale currentLocale = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
	/**
	 * Every label, tab title and button text is looked up here; a key missing from the bundle
	 * makes getString throw MissingResourceException while the constructor runs.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("JSPerlesSettings", currentLocale);

	/**
	 * Builds all three tabs and the button bar, then packs, so the dialog size is fixed here;
	 * widgets start empty or unselected, and the brightness spinner starts at 100.
	 */
	public JSPerlesSettings(Frame frame, String title) {
		// exemple de dialogue modal 
		super(frame, title);
		this.frame = frame;
		// enleve le redimensionnement
		setResizable(false);
		// rend ce dialogue modal
		setModal(true);
		// la fermeture cache seulement le dialogue
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		//
		// le conteneur principal contiendra un JTabbedPane avec 3 onglets Utilisateur,Proxy,Divers
		// à définir avant Pack ();
		Container conteneur = getContentPane();
		JPanel onglet_User = new JPanel();
		JPanel onglet_Proxy = new JPanel();
		JPanel onglet_Divers = new JPanel();
		// un layout pour placer nos composants dans un conteneur...
		onglet_User.setLayout(new GridBagLayout());
		// les composants à placer sont déclarés en static
		auteur = new JTextField("",40);
		// In each tab, column 0 holds the label and column 1 holds the matching field or panel.
		onglet_User.add(new JLabel(messages.getString("Auteur")), new GBC(0, 0));
		onglet_User.add(auteur, new GBC(1, 0));
		JLabel labc= new JLabel(messages.getString("Commentaires"));
		// 8 lignes 40 colonnes environ
		commentaires = new JTextArea(8,40);
		commentaires.setLineWrap(true);
		JScrollPane spaneCommentaires = new JScrollPane(commentaires);
		onglet_User.add(labc, new GBC(0, 1));
		onglet_User.add(spaneCommentaires, new GBC(1, 1));
		// Row counter for the proxy tab, pre-incremented at each use so that the first row is 0; m
		// plays the same role for the miscellaneous tab.
		int l=-1;

		// JTabbedPane proxy
		onglet_Proxy.setLayout(new GridBagLayout());
		ProxySet = new JCheckBox("");
		onglet_Proxy.add(new JLabel(messages.getString("ActiverProxy")), new GBC(0, ++l));
		onglet_Proxy.add(ProxySet, new GBC(1, l,GridBagConstraints.WEST));
		ProxyHost  = new JTextField("",40);
		onglet_Proxy.add(new JLabel(messages.getString("ServeurProxy")), new GBC(0, ++l));
		onglet_Proxy.add(ProxyHost, new GBC(1, l));
		ProxyPort  = new JTextField("",40);
		onglet_Proxy.add(new JLabel(messages.getString("PortProxy")), new GBC(0, ++l));
		onglet_Proxy.add(ProxyPort, new GBC(1, l));


		// JTabbedPane divers
		int m=-1;
		onglet_Divers.setLayout(new GridBagLayout());
		Autocheck   = new JCheckBox("");
		onglet_Divers.add(new JLabel(messages.getString("Autocheck")), new GBC(0, ++m));
		onglet_Divers.add(Autocheck, new GBC(1, m,GridBagConstraints.WEST));

		Debug       = new JCheckBox("");
		onglet_Divers.add(new JLabel(messages.getString("Debug")), new GBC(0, ++m));
		onglet_Divers.add(Debug, new GBC(1, m,GridBagConstraints.WEST));

		// Dossier Perles
		DossierPerles         = new JTextField("",40);
		// Not editable by hand, so the folder can only change through the "..." button or
		// setDossierPerles.
		DossierPerles.setEditable(false);
		// Directories are accepted so that the user can navigate into them; the extension test is
		// case-sensitive, so a file named with ".SVG" is not listed.
		FileFilter filterPerles = new FileFilter() {
			//Accepte tous les dossiers et les fichiers .svg
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}

				if (f.getName().endsWith(".svg"))
					return true;
				return false;
			}

			//The description of this filter
			public String getDescription() {
				return messages.getString("FichierPerles")+" (*"+ ".svg" +")";
			}
		};
		chooser.addChoosableFileFilter(filterPerles);
		chooser.setFileFilter(filterPerles);
		// The user must pick a bead file rather than a folder; the folder itself is derived from
		// that file's path below.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setMultiSelectionEnabled(false);
		chooser.setControlButtonsAreShown(true);
		chooser.setDialogTitle(messages.getString("MsgSelect"));
		JButton explore = new JButton("...");
		explore.setPreferredSize(new Dimension(30, 20));
		explore.setMaximumSize(new Dimension(30, 20));
		explore.addActionListener(new ActionListener() {
			// defini les actions
			public void actionPerformed(ActionEvent e) {
				// The current field text becomes the chooser's starting directory, so the chooser
				// reopens where the last folder was set.
				File cdir=new File(DossierPerles.getText());
				chooser.setCurrentDirectory(cdir);
				int result = chooser.showDialog(frame, messages.getString("Selectionner"));
				if (result == JFileChooser.APPROVE_OPTION) {
					File fileA = chooser.getSelectedFile();
					if (fileA != null) {
						// on retourne sur le dossier parent
						// d'un dossier parent...
						File file=fileA.getParentFile();
						file=file.getParentFile();
						// a file in a root folder has no parent folder above its own
						if (file!=null) DossierPerles.setText(file.getPath());
						repaint();
					}
				} else if (result == JFileChooser.CANCEL_OPTION) {
					// Cancel and error only show a message; the field keeps its previous value.
					JOptionPane.showMessageDialog(frame, "User cancelled operation. No file was chosen.");
				} else if (result == JFileChooser.ERROR_OPTION) {
					JOptionPane.showMessageDialog(frame, "An error occured. No file was chosen.");
				} else {
					JOptionPane.showMessageDialog(frame, "Unknown operation occured.");
				}
			}
		}
		);
		JPanel jp1 = new JPanel();
		onglet_Divers.add(new JLabel(messages.getString("DossierPerles")), new GBC(0, ++m));
		jp1.add(DossierPerles);
		jp1.add(explore);
		onglet_Divers.add(jp1, new GBC(1, m));

		// Filigrane
		Filigrane         = new JTextField("",40);
		// Read-only for the same reason as the bead folder: only the chooser or setFiligrane
		// changes it.
		Filigrane.setEditable(false);
		FileFilter filterFiligrane = new FileFilter() {
			//Accepte tous les dossiers et les fichiers .gif
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				// Like the .svg filter, this test is case-sensitive.
				if (f.getName().endsWith(".gif"))
					return true;
				return false;
			}

			//The description of this filter
			public String getDescription() {
				return messages.getString("FichierGif")+" (*"+ ".gif" +")";
			}
		};
		chooserFiligrane.addChoosableFileFilter(filterFiligrane);
		chooserFiligrane.setFileFilter(filterFiligrane);
		chooserFiligrane.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooserFiligrane.setDialogType(JFileChooser.OPEN_DIALOG);
		chooserFiligrane.setMultiSelectionEnabled(false);
		chooserFiligrane.setControlButtonsAreShown(true);
		chooserFiligrane.setDialogTitle(messages.getString("MsgSelectGif"));
		JButton exploreFiligrane = new JButton("...");
		exploreFiligrane.setPreferredSize(new Dimension(30, 20));
		exploreFiligrane.setMaximumSize(new Dimension(30, 20));
		exploreFiligrane.addActionListener(new ActionListener() {
			// defini les actions
			public void actionPerformed(ActionEvent e) {
				File cdir=new File(Filigrane.getText());
				chooserFiligrane.setCurrentDirectory(cdir);
				int result = chooserFiligrane.showDialog(frame, messages.getString("Selectionner"));
				if (result == JFileChooser.APPROVE_OPTION) {
					// set the text to the path of the selected file
					File fileA = chooserFiligrane.getSelectedFile();
					if (fileA != null) {
						// Unlike the bead folder, the full path of the chosen .gif file is stored
						// as is.
						Filigrane.setText(fileA.getPath());
						repaint();
					}
				} else if (result == JFileChooser.CANCEL_OPTION) {
					JOptionPane.showMessageDialog(frame, "User cancelled operation. No file was chosen.");
				} else if (result == JFileChooser.ERROR_OPTION) {
					JOptionPane.showMessageDialog(frame, "An error occured. No file was chosen.");
				} else {
					JOptionPane.showMessageDialog(frame, "Unknown operation occured.");
				}
			}
		}
		);
		JPanel jp2 = new JPanel();
		onglet_Divers.add(new JLabel(messages.getString("Filigrane")), new GBC(0, ++m));
		jp2.add(Filigrane);
		jp2.add(exploreFiligrane);
		onglet_Divers.add(jp2, new GBC(1, m));

		// Langues
		CBLangue         = new JComboBox();
		// dans Const
		CBLangue.setPreferredSize(new Dimension(200, 20));
		CBLangue.setMaximumSize(new Dimension(200, 20));
		CBLangue.setEditable(false);
		CBLangue.removeAllItems();
		// Items appear in the order of JSPerlesConst.lng_desc, and the description text itself is
		// what getLangue returns and setLangue must match.
		for (int i=0;i<JSPerlesConst.lng_desc.length;i++) {
			CBLangue.addItem(JSPerlesConst.lng_desc[i]);
		}
		onglet_Divers.add(new JLabel(messages.getString("Langue")), new GBC(0, ++m));
		JPanel jplangue = new JPanel();
		jplangue.add(CBLangue);
		onglet_Divers.add(jplangue, new GBC(1, m));

		// JPGwidth
		JPG_Width = new JSpinner();
		JPG_Width.setPreferredSize(new Dimension(50, 20));
		// The "#" pattern shows a plain integer without grouping separators; this spinner has no
		// bounds set here, unlike the brightness spinner.
		JPG_Width.setEditor(new JSpinner.NumberEditor(JPG_Width, "#"));
		JLabel SpinJPGLabel = new JLabel(messages.getString("JPGWidth"));
		SpinJPGLabel.setLabelFor(JPG_Width);
		onglet_Divers.add(SpinJPGLabel, new GBC(0, ++m));
		JPanel jpJPG = new JPanel();
		jpJPG.add(JPG_Width);
		onglet_Divers.add(jpJPG, new GBC(1, m));
		
		// Brighten
		SpinnerNumberModel model = new SpinnerNumberModel(100, //initial value
												80,  //min
												120, //max
												5);  //step
		// The brightness is limited to 80 to 120 in steps of 5, starting at 100.
		SBrighten = new JSpinner(model);
		SBrighten.setPreferredSize(new Dimension(50, 20));
		SBrighten.setEditor(new JSpinner.NumberEditor(SBrighten, "#"));
		JLabel SpinLabel = new JLabel(messages.getString("Brighten"));
		SpinLabel.setLabelFor(SBrighten);
		onglet_Divers.add(SpinLabel, new GBC(0, ++m));
		JPanel jpBrighten = new JPanel();
		jpBrighten.add(SBrighten);
		onglet_Divers.add(jpBrighten, new GBC(1, m));
		
		//Create the radio buttons
		onglet_Divers.add(new JLabel(messages.getString("TypeListePerles")), new GBC(0, ++m));
		// No radio button is selected at first; until setTypeListePerles runs, getTypeListePerles
		// falls back to 1.
		rb1 = new JRadioButton(messages.getString("rb1"));
		rb2 = new JRadioButton(messages.getString("rb2"));
		rb3 = new JRadioButton(messages.getString("rb3"));
		rb4 = new JRadioButton(messages.getString("rb4"));
		//Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		JPanel jprdn = new JPanel();
		// The group keeps at most one of the four buttons selected, which getTypeListePerles
		// relies on when it returns the first selected button.
		group.add(rb1);
		jprdn.add(rb1);
		group.add(rb2);
		jprdn.add(rb2);
		group.add(rb3);
		jprdn.add(rb3);
		group.add(rb4);
		jprdn.add(rb4);
		onglet_Divers.add(jprdn, new GBC(1, m));
	

		JTabbedPane settingsTabbedPane = new JTabbedPane();
		settingsTabbedPane.addTab(messages.getString("Utilisateur"), null, onglet_User, null);
		settingsTabbedPane.addTab(messages.getString("Proxy"), null, onglet_Proxy, null);
		settingsTabbedPane.addTab(messages.getString("Divers"), null, onglet_Divers, null);

		conteneur.add(settingsTabbedPane,BorderLayout.CENTER);
		JPanel tmp = new JPanel();
		bok = new JButton(messages.getString("BtnOk"));
		bcancel=new JButton(messages.getString("BtnAnnuler"));
		tmp.add(bok);
		tmp.add(bcancel);
		conteneur.add(tmp,BorderLayout.SOUTH);

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One listener serves both buttons and tells them apart by event source.
				if (e.getSource()==bok) {
					// intercepte l'action...
					optionValue = 1;
					// Hiding the modal dialog releases the blocked show call in showDialog, which
					// then returns optionValue.
					setVisible(false);
				}
				else if (e.getSource()==bcancel) {
					// intercepte l'action...
					optionValue = 0;
					setVisible(false);
				}
			}
		};

		bok.addActionListener(actionListener);
		bcancel.addActionListener(actionListener);
		//
		pack();
	}
	// 0 est considéré comme non Ok
	public int showDialog () {
		// Reset before showing, so only a click on OK during this showing can yield 1.
		optionValue = 0;
		// centrer sur l'ecran
		centerDialog();
		// Because the dialog is modal, this call blocks until a button or the window close hides
		// it.
		super.show();
		return optionValue;
	}

	/**
	 * Places the dialog's centre at the screen centre: with a 1920x1080 screen and a 600x400
	 * dialog, x = 960 - 300 = 660 and y = 540 - 200 = 340.
	 */
	protected void centerDialog() {
		Dimension screenSize = this.getToolkit().getScreenSize();
		// The size is valid only because the constructor has already packed the dialog.
		Dimension dialogSize = this.getSize();
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		dialogSize.height = dialogSize.height / 2;
		dialogSize.width = dialogSize.width / 2;
		int y = screenSize.height - dialogSize.height;
		int x = screenSize.width - dialogSize.width;
		this.setLocation(x,y);
	}

	// infos du dialogue
	// Onglet general

	// [ ----------------------------------------------------------
	public String getCommentaires() {
		return commentaires.getText();
	}
	public String getAuteur() {
		return auteur.getText();
	}

	public String getProxyHost() {
		return ProxyHost.getText();
	}
	public String getProxyPort() {
		return ProxyPort.getText();
	}
	/**
	 * Returns the state as the text "true" or "false", the same form that setProxySet accepts.
	 */
	public String getProxySet() {
		if (ProxySet.isSelected()) {
			return "true";
		} else {
			return "false";
		}
	}
	public String getDossierPerles() {
		return DossierPerles.getText();
	}
	public String getDebug() {
		if (Debug.isSelected()) {
			return "true";
		} else {
			return "false";
		}
	}
	public String getAutocheck() {
		if (Autocheck.isSelected()) {
			return "true";
		} else {
			return "false";
		}
	}
	public String getFiligrane() {
		return Filigrane.getText();
	}
	public String getLangue() {
		// Attention quand description differente de jsPerlesConst.lng
		return (String) CBLangue.getSelectedItem();
	}
	/**
	 * The spinner value is cast to Integer to turn it into an int.
	 */
	public int getJPG() {
		return ((Integer) JPG_Width.getValue()).intValue();
	}

	// Ajout Brighten
	public int getBrighten()  {
		return ((Integer) SBrighten.getValue()).intValue();
	}
	
	/**
	 * Returns the 1-based position of the selected button, with 1 when none is selected.
	 */
	public int getTypeListePerles()  {
		if (rb1.isSelected()) {
			return(1);
		} else if (rb2.isSelected()) {
			return(2);
		} else if (rb3.isSelected()) {
			return(3);
		} else if (rb4.isSelected()) {
			return(4);
		}
		// un comble !!!
		return(1);
	}

	
	// [ f (param)	----------------------------------------------------------
	// Settings peut être déjà positionné
	public void setCommentaires(String value) {
		commentaires.setText(value);
	}

	public void setAuteur(String value) {
		auteur.setText(value);
	}

	public void setProxyHost(String value) {
		ProxyHost.setText(value);
	}
	public void setProxyPort(String value) {
		ProxyPort.setText(value);
	}
	/**
	 * Only the exact text "true" checks the box; "TRUE", "yes" or an empty value leave it
	 * unchecked, and a null value throws NullPointerException.
	 */
	public void setProxySet(String value) {
		if (value.equals("true")) {
			ProxySet.setSelected(true);
		} else {
			ProxySet.setSelected(false);
		}
	}
	public void setDossierPerles(String value) {
		DossierPerles.setText(value);
	}
	public void setFiligrane(String value) {
		Filigrane.setText(value);
	}
	public void setDebug(String value) {
		// Same rule as setProxySet: only the exact text "true" selects the box.
		if (value.equals("true")) {
			Debug.setSelected(true);
		} else {
			Debug.setSelected(false);
		}
	}
	public void setAutocheck(String value) {
		if (value.equals("true")) {
			Autocheck.setSelected(true);
		} else {
			Autocheck.setSelected(false);
		}
	}
	public void setLangue(String value) {
		// usage interne seulement
		CBLangue.setSelectedItem(value);
	}
	public void setJPG(int value) {
		JPG_Width.setValue(new Integer(value));
	}
	// Ajout Brighten 
	public void setBrighten (int value) {
		SBrighten.setValue(new Integer(value));
	}
	public void setTypeListePerles(int value)  {
		// rb1 is selected first so that any value other than 2, 3 or 4 (for example 0 or 7) leaves
		// rb1 chosen; selecting another button in the group then clears rb1.
		rb1.setSelected(true);
		if (value == 2) {
			rb2.setSelected(true);
		}
		if (value == 3) {
			rb3.setSelected(true);
		}
		if (value == 4) {
			rb4.setSelected(true);
		}
	}
}
