/*
 * Holds one vertex of a PolyLines2D and creates its drag handle at the same position. SetPoint
 * replaces the position and makes the line rebuild; the handle keeps its own copy of the
 * coordinates.
 */
import java.awt.geom.Point2D;

class cPoint
{
// Attributes
	private Point2D.Double ThePoint;		// Point position
	private cPoignee LinkedPoignee;			// Link to the control point
	private PolyLines2D LinkedLine;			// Link to the parent curve

	public cPoint(PolyLines2D Parent, Point2D.Double pPoint)
	{
		ThePoint=pPoint;
		LinkedLine=Parent;
		LinkedPoignee=new cPoignee(this,Parent,pPoint);
	}

	public Point2D.Double GetPoint()
	{
		return ThePoint;
	}

	public void SetPoint(Point2D.Double newPoint)
	{
		ThePoint=newPoint;
		LinkedLine.rebuild();
	}

	public cPoignee GetPoignee()
	{
		return LinkedPoignee;
	}

	public PolyLines2D GetLine()
	{
		return LinkedLine;
	}

	public void free()
	{
		ThePoint=null;
		LinkedLine=null;
		LinkedPoignee=null;
	}

}
