import java.awt.Color;
import java.awt.Font;

/**
 * A snapshot of one object's state. It registers itself with the document on construction. Each
 * undo or redo swaps the snapshot with the live state, so the same entry can reverse itself.
 */
class Undo
{
	/**
	 * Only ADD and DELETE change document membership. The other types only restore properties.
	 */
	public static int ADD		=0;		// Ajout
	public static int DELETE	=1;		// Suppression
	public static int MOVE		=2;		// Déplacement
	public static int GRAYSCALE	=3;		// Niveaux de Gris
	public static int ANGLE		=4;		// Angle
	public static int SIZE		=5;		// Taille
	public static int ARROW		=6;		// Fleche
	public static int COLOR		=7;		// Couleur
	public static int TEXT		=8;		// Texte
	public static int FONT		=9;		// Font
	public static int LOCK		=10;	// LOCK State
	public static int BEZIER	=11;	// Bezier

	private double left;			// Position
	private double top;
	private boolean IsGrayed;
	private Color OriginalColor;
	private int taille;
	private int angle;
	private String text;
	private Font police;			// Font
	private boolean fleche;			// State of the arrow
	private boolean bezier;			// State of Bezier curve
	private IMovable obj;
	private int type;
	private JSPerlesDocument parent;

	public Undo(IMovable oitem, int otype)
	{
		obj=oitem;
		type=otype;
		left=obj.GetX();
		top=obj.GetY();
		parent=obj.GetParent();
		// obj must also implement IDrawable, or the cast throws ClassCastException.
		IsGrayed=((IDrawable)obj).getGrayScale();
		taille=((IDrawable)obj).GetTaille();
		angle=((IDrawable)obj).GetAngle();
		if(obj instanceof PolyLines2D) 				// For an arrow, save the current arrow state
		{
			PolyLines2D objet=(PolyLines2D)obj;
			fleche=objet.GetFleche();
			bezier=objet.getBezier();
			OriginalColor=objet.GetColor();
		}
		if(obj instanceof Text2D)                 // For text, save text and font.
		{
			Text2D tobj=(Text2D)obj;
			OriginalColor=tobj.GetColor();
			text=tobj.GetText();
			police=tobj.GetPolice();
		}
		// Construction has this side effect, which is why callers use "new Undo" without keeping
		// the result.
		parent.addUndo(this);
	}

	public int getType() {return type;}
	public IMovable getObj() {return obj;}

	public void doUndo()
	{
		doUndoRedo(true);
	}
	public void doRedo()
	{
		doUndoRedo(false);
	}

	/**
	 * Current values are read, then saved values are written with undo=false so no new entries are
	 * made, and then the read values are kept so the next call reverses this one.
	 */
	private void doUndoRedo(boolean undorredo)
	{
		double mleft=0;			// Left position
		double mtop=0;			// Top position
		boolean mIsGrayed=false;
		// These defaults apply to objects that are neither PolyLines2D nor Text2D. For them they
		// are never written back.
		Color mOriginalColor=Color.blue;
		int mtaille=0;
		int mangle=0;
		String mtext="";
		Font mpolice=null;
		boolean mfleche=false;		// State of the arrow
		boolean mbezier=false;		// State of the bezier curve
		mleft=obj.GetX();		// Read all the properties of the object
		mtop=obj.GetY();
		mIsGrayed=((IDrawable)obj).getGrayScale();
		mtaille=((IDrawable)obj).GetTaille();
		mangle=((IDrawable)obj).GetAngle();
		if(obj instanceof PolyLines2D)
		{
			PolyLines2D objet=(PolyLines2D)obj;
			mfleche=objet.GetFleche();
			mbezier=objet.getBezier();
			mOriginalColor=objet.GetColor();
		}
		if(obj instanceof Text2D)
		{
			Text2D tobj=(Text2D)obj;
			mOriginalColor=tobj.GetColor();
			mtext=tobj.GetText();
			mpolice=tobj.GetPolice();
		}
		obj.SetX(left,false);					// Rewrites the values saved in the object
		obj.SetY(top,false);
		((IDrawable)obj).setGrayScale(IsGrayed,false);
		((IDrawable)obj).SetTaille(taille,false);
		((IDrawable)obj).SetAngle(angle,false);
		if((obj instanceof PolyLines2D))
		{
			PolyLines2D objet=(PolyLines2D)obj;
			objet.SetFleche(fleche, false);
			objet.setBezier(bezier, false);
			objet.SetColor(OriginalColor,false);
		}
		if(obj instanceof Text2D)
		{
			Text2D tobj=(Text2D)obj;
			tobj.SetColor(OriginalColor, false);
			tobj.SetText(text, false);
			tobj.SetPolice(police, false);
		}

		left=mleft;
		top=mtop;
		IsGrayed=mIsGrayed;
		OriginalColor=mOriginalColor;
		taille=mtaille;
		angle=mangle;
		text=mtext;
		police=mpolice;
		fleche=mfleche;
		bezier=mbezier;

		if(undorredo)
		{
			// Undo removes an added object and re-adds a deleted one. Redo does the reverse.
			if(type==ADD) parent.Remove(obj);		// If they are undo, we remove the add objects and reset the deleted ones
			if(type==DELETE) parent.Reset(obj);
			parent.moveToRedo(this);				// Mark this object for the redo
		}
		else
		{
			if(type==DELETE) parent.Remove(obj);		// In redo, we remove the deleted and reset the added
			if(type==ADD) parent.Reset(obj);
			parent.moveToUndo(this);				// Move this object to the undo stack
		}
	}

// Clean everything after redo
	public void clearRedo()
	{
		// A discarded redo entry for ADD refers to a removed object, so that object is freed. The
		// entry is unusable afterwards.
		if(type==ADD) obj.free();
		obj=null;
		parent=null;
		OriginalColor=null;
		text=null;
		police=null;
	}

// Free everything after undo
	public void clearUndo()
	{
		// A discarded undo entry for DELETE refers to a deleted object, so that object is freed.
		if(type==DELETE) obj.free();
		obj=null;
		parent=null;
		OriginalColor=null;
		text=null;
		police=null;
	}

}
