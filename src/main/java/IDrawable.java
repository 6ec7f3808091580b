/*
 * Drawing contract: paint onto a Graphics2D, write SVG, and get or set the gray state, angle and
 * integer size. Each setter is also offered with a withUndoable flag.
 */
import java.awt.Graphics2D;
import java.io.BufferedWriter;

public interface IDrawable
{
  public void                   draw(Graphics2D g2d);
  public void                   setGrayScale(boolean grayed);
  public void                   setGrayScale(boolean grayed,boolean withUndoable);
  public boolean                getGrayScale();
  public void                   SetAngle(int newangle);
  public void                   SetAngle(int newangle,boolean withUndoable);
  public int                    GetAngle();
  public void                   SetTaille(int t);
  public void                   SetTaille(int t,boolean withUndoable);
  public int                    GetTaille();
  public void                   saveSVG(BufferedWriter out);
}
