/*
 * Models one editable polyline or smoothed curve on a JSPerlesDocument. The clicked points are
 * kept in Points, and rebuild turns them into the GeneralPath gp, either as straight segments or
 * as cubic curves through every point. It also records the last chord's end point and angle for
 * the optional arrowhead. The path stays in its own coordinates, while moves only change the
 * left/top offset, which draw, saveSVG and both contains methods add back. Most setters have an
 * overload taking AddUndoEntry that creates an Undo entry when it is true, and several also ask
 * the parent document to repaint.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

class PolyLines2D implements IDrawable,IMovable,Entity2D{
	private boolean isSelected;
	private Color BorderColor;
	private boolean fleche;
	/**
	 * Direction in radians of the chord between the last two points, set by rebuild and used to
	 * rotate the arrowhead.
	 */
	private double angleFleche;
	/**
	 * Translation applied to the whole path when drawing, exporting and hit-testing; moving the
	 * shape changes only this offset and top, never the stored points.
	 */
	private double left;
	private double top;
	/**
	 * End point of the path in path coordinates, where the arrowhead is placed; refreshed by
	 * rebuild together with angleFleche.
	 */
	private double Flecheleft;
	private double Flechetop;
	/**
	 * Built from Points by rebuild; coordinates are truncated to int for line segments but kept as
	 * float for curves.
	 */
	private GeneralPath gp;
	private GeneralPath Fleche;
	/**
	 * Raw list whose elements are cast to cPoint everywhere; the path follows their order.
	 */
	private ArrayList Points = new ArrayList();
	/**
	 * The colour chosen by the user; BorderColor is either this colour or its gray version while
	 * IsGrayed is set.
	 */
	private Color OriginalBorderColor;
	private JSPerlesDocument Parent;
	private boolean isBezier;
	/**
	 * Stroke width in pixels, also used as the scale of the arrowhead; SetEpaisseur caps it at 15.
	 */
	private int epaisseur = 2;
	/**
	 * When true, moveBy, SetX and SetY return without changing anything.
	 */
	private boolean islocked = false;
	private boolean IsGrayed = false; 

	//-------------------------------------------------------------------------------//
	public PolyLines2D(JSPerlesDocument doc,double x, double y, Color color){
		// Delegates with AddUndoEntry true, so a shape created this way is recorded for undo.
		this(doc,x,y,color,true);
	}
	//-------------------------------------------------------------------------------//
	public PolyLines2D(JSPerlesDocument doc,double x, double y, Color color,boolean AddUndoEntry) {
		this.isBezier = false;
		this.Parent = doc;
		left = 0;
		top  = 0;
		// A new shape starts with a single point and no offset; rebuild needs two points, so
		// nothing is drawn or hit until AddPoint adds another.
		cPoint TmpPoint = new cPoint(this,new Point2D.Double(x, y));
		Points.add(TmpPoint);
		BorderColor = color;
		OriginalBorderColor = BorderColor;
		gp = new GeneralPath();
		gp.moveTo((int)x, (int)y);
		IsGrayed = false;
		fleche = false;
		Fleche = new GeneralPath();
		// Arrowhead outline in unit space: a triangle with its base on x = 0 from y -3 to 3 and
		// its tip at (6, 0), so it points along +x before draw rotates and scales it.
		Fleche.moveTo(0f,0f);
		Fleche.lineTo(0,-3f);
		Fleche.lineTo(6f,0);
		Fleche.lineTo(0,3f);
		Fleche.lineTo(0,0);
		if(AddUndoEntry){ new Undo(this,Undo.ADD); }
	}
	//-------------------------------------------------------------------------------//
	public void AddPoint(double x,double y){
		// Minimum spacing in pixels between the last two points: 10 for curves, 5 for straight
		// lines.
		int inter;
		if(isBezier)
			inter = 10;
		else
			inter = 5;
		
		// With more than two points, if the last two are closer than inter, the new position
		// replaces the last point instead of adding one. For example, if the points end at
		// (100,100),(103,100) on a straight polyline, their distance of 3 is below 5, so
		// AddPoint(110,100) moves the last point to (110,100).
		if(Points.size() > 2 && ((cPoint)Points.get(Points.size()-1)).GetPoint().distance(((cPoint)Points.get(Points.size()-2)).GetPoint()) < inter) {
			ChgLastPoint(x,y);
			return;
		}
		cPoint TmpPoint = new cPoint(this,new Point2D.Double(x, y));
		Points.add(TmpPoint);
		gp.lineTo((int)x, (int)y);

		rebuild();
	}
	//Chg the last egtment instead of adding it
	public void ChgLastPoint(double x,double y){
		// The old cPoint is removed and a new one is created at the end, rather than editing the
		// existing one.
		Points.remove(Points.size()-1);
		cPoint TmpPoint = new cPoint(this,new Point2D.Double(x, y));
		Points.add(TmpPoint);	
		//We can't remove the last point of the Path easily.. So we rebuild !
		rebuild();

	}
	
	public void rebuild(){
			
		// With fewer than two points, gp is left as it is and the arrow angle is not updated.
		if(Points.size() < 2) return;
		
		// The path is rebuilt from scratch on every change, starting with a move to the first
		// point.
		gp.reset();
		
		Point2D.Double p1,p2;
		Point2D.Double ct1,ct2,ct3,ct4,p3;
		
		
		p1 = ((cPoint)Points.get(0)).GetPoint();
		gp.moveTo((int)p1.getX(), (int)p1.getY());
		if(!isBezier){
			for(int x=1;x<Points.size();x++) {
				p2 = ((cPoint)Points.get(x)).GetPoint();
				gp.lineTo((int)p2.getX(), (int)p2.getY());
			}
		}else{
			// For each segment from point i to i+1, curve mode places two control points from the
			// neighbouring points: ct1 = P[i] + 0.175*(P[i+1] - P[i-1]) and ct2 = P[i+1] -
			// 0.175*(P[i+2] - P[i]), since c = 1 and tf = 0.5*0.35. Each curve therefore leaves a
			// point along the direction between its neighbours, so consecutive segments join
			// smoothly.
			double tn = 0.5;
			double tf = 0.5;
			double c = tn/tf;
			tf =  tf*0.35;
			
			for (int i=0;i<Points.size()-1;i++){
				// Indices are clamped at both ends, so the first and last segments use their own
				// end point as the missing neighbour. For points (0,0),(10,0),(20,0), the first
				// segment gets ct1 = (0,0)+0.175*(10,0) = (1.75,0) and ct2 = (10,0)-0.175*(20,0) =
				// (6.5,0).
				ct1 = ((cPoint)(Points.get(Math.max(i-1,0)))).GetPoint();
				ct2 = ((cPoint)(Points.get(i))).GetPoint();
				ct3 = ((cPoint)(Points.get(i+1))).GetPoint();										
				ct4 = ((cPoint)(Points.get(Math.min(i+2,Points.size()-1)))).GetPoint();
				
				p1 = ((cPoint)(Points.get(i))).GetPoint();
				p2 = ((cPoint)(Points.get(i+1))).GetPoint();
				
				double nb = (ct3.getX() - ct1.getX());
				double nh = (ct3.getY() - ct1.getY());
				p3 = new Point2D.Double((nb), (nh));	
				
				nb = ct2.getX() + c*tf*p3.getX() ;
				nh = ct2.getY() + c*tf*p3.getY() ;
				ct1 = new Point2D.Double(nb,nh);
				
				nb = (ct4.getX() - ct2.getX());
				nh = (ct4.getY() - ct2.getY());
				p3 = new Point2D.Double((nb), (nh));	
				
				nb = ct3.getX() - c*tf*p3.getX();
				nh = ct3.getY() - c*tf*p3.getY();
				ct2 = new Point2D.Double(nb,nh);
								
				gp.curveTo((float)ct1.getX(),(float)ct1.getY(),(float)ct2.getX(),(float)ct2.getY(),(float)p2.getX(),(float)p2.getY());
			}			
		}
		// The arrow follows the straight chord between the last two points, not the curve's end
		// tangent; a last chord from (0,0) to (10,10) gives atan2(10,10) = π/4.
		p1 = ((cPoint)Points.get(Points.size()-2)).GetPoint();
		p2 = ((cPoint)Points.get(Points.size()-1 )).GetPoint();

		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();
		angleFleche = Math.atan2(dy,dx);
		Flecheleft = p2.getX();
		Flechetop = p2.getY();
		
	}
	//-------------------------------------------------------------------------------//
	public void draw(Graphics2D g2) {
		// A one-point shape draws nothing, matching rebuild's two-point minimum.
		if(Points.size() > 1){
			//Translation
			AffineTransform saveAT = g2.getTransform();
			AffineTransform at = new AffineTransform();
			at.setToTranslation(left,top); 
			// The translation is applied to the graphics rather than to the path, so gp keeps its
			// own coordinates.
			g2.transform(at);			
			g2.setPaint(BorderColor);
			Stroke saveStroke = g2.getStroke();
			g2.setStroke(new BasicStroke(epaisseur));
			g2.draw(gp);
			// The previous stroke is restored right after the line, so the arrow and handles use
			// the caller's stroke.
			g2.setStroke(saveStroke);
			if(fleche){
				// setToTranslation discards the earlier offset held in at, but g2 already carries
				// it. The arrow therefore lands at the path end plus (left, top), turned to the
				// chord angle and scaled by the stroke width; at width 2 the triangle is 12 long
				// and 12 wide.
				at.setToTranslation(Flecheleft,Flechetop);
				at.rotate(angleFleche,0,0);
				at.scale(epaisseur,epaisseur);
				g2.transform(at);
				// The arrowhead is filled black whatever the line colour.
				g2.setPaint(Color.black);
				g2.fill(Fleche);		
			}
			// Going back to the saved transform drops the arrow's rotation and scale before the
			// handles are drawn with the plain offset.
			g2.setTransform(saveAT);
			if(isSelected ){ 
				at.setToTranslation(left,top); 
				g2.transform(at);
				for(int x=0;x<Points.size();x++) {
					((cPoint)Points.get(x)).GetPoignee().draw(g2);
				}

			}
			g2.setTransform(saveAT);
		}

	}
	//-------------------------------------------------------------------------------//
	private String couleur(Color cp) {
		// Formats a colour as an SVG style value with a trailing semicolon, ignoring alpha; pure
		// red gives "rgb(255,0,0);".
		int red = cp.getRed();
		int blue = cp.getBlue();
		int green = cp.getGreen();
		return "rgb("+red+","+green+","+blue+");";
	}
	//-------------------------------------------------------------------------------//
	private String around(double valeur){
		// Math.round returns a long, so dividing by 100 is integer division and the text has no
		// decimals: 12.345 becomes round(1234.5) = 1235, then 12.
		return ""+((int)(Math.round(valeur*100)/100));
	}
	//-------------------------------------------------------------------------------//
	public void saveSVG(BufferedWriter out){
		try{
			String bufor;
			double coords[] = new double[6];
			// The whole element is built in one string and written as a single line, with the
			// left/top offset added to each coordinate.
			bufor = "   <path d=\"";
			for(PathIterator pi = gp.getPathIterator(null); !pi.isDone(); pi.next()) {
				
				switch(pi.currentSegment(coords)) 
				{
					case PathIterator.SEG_MOVETO:
						bufor = bufor + "M "+around(coords[0]+left) +" "+around(coords[1]+top)+" ";
						break;
					case PathIterator.SEG_LINETO:
						bufor = bufor + "L "+around(coords[0]+left)+" "+around(coords[1]+top)+" ";
						break;
					// Quadratic and close segments add nothing to the path data; rebuild only
					// produces move, line and cubic segments.
					case PathIterator.SEG_QUADTO:
						//Nope
						break;
					case PathIterator.SEG_CUBICTO:
						bufor = bufor + "C "+around(coords[0]+left)+" "+around(coords[1]+top);
						bufor = bufor + " "+around(coords[2]+left)+" "+  around(coords[3]+top);
						bufor = bufor +  " "+around(coords[4]+left)+" "+  around(coords[5]+top)+" ";
						break;
					case PathIterator.SEG_CLOSE:
						//Nope						
						break;						
				}
			}
			bufor = bufor + "\" fill=\"none\" stroke=\""+ couleur(BorderColor) +"\" stroke-width=\""+epaisseur+"\"";
			if(IsGrayed == true){
				// The extra originalstroke attribute keeps the user's colour alongside the gray
				// stroke.
				bufor += " originalstroke=\""+couleur(OriginalBorderColor)+"\"";
			}
			if(fleche == true){
				// Refers to a marker with id Triangle, which this element does not define.
				bufor = bufor + " marker-end=\"url(#Triangle)\"";
			}
			bufor = bufor + " />";
			out.write(bufor);
			out.newLine();
		}catch(IOException e){
			// Write failures are rethrown unchecked, since the method declares no checked
			// exception.
			throw new UncheckedIOException(e);
		}
	}
	//-------------------------------------------------------------------------------//
	public IMovable contains(double x, double y) {
		// Returns a handle when one is hit, this shape when the point is near the stroke, or null;
		// shapes with fewer than two points are never hit.
		if(Points.size() < 2 ) return null; //Not Found
		
		// Handles can be hit only while the shape is selected, and they are tried before the line,
		// so a click on a point grabs its handle.
		if(isSelected){
			for(int z=0;z < Points.size();z++) {
				// Handles live in path coordinates, so the offset is removed from the click first.
				cPoignee poignee = (cPoignee)((cPoint)Points.get(z)).GetPoignee().contains(x-left,y-top);
				if(poignee!= null) return poignee;
			}
		}
		
		double x2,y2;
		
		Point2D.Double pointdecherche = new Point2D.Double(x-left,y-top);
		Point2D.Double PointActuel = new Point2D.Double(0,0);
		
		// epaisseur/2 is integer division and the result is raised to at least 1, so widths 1, 2
		// and 3 all give a 1-pixel tolerance and width 7 gives 3.
		double hauteur = epaisseur/2;
		
		if(hauteur < 1) hauteur=1;
		
		double[] coords = new double[6];
		for(PathIterator pi = gp.getPathIterator(null); !pi.isDone(); pi.next()) {
			
			switch(pi.currentSegment(coords)) 
			{
			case PathIterator.SEG_MOVETO:
				PointActuel = new Point2D.Double(coords[0],coords[1]);
				break;
			case PathIterator.SEG_LINETO:
				Point2D.Double PointSuivant = new Point2D.Double(coords[0],coords[1]);
				Line2D.Double lineTmp = new Line2D.Double(PointActuel,PointSuivant);
				// Straight segments use the exact distance from the click to the segment.
				if(lineTmp.ptSegDist(pointdecherche) <= hauteur ) {
					return this;  //Absolutly Found !
				}
				PointActuel = new Point2D.Double(coords[0],coords[1]);
				break;
			case PathIterator.SEG_QUADTO:
				//Nope
				break;
			case PathIterator.SEG_CUBICTO:
				Point2D.Double P1 = new Point2D.Double(coords[0],coords[1]);
				Point2D.Double P2 = new Point2D.Double(coords[2],coords[3]);
				Point2D.Double P3 = new Point2D.Double(coords[4],coords[5]);
				
				// Curves are sampled instead. The step is 1 over the sum of the squared
				// control-polygon leg lengths, capped at 0.01, so each curve gets at least 100
				// samples and longer ones get more. A zero-length curve gives 1/0 = infinity, and
				// the cap still yields 0.01.
				double distance = PointActuel.distanceSq(P1)+P1.distanceSq(P2)+P2.distanceSq(P3);
				double interv = Math.min(1/ distance, 0.01);
				
				//Calcule des points le long de la courbe
				double it = 0;
				x2 = bezierX(it,PointActuel.getX(),P1.getX(),P2.getX(),P3.getX());
				y2 = bezierY(it,PointActuel.getY(),P1.getY(),P2.getY(),P3.getY());

				for(it=interv;it<1;it+=interv){
					x2 = bezierX(it,PointActuel.getX(),P1.getX(),P2.getX(),P3.getX());
					y2 = bezierY(it,PointActuel.getY(),P1.getY(),P2.getY(),P3.getY());
					if(pointdecherche.distance(x2,y2)<= hauteur ) {	return this; }	
				}
				// t = 1 is tested separately because adding up the step can stop just short of 1.
				it = 1;
				x2 = bezierX(it,PointActuel.getX(),P1.getX(),P2.getX(),P3.getX());
				y2 = bezierY(it,PointActuel.getY(),P1.getY(),P2.getY(),P3.getY());
				if(pointdecherche.distance(x2,y2)<= hauteur ) { return this; }	

				//Actualisation
				PointActuel = new Point2D.Double(coords[4],coords[5]);
						
				break;
			case PathIterator.SEG_CLOSE:
				//Nope
				break;						
			}
		}
		return null;
	}
	/**
	 * Cubic Bernstein form: it returns a at t = 0 and d at t = 1, and (a + 3b + 3c + d)/8 at t =
	 * 0.5.
	 */
	private double bezierX(double t,double a,double b,double c,double d){
		return a*(1-t)*(1-t)*(1-t) + b*3*t*(1-t)*(1-t) + c*3*t*t*(1-t) + d*t*t*t ;
	}
	private double bezierY(double t,double a,double b,double c,double d){
		return a*(1-t)*(1-t)*(1-t) + b*3*t*(1-t)*(1-t) + c*3*t*t*(1-t) + d*t*t*t ;
	}
	//-------------------------------------------------------------------------------//
	public boolean contains(double sx, double sy,double ex,double ey) {
		// Used for rubber-band selection; a shape with fewer than two points never qualifies.
		if(Points.size() < 2 ) return false;
		
		Rectangle rect  = gp.getBounds();
		// Non-short-circuit | is used; the result is the same as ||. The path is selected only if
		// its bounds, moved by the (left,top) offset, lie fully inside the rectangle.
		if(rect.getX() + left < sx |
		   rect.getX() + left + rect.getWidth() > ex |
		   rect.getY() + top < sy |
		   rect.getY() + top + rect.getHeight() > ey)
			return false;
		return true;
		
	}
	//-------------------------------------------------------------------------------//
	public void moveBy(double dx, double dy) { moveBy(dx, dy,true);}
	//-------------------------------------------------------------------------------//
	public void moveBy(double dx, double dy,boolean AddUndoEntry) {
		// A locked shape ignores moves and records no undo entry for them.
		if(islocked) return;
		if(AddUndoEntry){ new Undo(this,Undo.MOVE); }
		// Only the offset changes; Points and gp keep their values.
		left +=  dx;
		top += dy;
	}
	//-------------------------------------------------------------------------------//
	public double GetX() { return left; }
	//-------------------------------------------------------------------------------//
	public double GetY() { return top; }
	//-------------------------------------------------------------------------------//
	public void SetX(double posi) { SetX(posi,true); }
	//-------------------------------------------------------------------------------//
	public void SetX(double posi,boolean AddUndoEntry) { 
		if(islocked) return;
		if(AddUndoEntry){ new Undo(this,Undo.MOVE); }
		left = posi;	
	}
	//-------------------------------------------------------------------------------//
	public void SetY(double posi) { SetY(posi,true); }
	//-------------------------------------------------------------------------------//
	public void SetY(double posi,boolean AddUndoEntry) { 
		if(islocked) return;
		if(AddUndoEntry){ new Undo(this,Undo.MOVE); }
		top = posi;	
	}
	//-------------------------------------------------------------------------------//
	public void lock(boolean lock){ lock(lock,true);}	
	//-------------------------------------------------------------------------------//
	public void lock(boolean lock,boolean AddUndoEntry){ 
		// Locking is not blocked by islocked, so a locked shape can always be unlocked.
		if(AddUndoEntry){ new Undo(this,Undo.LOCK); }
		islocked = lock;
	}
	//-------------------------------------------------------------------------------//
	public boolean IsLock(){ return islocked;}	
	//-------------------------------------------------------------------------------//
	public void Selected(boolean update) { isSelected = update;	}
	//-------------------------------------------------------------------------------//
	public boolean IsSelected() { return isSelected;	}	
	//-------------------------------------------------------------------------------//
	public void SetFleche(boolean sfleche){ SetFleche(sfleche,true);}
	//-------------------------------------------------------------------------------//
	public void SetFleche(boolean sfleche,boolean AddUndoEntry){ 
		if(AddUndoEntry){ new Undo(this,Undo.ARROW); }
		fleche = sfleche; 
		Parent.repaint();
	}
	//-------------------------------------------------------------------------------//
	public boolean GetFleche(){return fleche;}
	//-------------------------------------------------------------------------------//
	public void setBezier(boolean bezier){ setBezier(bezier,true);}
	//-------------------------------------------------------------------------------//
	public void setBezier(boolean bezier,boolean AddUndoEntry){ 
		//Si identique
		if(this.isBezier == bezier) return;
		if(AddUndoEntry){ new Undo(this,Undo.BEZIER); }
		this.isBezier = bezier;
		// The path must be rebuilt because curve and line modes produce different segments from
		// the same points.
		rebuild();
		if(Parent != null) Parent.repaint();
	}
	//-------------------------------------------------------------------------------//
	public boolean getBezier(){ return isBezier; }
	//-------------------------------------------------------------------------------//
	private Color GrayScale(Color Originel){
		int red = Originel.getRed();
		int green = Originel.getGreen();
		int blue = Originel.getBlue();

		// The weighted luminance is truncated to int, then the brighten percentage is applied in
		// integer arithmetic and the result is clamped to 0–255. For (200,100,50) the sum is
		// 66+56+5.5 = 127.5, so 127, and a brighten of 120 then gives 127*120/100 = 152.
		int grise = (int)(red * 0.33 + green * 0.56 + blue * 0.11) * JSPerlesConst.brighten/100;
		if(grise > 255 ) grise = 255;
		if(grise < 0 )   grise = 0;
		return new Color(grise,grise,grise);
	}	
	//-------------------------------------------------------------------------------//
	public void setGrayScale(boolean value){ setGrayScale(value,true);} 
	//-------------------------------------------------------------------------------//
	public void setGrayScale(boolean value, boolean AddUndoEntry){ 
		if(value == IsGrayed) return; //No change
		if(AddUndoEntry){ new Undo(this,Undo.GRAYSCALE); }
		if(value ){	
			IsGrayed = true;
			// The gray is derived from OriginalBorderColor, so switching grayscale off restores
			// the exact colour.
			BorderColor = GrayScale(OriginalBorderColor);
		}else{			  
			IsGrayed = false;
			BorderColor = OriginalBorderColor;
		}
		if(Parent != null) Parent.repaint();
	}
	//-------------------------------------------------------------------------------//
	public boolean getGrayScale(){ return IsGrayed; }
	//-------------------------------------------------------------------------------//
	public void SetAngle(int angle){ SetAngle(angle,true);}
	//-------------------------------------------------------------------------------//
	public void SetAngle(int angle,boolean AddUndoEntry){}	
	//-------------------------------------------------------------------------------//
	public int  GetAngle(){ return 0; }
	//-------------------------------------------------------------------------------//
	public void SetTaille(int epaisseur){ SetTaille(epaisseur,true);}
	//-------------------------------------------------------------------------------//
	public void SetTaille(int epaisseur,boolean AddUndoEntry){
		// Size and stroke width are the same property for this shape.
		SetEpaisseur(epaisseur,AddUndoEntry);
	}
	//-------------------------------------------------------------------------------//
	public int GetTaille(){ return GetEpaisseur(); } 
	//-------------------------------------------------------------------------------//
	public void SetEpaisseur(int width){ SetEpaisseur(width, true); }	

	public void SetEpaisseur(int width,boolean AddUndoEntry){ 	
		// The check uses the requested width before capping, so asking for 20 at width 15 still
		// records an undo entry and repaints but leaves the width at 15; there is no lower bound.
		if(epaisseur != width){
			if(AddUndoEntry){ new Undo(this,Undo.SIZE); }
			epaisseur = width;
			if(epaisseur > 15) epaisseur = 15;
			Parent.repaint();
		}
	}
	public int GetEpaisseur(){ return epaisseur; }		
	//-------------------------------------------------------------------------------//
	public void SetColor(Color NvColor){ SetColor(NvColor,true); }
	//-------------------------------------------------------------------------------//
	public void SetColor(Color NvColor,boolean AddUndoEntry){ 
		if(AddUndoEntry){ new Undo(this,Undo.COLOR); }
		// The new colour becomes the original, and the displayed colour is regrayed if the shape
		// is currently grayed.
		OriginalBorderColor = NvColor; 
		if(IsGrayed == false){
			BorderColor =  OriginalBorderColor;
		}else{
			BorderColor = GrayScale(OriginalBorderColor);
		}
		Parent.repaint();
	}
	//-------------------------------------------------------------------------------//
	public Color GetColor(){ return OriginalBorderColor; }
	//-------------------------------------------------------------------------------//
	public JSPerlesDocument GetParent(){return Parent; }
	//-------------------------------------------------------------------------------//
	public void Delete() {
		// Removal from the document comes first, then the DELETE undo entry.
		Parent.Remove(this);
		// UNDO INFORMATION
		new Undo(this,Undo.DELETE);
	}
	//-------------------------------------------------------------------------------//
	public void free() {
		//Liberation des points
		for(int x=0;x<Points.size();x++) {	
			((cPoint)Points.get(x)).GetPoignee().Delete();
		}
 		for(int x=1;x<Points.size();x++) {	
			((cPoint)Points.get(x)).free();
		}
 		Points.clear();
 		// After this, Points and gp are null, so draw, rebuild, AddPoint and contains would throw
 		// NullPointerException; the shape must not be used again.
 		Points = null;
		gp = null;
	}
	//-------------------------------------------------------------------------------//
}
