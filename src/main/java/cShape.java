import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

class cShape {

/* Classe cShape.
 * Permet a un objet cShape de contenir un objet Shape.
 */
  private Shape		OriginalShape;
  private Shape		TheShape;
  private Color		BorderColor;
  private Color		FillColor;
  private Color		OriginalBorderColor;
  private Color		OriginalFillColor;
  private boolean	IsFilled;
  private	boolean drawBorder = true;
  private boolean IsGrayed = false;


    /**
     * Créé un nouvel objet avec un <code>Shape</code>,
     * une couleur de bord, et une couleur de fond.
     */ 
    public cShape(Shape shape, Color BC, Color FC, boolean filled) {
        OriginalShape = shape;
        // Builds TheShape at scale 1; contains() and draw() dereference TheShape, so it must exist
        // before either is called.
        SetTaille(1);
        if (BC != null) BorderColor = BC;
        else {BorderColor = Color.white; drawBorder = false;}
        if (FC != null) FillColor = FC;
        else FillColor = Color.white;
        // The originals are captured once here; setGrayScale(false) restores from them, so they
        // must not change afterwards.
        OriginalFillColor = FillColor;
        OriginalBorderColor = BorderColor;
        IsFilled = filled;
    }

//++    Retourne le shape original (transform a 1)
    public Shape getShape() {
      // An identity transform returns a new Shape, so callers get an equal shape separate from
      // OriginalShape.
      return new AffineTransform().createTransformedShape(OriginalShape);
    }

//++    Retourne la couleur de bord original
    public Color getBorderColor() {
      return OriginalBorderColor;
    }

//++    Retourne la couleur de fond original
    public Color getFillColor() {
      return OriginalFillColor;
    }

//++ Retourne si la forme est remplie dans l'original
    public boolean getIsFilled() {
        return IsFilled;
    }

//++ Retourne si la forme est grisee
    public boolean getIsGrayed() {
        return IsGrayed;
    }

/**
     * Retourne <code>true</code> si les coordonnées du point passé
     * en argument sont contenues dans l'objet <code>Shape</code>
     * ou pour une forme Line2D si le point est sur le trait.
     */
    public boolean contains(double px, double py) {
        if (TheShape instanceof Line2D) {
            Point2D.Double p = new Point2D.Double(px, py);
            // Segment distance, not containment, because a line encloses no area; a point within 1
            // unit of the drawn segment counts as inside.
            double dist = ((Line2D.Double)TheShape).ptSegDist(p);
            if (dist <= 1) return true;
            else return false;
        } else {
            return TheShape.contains(px, py);
        }
    }

    /**
     * Met la forme a l'echelle p et retourne ses limites.
     */
    public Rectangle2D SetTaille(int p) {
      AffineTransform AT = new AffineTransform();
      // Integer scale only; p of 2 doubles the shape around the origin, not around its own centre.
      AT.setToScale(p,p);
			// a line stays a Line2D, which contains() measures by its distance to the segment
			if (OriginalShape instanceof Line2D) TheShape = new Line2D.Double(AT.transform(((Line2D)OriginalShape).getP1(), null), AT.transform(((Line2D)OriginalShape).getP2(), null));
			else TheShape =  AT.createTransformedShape(OriginalShape);
			return TheShape.getBounds2D();   
    }


    /**
     * Dessine l'objet <code>Shape</code> sur le <code>Graphics2D</code>
     * passé en argument.
     */
    public void draw(Graphics2D g) {
        if (IsFilled) {
            g.setPaint(FillColor);
            g.fill(TheShape);
        }
        if (drawBorder) {
            g.setPaint(BorderColor);
            g.draw(TheShape);
        }
    }

//++ version en gris
    private Color GrayScale(Color color) {
        // Weighted sum of the channels, scaled by JSPerlesConst.brighten percent and clamped to
        // 0..255. White at brighten 100 gives (255*0.33+255*0.56+255*0.11)=255 -> 255.
        int gray = (int)(color.getRed()*0.33 + color.getGreen()*0.56 + 
            color.getBlue()*0.11)*JSPerlesConst.brighten/100;
            if (gray > 255) gray = 255;
            if (gray < 0) gray = 0;
        return new Color(gray, gray, gray);
    }
    
//++ met l'affichage en gris
    public void setGrayScale(boolean gray) {
      // Returning early on an unchanged state keeps a second gray request from re-deriving gray
      // from already gray colours.
      if (gray == IsGrayed) return;
      if (gray) {
        IsGrayed = true;
        FillColor = GrayScale(OriginalFillColor);    
        BorderColor = GrayScale(OriginalBorderColor);    
      }
      else {
        IsGrayed = false;
        FillColor = OriginalFillColor;
        BorderColor = OriginalBorderColor;
      }
    }

    public boolean getGrayScale() {
      return IsGrayed;
    }

//++ arrondit a deux decimales
    private String around(double v) {
        // Rounds half up to two decimals: 3.14159 -> 314.159 -> 314 -> "3.14".
        return Double.toString(Math.round(v*100)/100.0);
    }

    /**
     * Writes only the red, green and blue channels; alpha is dropped, so a translucent colour is
     * saved as opaque.
     */
    private String couleur(Color c) {
        final int R = c.getRed();
        final int G = c.getGreen();
        final int B = c.getBlue();

        return "rgb("+R+","+G+","+B+");";
    }

//++ ecrit la forme comme element SVG path
    public void saveSVG(BufferedWriter BW) {
        try {
        String s = "   <path d=\"";

        double coords[] = new double[6];
        // Walks OriginalShape, not TheShape, so the saved path ignores the current SetTaille
        // scale.
        for (PathIterator pi = OriginalShape.getPathIterator(null); !pi.isDone(); 
                    pi.next() ) {
            switch (pi.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
                s = s + "M " + around(coords[0]) + " " 
                    + around(coords[1]) + " ";
                break;
            case PathIterator.SEG_LINETO:
                s = s + "L " + around(coords[0]) + " " 
                    + around(coords[1]) + " ";
                break;
            case PathIterator.SEG_QUADTO:
                s = s + "Q " + around(coords[0]) + " " 
                + around(coords[1]) + " "
                + around(coords[2]) + " "
                + around(coords[3]) + " ";
                break;
            case PathIterator.SEG_CUBICTO:
                s = s + "C " + around(coords[0]) + " " 
                + around(coords[1]) + " "
                + around(coords[2]) + " "
                + around(coords[3]) + " "
                + around(coords[4]) + " "
                + around(coords[5]) + " ";
                break;
            case PathIterator.SEG_CLOSE:
                s = s + "Z ";
                break;
            }
        }
        s += "\" ";

        // la couleur du remplissage
        if (IsFilled) {
            s += "fill=\"" + couleur(FillColor) + "\" ";
            if (IsGrayed) s += "originalfill=\"" + couleur(OriginalFillColor) + "\" ";
        } else s += "fill=\"none\" ";
        
        if (drawBorder) {
            s += "stroke=\"" + couleur(BorderColor) + "\"";
            if (IsGrayed) s += " originalstroke=\"" + couleur(OriginalBorderColor) + "\"";
        } else s += "stroke=\"none\" ";
        s += " />";
        
        BW.write(s);
        BW.newLine();
        }
        catch (IOException e) {throw new UncheckedIOException(e);}
    }

    /**
     * After free(), draw(), contains() and setGrayScale(false) are not usable until SetTaille
     * rebuilds TheShape and colours are set again.
     */
    public void free() {
        TheShape = null;
        BorderColor = null;
        FillColor = null;
    }
}//FIN CLASS CSHAPE
