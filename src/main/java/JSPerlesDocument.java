/*
 * Swing panel that holds one drawing made of Groupe2D, PolyLines2D and Text2D objects, paints it
 * with a zoom factor and an optional grid, and turns left-button mouse input into selecting,
 * moving, rotating, drawing or placing objects according to a tool mode shared by every instance.
 * shapes is the z-ordered display list and selections holds references into it; most editing
 * commands walk selections, change the objects, then repaint. A parameter palette follows the
 * selection through viewParams. Undo entries sit on two stacks, with back-to-back entries for the
 * same object and type merged. SVG loading and saving hand each element to the objects' own
 * chargerSVG and saveSVG.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class JSPerlesDocument extends JPanel implements MouseListener,MouseMotionListener
{
	private JSPerlesDocumentFrame Parent;
	private int height,width;

	//多重国語化対応
	private Locale currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
	/**
	 * Bundle of localized UI strings; every dialog title and fixed query entry below is read from
	 * it by key.
	 */
	private ResourceBundle messages = ResourceBundle.getBundle("JSPerlesDocument",currentLocale);

	/**
	 * Width and Height are scaled by TailleGrille/10 into page pixels (with TailleGrille 20, Width
	 * 300 gives width 600). The page size sets both the preferred size for a scroll pane and the
	 * extent of the grid path.
	 */
	public JSPerlesDocument(JSPerlesDocumentFrame p,int Width,int Height)
	{
		int i;
		Parent = p;
		setDoubleBuffered(true);
		width = Width * JSPerlesDocument.TailleGrille / 10;
		height = Height * JSPerlesDocument.TailleGrille / 10;
		setFocusable(true);
		setBackground(Color.gray);
		setPreferredSize(new Dimension(width, height));
		setSize(new Dimension(width, height));
		addMouseListener(this);
		addMouseMotionListener(this);
		setAutoscrolls(true);
		// Grille is an instance field, so it is null here and the grid is built once per document:
		// one vertical line per TailleGrille pixels from 0 to width, then one horizontal line per
		// TailleGrille pixels from 0 to height.
		if (Grille == null)
		{
			Grille = new GeneralPath();
			for (i=0;i<=width;i+=JSPerlesDocument.TailleGrille)
			{
				Grille.moveTo(i,0);
				Grille.lineTo(i,height);
			}
			for (i=0;i<=height;i+=JSPerlesDocument.TailleGrille)
			{
				Grille.moveTo(0,i);
				Grille.lineTo(width,i);
			}
		}
	}

	public JSPerlesDocumentFrame GetParent()
	{
		return Parent;
	}

	/**
	 * Tool mode codes; SetMode accepts only values from 0 to MAX_MODE, so a new mode must stay at
	 * or below MAX_MODE or be made the new MAX_MODE.
	 */
	public static int MODE_SELECT   = 0;
	public static int MODE_DRAW     = 1;
	public static int MODE_DRAWHAND = 2;
	public static int MODE_PAINT    = 3;
	public static int MODE_TEXT     = 4;
	public static int MAX_MODE      = MODE_TEXT;

	public static boolean ModeBezier = true;
	
	/**
	 * Static, so the current tool is shared by all open documents; each document learns of a
	 * change through SignalerChangementDeMode.
	 */
	private static int mode = MODE_SELECT;
	public static boolean viewparams = true;		//La palette de paramètres est visible ?
	public static Point paramPos = new Point(0,0);	//Position de la palette de paramètres
	public static boolean viewgrille = true;
	/**
	 * Grid step in page pixels, used both for drawing the grid and for snapping when lockGrill is
	 * true.
	 */
	private static int TailleGrille = 20;
	private GeneralPath Grille;
	public static boolean lockGrill = false;
	
	/**
	 * Template copied into every Groupe2D placed in paint mode and by remplacerSelection; while it
	 * is null neither action does anything.
	 */
	public static Groupe2D DefaultGroupe2D;
	public static int DefaultGroupe2DSize = 1;
	public static int DefaultLineSize = 1;
	public static Color DefaultLineColor = Color.blue;

	/**
	 * Drawing order is list order: index 0 is painted first (bottom), and hit tests run from the
	 * end, so the topmost object wins.
	 */
	private ArrayList shapes = new ArrayList();	//Liste d'objets IDrawable à dessiner
	private ArrayList selections = new ArrayList();	//Reference sur des objets IDrawable déjà présent dans la liste des formes à dessiner
	/**
	 * Polyline being extended by draw-mode presses; null means the next press starts a new line.
	 */
	private PolyLines2D CurrentDraw=null;
	private IMovable CurrentMove=null;
	private boolean selgroupe = false;
	/**
	 * Corners of the rubber-band selection rectangle in page coordinates; start is fixed on press
	 * and stop follows the drag.
	 */
	private double startx,starty,stopx,stopy;
	private double oldX;
	private double oldY;
	/**
	 * True from a press until the first drag event, so only the first moveBy of a drag receives
	 * true.
	 */
	private boolean UndoMove;
	private ArrayList undoList = new ArrayList();
	private ArrayList redoList = new ArrayList();
	private JSPerlesParamFrame param;	//Palette de paramètres
	
	
	public static void SetMode(int m)
	{
		// Repeating the current mode or passing an out-of-range code leaves mode unchanged.
		if ((m==mode) | (m<0) | (m>MAX_MODE)) {return;}
		mode=m;
	}
	public static int GetMode()
	{
		return mode;
	}
	public void SignalerChangementDeMode()
	{
		int i;
		// Leaving selection mode drops every selection mark and closes the palette; in selection
		// mode the selection is kept, and in every case an unfinished polyline is abandoned.
		if (mode != MODE_SELECT)
		{
			for (i=0;i<selections.size();i++)
			{
				( (IMovable) selections.get(i) ).Selected(false);
			}
			selections.clear();
			if (param != null)
			{
				param.dispose();
				param = null;
			}
		}
		CurrentDraw=null;
		this.repaint();
	}
	
	
	private double scale = 1.0;
	public void SetScale(double d)
	{
		// Accepts only a new factor in (0, 50]; the preferred size becomes the page size times the
		// factor, so a 600-pixel page at 1.5 asks for 900 pixels.
		if (!((d!=scale) & (d>0) & (d<=50))) {return;}
		scale = d;
		setPreferredSize(new Dimension( (int) (width*scale), (int) (height*scale)));
		this.repaint();
	}
	public double GetScale()
	{
		return scale;
	}
	public int GetHeight()
	{
		return height;
	}
	public int GetWidth()
	{
		return width;
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2D = (Graphics2D)g;
		AffineTransform old = g2D.getTransform();
		AffineTransform scaleinstance = new AffineTransform();
		scaleinstance.scale(scale,scale);
		// All drawing below is in page units; the saved transform is restored at the end so
		// Swing's own painting is unaffected.
		g2D.transform(scaleinstance);
		g2D.setPaint(Color.white);
		// The page is filled white over the panel's gray background, so any area beyond width and
		// height stays gray.
		g2D.fill(new Rectangle2D.Double(0,0,width,height));
		if (viewgrille)
		{
			//Superposition d'une grille
			Stroke oldstroke = g2D.getStroke();
			// A 0.2-unit stroke keeps grid lines thin relative to the shapes at any zoom.
			g2D.setStroke(new BasicStroke( (float)(0.2),BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g2D.setPaint(Color.lightGray);
			g2D.draw(Grille);
			g2D.setStroke(oldstroke);
		}
		paintShapes(g2D);
		if (selgroupe)
		{
			g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float) 0.2));
			g2D.setPaint(Color.blue);
			double x,y,w,h;
			// The rectangle may be dragged in any direction, so the smaller coordinate becomes the
			// origin and the difference the size, e.g. start 50 and stop 30 give x 30 and w 20.
			if (startx<=stopx) {x=startx; w=stopx-startx;} else {w=startx-stopx; x=stopx;}
			if (starty<=stopy) {y=starty; h=stopy-starty;} else {h=starty-stopy; y=stopy;}
			g2D.fill(new Rectangle2D.Double(x,y,w,h));
		}
		g2D.setTransform(old);
	}
	
	public void paintShapes(Graphics2D g)
	{
		int i;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		for (i=0;i<shapes.size();i++)
		{
			((IDrawable) shapes.get(i)).draw(g);
		}
	}
	
	public void updateBrighten()
	{
		//Mise a jour de l'éclaircissement automatique
		int i;
		IDrawable d;
		for (i=0;i<shapes.size();i++)
		{
			d = (IDrawable) shapes.get(i);
			// Turning gray-scale off then on again makes each gray object recompute its lightened
			// look; objects not in gray-scale are left alone.
			if (d.getGrayScale())
			{
				d.setGrayScale(false,false);
				d.setGrayScale(true,false);
			}
		}
	}
	
	//Montrer / cacher la palette des paramètres
	public void SetParamVisible(boolean b)
	{
		if (param != null)
		{
			// The last palette position is saved on hide and reapplied on show, and the palette
			// only becomes visible when palettes are enabled and exactly one object is selected.
			if (b) {param.setLocation(paramPos);} else {paramPos=param.getLocation();}
			param.setVisible(b&viewparams&(selections.size()==1));
		}
	}
	public void StopDraw()
	{
		CurrentDraw=null;
		// With autoSelectMode the tool switches back to selection after a drawing ends, and the
		// main window and toolbar button are updated to match.
		if (JSPerlesConst.autoSelectMode)
		{
			SetMode(MODE_SELECT);
			Parent.GetParent().prevenir_changement_mode();
			Parent.GetParent().toolbar.btn[MODE_SELECT].setSelected(true);
		}
	}

	//Undo / Redo & processing to zero
	public void addUndo(Undo u)
	{
		boolean isOk = false;
		// If the new entry has the same object and type as the newest entry, it is discarded after
		// clearUndo, so a run of similar edits on one object collapses into one undo step.
		if (undoList.size()>0)
		{
			Undo a = (Undo) undoList.get(undoList.size()-1);
			isOk = ( (u.getObj() == a.getObj()) & (u.getType()==a.getType()) );
			if (!isOk)
			{
				isOk = true;
			} else {
				isOk = false;
				u.clearUndo();
				u = null;
			}
		} else {
			isOk = true;
		}
		if (isOk)
		{
			// Only an accepted entry empties the redo list; each redo entry gets clearRedo before
			// removal so it can release what it holds.
			undoList.add(u);
			//Lorsqu'un Undo / Redo conserve une information à traiter, il DOIT être vidé lors de son retrait des listes
			//Vider la derniere liste
			for (int i=redoList.size()-1;i>=0;i--)
			{
				( (Undo) redoList.get(i) ).clearRedo();
				redoList.remove(i);
			}
		}
	}
	public void moveToRedo(Undo u)
	{
		redoList.add(u);
	}
	public void moveToUndo(Undo u)
	{
		undoList.add(u);
	}	
	public boolean haveUndo()
	{
		if (undoList.size()<1) {return false;} else {return true;}
	}
	public void doUndo()
	{
		// The entry is popped and replayed; this method does not push it onto redoList, and
		// moveToRedo is the entry point for that.
		if (undoList.size()<1) {return;}
		Undo u = (Undo) undoList.get(undoList.size()-1);
		undoList.remove(undoList.size()-1);
		u.doUndo();
		this.repaint();
	}
	public void doRedo()
	{
		if (redoList.size()<1) {return;}
		Undo u = (Undo) redoList.get(redoList.size()-1);
		redoList.remove(redoList.size()-1);
		u.doRedo();
		this.repaint();
	}
	public void clearUndoRedo()
	{
		// Index i only counts iterations; removal always takes the last element, which is the one
		// just cleared since the loop runs from the end.
		for (int i=undoList.size()-1;i>=0;i--)
		{
			( (Undo) undoList.get(i) ).clearUndo();
			undoList.remove(undoList.size()-1);
		}
		for (int i=redoList.size()-1;i>=0;i--)
		{
			( (Undo) redoList.get(i) ).clearRedo();
			redoList.remove(redoList.size()-1);
		}	
	}
	//Fin Undo / Redo

	//On enleve un objet de la liste d'affichage et de sélection sans le supprimer
	//(utilisable en conjonction avec Reset(m) & les Undo / Redo)
	public void Remove(IMovable m)
	{
		// Deselecting the object also closes the palette and cancels any drag, since those may
		// still point at it.
		int i = selections.indexOf(m);
		if (i!=-1)
		{
			selections.remove(i);
			m.Selected(false);
			SetParamVisible(false);
			if (param != null) param.dispose();
			param = null;
			CurrentMove = null;
		}
		i = shapes.indexOf(m);
		if (i!=-1)
		{
			shapes.remove(i);
		}
		this.repaint();
	}
	//On update la liste d'affichage après un Undo / Redo (qui s'est fait sans supression)
		public void Reset(IMovable m)
	{
		shapes.add(m);
		this.repaint();
	}
	
	public void SelectAll()
	{
		if (mode == MODE_SELECT)
		{				
			int i;
			IMovable s;
			selections.clear();
			// Selection is rebuilt from the top object down, so selections ends up in reverse
			// drawing order.
			for (i=shapes.size()-1;i>=0;i--)
			{
				s = (IMovable) shapes.get(i);
				s.Selected(true);
				selections.add(s);
			}
			viewParams();
			this.repaint();
		}
	}
	
	//Query permettant de faire une sélection spéciale
	public void QuerySelect()
	{
		if (mode == MODE_SELECT)
		{
			JSPerlesQuerySelect dlg = new JSPerlesQuerySelect(Parent.GetParent(),messages.getString("TitreFenetreQuery"));
			int i;
			ArrayList list = new ArrayList();

			// Entries 0 to 3 are fixed categories; from index 4 on come the distinct Groupe2D
			// names in the order first met, which the final else branch maps back through
			// list.get(result).
			list.clear();
			list.add(messages.getString("QueryTous"));
			list.add(messages.getString("QueryPerles"));
			list.add(messages.getString("QueryLignes"));
			list.add(messages.getString("QueryTextes"));
			for (i=0;i<shapes.size();i++)
			{
				if (shapes.get(i) instanceof Groupe2D)
				{
					String s = ((Groupe2D)shapes.get(i)).GetName();
					if (list.indexOf(s) == -1)
					{
						list.add(s);
					}
				}
			}
			int result = dlg.showDialog(list);
			// -1 means the dialog was cancelled; any other choice adds to the current selection
			// without clearing it and skips objects already selected, so nothing is added twice.
			if (result!=-1)
			{
				if (result==0)
				{
					for (i=0;i<shapes.size();i++)
					{
						IMovable s = (IMovable) shapes.get(i);
						if (!s.IsSelected())
						{
							s.Selected(true);
							selections.add(s);
						}
					}
				} else if (result == 1)
				{
					for (i=0;i<shapes.size();i++)
					{
						if (shapes.get(i) instanceof Groupe2D)
						{
							Groupe2D g2d = ((Groupe2D)shapes.get(i));
							if (!g2d.IsSelected())
							{
								g2d.Selected(true);
								selections.add(g2d);
							}
						}
					}
				} else if (result == 2)
				{
					for (i=0;i<shapes.size();i++)
					{
						if (shapes.get(i) instanceof PolyLines2D)
						{
							PolyLines2D pl2d = ((PolyLines2D)shapes.get(i));
							if (!pl2d.IsSelected())
							{
								pl2d.Selected(true);
								selections.add(pl2d);
							}
						}
					}
				} else if (result == 3)
				{
					for (i=0;i<shapes.size();i++)
					{
						if (shapes.get(i) instanceof Text2D)
						{
							Text2D t2d = ((Text2D)shapes.get(i));
							if (!t2d.IsSelected())
							{
								t2d.Selected(true);
								selections.add(t2d);
							}
						}
					}
				} else {
					String result2 = (String) list.get(result);
					for (i=0;i<shapes.size();i++)
					{
						if (shapes.get(i) instanceof Groupe2D)
						{
							Groupe2D g2d = ((Groupe2D)shapes.get(i));
							if ( (result2.equals(g2d.GetName())) & (!g2d.IsSelected()) )
							{
								g2d.Selected(true);
								selections.add(g2d);
							}
						}
					}
				}
			}
			viewParams();
			this.repaint();
		}
	}
	
	
	
	
	//* ListePerles()
	//* Génère une liste des perles dans un canvas de textes
	public void ListePerles()
	{
		if (mode == MODE_SELECT)
		{				
			int i,j;
			ArrayList compt = new ArrayList();
			ArrayList nom = new ArrayList();
			boolean selected;
			boolean grislist;
			nom.clear();
			compt.clear();
			//Menu de choix
			selected = false;
			grislist = true;
			Object[] possibilities = {messages.getString("Choix1"),messages.getString("Choix2"),messages.getString("Choix3"),messages.getString("Choix4")};
			Object s1 = javax.swing.JOptionPane.showInputDialog(Parent.GetParent(),messages.getString("MessageChoix"),messages.getString("TitreChoix"),javax.swing.JOptionPane.INFORMATION_MESSAGE,null,possibilities,possibilities[0]);
			if (s1==null) {return;}
			// The dialog returns the chosen array element, so comparing by identity picks the
			// option: 1 counts all objects including gray ones, 2 all but gray ones, 3 the
			// selection with gray ones, and 4 the selection without them.
			if (s1==possibilities[0]) {selected = false; grislist = true;}
			if (s1==possibilities[1]) {selected = false; grislist = false;}
			if (s1==possibilities[2]) {selected = true; grislist = true;}
			if (s1==possibilities[3]) {selected = true; grislist = false;}
			//fin menu de choix
			ArrayList la;
			if (selected) {la = selections;} else {la=shapes;}
			for (i=0;i<la.size();i++)
			{
				if (la.get(i) instanceof Groupe2D)
				{
					Groupe2D g = (Groupe2D)la.get(i);
					if (grislist | (!g.getGrayScale()))
					{
						String s2 = g.GetTypeName();
						// TypeListePerles chooses the key detail: 1 adds colour and size, 2 colour
						// only, 3 size only, any other value the type name alone; gray objects get
						// an extra marker so they are counted apart.
						if ( (JSPerlesConst.TypeListePerles == 1) | (JSPerlesConst.TypeListePerles==2) ) {s2 = s2+" "+g.GetColorName();}
						if (g.getGrayScale()) {s2 = s2+" "+messages.getString("Grisee");}
						if ( (JSPerlesConst.TypeListePerles == 1) | (JSPerlesConst.TypeListePerles==3) ) {s2 = s2+" "+g.GetTaille()+"mm";}
						// nom and compt are parallel lists: a new key starts at 1, and a repeated
						// key increments the count at the same index.
						j = nom.indexOf(s2);
						if (j==-1)
						{
							nom.add(s2);
							compt.add(new Integer(1));
						} else {
							compt.set(j,(Integer) compt.get(j)+1);
						}
					}
				}
			}
			if (nom.size()>0)
			{
				String texte = "";
				for (i=0;i<nom.size();i++)
				{
					// One line per key, e.g. "12 name" followed by a newline, in order of first
					// appearance; the result becomes a new Text2D at (20,20) above every other
					// object.
					texte = texte+compt.get(i)+" "+nom.get(i)+"\n";
				}
				Text2D t = new Text2D(this,20,20,DefaultLineColor);
				t.SetText(texte);
				shapes.add(t);
			}
		}
	}	
	
	
	public void DeleteSelections()
	{
		int i;
		// Runs from the end of the list, so any removal from selections at or after index i during
		// Delete leaves the indices still to visit unchanged.
		for (i=selections.size()-1;i>=0;i--)
		{
			((IMovable)selections.get(i)).Delete();
		}
		this.repaint();
	}

	public void AlignementG2D(int n)
	{
		//Centre, gauche, droite, haut, bas, milieux
		//Version sans prendre en compte la rotation
		int i;
		double xmin,xmax,ymin,ymax;
		double xmoy,ymoy;
		Groupe2D g;
		// Starting values for the bounds; only Groupe2D objects count, and nb is their number for
		// the averages.
		xmin=99999.99; xmax=0; ymin=99999.99; ymax=0;
		xmoy=0; ymoy=0;
		int nb;
		nb=0;
		for (i=selections.size()-1;i>=0;i--)
		{
			if (selections.get(i) instanceof Groupe2D)
			{
				g = (Groupe2D) selections.get(i);
				nb=nb+1;
				xmoy = xmoy + g.GetX();
				ymoy = ymoy + g.GetY();
				if (g.GetX()>xmax) {xmax=g.GetX();}
				if (g.GetX()<xmin) {xmin=g.GetX();}
				if (g.GetY()>ymax) {ymax=g.GetY();}
				if (g.GetY()<ymin) {ymin=g.GetY();}
			}
		}
		for (i=selections.size()-1;i>=0;i--)
		{
			if (selections.get(i) instanceof Groupe2D)
			{
				g = (Groupe2D) selections.get(i);
				// n picks the target: 1 min x, 2 max x, 3 min y, 4 max y, 5 horizontal centre of
				// the bounds, 6 vertical centre, 7 mean x, 8 mean y; other values move nothing.
				// Positions, not rotated extents, are used.
				if (n==1) {g.SetX(xmin);}
				if (n==2) {g.SetX(xmax);}
				if (n==3) {g.SetY(ymin);}
				if (n==4) {g.SetY(ymax);}
				if (n==5) {g.SetX(xmin+((xmax-xmin)/2));}
				if (n==6) {g.SetY(ymin+((ymax-ymin)/2));}
				if (n==7) {g.SetX(xmoy/nb);}
				if (n==8) {g.SetY(ymoy/nb);}
			}
		}
		this.repaint();
	}
	public void CercleG2D()
	{
		int i;
		double xmin,xmax,ymin,ymax;
		Groupe2D g;
		xmin=99999.99; xmax=0; ymin=99999.99; ymax=0;
		int nb;
		nb=0;
		double cx,cy,cd,moycd,ang,pas;
		cd=0;
		//Recherche du rectangle
		for (i=selections.size()-1;i>=0;i--)
		{
			if (selections.get(i) instanceof Groupe2D)
			{
				g = (Groupe2D) selections.get(i);
				if (g.GetX()>xmax) {xmax=g.GetX();}
				if (g.GetX()<xmin) {xmin=g.GetX();}
				if (g.GetY()>ymax) {ymax=g.GetY();}
				if (g.GetY()<ymin) {ymin=g.GetY();}
				nb=nb+1;
			}
		}
		// At least three Groupe2D objects are needed to lay out a circle.
		if (nb<3) {return;}
		//Distance moyenne au centre
		Point2D.Double centre = new Point2D.Double(xmin+((xmax-xmin)/2),ymin+((ymax-ymin)/2));
		for (i=selections.size()-1;i>=0;i--)
		{
			if (selections.get(i) instanceof Groupe2D)
			{
				g = (Groupe2D) selections.get(i);
				cd = cd+centre.distance(g.GetX(),g.GetY());	  
			}
		}
		// The radius is the mean distance to the bounding-box centre, e.g. distances 10, 20 and 30
		// give 20.
		moycd=cd/nb;
		//Positionnement des points sur le cercle
		pas = (2*Math.PI)/nb;
		// Starting at pi with x = -sin and y = cos puts the first object straight above the centre
		// (screen y grows downward); each next one is 2*pi/nb further on. With nb = 4 the points
		// are above, right, below and left. Each object is turned to angle*180/pi + 90 degrees,
		// 270 for the first.
		ang = Math.PI;
		for (i=selections.size()-1;i>=0;i--)
		{
			if (selections.get(i) instanceof Groupe2D)
			{
				g = (Groupe2D) selections.get(i);
				g.SetX(-Math.sin(ang)*moycd+centre.getX());
				g.SetY(Math.cos(ang)*moycd+centre.getY());
				g.SetAngle( ((int) (ang*180/Math.PI)) + 90 );
				ang = ang + pas;
			}
		}
		this.repaint();
	}
	
	//Affichage de la palette des paramètres
	public void viewParams()
	{
		// One selected object gets a palette of the kind matching its class, rebuilt only if the
		// palette is linked to a different object; several selected objects always get a new
		// multi-selection palette; anything else closes the palette.
		if ( (viewparams) & (selections.size()==1) )
		{
			IMovable s = (IMovable)selections.get(0);
			if (s instanceof Groupe2D)
			{
				if (param!=null)
				{
					if (param.GetLinked() != s)
					{
						// The new frame is created at the old frame's position before the old one
						// is disposed.
						JSPerlesParamFrame oldparam = param;
						paramPos = param.getLocation();
						param = new JSPerlesParamShapesFrame(Parent.GetParent(),messages.getString("TitreParam"),(Groupe2D)s,paramPos);
						oldparam.dispose();
					}
				} else {
					param = new JSPerlesParamShapesFrame(Parent.GetParent(),messages.getString("TitreParam"),(Groupe2D)s,paramPos);
				}
			}
			if (s instanceof PolyLines2D)
			{
				if (param!=null)
				{
					if (param.GetLinked() != s)
					{
						JSPerlesParamFrame oldparam = param;
						paramPos = param.getLocation();
						param = new JSPerlesParamLinesFrame(Parent.GetParent(),messages.getString("TitreParam"),(PolyLines2D)s,paramPos);
						oldparam.dispose();
					}
				} else {
					param = new JSPerlesParamLinesFrame(Parent.GetParent(),messages.getString("TitreParam"),(PolyLines2D)s,paramPos);
				}
			}
			if (s instanceof Text2D)
			{
				if (param!=null)
				{
					if (param.GetLinked() != s)
					{
						JSPerlesParamFrame oldparam = param;
						paramPos = param.getLocation();
						param = new JSPerlesParamTextFrame(Parent.GetParent(),messages.getString("TitreParam"),(Text2D)s,paramPos);
						oldparam.dispose();
					}
				} else {
					param = new JSPerlesParamTextFrame(Parent.GetParent(),messages.getString("TitreParam"),(Text2D)s,paramPos);
				}
			}
		} else {
			if ( (viewparams) & (selections.size()>1) )
			{
				if (param!=null)
				{
					JSPerlesParamFrame oldparam = param;
					paramPos = param.getLocation();
					param = new JSPerlesParamMultiSelectionFrame(Parent.GetParent(),messages.getString("TitreParam"),this,paramPos);
					oldparam.dispose();
				} else {
					param = new JSPerlesParamMultiSelectionFrame(Parent.GetParent(),messages.getString("TitreParam"),this,paramPos);
				}
			}
			else 
			{
				if (param!=null)
				{
					paramPos=param.getLocation();
					param.dispose();
					param=null;
				}
			}
		}
	}

	//support MultiSelection 
	public void setSelectionsGrayScale(boolean b)
	{
		int i;
		for (i=selections.size()-1;i>=0;i--)
		{
			((IDrawable)selections.get(i)).setGrayScale(b);
		}
		this.repaint();
	}
	public void setSelectionsLocked(boolean b)
	{
		int i;
		for (i=selections.size()-1;i>=0;i--)
		{
			((IMovable)selections.get(i)).lock(b);
		}
		this.repaint();
	}
	public void FixAngleSelections(int a)
	{
		int i;
		IDrawable s;
		for (i=selections.size()-1;i>=0;i--)
		{
			s = ((IDrawable)selections.get(i));
			s.SetAngle(a);
		}
		this.repaint();
	}
	public void FixTailleSelections(int a)
	{
		int i;
		// Sizes below 1 are refused for the whole selection.
		if (a<1) {return;}
		IDrawable s;
		for (i=selections.size()-1;i>=0;i--)
		{
			s = ((IDrawable)selections.get(i));
			s.SetTaille(a);
		}
		this.repaint();
	}
	public void AdjAngleSelections(int a)
	{
		int i;
		IDrawable s;
		for (i=selections.size()-1;i>=0;i--)
		{
			s = ((IDrawable)selections.get(i));
			s.SetAngle(s.GetAngle()+a);
		}
		this.repaint();
	}
	public void AdjTailleSelections(int a)
	{
		int i;
		IDrawable s;
		for (i=selections.size()-1;i>=0;i--)
		{
			s = ((IDrawable)selections.get(i));
			int t=s.GetTaille()+a;
			// Relative changes are clamped per object, so size 3 adjusted by -5 becomes 1 instead
			// of going negative.
			if (t<1) {t=1;}
			s.SetTaille(t);
		}
		this.repaint();
	}
	//Fin des MultiSelections

	//* remplacerSelection()
	//* Remplace toutes les perles actuellement sélectionnées avec les paramètres courants
	public void remplacerSelection()
	{
		if (DefaultGroupe2D != null)
		{
			int i,a;
			Groupe2D s;
			// 0 is YES_OPTION; any other answer leaves the selection unchanged.
			a=JOptionPane.showConfirmDialog(null,messages.getString("MessageRemplacer")+" : "+DefaultGroupe2D.GetName(),messages.getString("TitreRemplacer"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (a!=0) {return;}
			for (i=selections.size()-1;i>=0;i--)
			{
				if (selections.get(i) instanceof Groupe2D)
				{
					s = (Groupe2D) selections.get(i);
					// Only Groupe2D objects in the selection take the template's settings; other
					// selected objects are skipped.
					DefaultGroupe2D.copyTo(s);
				}
			}
			this.repaint();
		}
	}

	public void Delete()
	{
		int i;
		for (i=shapes.size()-1;i>=0;i--)
		{
			((IMovable)shapes.get(i)).Delete();
		}
	}
	private void AddShape(double x,double y)
	{
		if (DefaultGroupe2D != null)
		{
			// The object is created at the press point, takes the template's settings, then the
			// default size; the paint-mode drag moves it afterwards as the last shape.
			Groupe2D g = new Groupe2D(this,x,y);
			DefaultGroupe2D.copyTo(g);
			g.SetTaille(DefaultGroupe2DSize,false);
			shapes.add(g);
		}
	}
	private void AddText(double x,double y)
	{
		Text2D g = new Text2D(this,x,y,DefaultLineColor);
		g.SetText(messages.getString("QueryText"));
		shapes.add(g);
		// The text object is added before the dialog opens, so it is already in the drawing while
		// its text is edited.
		new JSPerlesTextDialog(Parent.GetParent(),g);

	}
	
	//Bring selection(s) to ...
	public void bringForward()
	{
		int i;
		//Recherche de la position dans la liste
		if (selections.size()==0) {return;}
		IMovable s;
		// Positions of the selected objects in shapes, sorted so they can be processed in a known
		// order.
		int[] liste = new int[selections.size()];
		for (i=selections.size()-1;i>=0;i--)
		{
			s = (IMovable)selections.get(i);
			liste[i] = shapes.indexOf(s);
		}
		Arrays.sort(liste);
		// Highest position first: each object swaps with the one above it, and one already on top
		// is left in place. Adjacent selected objects at 3 and 4 in a list of 6 move to 4 and 5,
		// keeping their order.
		for (i=liste.length-1;i>=0;i--)
		{
			if (liste[i]<shapes.size()-1)	//si pas déjà au max
			{
				s = (IMovable) shapes.get(liste[i]);
				shapes.remove(liste[i]);
				shapes.add(liste[i]+1,s);
			}
		}
		this.repaint();
	}
	public void sendBackward()
	{
		int i;
		if (selections.size()==0) {return;}
		IMovable s;
		int[] liste = new int[selections.size()];
		for (i=selections.size()-1;i>=0;i--)
		{
			s = (IMovable)selections.get(i);
			liste[i] = shapes.indexOf(s);
		}
		Arrays.sort(liste);
		// Lowest position first, each swapping with the one below; one already at index 0 stays.
		for (i=0;i<liste.length;i++)
		{
			if (liste[i]>0)
			{
				s = (IMovable) shapes.get(liste[i]);
				shapes.remove(liste[i]);
				shapes.add(liste[i]-1,s);
			}
		}
		this.repaint();
	}
	public void bringToFront()
	{
		int i,j;
		if (selections.size()==0) {return;}
		IMovable s;
		int[] liste = new int[selections.size()];
		for (i=selections.size()-1;i>=0;i--)
		{
			s = (IMovable)selections.get(i);
			liste[i] = shapes.indexOf(s);
		}
		Arrays.sort(liste);
		j=0;
		// Highest first, each goes to size-j after removal, so the stack keeps its order at the
		// top. Selected positions 1 and 3 in a list of 5: 3 goes to 4, then 1 goes to 3. j also
		// grows when an object is already on top, so the next one lands just below it.
		for (i=liste.length-1;i>=0;i--)
		{
			if (liste[i]<shapes.size()-1)
			{
				s = (IMovable) shapes.get(liste[i]);
				shapes.remove(liste[i]);
				shapes.add(shapes.size()-j,s);
			}
			j++;
		}
		this.repaint();
	}
	public void sendToBack()
	{
		int i;
		if (selections.size()==0) {return;}
		IMovable s;
		int[] liste = new int[selections.size()];
		for (i=selections.size()-1;i>=0;i--)
		{
			s = (IMovable)selections.get(i);
			liste[i] = shapes.indexOf(s);
		}
		Arrays.sort(liste);
		// Ascending, the i-th selected object goes to index i; with selections at 2 and 4, 2 moves
		// to 0 and 4 to 1, since moving an earlier object leaves later indices unchanged.
		for (i=0;i<liste.length;i++)
		{
			if (liste[i]>0)
			{
				s = (IMovable) shapes.get(liste[i]);
				shapes.remove(liste[i]);
				shapes.add(i,s);
			}
		}
		this.repaint();
	}

//Chargeur de format SVG
	public void chargerSVG(Node n)
	{
		if (!n.hasChildNodes()) {return;}
		int i;
		boolean charge = false;
		// An existing selection means the content is being added to a drawing: the old selection
		// is dropped, new objects are shifted by (10,10) and selected. Otherwise it is a fresh
		// load and undo history is cleared at the end.
		if (selections.size()>0)
		{
			charge=true;
			for (i=0;i<selections.size();i++)
			{
				((IMovable)selections.get(i)).Selected(false);
			}
			selections.clear();
		}
		NodeList ln = n.getChildNodes();
		Element e;
		for (i=0;i<ln.getLength();i++)
		{
			// Only element children are read; text nodes and unknown tags are skipped.
			if (ln.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				e = (Element) ln.item(i);
				String name = e.getTagName().toLowerCase();
				if (name.equals("g"))
				{
					Groupe2D g = new Groupe2D(this,0,0,charge);
					g.chargerSVG(e);
					shapes.add(g);
					if (charge)
					{
						g.moveBy(10,10,false);
						g.Selected(true);
						selections.add(g);
					}
				}
				if (name.equals("path")) {chargerSVGPolyLine2D(e,charge);}
				if (name.equals("text"))
				{
					Text2D t = new Text2D(this,0,0,Color.white,charge);
					t.chargerSVG(e);
					shapes.add(t);
					if (charge)
					{
						t.moveBy(10,10,false);
						t.Selected(true);
						selections.add(t);
					}
				}
			}
		}
		if (!charge) {clearUndoRedo();}
	}
	private void chargerSVGPolyLine2D(Element e,boolean charge)
	{
		boolean gs = false;
		// A non-empty originalstroke marks a gray-scaled line and supplies the colour; otherwise
		// the colour comes from stroke.
		String s = e.getAttribute("originalstroke");
		if (!s.equals("")) {gs=true;} else {s=e.getAttribute("stroke");}
		//Extraction des composantes de rgb(...)
		s = s.substring(4,s.length()-2);
		String[] rgb;
		rgb = s.split(",");
		int r = Integer.parseInt(rgb[0]);
		int g = Integer.parseInt(rgb[1]);
		int b = Integer.parseInt(rgb[2]);
		int sw = Integer.parseInt(e.getAttribute("stroke-width"));
		CurrentDraw=null;
		// The path data is read as space-separated tokens: m starts a new PolyLines2D, l appends a
		// point, and c takes the point at i+5 and i+6 and switches the line to Bézier mode.
		String[] tab = e.getAttribute("d").split(" ");
		int i;
		int ax,ay;
		for (i=0;i<tab.length;i++)
		{
			if (tab[i].equalsIgnoreCase("m"))
			{
				ax=Integer.parseInt(tab[i+1]);
				ay=Integer.parseInt(tab[i+2]);
				i=i+2;
				CurrentDraw = new PolyLines2D(this,ax,ay,new Color(r,g,b),charge);
				CurrentDraw.SetEpaisseur(sw,charge);
				shapes.add(CurrentDraw);
			} else
			if (tab[i].equalsIgnoreCase("l"))
			{
				ax=Integer.parseInt(tab[i+1]);
				ay=Integer.parseInt(tab[i+2]);
				i=i+2;
				if (CurrentDraw != null) {CurrentDraw.AddPoint(ax,ay);}
			} else
			if (tab[i].equalsIgnoreCase("c"))
			{
				//i+1 à i+4: points de contrôle, non utilisés
				ax=Integer.parseInt(tab[i+5]);
				ay=Integer.parseInt(tab[i+6]);
				i=i+2;
				if (CurrentDraw != null)
				{
					CurrentDraw.AddPoint(ax,ay);
					CurrentDraw.setBezier(true,false);
				}
			}
			//fin de boucle
		}
		// The arrow, gray-scale and selection steps act on CurrentDraw, which is the polyline
		// started by the last m token.
		if (!e.getAttribute("marker-end").equals("")) {CurrentDraw.SetFleche(true,charge);}
		CurrentDraw.setGrayScale(gs,charge);
		if (charge)
		{
			CurrentDraw.moveBy(10,10,false);
			CurrentDraw.Selected(true);
			selections.add(CurrentDraw);
		}
		CurrentDraw=null;
	}
	//Sauvegarde
	public boolean saveSelectionsSVG(BufferedWriter d)
	{
		int i;
		// Returns false with nothing written when the selection is empty, so the caller can tell
		// an empty copy apart.
		if (selections.size()==0) {return false;}
		for (i=0;i<selections.size();i++)
		{
			((IDrawable) selections.get(i)).saveSVG(d);
		}
		return true;
	}
	public void saveSVG(BufferedWriter d)
	{
		int i;
		for (i=0;i<shapes.size();i++)
		{
			((IDrawable) shapes.get(i)).saveSVG(d);
		}
	}

	//Gestion de la souris
	public void mousePressed(MouseEvent e)
	{
		// Only presses with the left button held are handled; other buttons do nothing.
		if ( (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK) {return;}
		UndoMove = true;
		// Component pixels are divided by the zoom factor to get page coordinates, e.g. x 300 at
		// scale 1.5 gives 200.
		oldX=e.getX() / scale;
		oldY=e.getY() / scale;
		double x = e.getX() / scale;
		double y = e.getY() / scale;
		CurrentMove=null;
		selgroupe=false;
		if (mode==MODE_SELECT)
		{
			IMovable s = null;
			int i = shapes.size()-1;
			if (i==-1) {return;}
			// Hit test from the topmost object down; contains returns the object hit, possibly a
			// cPoignee, or null.
			do
			{
				s = ((IMovable) shapes.get(i)).contains(x,y);
				i--;
			} while ((i>=0) & (s==null));
			if ( (e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
			{
				//CTRL enfoncé: MULTISELECTION
				if (s!=null)
				{
					int pos;
					for (i=0;i<selections.size();i++)
					{
						IMovable mm = ((IMovable)selections.get(i));
						// With CTRL, each cPoignee in the selection and the one hit are replaced
						// by the object their GetLine returns, so the toggle works on that object.
						if (mm instanceof cPoignee) {selections.set(i,((cPoignee)mm).GetLine());}
					}
					if (s instanceof cPoignee) {s=((cPoignee)s).GetLine();}
					pos = selections.indexOf(s);
					if ( pos ==-1)
					{
						s.Selected(true);
						selections.add(s);
						CurrentMove=s;
					} else {
						s.Selected(false);
						selections.remove(pos);
					}
				}
				else
				{
					//Ni sur une forme, ni sur une poignée: sélection par rectangle
					selgroupe=true;
				}
				//fin multiselection
			} else {
				//Aucune sélection existante, ou clic extérieur à toute sélection
				if (selections.indexOf(s)==-1)
				{
					int j;
					for (j=0;j<selections.size();j++)
					{
						IMovable mm = ((IMovable)selections.get(j));
						mm.Selected(false);
					}
					selections.clear();
					if (s!=null)
					{
						s.Selected(true);
						selections.add(s);
						CurrentMove=s;
					}
					else
					{
						//Ni sur une forme, ni sur une poignée: sélection par rectangle
						selgroupe=true;
					}
				} else {
					//Clic avec une ou plusieurs sélections
					CurrentMove=s;
				}
			}
			viewParams();
		}
		if (lockGrill)
		{
			//Accrochage à la grille
			double x1,y1,x2,y2;
			x2 = x % JSPerlesDocument.TailleGrille;
			y2 = y % JSPerlesDocument.TailleGrille;
			// Snap to the nearest grid line: with a step of 20, x 27 leaves remainder 7 and goes
			// back to 20, while x 33 leaves 13 and goes up to 40.
			if (x2<JSPerlesDocument.TailleGrille/2) {x1=x2*-1;} else {x1=JSPerlesDocument.TailleGrille-x2;}
			if (y2<JSPerlesDocument.TailleGrille/2) {y1=y2*-1;} else {y1=JSPerlesDocument.TailleGrille-y2;}
			x=x+x1;
			y=y+y1;
		}
		oldX = x;
		oldY = y;
		if (selgroupe) {startx=x; starty=y; stopx=x; stopy=y;}
		if ( (mode == MODE_DRAW) | (mode == MODE_DRAWHAND) )
		{
			// In both draw modes a press adds a point to the current line, starting a new one with
			// the default colour, width and Bézier setting if none is active.
			if (CurrentDraw == null)
			{
				CurrentDraw = new PolyLines2D(this,x,y,DefaultLineColor);
				CurrentDraw.SetEpaisseur(DefaultLineSize,false);
				if (ModeBezier) {CurrentDraw.setBezier(true,false);}
				shapes.add(CurrentDraw);
			}
			CurrentDraw.AddPoint(x,y);
		}
		if ( (mode==MODE_PAINT) ) {AddShape(x,y);}
		if (mode==MODE_TEXT) {AddText(x,y); 
						if (JSPerlesConst.autoSelectMode)
						{
							SetMode(MODE_SELECT);
							Parent.GetParent().prevenir_changement_mode();
							Parent.GetParent().toolbar.btn[MODE_SELECT].setSelected(true);
						}
					}
		this.repaint();	
	}
	public void mouseDragged(MouseEvent e)
	{
		if ( (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK) {return;}
		double x = e.getX() / scale;
		double y = e.getY() / scale;
		double x1,y1,x2,y2;
		if (lockGrill)
		{
			//Accrochage à la grille
			x2 = x % JSPerlesDocument.TailleGrille;
			y2 = y % JSPerlesDocument.TailleGrille;
			if (x2<JSPerlesDocument.TailleGrille/2) {x1=x2*-1;} else {x1=JSPerlesDocument.TailleGrille-x2;}
			if (y2<JSPerlesDocument.TailleGrille/2) {y1=y2*-1;} else {y1=JSPerlesDocument.TailleGrille-y2;}
			x=x+x1;
			y=y+y1;
		}
		// Scrolls so the pointer stays visible; this uses component coordinates, not page ones.
		Rectangle r = new Rectangle(e.getX(),e.getY(),1,1);
		this.scrollRectToVisible(r);
		//Déplacement d'une forme
		if ( (mode==MODE_SELECT) & (CurrentMove != null) )
		{
			//Déplacement d'une seule forme et de type Groupe2D avec (SHIFT) appuyé: Rotation
			if ( (CurrentMove instanceof Groupe2D) & (selections.size()==1)
					& ( (e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) == MouseEvent.SHIFT_DOWN_MASK) )
			{
				Groupe2D g = (Groupe2D) CurrentMove;
				// Angles of the previous and current pointer positions around the object are taken
				// with atan2(dx, dy); their difference, rounded to whole degrees, is subtracted
				// from the object's angle.
				double aut = Math.atan2(oldX-g.GetX(),oldY-g.GetY());
				double aum = Math.atan2(x-g.GetX(),y-g.GetY());
				double adiff = aum-aut;
				adiff = (int) (Math.round(Math.toDegrees(adiff)));
				g.SetAngle((int) (g.GetAngle() - adiff));
				if (param != null) {param.update();}
			} else {
				int i = 0;
				IMovable s;
				for (i=0;i<selections.size();i++)
				{
					s = (IMovable) selections.get(i);
					// With snapping on, each object is first moved onto the nearest grid point,
					// then the pointer's change since the last event is applied.
					if (lockGrill)
					{
						//Accrochage à la grille
						x2 = s.GetX() % JSPerlesDocument.TailleGrille;
						y2 = s.GetY() % JSPerlesDocument.TailleGrille;
						if (x2<JSPerlesDocument.TailleGrille/2) {x1=x2*-1;} else {x1=JSPerlesDocument.TailleGrille-x2;}
						if (y2<JSPerlesDocument.TailleGrille/2) {y1=y2*-1;} else {y1=JSPerlesDocument.TailleGrille-y2;}
						s.SetX(s.GetX() + x1);
						s.SetY(s.GetY() + y1);
					}
					// UndoMove is true only for the first drag event after a press.
					s.moveBy(x-oldX,y-oldY,UndoMove);
				}
			}
			oldX = x;
			oldY = y;
			this.repaint();
		}
		if ( (mode==MODE_SELECT) & (selgroupe) ) {stopx=x; stopy=y; this.repaint();}
		//Déplacer la forme en cours de tracé
		if ( (mode == MODE_PAINT) & (shapes.size()>0) )
		{
			// In paint mode the drag moves the last object, which is the Groupe2D just added by
			// the press.
			IMovable s = (IMovable) shapes.get(shapes.size()-1);
			if (s instanceof Groupe2D)
			{
				((Groupe2D)s).moveTo(x,y);
			}
			oldX  = x;
			oldY  = y;
			this.repaint();
		}
		//DrawMode en continu
		if (mode == MODE_DRAW)
		{
			// Continuous drawing moves the last point with the pointer, so each press-drag makes
			// one segment.
			CurrentDraw.ChgLastPoint(x,y);
			oldX = x;
			oldY = y;
			this.repaint();
		}
		//Drawmode "manuel"
		if (mode == MODE_DRAWHAND)
		{
			// Freehand drawing adds a point only after moving at least one page unit, which limits
			// the number of points.
			if (Point2D.distance(oldX,oldY,x,y) >= 1)
			{
				CurrentDraw.AddPoint(x,y);
				oldX=x;
				oldY=y;
				this.repaint();
			}
		}		
		UndoMove = false;
	}
	public void mouseReleased(MouseEvent e)
	{
		// Skipped while the left button is still held.
		if ( (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK) {return;}
		// A freehand stroke ends on release; in MODE_DRAW the line stays open for more presses.
		if (mode==MODE_DRAWHAND) {StopDraw();}
		if ( (mode==MODE_SELECT) & (selgroupe) )	//Validation de la sélection par la souris
		{
			selgroupe=false;
			double xmin,xmax,ymin,ymax;
			// Every object lying inside the rectangle and not yet selected is added to the
			// selection, from the top object down.
			if (startx<=stopx) {xmin=startx; xmax=stopx;} else {xmax=startx; xmin=stopx;}
			if (starty<=stopy) {ymin=starty; ymax=stopy;} else {ymax=starty; ymin=stopy;}
			IMovable s;
			int i = shapes.size()-1;
			do
			{
				s = ((IMovable) shapes.get(i));
				if (s.contains(xmin,ymin,xmax,ymax) && (!s.IsSelected()) ) {s.Selected(true); selections.add(s);}
				i--;
			} while (i>=0);
			viewParams();
			this.repaint();
		}
		if ( (mode==MODE_PAINT) & (JSPerlesConst.autoSelectMode) )
		{
			SetMode(MODE_SELECT);
			Parent.GetParent().prevenir_changement_mode();
			Parent.GetParent().toolbar.btn[MODE_SELECT].setSelected(true);
		}
	}
	public void mouseMoved(MouseEvent arg0)
	{
	}
	public void mouseClicked(MouseEvent e)
	{
		// Swing sends a click only when press and release happen without a drag, so a plain click
		// ends the line being drawn.
		if ( (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK) {return;}
		StopDraw();
	}
	public void mouseExited(MouseEvent arg0) { }
	public void mouseEntered(MouseEvent arg0) { }

}
//Fin JSPerlesDocument
