/*
 * Fills its whole area with one fixed colour, RGB 230,163,4, on every paint.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Corner
    extends JComponent
{
  protected void paintComponent(Graphics g)
  {
  g.setColor(new Color(230,163,4));
  g.fillRect(0,0,getWidth(),getHeight());
  }
}
