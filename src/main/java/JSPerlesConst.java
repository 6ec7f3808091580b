import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Réglages du programme, lus dans JSPerles.prop du dossier courant, et les valeurs qui en
 * découlent.
 */
public class JSPerlesConst {
	public static final String VERSION = "1.0";
	// version numérique comparée aux en-têtes [V...] du serveur de mise à jour
	public static final String VERSION_MAJ = "10";
	// description des langues, le code entre parenthèses
	public static final String[] lng_desc = {"Français (fr_FR)", "English (en_GB)"};

	public static Properties settings = new Properties();
	static {
		// Defaults go in before the file is read, so a key missing from JSPerles.prop keeps its
		// value here. The getProperty calls below rely on that to never return null.
		settings.setProperty("Version", VERSION_MAJ);
		settings.setProperty("VersionPerles", "1");
		settings.setProperty("Server", "http://127.0.0.1:8123/");
		settings.setProperty("ProxySet", "false");
		settings.setProperty("ProxyHost", "");
		settings.setProperty("ProxyPort", "");
		settings.setProperty("DossierPerles", "perles");
		settings.setProperty("splash", "true");
		settings.setProperty("Auteur", "");
		settings.setProperty("Commentaires", "");
		settings.setProperty("Debug", "false");
		settings.setProperty("Autocheck", "false");
		settings.setProperty("Filigrane", "");
		settings.setProperty("Langue", lng_desc[0]);
		settings.setProperty("JPGWidth", "800");
		settings.setProperty("Brighten", "100");
		settings.setProperty("TypeListePerles", "1");
		try (FileInputStream in = new FileInputStream("JSPerles.prop")) {
			settings.load(in);
		} catch (IOException e) {
			// pas encore de fichier : les valeurs par défaut restent
		}
	}

	/**
	 * Static initialisers run in text order, so these fields see the loaded file. SERVER is final,
	 * so a changed Server setting only applies at the next start.
	 */
	public static final String SERVER = settings.getProperty("Server");
	public static String langue, pays;
	public static boolean debug = settings.getProperty("Debug").equals("true");
	public static boolean autoSelectMode = false;
	/**
	 * A non-numeric Brighten or TypeListePerles in the file makes the class fail to initialise.
	 */
	public static int brighten = Integer.parseInt(settings.getProperty("Brighten"));
	public static int TypeListePerles = Integer.parseInt(settings.getProperty("TypeListePerles"));
	static {
		setLangue(settings.getProperty("Langue"));
	}

	/**
	 * Takes langue and pays from a description of lng_desc such as "English (en_GB)". Every
	 * window reads its bundle when built, and the default locale follows so that a bundle never
	 * falls back to the machine's own language.
	 */
	public static void setLangue(String desc) {
		int i = desc.indexOf('(');
		// A description without '(' falls back to fr_FR. "English (en_GB)" gives the code "en_GB".
		String code = (i < 0) ? "fr_FR" : desc.substring(i + 1, desc.indexOf(')', i));
		// The code must have the form ll_CC: "en_GB" gives langue "en" and pays "GB". A shorter
		// code throws.
		langue = code.substring(0, 2);
		pays = code.substring(3);
		Locale.setDefault(new Locale(langue, pays));
	}

	public static void savSettings() {
		// The same file in the current directory that the static block reads at start.
		try (FileOutputStream out = new FileOutputStream("JSPerles.prop")) {
			settings.store(out, "JSPerles");
		} catch (IOException e) {
			System.out.println("JSPerles.prop: " + e);
		}
	}
}
