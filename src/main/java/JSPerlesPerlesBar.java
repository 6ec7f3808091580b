import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * a Toolbar to contain perles 
 * J'affiche les répertoires présents dans mainrep
 * dans un comboBox, le premier répertoire est 
 * affiché, on peut changer.
 * A chaque changement d'index du comboBox 
 * je vérifie que les boutons perles ne sont pas
 * déjà créés si ils ne le sont pas, je créé
 * les boutons du nouvel index et je rend
 * invisible les autres boutons et rend visible
 * ceux du nouvel index.
 */

public class JSPerlesPerlesBar extends JToolBar implements ActionListener {
	JSPerlesFrame JSPF;
	private boolean Debug=false;
	
	private Locale currentLocale;
	private ResourceBundle messages;
    
    // les perles chargées, dans l'ordre des boutons
    private ArrayList shapes = new ArrayList();

    // numéro de la prochaine perle
    private int perlenumero = 0;
    
    // repertoire où elle se trouve
    private String mainrep;
    // les boutons pour pouvoir les rendre invisibles/visibles
    // en fonction du comboBox choisi
    private ArrayList allbutton=new ArrayList();
    // affichage des repertoires
    // contenus dans mainrep a parser pour les charger
    private JComboBox dossiers;
    
    private Insets margins;

    // je maintiens les boutons dans un groupe pour pouvoir
    // n'en enfoncer qu'un à la fois
    private ButtonGroup group;

