/**
 * Contract for placed items: reading and setting position, relative moves, locking, selection,
 * point and rectangle hit tests, deleting and freeing. In Groupe2D, the point test returns the
 * item that was hit, or null, rather than a boolean.
 */
public interface IMovable
{
  /** @return the parent document
  */
  public JSPerlesDocument 	GetParent();
  public void 			lock(boolean islocked);
  public void 			lock(boolean islocked,boolean withUndoable);
  public boolean 		IsLock();
  public void  			moveBy(double offset_x,double offset_y);
  public void  			moveBy(double offset_x,double offset_y,boolean withUndoable);
  public IMovable 		contains(double x,double y);
  public boolean 		contains(double x,double y, double x2, double y2);
  public void  			Selected(boolean s);
  public boolean  		IsSelected();
  public void 			Delete();
  public double 		GetX();
  public double 		GetY();
  public void 			SetX(double x);
  public void 			SetX(double x,boolean withUndoable);
  public void  			SetY(double y);
  public void  			SetY(double y,boolean withUndoable);
  public void free();
}
