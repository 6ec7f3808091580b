/*
 * Builds a settings window for one PolyLines2D and writes each user edit straight back to it. The
 * constructor reads the line's current width and its arrow, Bezier, gray and lock states into a
 * spinner and four check boxes. It lays these out with three color buttons and a delete button,
 * then shows the window. This object is both listener: stateChanged handles the width spinner, and
 * actionPerformed dispatches on the action command set on each button or box. No values are kept
 * apart from the widgets; the line, reached through the inherited Linked field, holds every
 * setting.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JSPerlesParamLinesFrame extends JSPerlesParamFrame implements ChangeListener, ActionListener { 
    
    private JSpinner spinner_epaisseur;
    private JCheckBox fleche,bezier,grayed,locked;
    private Locale currentLocale;
    private ResourceBundle messages;
    
    public JSPerlesParamLinesFrame(Frame frame, String Titre, PolyLines2D L, Point p) {
        super(frame, Titre, L,p);
        
        // Locale and bundle come from the language and country in JSPerlesConst; getBundle throws
        // MissingResourceException if no JSPerlesParamLinesFrame bundle is found, and each
        // getString below throws the same if its key is absent.
        currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
        messages = ResourceBundle.getBundle("JSPerlesParamLinesFrame",currentLocale);

// spinner_epaisseur
        JLabel epaisseurlabel = new JLabel(messages.getString("SpEpaisseur"));
        // Width is an int from 1 to 15 in steps of 1, starting at the line's width;
        // SpinnerNumberModel throws IllegalArgumentException if GetEpaisseur returns a value
        // outside 1..15, so such a line cannot open this window.
        SpinnerModel spinnerModel = new SpinnerNumberModel(L.GetEpaisseur(),1,15,1);
        spinner_epaisseur = new JSpinner(spinnerModel);
        // The "#" pattern shows the width as a plain integer with no grouping or decimals.
        JSpinner.NumberEditor editorspinner = 
            new JSpinner.NumberEditor(spinner_epaisseur, "#");
        spinner_epaisseur.setEditor(editorspinner);
        epaisseurlabel.setLabelFor(spinner_epaisseur);
        spinner_epaisseur.addChangeListener(this);
// BoutonCouleur
        JButton boutonCouleur = new JButton(messages.getString("BtnCouleur"));
        // Action commands are the keys actionPerformed compares against, so a command renamed here
        // must be renamed there too.
        boutonCouleur.setActionCommand("Couleur");
        boutonCouleur.addActionListener(this);
        boutonCouleur.setAlignmentX(0.5f);
// BoutonRouge
        JButton boutonRouge = new JButton(messages.getString("BtnRouge"));
        boutonRouge.setActionCommand("Rouge");
        boutonRouge.addActionListener(this);
        boutonRouge.setAlignmentX(0.5f);
// BoutonBleu
        JButton boutonBleu = new JButton(messages.getString("BtnBleu"));
        boutonBleu.setActionCommand("Bleu");
        boutonBleu.addActionListener(this);
        boutonBleu.setAlignmentX(0.5f);
// BoutonSupprimer
        JButton boutonSupprime = new JButton(messages.getString("BtnSupprimer"));
        boutonSupprime.setActionCommand("Delete");
        boutonSupprime.addActionListener(this);
        boutonSupprime.setAlignmentX(0.5f);
// JCheckBoxFleche
        fleche = new JCheckBox("  " + messages.getString("CbFleche"),L.GetFleche());
        fleche.setActionCommand("Fleche");
        fleche.addActionListener(this);
// JCheckBoxBezier
        bezier = new JCheckBox("  " + messages.getString("CbBezier"),L.getBezier());
        bezier.setActionCommand("Bezier");
        bezier.addActionListener(this);
//JCheckBoxGrise
        grayed = new JCheckBox("  " + messages.getString("CbGriser"),L.getGrayScale());
        grayed.setActionCommand("Griser");
        grayed.addActionListener(this);
//JCheckBoxLock
        locked = new JCheckBox("  " + messages.getString("CbLock"),L.IsLock());
        locked.setActionCommand("Lock");
        locked.addActionListener(this);

        JPanel panel2 = new JPanel();
        panel2.add(boutonCouleur); 
        panel2.add(boutonRouge);
        panel2.add(boutonBleu);
// Conteneur principal
        Box container = Box.createVerticalBox();
        Box subcontainer = Box.createHorizontalBox();
        subcontainer.add(epaisseurlabel);
        subcontainer.add(spinner_epaisseur);
        container.add(subcontainer);
        container.add(Box.createVerticalStrut(15));
        container.add(panel2);
        container.add(Box.createVerticalStrut(15));
        container.add(grayed);
        container.add(locked);
        container.add(fleche);
        container.add(bezier);
        container.add(Box.createVerticalStrut(15));
        container.add(boutonSupprime);       
        container.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        getContentPane().add(container, BorderLayout.CENTER);
 
        // pack sizes the window from the components added above, so it must come after all of them
        // and before setVisible.
        pack();
        setVisible(true);
        requestFocus();
    }

// modification d'epaisseur
    public void stateChanged(ChangeEvent e) {
        // Runs on every spinner step, so the line's width changes live; the cast to Integer holds
        // because the model was built from int arguments.
        int IntEpaisseur = ((Integer) spinner_epaisseur.getValue()).intValue();
        ((PolyLines2D) Linked).SetEpaisseur(IntEpaisseur);       
    }

    /**
     * Each branch tests one command, and every source has its own command, so at most one branch
     * runs per event.
     */
    public void actionPerformed(ActionEvent e) {
        if ("Delete".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).Delete();
        }     
        if ("Couleur".equals(e.getActionCommand())) {
            // showDialog blocks until the user closes it and opens on the line's current color; it
            // returns null on cancel, and then the color is left unchanged.
            Color color = JColorChooser.showDialog(this, messages.getString("MsgCouleur"), ((PolyLines2D) Linked).GetColor());
            if (color != null)
                ((PolyLines2D) Linked).SetColor(color);
        }
        // Rouge and Bleu set fixed colors without opening a dialog.
        if ("Rouge".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).SetColor(Color.red);
        }
        if ("Bleu".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).SetColor(Color.blue);
        }
        if ("Fleche".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).SetFleche(fleche.isSelected());
        }
        if ("Bezier".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).setBezier(bezier.isSelected());
        }
        if ("Griser".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).setGrayScale(grayed.isSelected());
        }
        if ("Lock".equals(e.getActionCommand())) {
            ((PolyLines2D) Linked).lock(locked.isSelected());
        }
    }
       
}
