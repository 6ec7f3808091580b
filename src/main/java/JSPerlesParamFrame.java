import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;

/**
 * Base of the parameter palettes: a non-modal dialog owned by the main frame, placed at the given
 * point and linked to the item it edits (null for a multi-selection).
 */
public class JSPerlesParamFrame extends JDialog {
	protected Entity2D Linked;

	public JSPerlesParamFrame(Frame frame, String Titre, Entity2D linked, Point p) {
		// false makes it non-modal, so the document keeps taking mouse events while the palette is
		// open.
		super(frame, Titre, false);
		Linked = linked;
		// A dialog's location is in screen coordinates.
		setLocation(p);
	}

	public Entity2D GetLinked() {
		return Linked;
	}

	// Remet la palette à jour depuis l'objet lié ; rien à faire par défaut
	public void update() {
	}
}