    /**
     * Creation d'une perleBar, elle contiendra les perles
     * d'un certain mainrep, chaque sousrepertoire dans mainrep
     * sera indiqué dans le combobox de la toolbar elle
     * charge les perles du premier repertoire.
     * En cas de cliquage sur un autre repertoire,
     * si je l'ai déjà parsé, je le rend visible sinon, 
     * je lance load perles.
     * les autres perlesbouton sont déclarés invisibles,
     * @see loadperles
     * @param mainrep nom du repertoire principal des perles
     * @param JSPF reference du JFrame qui la contient
     */
	 public JSPerlesPerlesBar(JSPerlesFrame JSPF,String mainrep) {
		currentLocale=new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
		messages = ResourceBundle.getBundle("JSPerlesPerlesBar",currentLocale);
		this.mainrep=mainrep;
		if (JSPerlesConst.debug==true) this.Debug=true;
		// JSPerlesFrame
		this.JSPF=JSPF;
		// Je veux que l'on puisse rollover les boutons
		// C'est-à-dire qu'ils s'affichent quand on est
		// dessus simplement
		this.setRollover(true);
		// Non on ne peut pas flotter cette toolbar
		this.setFloatable(false);
		margins=new Insets(0,0,0,0);
		// mon combo box contenant les noms des repertoires
		// à parser
		dossiers=new JComboBox();
		dossiers.setPreferredSize(new Dimension(100, 25));
		dossiers.setMaximumSize(new Dimension(100, 25));
		dossiers.setEditable(false);
		dossiers.setRenderer(new MyCellRenderer());
		dossiers.addActionListener(new ActionListener() {
			// ce sont les boutons toggle contenant les pixmaps, etc.. des perles
			 public void actionPerformed(ActionEvent evt) { 
				 // je cherche dans la liste si le répertoire a déjà été parsé
				 int trouve=0;
				 for (int i=0;i<allbutton.size();i++)
				 {
					JToggleButton temp=(JToggleButton)allbutton.get(i);
					// Directory names are compared by reference, not by equals(). The name set on
					// each button and the combo item are the same String objects taken from the
					// listing, so identity holds for directories loaded here.
					if (temp.getName()==dossiers.getSelectedItem())
					{ trouve++;} 
				 }  
				// A directory is parsed only the first time it is selected. Later selections only
				// toggle the visibility of buttons already built.
				if (trouve==0) { loadperles(dossiers.getSelectedItem().toString());}  
				// et je rends invisibles tous les autres!
				for (int i=0;i<allbutton.size();i++)
				{
					JToggleButton temp=(JToggleButton)allbutton.get(i);
					// Only buttons whose name is the selected directory stay visible. Buttons from
					// other directories remain in the bar and in the group, hidden.
					temp.setVisible(temp.getName()==dossiers.getSelectedItem());
				}
			    dossiers.setToolTipText((String)dossiers.getSelectedItem());
			 } 
		 });
		 // je l'ajoute à ma barre
		this.add(dossiers);
		// je cree le groupe de boutons couleurs
		group = new ButtonGroup();
		if(Debug) JSPerles.Splash.setText("main Dir Perles = " + this.mainrep); 
		File dir = new File(this.mainrep);
        // je liste les repertoires
		String[] children = dir.list( new FilenameFilter() {
                 public boolean accept( File directory, String name ) {
                 return new File( directory + File.separator + name ).isDirectory();
             }});
        // je lis les répertoires, je les ajoute au combobox
        // et je charge dans Shapes le repertoire zéro d'objet
        // dessinés dans une toolbar
        if (children!=null)
        { 
        	
        for (int i=0; i<children.length;i++) {
        	JSPerles.Splash.setText(messages.getString("Splash1") + " " + children[i]);
            // j'ajoute le répertoire au combobox
            // addItem on the empty combo selects the first directory and fires the listener,
            // which loads it.
            dossiers.addItem(children[i]);
        }
        }
         
	}

	
	public void actionPerformed(ActionEvent e) {
	 String str = e.getActionCommand();
		// The action command is the button's global perle number, which is also its index in
		// shapes, because shapes.add and perlenumero++ happen together for each file.
		int perleIndex = (Integer.parseInt(str));
        // A file that could not be read as a perle has no button, so courant is never null here.
        Groupe2D courant = (Groupe2D) shapes.get(perleIndex);
        JSPerlesDocument.DefaultGroupe2D=courant;
        JSPerlesFrame.statusField.setText(courant.GetName());
    }
// load Perles
private void loadperles(String repertoire)
{
	String fullDir = mainrep+File.separator+repertoire;
	File dir = new File(fullDir);
	/* This filter only returns entries ending with .svg ! */
	String[] children = dir.list( new FilenameFilter() {
		public boolean accept( File directory, String name ) {
		File isdirectory=new File(directory + File.separator + name);
		// The non-short-circuit & still builds the File and checks isDirectory for every entry,
		// even names without .svg.
		return name.endsWith(".svg") & (! (isdirectory.isDirectory()) );
	}});
    // children is null when the directory cannot be listed: it then gives no button.
    if (children==null) return;
    for (int i=0; i<children.length;i++) {
    	if(Debug)JSPerles.Splash.setText(messages.getString("Splash2") + " " + repertoire + "/" + children[i]); 
        Groupe2D tgroup = loadGroupe2D(new File(dir.getPath(), children[i]));
        // a file that could not be read as a perle is left out, without a shape or a button
        if (tgroup==null) continue;
        shapes.add(tgroup);
        // Icons are 22x22 pixels. The origin is moved to the centre, at (11, 11), so perles drawn
        // around (0, 0) are centred in the icon.
        BufferedImage img = new BufferedImage(22, 22, BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = img.createGraphics();
		AffineTransform copy = big.getTransform();
		AffineTransform trans = new AffineTransform();
		// je place l'origine au centre de l'icône
		trans.setToTranslation((22/2),(22/2));
		big.transform(trans);
		big.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		// je dessine la perle dans l'icône
		tgroup.draw(big);
		// The saved transform is restored before dispose.
		big.setTransform(copy);
		big.dispose();
		// je construis mon bouton à partir de comment j'ai dessiné
        JToggleButton b = new JToggleButton();
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
    	b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setIcon(new ImageIcon(img));
        b.setToolTipText(tgroup.GetColorName());
        b.setMargin(margins);
        // perlenumero keeps counting across directories, so action commands stay unique for the
        // whole bar.
        b.setActionCommand(""+perlenumero++);
        b.addActionListener(this);
        // The button name holds the directory and is what the combo listener matches on.
        b.setName(repertoire);
        // je l'ajoute à ma barre
        this.add(b);
        // je l'ajoute dans mon groupe de couleurs
        group.add(b);
        // je l'ajoute à ma liste des boutons
        allbutton.add(b);
        }
}   

	// chargement d'un objet dessiné enfonction d'un fichier .svg
private Groupe2D loadGroupe2D(File svgfile)
	{ 
		try
		  { 
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // pas d'entités externes ni de DTD externe
		    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    dbf.setExpandEntityReferences(false);
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    Document document = db.parse(svgfile);
		    Node node = document.getDocumentElement();
		    //////////////////////////////////////////////////////////////
		    // lisons le contenu du fichier et construisons la scene
		    //////////////////////////////////////////////////////////////
		    if (node.getNodeType() == Node.ELEMENT_NODE)
		    {
		      Element elemroot=(Element)node;
		      // The tag is compared with == against a literal. This works only if getTagName
		      // returns an interned string.
		      if (elemroot.getTagName() == "svg") 
		      { 
		        // je charge le premier groupe g du fichier
		        Element premierGroupe = (Element) elemroot.getElementsByTagName("g").item(0);
		        Groupe2D groupe = new Groupe2D(null, 0.0, 0.0, false);
		        groupe.chargerSVG(premierGroupe);
		        return groupe;
		      } 
		      else {return new Groupe2D(null, 0.0, 0.0, false);}
		    }
		    else return new Groupe2D(null, 0.0, 0.0, false);
		  }
		  catch (SAXException sxe)
		  {
		    System.out.println(svgfile+" is not well-formed.");
		    // loadperles leaves the file out
		    return null;
		  }
		  catch (IOException ioe)
		  {
		    System.out.println("Due to an IOException, the parser could not check "+
		        svgfile);
		    return null;
		  }
		  catch (FactoryConfigurationError fce)
		  {
		    System.out.println("Could not locate a factory class");
		    return null;
		  }
		  catch (ParserConfigurationException e)
		  {
		    System.out.println("Could not locate a JAXP parser");
		    return null;
		  }
		  catch (RuntimeException e)
		  {
		    // well-formed, but not read as a perle: no g, or a colour not written as rgb(R,G,B);
		    System.out.println(svgfile+" is not a perle: "+e);
		    return null;
		  }
	}
	
	
	
	 /**
	  * The renderer puts each directory name in a tooltip, since the combo is only 100 pixels
	  * wide.
	  */
	 private static class MyCellRenderer
	            extends DefaultListCellRenderer
	    {
	        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	        {
	            JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	            // value is null for an empty combo: no tooltip then.
	            lab.setToolTipText(value==null ? null : value.toString());
	            return lab;
	            
	        }
	    }
}
