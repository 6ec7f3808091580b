/*
 * Shows an undecorated startup window, centred on screen, with the logo and a status line that
 * starts with the version. The constructor shows it unless the splash setting is "false", then
 * sleeps two seconds on the calling thread. setText updates the status line, brings the window to
 * the front and echoes the text to the console in debug mode.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;

/**
 * Fenetre d'accueil
 *
 */
public class JSPerlesSplash extends JWindow {
	private JTextField statusField = null;
	public JSPerlesSplash() {
		statusField = new JTextField("JSPerles " + JSPerlesConst.VERSION);
		statusField.setEditable(false);
		statusField.setHorizontalAlignment(JTextField.CENTER);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel picLabel = new JLabel();
		// The logo is resolved relative to the JSPerles class; if it is not found, the label stays
		// without an icon.
		URL url = JSPerles.class.getResource("boutons/Logo.gif");
		if (url != null) {
			Icon logo = new ImageIcon(url);
			picLabel.setIcon(logo);
		}
		panel.add(picLabel, BorderLayout.CENTER);
		// Creates a border in the JPanel
		panel.setBorder(BorderFactory.createLineBorder(Color.BLUE, 10));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(statusField, BorderLayout.SOUTH);
		// Used to set size of window
		pack();
		// Centre l'accueil sur l'écran
		setLocationRelativeTo (null);
		// selon splash
		setVisible(!JSPerlesConst.settings.getProperty("splash").equals("false"));
		try {
			// This pause blocks whichever thread builds the splash, even when the window is
			// hidden.
			Thread.sleep(2000);
		}
		catch (Exception e) {
            // pokemon
		}
	}
	public void setText(String text) {
		statusField.setText(text);
		repaint();
        // dans le Start
        toFront();
		if (JSPerlesConst.debug) {
			System.out.println(text);
		}
	}
}
