/*
 * Builds one document window, with the drawing in a scroll pane whose column and row headers are
 * rulers and whose header gaps are filled by blank corners. The main frame creates these windows
 * through addDocumentFrame and reaches the drawing through GetDocument. Zooming goes through
 * SetScale, so the document and both rulers stay at the same scale.
 */
import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * One open document: the drawing in a scroll pane with its two rulers, inside the main window's
 * desktop.
 */
class JSPerlesDocumentFrame extends JInternalFrame
{
	private JSPerlesFrame Parent;
	private JSPerlesDocument document;
	private Rule columnView, rowView;
	// le fichier .svg du document, null tant qu'il n'est pas enregistré
	File file;

	public JSPerlesDocumentFrame(JSPerlesFrame p, String title, int Width, int Height)
	{
		super(title, true, true, true, true);
		Parent = p;
		document = new JSPerlesDocument(this, Width, Height);
		// Each ruler gets the document's full width or height as its preferred size, so as a
		// scroll pane header it scrolls in step with the drawing.
		columnView = new Rule(Rule.HORIZONTAL);
		columnView.setPreferredWidth(document.GetWidth());
		rowView = new Rule(Rule.VERTICAL);
		rowView.setPreferredHeight(document.GetHeight());
		JScrollPane scroll = new JScrollPane(document);
		scroll.setColumnHeaderView(columnView);
		scroll.setRowHeaderView(rowView);
		scroll.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new Corner());
		scroll.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new Corner());
		scroll.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new Corner());
		getContentPane().add(scroll, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// la palette suit le document actif
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) { document.SetParamVisible(true); }
			public void internalFrameDeactivated(InternalFrameEvent e) { document.SetParamVisible(false); }
		});
	}

	public JSPerlesFrame GetParent()
	{
		return Parent;
	}

	public JSPerlesDocument GetDocument()
	{
		return document;
	}

	public void SetScale(double d)
	{
		document.SetScale(d);
		// The rulers take the scale read back from the document, not d itself, and revalidate lets
		// the scroll pane pick up the document's new preferred size.
		columnView.setZoom(document.GetScale());
		rowView.setZoom(document.GetScale());
		document.revalidate();
	}
}
