/*
 * Draws a block of possibly multi-line text at a position, with a font, a color and an optional
 * dashed selection frame, and writes and reads it as an SVG text element with one tspan per line.
 * Text is split on newlines and backslash-u escapes are decoded both when drawing and when saving.
 * Drawing also refreshes the bounding rectangle in local, unrotated coordinates, which both hit
 * tests then use. Most setters that take an undo flag record an Undo snapshot of the current state
 * before changing anything, and position changes are refused while the object is locked.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Text2D implements IDrawable,IMovable,Entity2D
{
	private double left;			// Left side
	private double top;				// Top side
	private String Text;
	private boolean isSelected;
	/**
	 * Rebuilt on every draw; until the first draw it is an empty rectangle at the origin, so point
	 * hit tests fail.
	 */
	private Rectangle2D bounds;		// Bounding rectangle
	private Color TextColor;
	private JSPerlesDocument Parent;
	/**
	 * Rotation in degrees applied by draw and by both hit tests.
	 */
	private int angle=0;
	private Font Police;
	/**
	 * Metrics of the font as measured by the last draw call.
	 */
	private FontMetrics TaillePolice;
	private boolean islocked=false;

	// Constructor
	public Text2D(JSPerlesDocument doc, double left, double top, Color TextColor)
	{
		this(doc, left, top, TextColor, true);
	}
	// Constructor with Undo management
	public Text2D(JSPerlesDocument doc, double left, double top, Color TextColor,boolean undo)
	{
		Parent=doc;
		this.left = left;
		this.top = top;
		this.TextColor=TextColor;
		bounds = new Rectangle2D.Double(0,0,0,0);
		Police=new Font("Serif",Font.PLAIN,20);		// The font used
		Text="";
		// The Undo snapshot reads position, text, font and color through the getters, so it must
		// come after every field is set.
		if(undo) new Undo(this,Undo.ADD);
	}

	// Draw object
	public void draw(Graphics2D g2)
	{
		AffineTransform at_prec=g2.getTransform();		// Save graphic coordinates

		AffineTransform at=new AffineTransform();
		at.setToTranslation(left,top);
		g2.transform(at);
		at.setToRotation(angle*Math.PI/180);		// set angle
		g2.transform(at);
		// Draw

		g2.setFont(Police);
		// Metrics depend on the graphics context, so they are measured here rather than when the
		// font is set.
		TaillePolice=g2.getFontMetrics();		// Get the dimensions
		String[] AffText=parseText(Text);		// Decode escaped charcters
		int LW=0;
		int i;
		// Widest line in pixels, used for the frame width.
		for(i=0;i<AffText.length;i++) if(TaillePolice.stringWidth(AffText[i])>LW) LW=TaillePolice.stringWidth(AffText[i]);

		// Frame starts 2 pixels left of the text and one ascent above the first baseline; e.g.
		// ascent 15, line height 20, two lines with the widest at 50 give (-2,-15,54,40).
		bounds = new Rectangle2D.Double(-2,-TaillePolice.getAscent(),LW+4,TaillePolice.getHeight()*AffText.length);

		g2.setPaint(TextColor);
		for(i=0;i<AffText.length;i++)					// Display the text
		{
			// The first baseline sits at the local origin, and each next line is one full line
			// height lower.
			g2.drawString(AffText[i],0,i*TaillePolice.getHeight());
		}
		if (isSelected)
		{
			Stroke stroke=g2.getStroke();
			float[] dash={2.0f,2.0f};
			BasicStroke bs=new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,5.0f,dash,0);
			g2.setStroke(bs);
			g2.setPaint(Color.black);
			g2.draw(bounds);
			// Put back the caller's stroke so the dash pattern does not leak into later drawing.
			g2.setStroke(stroke);
		}

		// Restore the matrice
		g2.setTransform(at_prec);
	}

	// Parse a String and replace the escaped characters
	private String[] parseText(String intext)
	{
		// Consecutive newlines count as one delimiter, so blank lines are dropped; empty text
		// gives an empty array.
		StringTokenizer st=new StringTokenizer(intext,"\n");
		String[] lignes=new String[st.countTokens()];
		int n=0;
		while(st.hasMoreElements())
		{
			String ligne=st.nextToken();
			int L=ligne.length();

			int index=0;
			int lastindex=0;
			index = ligne.indexOf("\\u");
			StringBuffer StrBu=new StringBuffer();

			while (index != -1)
			{
				if(lastindex<index)
					StrBu.append(ligne.substring(lastindex, index));
				// Skip the six-character escape whether or not it decodes; this may pass the line
				// end, which the tail check below allows for.
				lastindex = index+6;
				try
				{
					StrBu.append((char)Integer.parseInt(ligne.substring(index+2, index+6), 16));
				}
				catch (Exception e)
				{
					// Too short or not hex: keep the raw characters, at most six and never past
					// the line end.
					StrBu.append(ligne.substring(index, (index + 6 < L ? index + 6 : L)));
				}
				index = ligne.indexOf("\\u", lastindex);
			}
			if (lastindex < L)
			{
				StrBu.append(ligne.substring(lastindex, L));
			}
			lignes[n++]=StrBu.toString();
		}
		return lignes;
	}

	private String couleur(Color FillCol)
	{
		int R=FillCol.getRed();
		int V=FillCol.getGreen();
		int B=FillCol.getBlue();
		// The trailing semicolon is part of the format; chargerSVG strips the four-character
		// prefix and two-character suffix, e.g. rgb(10,20,30); gives 10,20,30.
		return "rgb("+R+","+V+","+B+");";
	}

	// Save in SVG format
	public void saveSVG(BufferedWriter out)
	{
		try
		{
			String fw="normal";			// bold
			String fs="normal";			// italic
			if(Police.getStyle()==Font.PLAIN) {fw="normal";fs="normal";}
			if(Police.getStyle()==Font.BOLD)  {fw="bold";fs="normal";}
			if(Police.getStyle()==Font.ITALIC) {fw="normal";fs="italic";}
			// BOLD plus ITALIC is the combined style value 3.
			if(Police.getStyle()==Font.ITALIC+Font.BOLD) {fw="bold";fs="italic";}
			// Family defaults to serif; the three logical font names map to SVG generic families.
			String fn="serif";			// Font family
			if(Police.getName()=="Monospaced") fn="monospace";
			if(Police.getName()=="Serif") fn="serif";
			if(Police.getName()=="SansSerif") fn="sans-serif";

			// Coordinates are truncated to whole pixels, matching the integer parsing on load.
			out.write("  <text x=\""+(int)left+"\" y=\""+(int)top+"\" font-family=\""+fn+"\" font-size=\""+Police.getSize()+"\" font-weight=\""+fw+"\" font-style=\""+fs+"\" fill=\""+couleur(TextColor)+"\">");
			out.newLine();

			String[] AffText=parseText(Text);		// Decode escaped charcters

			for(int n=0;n<AffText.length;n++)
			{
				// Every tspan restarts at the left edge and moves down by the font size, except
				// the first, which stays on the element's baseline; line text is escaped for XML.
				out.write("   <tspan x=\""+(int)left+"\" dy=\""+(n==0 ? 0 : Police.getSize())+"\">"+JSPerlesTools.HtmlEscape(AffText[n])+"</tspan>");
				out.newLine();
			}

			out.write("  </text>");
			out.newLine();
		}
		catch(IOException e) {throw new UncheckedIOException(e);}
	}

	// load from SVG format
	public void chargerSVG(Element e)
	{
		String couleur=e.getAttribute("fill");
		couleur=couleur.substring(4,couleur.length()-2);
		String[] R_V_B=couleur.split(",");
		int R=Integer.parseInt(R_V_B[0]);
		int V=Integer.parseInt(R_V_B[1]);
		int B=Integer.parseInt(R_V_B[2]);
		TextColor=new Color(R,V,B);

		// Integer parsing matches the truncated values written by saveSVG; a fractional value
		// would throw NumberFormatException.
		left=Integer.parseInt(e.getAttribute("x"));
		top=Integer.parseInt(e.getAttribute("y"));

		// On va rechercher le nom et le type de la police
		String Fontname=e.getAttribute("font-family");
		String FName="Serif";
		if(Fontname.equals("monospace")) FName="Monospaced";
		if(Fontname.equals("serif")) FName="Serif";
		if(Fontname.equals("sans-serif")) FName="SansSerif";
		// Style flags add up: bold gives 1, italic adds 2.
		int Type=0;
		Fontname=e.getAttribute("font-weight");
		if(Fontname.equals("bold")) Type=Font.BOLD;
		Fontname=e.getAttribute("font-style");
		if(Fontname.equals("italic")) Type=Type+Font.ITALIC;

		Fontname=e.getAttribute("font-size");
		int Size=Integer.parseInt(Fontname);
		Police=new Font(FName, Type, Size);

		if(!e.hasChildNodes()) return;
		String AffText="";

		// Each tspan's child node values are joined into one line and lines are joined with
		// newlines, the inverse of the split in parseText.
		NodeList children = e.getElementsByTagName("tspan");
		for (int i = 0; i < children.getLength(); i++)
		{
			if(i>0) AffText+="\n";
			String Text="";
			NodeList Elem=children.item(i).getChildNodes();
			for(int n=0;n<Elem.getLength();n++)
			{
				Node node=Elem.item(n);
				Text+=node.getNodeValue();
			}
			AffText+=Text;
		}
		// Goes through SetText with undo, so loading records a TEXT undo entry and repaints, while
		// color, position and font were assigned directly without one.
		SetText(AffText);
	}

	// Verify if the point is on the object
	public IMovable contains(double X,double Y)
	{
		// Calculation of the new coordinates
		double NewX=X-left;
		double NewY=Y-top;
		// Undo the translation and rotation so the point is in the frame where bounds was built;
		// e.g. with angle 0, left 100 and top 100, a click at (110,95) becomes (10,-5).
		double angrad=-angle*Math.PI/180;
		double finalX=NewX*Math.cos(angrad)-NewY*Math.sin(angrad);
		double finalY=NewX*Math.sin(angrad)+NewY*Math.cos(angrad);
		if(bounds.contains(finalX,finalY)==true)
		{
			return this;
		}
		else
		{
			return null;
		}
	}

	// Verify if the object is included in the rectangle
	public boolean contains(double X,double Y,double W,double H)
	{
		// Calculation of the new coordinates
		double NewX=X-left;
		double NewY=Y-top;
		// W and H are read as the right and bottom coordinates, e.g. X=0, Y=0, W=200, H=100 with
		// left 50 and top 40 gives the local rectangle (-50,-40,200,100).
		double finalW=W-X;
		double finalH=H-Y;
		AffineTransform at=new AffineTransform();
		at.setToRotation(angle*Math.PI/180);
		// True only when the whole text frame lies inside the rotated selection rectangle.
		return new Area(at.createTransformedShape(new Rectangle2D.Double(NewX,NewY,finalW,finalH)))
						   .contains(bounds);
	}

	////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	// GRAYSCALE (not used for text)
	//
	public void setGrayScale(boolean GrayScale) {setGrayScale(GrayScale, true);}
	public void setGrayScale(boolean GrayScale, boolean undo)
	{
	}
	public boolean getGrayScale() {return false;}
	//
	// MOVEMENT
	// Move the object by X,Y
	public void moveBy(double dX,double dY) { moveBy(dX,dY,true);}
	public void moveBy(double dX,double dY, boolean undo)
	{
		// A locked object ignores moves, and no undo entry is made for them.
		if(islocked) return;
		// Snapshot taken before the change, so undo restores the old position.
		if(undo) new Undo(this,Undo.MOVE);
		left+=dX;
		top+=dY;
	}
	//
	// Get the X position
	public double GetX() {return left;}
	//
	// Get the Y position
	public double GetY() {return top;}

	//
	// Modify the X position
	public void SetX(double newX) {SetX(newX, true);}
	public void SetX(double newX, boolean undo)
	{
		if(islocked) return;
		if(undo) new Undo(this,Undo.MOVE);
		left=newX;
	}
	//
	// Modify the Y position
	public void SetY(double newY) {SetY(newY,true);}
	public void SetY(double newY, boolean undo)
	{
		if(islocked) return;
		if(undo) new Undo(this,Undo.MOVE);
		top=newY;
	}
	//
	// LOCK
	// lock or unlock the element
	public void lock(boolean newlock) {lock(newlock,true);}
	public void lock(boolean newlock, boolean undo)
	{
		// Locking is itself undoable and is allowed whatever the current lock state.
		if(undo) new Undo(this,Undo.LOCK);
		islocked=newlock;
		return;
	}
	//
	// Get the state of lock
	public boolean IsLock() {return islocked;}

	public void SetAngle(int newAngle) { SetAngle(newAngle, true); }
	public void SetAngle(int newAngle, boolean undo)
	{
	}

	public int GetAngle()
	{
		return 0;
	}

	public void SetTaille(int newTaille) {SetTaille(newTaille, true);}
	public void SetTaille(int newTaille, boolean undo)
	{
	}

	public int GetTaille()
	{
		return 1;
	}

	public void Selected(boolean selected) {isSelected=selected;}
	// return the state of selection
	public boolean IsSelected() {return isSelected;}

	// Modify the text
	public void SetText(String text) { SetText(text, true); }
	public void SetText(String text, boolean undo)
	{
		if(undo) new Undo(this,Undo.TEXT);
		Text=text;
		if(Parent!=null) Parent.repaint();
	}

	// Get the text
	public String GetText() { return Text; }

	// Modify the font
	public void SetPolice(Font nvpolice) { SetPolice(nvpolice,true); }
	public void SetPolice(Font nvpolice, boolean undo)
	{
		if(undo) new Undo(this,Undo.FONT);
		Police=nvpolice;
		if(Parent!=null) Parent.repaint();
	}

	// Get the font used
	public Font GetPolice() { return Police; }

	// Modify the color
	public void SetColor(Color NvColor) { SetColor(NvColor, true); }
	public void SetColor(Color NvColor, boolean undo)
	{
		if(undo) new Undo(this,Undo.COLOR);
		TextColor=NvColor;
		Parent.repaint();
	}

	// Get the text color
	public Color GetColor() { return TextColor; }

	public JSPerlesDocument GetParent() {return Parent;}

	public void Delete()
	{
		// Removal comes first; the DELETE snapshot still finds the document through Parent.
		Parent.Remove(this);
		new Undo(this,Undo.DELETE);
	}

	public void free()
	{
		// Called from Undo.clearUndo for deleted objects and from Undo.clearRedo for added ones.
		bounds=null;
	}
}
