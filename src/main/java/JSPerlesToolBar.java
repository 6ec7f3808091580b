/*
 * Builds the application's horizontal tool bar and turns its events into calls on the owning frame
 * and on static defaults of JSPerlesDocument. Buttons come from three parallel name/label arrays:
 * plain buttons for document and edit actions, a group of mutually exclusive toggle buttons for
 * the drawing modes, a size spinner, then buttons for color, zoom and the about box. Each button's
 * action command is its localized label from the resource bundle. actionPerformed compares the
 * command against the same bundle strings to choose the call. The spinner writes one value into
 * both the default bead group size and the default line size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JSPerlesToolBar extends JToolBar implements ActionListener,ChangeListener {
  JSPerlesFrame JSPF;
  /**
   * Holds the five mode toggles in BtnName2 order; the index is expected to match the mode
   * constants, as used when the select button is preselected.
   */
  JToggleButton[] btn=new JToggleButton[5];
  private JSpinner spinner_taille;
  
  // Internationnalisation
  private Locale currentLocale;  
  private ResourceBundle messages;  

  
  public JSPerlesToolBar(JSPerlesFrame pm) {
	  
	// Internationnalisation
	currentLocale = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
	messages = ResourceBundle.getBundle("JSPerlesToolBar", currentLocale);
	  
    // Icon names and labels are parallel arrays, and a "|" at the same position in both marks a
    // separator instead of a button.
    String[] BtnName1={"Add.gif","|","Undo.gif","Redo.gif","|"};
    String[] BtnLib_sub1={messages.getString("Action1"),"|",messages.getString("Action13"),messages.getString("Action14"),"|"};
   
    String[] BtnName2={"Select.gif","Polyline.gif","Handline.gif","Perles.gif","Text.gif"};
    String[] BtnLib_sub2={messages.getString("Action2"),messages.getString("Action3"),messages.getString("Action4"),messages.getString("Action5"),messages.getString("Action6")};
   
    String[] BtnName3={"Color.gif","|","ZoomIn.gif","ZoomOut.gif","Zoom.gif","|","About.gif"};
    String[] BtnLib_sub3={messages.getString("Action7"),"|",messages.getString("Action8"),messages.getString("Action9"),messages.getString("Action10"),"|",messages.getString("Action11")};

    JSPF = pm;
    setRollover(true);
    setFloatable(false);
    int TaillePetitBouton=0;
    Insets insets = new Insets(TaillePetitBouton, TaillePetitBouton, TaillePetitBouton, TaillePetitBouton);

    
    // les autres
    for (int i = 0; i < BtnLib_sub1.length; i++) {
      // Each "|" entry adds two separators, which widens the gap between button groups.
      if(BtnName1[i]=="|") {addSeparator();addSeparator();} 
      else {
    	  	JButton b = new JButton();
	        b.setVerticalTextPosition(SwingConstants.BOTTOM); 
	        b.setHorizontalTextPosition(SwingConstants.CENTER);
	        // Icons are looked up as resources relative to the JSPerles class under the "boutons/"
	        // folder.
	        String cheMinComplet = "boutons/" + BtnName1[i];
	        // A missing image leaves the button without an icon.
	        URL urlMin = JSPerles.class.getResource(cheMinComplet);
	        if (urlMin != null) b.setIcon(new ImageIcon(urlMin));
	        b.setToolTipText(BtnLib_sub1[i]);
	        b.setMargin(insets);
	        // The command is the localized label, the same string that actionPerformed looks up
	        // again in the bundle.
	        b.setActionCommand(BtnLib_sub1[i]); 
	        b.addActionListener(this);
	        add(b);
      		}
    }

    // pour les boutons radio...
    // ButtonGroup est un compositeur d'objet, il permet de nouer une relation entre plusieurs boutons
    // de telle maniere que lorsque l'on clicke sur l'un deux AUCUN AUTRE BOUTON DU GROUPE ne reste
    // selectionee
    // mais on rajoutera pas a notre toolbar groupe lui meme, sinon on ne vera rien
    ButtonGroup group = new ButtonGroup();
    // Adding the toggles to the group makes selecting one deselect the others; only the buttons
    // are added to the bar.
    for (int i = 0; i < BtnLib_sub2.length; i++){
        btn[i]=new JToggleButton();
        btn[i].setVerticalTextPosition(SwingConstants.BOTTOM); 
        btn[i].setHorizontalTextPosition(SwingConstants.CENTER);
        String cheMinComplet = "boutons/" + BtnName2[i];
        URL urlMin = JSPerles.class.getResource(cheMinComplet);
        if (urlMin != null) {ImageIcon img=new ImageIcon(urlMin);btn[i].setIcon(img);}
        btn[i].setToolTipText(BtnLib_sub2[i]);
        btn[i].setMargin(insets);
        btn[i].setActionCommand(BtnLib_sub2[i]); 
        btn[i].addActionListener(this);
        add(btn[i]);
        group.add(btn[i]); //on rajoute le bouton au compositeur
    }
    // The select mode toggle starts selected, so the displayed state matches the select mode.
    btn[JSPerlesDocument.MODE_SELECT].setSelected(true);

    // Create the taille spinner.
    SpinnerNumberModel model2 = new SpinnerNumberModel(1, 1, 15, 1);
    spinner_taille = new JSpinner(model2);
    // retirer la saisie a infinie
    spinner_taille.setEditor(new JSpinner.NumberEditor(spinner_taille, "#")); // sup de la saisi
    spinner_taille.addChangeListener(this);
    spinner_taille.setPreferredSize(new Dimension(40,25));
    spinner_taille.setMaximumSize(new Dimension(40,25));
    spinner_taille.setToolTipText(messages.getString("Action12"));
    addSeparator();
    addSeparator();
    add(spinner_taille);
    
    
    // les autres
    for (int i = 0; i < BtnLib_sub3.length; i++) {
      if(BtnName3[i]=="|") {addSeparator();addSeparator();} 
      else {
    	  	JButton b = new JButton();
	        b.setVerticalTextPosition(SwingConstants.BOTTOM); 
	        b.setHorizontalTextPosition(SwingConstants.CENTER);
	        String cheMinComplet = "boutons/" + BtnName3[i];
	        URL urlMin = JSPerles.class.getResource(cheMinComplet);
	        if (urlMin != null) b.setIcon(new ImageIcon(urlMin));
	        b.setToolTipText(BtnLib_sub3[i]);
	        b.setMargin(insets);
	        b.setActionCommand(BtnLib_sub3[i]); 
	        b.addActionListener(this);
	        add(b);
      		}
    }


    setVisible(false);
    setVisible(true);
  }

  /**
   * Each click puts its label in the frame's status field, then the label decides which action
   * runs.
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    JSPerlesFrame.statusField.setText(cmd);

    //documents
    if (cmd==messages.getString("Action1")) JSPF.newDocument(true);
    
    //autre
    if (cmd==messages.getString("Action11")) JSPF.showAboutBox();
    
    //zoom
    if (cmd==messages.getString("Action8")) JSPF.zoom(1);
    if (cmd==messages.getString("Action9")) JSPF.zoom(-1);
    if (cmd==messages.getString("Action10")) JSPF.zoom(0);
   
    //edition
    if (cmd==messages.getString("Action13")) JSPF.doUndo();
    if (cmd==messages.getString("Action14")) JSPF.doRedo();
    
    //les modes 
    if (cmd==messages.getString("Action2")){JSPerlesDocument.SetMode(JSPerlesDocument.MODE_SELECT);JSPF.prevenir_changement_mode();}
    if (cmd==messages.getString("Action3")){JSPerlesDocument.SetMode(JSPerlesDocument.MODE_DRAW);JSPF.prevenir_changement_mode();}
    if (cmd==messages.getString("Action4")){JSPerlesDocument.SetMode(JSPerlesDocument.MODE_DRAWHAND);JSPF.prevenir_changement_mode();}
    if (cmd==messages.getString("Action5")){JSPerlesDocument.SetMode(JSPerlesDocument.MODE_PAINT);JSPF.prevenir_changement_mode();}
    if (cmd==messages.getString("Action6")){JSPerlesDocument.SetMode(JSPerlesDocument.MODE_TEXT);JSPF.prevenir_changement_mode();}
    
    if (cmd==messages.getString("Action7")){
		// The dialog opens on the current default line color; on cancel it returns null and the
		// old color is kept.
		Color newColor = JColorChooser.showDialog(
				this,
				messages.getString("Msg1"),
				JSPerlesDocument.DefaultLineColor);
		if (newColor != null) JSPerlesDocument.DefaultLineColor=newColor;
	}
  }
  

	public void stateChanged(ChangeEvent event) {
		// The value is an Integer because the model was built from int arguments, and one spinner
		// value sets both the bead group size and the line size.
		int change=(Integer)spinner_taille.getValue();
		JSPerlesDocument.DefaultGroupe2DSize=change;
		JSPerlesDocument.DefaultLineSize=change;
	}
  
}
