/*
 * Swing ruler for the top or left edge of a view: it fills the clipped area, then draws ticks with
 * unit labels every inc pixels. One unit spans INCH*zoom pixels. setZoom rescales both that
 * spacing and the preferred length, which comes from the size last given to setPreferredWidth or
 * setPreferredHeight.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;

public class Rule extends JComponent {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Thickness of the ruler in pixels across its orientation.
     */
    public static final int SIZE = 35;
    /**
     * Pixels per labelled unit at zoom 1.
     */
    public static final int INCH = 20;
    public int orientation;
    private int increment;
    private int units;
    private double zoom;
    private int SIZEH;
    private int SIZEW;

    public Rule(int orientation) {
       this.orientation = orientation;
        
        zoom = 1.0;      // DEFINIR UNE ECHELLE AU MOIN

        setIncrementAndUnits();
    }

    private void setIncrementAndUnits() {
            // Truncated to int: zoom 1.5 gives 30 pixels and zoom 0.4 gives 8.
            units = (int)(INCH*zoom);
            increment = units;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
        setIncrementAndUnits();
        if (orientation == HORIZONTAL) {
            // Uses SIZEW or SIZEH, so setPreferredWidth or setPreferredHeight must be called first
            // or the length becomes 0; revalidate then lets the enclosing layout pick up the new
            // size.
            setPreferredSize(new Dimension(((int)(SIZEW*zoom)),SIZE));
        }else {
            setPreferredSize(new Dimension(SIZE, ((int)(SIZEH*zoom))));
        }

        revalidate();
        repaint();
    }

    public int getIncrement(){
        return increment;
    }

    public void setPreferredHeight(int ph) {
        setPreferredSize(new Dimension(SIZE, ph));
        // Stores the unzoomed length for later setZoom calls.
        SIZEH = ph;
    }

    public void setPreferredWidth(int pw) {
        setPreferredSize(new Dimension(pw, SIZE));
        SIZEW = pw;
    }

    protected void paintComponent(Graphics g) {
        Rectangle    drawHere = g.getClipBounds();

        // Fill clipping area with dirty yellow
        
        g.setColor(new Color(230,163,4));
        g.fillRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);
 

        // Do the ruler labels in a small font that's black.
        g.setFont( new Font( "SansSerif", Font.PLAIN, 10 ) );
        g.setColor(Color.black);

        // Some vars we need.
        int end = 0;
        int tickLength = 0;
        String text = null;

        // Smaller zooms skip ticks to keep labels apart: below 1 every 2nd unit, below 0.5 every
        // 5th, below 0.25 every 10th. At zoom 0.4, units is 8 and inc is 40, so the labels read 0,
        // 5, 10.
        int inc = increment;
        if(zoom < 1) {
            inc = increment*2;
        }
        if(zoom < 0.5) {
            inc = increment*5;
        }
        if(zoom < 0.25) {
            inc = increment*10;
        }

        // Use clipping bounds to calculate first and last tick locations.
        int start = 0;
        if (orientation == HORIZONTAL) {
            // start is the last tick at or before the clip and end the first tick past it, both
            // multiples of inc as in a full paint, so the labels reaching into the clip are drawn.
            start = (drawHere.x / inc) * inc;
            // For a clip at x 50 with width 100 and inc 20: start is 40 and end is (149/20+1)*20 =
            // 160.
            end = (((drawHere.x + drawHere.width - 1) / inc) + 1) * inc;
        } else {
            start = (drawHere.y / inc) * inc;
            end = (((drawHere.y + drawHere.height - 1) / inc) + 1) 
                  * inc;
        }

        // ticks and labels
        for (int i = start; i <= end; i += inc) {
            if (i % units == 0) {
                tickLength = 10;
                // The label is the tick position counted in units.
                text = Integer.toString(i/units);
            } else {
                tickLength = 7;
                text = null;
            }

            if (tickLength != 0) {
                if (orientation == HORIZONTAL) {
                    g.drawLine(i + 1, SIZE - 1, i + 1, SIZE-tickLength - 1);
                    if (text != null) {
                        // The 0 label starts at its tick so it is not cut off at the edge; other
                        // labels are centred on their tick using their measured width.
                        if(i==0) {
                            g.drawString(text, i, SIZE/2 + 4);
                        }else{
                            FontRenderContext frc = ((Graphics2D )g).getFontRenderContext(); 
                            g.drawString(text, i+2 - (int)(g.getFont().getStringBounds(text,frc).getWidth()/2), SIZE/2 + 4);
                        }
                    }
                } else {
                    g.drawLine(SIZE - 1, i + 1, SIZE - tickLength - 1, i + 1);
                    if (text != null) {
                        // In the vertical ruler, the 0 label is moved down 6 pixels so it stays
                        // inside the top edge.
                        g.drawString(text, 8, i + 3 + (i==0 ? 6 : 0) );
                    }
                }
            }
        }
    }
}
