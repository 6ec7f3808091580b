/*
 * Holds a group of cShape outlines that are drawn together under one translation, one rotation and
 * one integer scale, and that are read from and written to an SVG g element. Shapes are added in
 * group-local coordinates, and each add widens a running bounding box that drawing, the rectangle
 * hit test and GetBound use. The setters for position, angle, size, gray state and lock take a
 * withUndoable flag: the one-argument forms pass true and create an Undo before the field changes,
 * while loading passes false. Position changes are refused while the group is locked, and angle,
 * size and gray changes repaint the parent document when one is set.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Groupe2D
  implements IDrawable,IMovable,Entity2D
{
  /**
   * Group origin in document coordinates; draw translates to it before rotating.
   */
  private double left,top;
  /**
   * Integer scale passed to every shape; it is 1 on a new group.
   */
  private int taille=1;
  private boolean IsGrayed=false;
  private boolean isSelected;
  /**
   * Union of the shapes' bounds in group-local coordinates, taken before translation and rotation.
   */
  private double bound_x1,bound_y1,bound_x2,bound_y2;
  /**
   * Stays false until the first rectangle is merged; SetTaille sets it back to false so the union
   * is rebuilt.
   */
  private boolean bound_init=false;
  /**
   * Rotation in degrees, kept in 0..359 by SetAngle.
   */
  private int angle=0;
  private JSPerlesDocument Parent=null;
  private String Name="",TypeName="",ColorName="";
  private boolean islocked=false;

    /**
     * Raw list that holds only cShape objects; every read casts back to cShape.
     */
    ArrayList Shapes=new ArrayList();

  public Groupe2D(JSPerlesDocument doc,double x,double y)
  {
    initGroupe2D(doc,x,y,true);
  }

  public Groupe2D(JSPerlesDocument doc,double x,double y,boolean withUndoable)
  {
    initGroupe2D(doc,x,y,withUndoable);
  }
  
  private void initGroupe2D(JSPerlesDocument doc,double x,double y,boolean withUndoable)
  {  
    left=x;
    top=y;
    Parent=doc;
    // The Undo is built after the position and parent are set, so it sees the group as it starts.
    if (withUndoable)
      new Undo(this,Undo.ADD);
  }

  /**
   * Replaces the target's shapes with this group's shapes, re-adding each one through AddFilled or
   * Add so the target's own size and bounds apply. The target's position, angle, size, gray state
   * and lock state are left as they are.
   */
  public void copyTo(Groupe2D newGroupe)
  {
    // Clearing first keeps the copy from piling onto the shapes the target already has.
    newGroupe.clear();
    for (int i=0;i<Shapes.size();i++) 
    {
	    cShape temp_shape = (cShape)Shapes.get(i);
	    Shape s=temp_shape.getShape();
	    boolean isFilled=temp_shape.getIsFilled();
	    Color fillColor=temp_shape.getFillColor();
	    Color penColor=temp_shape.getBorderColor();
	    if (isFilled)
		    newGroupe.AddFilled(s,penColor,fillColor);
	    else
		    newGroupe.Add(s,penColor);
    }

    newGroupe.SetName(this.Name);		//Copie du name, du TypeName et du ColorName
    newGroupe.SetTypeName(this.TypeName);
    newGroupe.SetColorName(this.ColorName);   
  }
  
  public void clear()
  {
    for (int i=0;i<Shapes.size();i++) 
    {
	    cShape temp_shape=(cShape)Shapes.get(i);
	    temp_shape.free();
    }
    Shapes.clear();    
  }

  /**
   * Merges one rectangle into the running bounds: the first call after bound_init is false copies
   * it, and later calls only widen the box. Corners are swapped first, so a rectangle with
   * negative width or height still gives x1<=x2 and y1<=y2; for example, x=10 with width=-4
   * becomes x1=6 and x2=10.
   */
  private void UpdateBounds(Rectangle2D bound)
  {
    double x1,y1,x2,y2;
    x1=bound.getX();
    y1=bound.getY();
    x2=x1+bound.getWidth();
    y2=y1+bound.getHeight();
    if (x1>x2)
    {
      double tmp=x1;
      x1=x2;x2=tmp;
    }
    if (y1>y2)
    {
      double tmp=y1;
      y1=y2;y2=tmp;
    }
    if (!bound_init)
    {
      bound_x1=x1;
      bound_y1=y1;
      bound_x2=x2;
      bound_y2=y2;
      bound_init=true;
    }
    else
    {
      if (bound_x1>x1)
        bound_x1=x1;
      if (bound_y1>y1)
        bound_y1=y1;
      if (bound_x2<x2)
        bound_x2=x2;
      if (bound_y2<y2)
        bound_y2=y2;
    }
  }

  /**
   * Adds a filled shape drawn with both colours; SetTaille on the new cShape applies the current
   * group scale and returns the bounds used for the union.
   */
  public void AddFilled(Shape s,Color pen_color,Color fill_color)
  {
    cShape tmp=new cShape(s,pen_color,fill_color,true);
    Shapes.add(tmp);
    UpdateBounds(tmp.SetTaille(taille));
  }

  /**
   * Outline-only shape: the pen colour is also passed as the fill colour, but the filled flag is
   * false.
   */
  public void Add(Shape s,Color pen_color)
  {
    cShape newshape=new cShape(s,pen_color,pen_color,false);
    Shapes.add(newshape);
    UpdateBounds(newshape.SetTaille(taille));
  }

  public void draw(Graphics2D g2d)
  {
   // Save old Transform
    AffineTransform old=g2d.getTransform();
    // Make new Trasform
    AffineTransform t=new AffineTransform();
    // Translation is applied before rotation, so the group turns about its own origin (left, top)
    // rather than about the document origin.
    t.setToTranslation(left,top);
    // Apply
    g2d.transform(t);
    // The angle is stored in degrees and converted here; for example, 90 becomes PI/2 radians.
    t.setToRotation(angle*Math.PI/180.0);
    g2d.transform(t);
    // Display all components
    for (int i=0;i<Shapes.size();i++)
    {
      cShape tmp=(cShape)Shapes.get(i);
      tmp.draw(g2d);
    }
    // Draw bound
    if (isSelected)
    {
	  // Save old stroke
      Stroke old_stroke=g2d.getStroke();
      // draw
      // set the pen
      float[]pattern=new float[2];
      pattern[0]=2;pattern[1]=2;
      g2d.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,5,pattern,0));
      // The selection box is drawn inside the rotated group space, so it turns with the shapes,
      // and it is padded by 1 on every side; the dash pattern alternates 2 units on and 2 units
      // off.
      Rectangle2D.Double r2d=new Rectangle2D.Double(bound_x1-1,bound_y1-1,bound_x2-bound_x1+2,bound_y2-bound_y1+2);
	  // draw line
	  g2d.setPaint(Color.black);
      g2d.draw(r2d);
      // Set old stroke
      g2d.setStroke(old_stroke);
    }
    // Restoring the saved transform keeps this translate and rotate from leaking into later
    // drawing on the same Graphics2D.
    g2d.setTransform(old);
  }

  /**
   * Writes one g element whose transform is translate, rotate and scale in that order, with the
   * position cut to int (10.7 becomes 10), followed by each shape's own SVG; chargerSVG parses
   * this same transform layout back. An IOException is rethrown unchecked.
   */
  public void saveSVG(BufferedWriter out)
  {
    try
    {  
      out.write("  <g transform=\"translate("+(int)left+" "+(int)top+") rotate("+angle+") scale("+taille+")\" name=\""+JSPerlesTools.HtmlEscape(Name)+"\" TypeName=\""+JSPerlesTools.HtmlEscape(TypeName)+"\" ColorName=\""+JSPerlesTools.HtmlEscape(ColorName)+"\" >");
      out.newLine();      
      for (int i=0;i<Shapes.size();i++)
      {
        cShape tmp=(cShape)Shapes.get(i);
        tmp.saveSVG(out);
      }
      out.write("  </g>");out.newLine();
    }catch(IOException ioe){throw new UncheckedIOException(ioe);}
  }
  
  /**
   * Builds a path from the d attribute: commas become spaces, the text is split on single spaces,
   * and the tokens m, l, c and z in either case call moveTo, lineTo, curveTo and closePath with
   * the numbers that follow. Tokens that are not one of these letters start no command. A command
   * letter without enough numbers after it throws ArrayIndexOutOfBoundsException, and a
   * non-numeric value throws NumberFormatException.
   */
  private Shape SVGtoSHAPE(Element node)
  {
    GeneralPath retour=new GeneralPath();
    float x,y;
    String tmp=node.getAttribute("d");
    tmp=tmp.replaceAll(",", " ");
    tmp=tmp.trim();
    String coordonnees[]=tmp.split(" ");
    // d="M 1,2"
    // si m ou l on lit deux coordonnees et on avance de 2
    // si c on lit six coordonnees
    // finallement si z on ferme le path
    // le path etant un shape
    for (int i=0;i<coordonnees.length;i++)
    {
      if (coordonnees[i].equalsIgnoreCase("m"))
      {
        x=(Float.parseFloat(coordonnees[i+1]));
        y=(Float.parseFloat(coordonnees[i+2]));
        retour.moveTo(x,y);
        i+=2;
      }
      else if (coordonnees[i].equalsIgnoreCase("l"))
      {
        x=(Float.parseFloat(coordonnees[i+1]));
        y=(Float.parseFloat(coordonnees[i+2]));
        retour.lineTo (x,y);
        i+=2;
      }
      else if(coordonnees[i].equalsIgnoreCase("c"))
      {
        float x1,y1,x2,y2;
        x=(Float.parseFloat(coordonnees[i+1]));
        y=(Float.parseFloat(coordonnees[i+2]));
        x1=(Float.parseFloat(coordonnees[i+3]));
        y1=(Float.parseFloat(coordonnees[i+4]));
        x2=(Float.parseFloat(coordonnees[i+5]));
        y2=(Float.parseFloat(coordonnees[i+6]));
        retour.curveTo (x,  y,  x1,  y1,  x2,  y2);
        i+=2;
      }
      else if (coordonnees[i].equalsIgnoreCase("z"))
      {
          retour.closePath ();
      }
    }
    return retour;
  }

  /**
   * Fills this group from an SVG g element in this order: names, then the transform, then one
   * shape per child element, and last the angle, size and gray state, all without Undo entries.
   * Angle and size are applied after the shapes exist, so SetTaille rescales them and rebuilds the
   * bounds; gray is applied after them too, so every shape is grayed.
   */
  public void chargerSVG(Element node)
  {
    boolean OldGrayScale=false;
    int R=0,G=0,B=0;		// Niveaux de rouge, vert et bleu
    int rotate=0,scale = 1;
    boolean has_stroke=false;
    //On prend le name
    Name=node.getAttribute ("name");
    TypeName=node.getAttribute ("TypeName");
    ColorName=node.getAttribute ("ColorName");
      
    if ("".equals(TypeName))			// Sans TypeName ni ColorName on reprend le name
      TypeName=Name;
    if ("".equals(ColorName))
      ColorName=Name;

    //On prend le transform
    String tmp=node.getAttribute ("transform");
    // The transform is split at each closing parenthesis: translate(10 20) rotate(90) scale(2)
    // gives translate(10 20, rotate(90 and scale(2 after trimming. The fixed substring offsets
    // then skip each keyword and its opening parenthesis. Values are read with Integer.parseInt,
    // so a decimal value throws NumberFormatException.
    String[] pieces = tmp.split("\\)");
    for (int i = 0;i < pieces.length;i++) {
      String temp=pieces[i].trim();
      temp = temp.replaceAll("\\)","");
      String[] coordonnees;
      if (temp.toLowerCase().startsWith("translate")) {
        coordonnees = (temp.substring(10)).split(" ");
        // Position is set directly, with no Undo and no lock check.
        left = Integer.parseInt(coordonnees[0]);
        top = Integer.parseInt(coordonnees[1]);
      }
      if (temp.toLowerCase().startsWith("rotate")) {
        rotate = Integer.parseInt((temp.substring(7)));
      }
      if (temp.toLowerCase().startsWith("scale")) {
        scale = Integer.parseInt((temp.substring(6)));
      }
    }

    // A group with no child nodes returns here, so its rotate and scale values are not applied.
    if (!node.hasChildNodes())
      // s'il n'ya pas de child ???
      return;
    
      NodeList  listnode = node.getChildNodes();
    for (int i = 0; i < listnode.getLength(); i++) // On doit parcourir la liste des li du JSPerles
    {
      Node  child = listnode.item(i);
      // On recupere l'objet du XML
      
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        Shape shape;
        String strShape;
        // Reset for each child so one shape's stroke is not reused by the next; R, G and B
        // themselves keep the last values read.
        has_stroke=false;
        Element child_elem=(Element)child; //  Cast du noeud en element

        shape=SVGtoSHAPE(child_elem);
        // An originalstroke or originalfill attribute takes precedence over stroke or fill, and it
        // marks the whole group to be grayed once loading ends.
        strShape = child_elem.getAttribute ("originalstroke");		// stroke peut etre assez ganant
        if (!"".equals(strShape)) OldGrayScale=true; else strShape = child_elem.getAttribute ("stroke");
        if (!("".equals(strShape) | strShape.equalsIgnoreCase("none"))) {  // On a une bordure de couleur correct
          // The colour text loses its first four and last two characters, and the rest is split on
          // commas into three integer components.
          String tmp_color=strShape.substring(4,strShape.length()-2);
          String[] coor = tmp_color.split(",");
          R=Integer.parseInt(coor[0]);
          G=Integer.parseInt(coor[1]);
          B=Integer.parseInt(coor[2]);
          has_stroke = true;
        }
        strShape = child_elem.getAttribute ("originalfill");
        if (!"".equals(strShape)) OldGrayScale=true; else strShape = child_elem.getAttribute ("fill");
        // An empty fill or a fill of none gives an outline-only shape.
        if("".equals(strShape) | strShape.equalsIgnoreCase("none")) {
          if (has_stroke)
            Add(shape,new Color(R,G,B));
          else
            Add(shape,null);
        }
        else //Il y a du remplissage
        {
          String tmp_color=strShape.substring(4,strShape.length()-2);
          String[] coor = tmp_color.split(",");
          int FillR=Integer.parseInt(coor[0]);
          int FillG=Integer.parseInt(coor[1]);
          int FillB=Integer.parseInt(coor[2]);
          if (has_stroke)
            AddFilled(shape,new Color(R,G,B),new Color(FillR,FillG,FillB));
          else
            AddFilled(shape,null,new Color(FillR,FillG,FillB));
        }
      }
    }
    SetAngle(rotate,false);
    SetTaille(scale,false);
    setGrayScale(OldGrayScale,false);
  }
    
    /**
     * Hit test for a point: the point is moved into group space by subtracting the origin and
     * rotating by -angle, the inverse of draw. With angle 90 and origin (0,0), the point (0,10)
     * maps to (10,0), which draw would place back at (0,10). The loop stops at the first shape
     * that contains the point and returns this group, or null when no shape does.
     */
    public  IMovable contains(double x, double y)
  {
    // Point ramene dans le repere du groupe (translation puis rotation inverse)
    double newx = x-left;
    double newy = y-top;
    double nx,ny;

    nx = newx * Math.cos(-angle*Math.PI/180.0) - newy * Math.sin(-angle*Math.PI/180.0);
    ny = newx * Math.sin(-angle*Math.PI/180.0) + newy * Math.cos(-angle*Math.PI/180.0);    
    boolean retour=false;
    for (int i=0;i<Shapes.size() && !retour;i++)
    {
      cShape tmp=(cShape)Shapes.get(i);
      retour=tmp.contains(nx,ny);
    }
    
    if (retour)
      return this;
    return null;
  }

  /**
   * True when the dragged rectangle, moved into group space and turned back by the angle, fully
   * encloses the bounds of the shapes.
   */
  public boolean contains(double x1,double y1,double x2,double y2)
  {
  // x1,y1 is taken as the top-left corner, and the width and height are x2-x1 and y2-y1 with no
  // reordering. The rectangle is rotated about the group origin, and it is compared with the
  // unpadded bounds, not with the 1-unit margin drawn on selection.
  double newx=x1-left;
  double newy=y1-top;
  double rectWidth=x2-x1;
  double rectHeight=y2-y1;
  //create rect
  AffineTransform t=new AffineTransform();
  t.setToRotation(-angle*Math.PI/180.0);
  Area a1=new Area(t.createTransformedShape(new Rectangle2D.Double(newx,newy,rectWidth,rectHeight)));
  Rectangle2D.Double a2=new Rectangle2D.Double(bound_x1,bound_y1,bound_x2-bound_x1,bound_y2-bound_y1);
  return a1.contains(a2);
  }

  /**
   * The one-argument forms of the setters here and below pass withUndoable as true.
   */
  public void moveBy(double offset_x,double offset_y)
  {
    moveBy(offset_x,offset_y,true);
  }
  
  /**
   * A locked group ignores the move and records no Undo; otherwise the Undo is created while the
   * old position is still in place.
   */
  public void moveBy(double offset_x,double offset_y,boolean withUndoable)
  {
    if (islocked) return;
    if (withUndoable)
    new Undo(this,Undo.MOVE);
    left+=offset_x;
    top+=offset_y;
  }

  public void moveTo(double x,double y)
  {
    moveTo(x,y,true);
  }
  
  public void moveTo(double x,double y,boolean withUndoable)
  {
    if (islocked) return;
    if (withUndoable)
    new Undo(this,Undo.MOVE);
    left=x;
    top=y;
  }

  public void lock(boolean IsLocked)
  {
        lock(IsLocked,true);
  }
  
  /**
   * Locking is not itself blocked by the lock state, and an Undo is recorded even when the value
   * does not change.
   */
  public void lock(boolean IsLocked,boolean withUndoable)
  {
    if (withUndoable)
      new Undo(this,Undo.LOCK);
    islocked=IsLocked;
  }

  public boolean IsLock()
  {
        return islocked;
  }

  public void Selected(boolean s)
  {
    isSelected=s;
  }

  public boolean IsSelected()
  {
        return isSelected;
  }

  public void setGrayScale(boolean grayed)
  {
    setGrayScale(grayed,true);
  }
  
  /**
   * Returns early when the state is unchanged, so no Undo entry and no repaint happen; otherwise
   * every shape is switched to match.
   */
  public void setGrayScale(boolean grayed,boolean withUndoable)
  {
    if (grayed==IsGrayed) return;
    if (withUndoable)
    new Undo(this,Undo.GRAYSCALE);
    IsGrayed=grayed;
    for (int i=0;i<Shapes.size();i++)
    {
      cShape c=(cShape)Shapes.get(i);
      c.setGrayScale(grayed);
    }
    if (Parent!=null)
      Parent.repaint();
  }

  public boolean getGrayScale()
  {
        return IsGrayed;
  }

  public void SetParent(JSPerlesDocument doc)
  {
    Parent=doc;
  }

  public JSPerlesDocument GetParent()
  {
        return Parent;
  }

  public double GetX()
  {
    return left;
  }

  public double GetY()
  {
    return top;
  }

  public void SetX(double x)
  {
    SetX(x,true);
  }
  /**
   * Follows the same lock rule as moveTo, for one coordinate.
   */
  public void SetX(double x,boolean withUndoable)
  {
    if (islocked) return;
    if (withUndoable)
        new Undo(this,Undo.MOVE);
    left=x;
  }

  public void SetY(double y)
  {
    SetY(y,true);
  }
    
  public void SetY(double y,boolean withUndoable)
  {
    if (islocked) return;
    if (withUndoable)
        new Undo(this,Undo.MOVE);
    top=y;
  }

  public void SetAngle(int newangle)
  {
        SetAngle(newangle,true);
  }
  
  public void SetAngle(int newangle,boolean withUndoable)
  {
    // The early return compares the raw argument, so SetAngle(360) on an angle of 0 still records
    // an Undo and then wraps back to 0.
    if (angle==newangle) return;
    if (withUndoable)
        new Undo(this,Undo.ANGLE);
    angle=newangle;	// Angle doit etre compris entre 0 et 359
    // Wraps into 0..359 by whole turns; for example, -90 gives 270 and 725 gives 5.
    while (angle<0)
      angle+=360;
    while (angle>359)
      angle-=360;
    if (Parent!=null) Parent.repaint();
  }

  public int GetAngle()
  {
    return angle;
  }

  public void SetTaille(int t)
  {
      SetTaille(t,true);
  }
  
  public void SetTaille(int t,boolean withUndoable)
  {
    // A call with the same size returns before recording an Undo.
    if (taille==t) return;
    if (withUndoable)
      new Undo(this,Undo.SIZE);
    taille=t;
    // The bounds are rebuilt from nothing because shapes can shrink as well as grow; since
    // UpdateBounds only widens, merging into the old box would leave it too large after a
    // reduction.
    bound_init=false;		//Remise à zéro du contour
    for (int i=0;i<Shapes.size();i++)
    {
      cShape c=(cShape)Shapes.get(i);
      UpdateBounds(c.SetTaille(taille));
    }
    if (Parent!=null) Parent.repaint();
  }

  public int GetTaille()
  {
    return taille;
  }

  public void SetName(String n)
  {
    Name=n;
  }
  
  public String GetName()
  {
    return Name;
  }

  
    public void SetTypeName(String n)
  {
    TypeName=n;
  }
  
  public String GetTypeName()
  {
    return TypeName;
  }
  
    public void SetColorName(String n)
  {
    ColorName=n;
  }
  
  public String GetColorName()
  {
    return ColorName;
  }

  /**
   * Returns the same padded box that draw outlines, in group-local coordinates, so it does not
   * include the origin or the rotation.
   */
  public Rectangle2D.Double GetBound()
  {
        return new Rectangle2D.Double(bound_x1-1,bound_y1-1,bound_x2-bound_x1+2,bound_y2-bound_y1+2);
  }
 
  /**
   * Removes the group from its parent first and then records the DELETE Undo; unlike the other
   * setters, it has no withUndoable form.
   */
  public void Delete()
  {
  if (Parent!=null)
       Parent.Remove(this);
  new Undo(this,Undo.DELETE);
  }

   /**
    * Frees each shape but, unlike clear, keeps the shapes in the list.
    */
   public void free()
  {
    for (int i=0;i<Shapes.size();i++)
    {
      cShape c=(cShape)Shapes.get(i);
      c.free();
    }
  }
  
}
