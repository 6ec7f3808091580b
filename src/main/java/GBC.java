/*
 * GridBagConstraints shorthand that sets the grid cell, no stretching, and a west anchor unless
 * another anchor constant is passed.
 */
import java.awt.GridBagConstraints;

class GBC extends GridBagConstraints
{
  public GBC(int gridx,int gridy)
  {
    this.gridx=gridx;
    this.gridy=gridy;
    fill=GridBagConstraints.NONE;
    anchor=GridBagConstraints.WEST;
  }

  public GBC(int gridx,int gridy,int Alignement)
  {

    this.gridx=gridx;
    this.gridy=gridy;
    fill=GridBagConstraints.NONE;
    anchor=Alignement;
  }
}
