/*
 * Represents the small red draggable square for one vertex of a PolyLines2D. Dragging it moves
 * both the square and its cPoint by the same offset, and the point then makes the line rebuild.
 * Selection, locking and the document all come from the owning line, while grayscale, angle, size
 * and SVG output do nothing.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;

class cPoignee implements IDrawable,IMovable
{
// Link to the object we belong to
	private cPoint LinkedPoint;			// Parent point
	private PolyLines2D LinkedLine;		// Link to the parent curve
	private double top;					// Top
	private double left;				// Left
	private Rectangle2D.Double poignee;	// Handle

	public cPoignee(cPoint MyPoint, PolyLines2D Parent, Point2D.Double PosPoint)
	{
		// A 3 by 3 square starting at (-1,-1), so the handle position lies inside it.
		poignee=new Rectangle2D.Double(-1.0,-1.0,3.0,3.0);
		LinkedPoint=MyPoint;
		LinkedLine=Parent;
		top=PosPoint.getY();
		left=PosPoint.getX();
	}

	public void moveBy(double dx,double dy) { moveBy(dx,dy,true); }
	public void moveBy(double dx,double dy, boolean undo)
	{

		// Follows the line's lock; a locked line rejects the move before any undo entry is made.
		if(LinkedLine.IsLock()) return;
		if(undo) new Undo(this,Undo.MOVE);
		top+=dy;
		left+=dx;
		Point2D.Double oldPoint=LinkedPoint.GetPoint();
		// The point is shifted by the same delta rather than set to the handle position, keeping
		// both in step.
		Point2D.Double newPoint=new Point2D.Double(oldPoint.getX()+dx,oldPoint.getY()+dy);
		LinkedPoint.SetPoint(newPoint);
	}
	public double GetX() {return left;}
	public double GetY() {return top;}
	public void SetX(double newX) {SetX(newX,true);}
	/**
	 * Absolute setters become relative moves, e.g. left 10 and newX 25 give moveBy(15,0), so
	 * restoring X from Undo also drags the linked point.
	 */
	public void SetX(double newX, boolean undo) {moveBy(newX-left, 0, undo);}
	public void SetY(double newY) {SetY(newY,true);}
	public void SetY(double newY, boolean undo) {moveBy(0, newY-top, undo);}

	public void draw(Graphics2D g2)
	{

		AffineTransform at_prec=g2.getTransform();									// Save graphic coordinates

		AffineTransform at=new AffineTransform();
		at.setToTranslation(left,top);
		g2.transform(at);			// Apply transformation
										// Draw

		g2.setPaint(Color.red);
		g2.fill(poignee);
		g2.setPaint(Color.black);
		g2.draw(poignee);

        g2.setTransform(at_prec);
	}

// Save in SVG format
	public void saveSVG(BufferedWriter out)
	{
	}

// Verify if the mouse click was on the object
	public IMovable contains(double X, double Y)
	{
		// Convert the click to the handle's local frame before testing the square.
		if(poignee.contains(X-left,Y-top)) return this;
		return null;
	}

	// Verify if the object is included in the rectangle
	public boolean contains(double X,double Y,double W,double H)
	{
		// Handles are never picked by rectangle selection.
		return false;
	}

	public void Selected(boolean selected)
	{
		LinkedLine.Selected(selected);
	}
	public boolean IsSelected()
	{
		return LinkedLine.IsSelected();
	}
	public void lock(boolean newlock) {lock(newlock,true);}
	public void lock(boolean newlock, boolean undo)
	{
		// Locking a handle locks its whole line.
		LinkedLine.lock(newlock);
	}
	public boolean IsLock(){return LinkedLine.IsLock();}

	public PolyLines2D GetLine() {return LinkedLine;}
	public void setGrayScale(boolean GrayScale) {setGrayScale(GrayScale, true);}
	public void setGrayScale(boolean GrayScale, boolean undo)
	{
	}
	public boolean getGrayScale() {return false;}
	public void SetAngle(int newAngle) { SetAngle(newAngle,true); }
	public void SetAngle(int newAngle, boolean undo) {
	}
	public int GetAngle() {return 0;}
	public void SetTaille(int newTaille) {SetTaille(newTaille, true);}
	public void SetTaille(int newTaille, boolean undo)
	{
	}
	public int GetTaille() {return 1;}
	public JSPerlesDocument GetParent() {return LinkedLine.GetParent();}
	public void free()
	{
	}

	public void Delete()
	{
		// Removes itself through the line's document before dropping the links, since GetParent
		// needs LinkedLine.
		LinkedLine.GetParent().Remove(this);
		LinkedPoint=null;
		LinkedLine=null;
		poignee=null;
	}
}
