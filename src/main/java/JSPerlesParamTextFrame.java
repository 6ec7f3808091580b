/*
 * Builds a settings window for one Text2D, with buttons to edit its text, choose its color and
 * delete it, plus a lock check box. actionPerformed dispatches on the action command of the
 * control that fired. It applies each change directly to the text object held in the inherited
 * Linked field. The owner frame is kept so the text editing dialog can be opened on it.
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

public class JSPerlesParamTextFrame extends JSPerlesParamFrame implements ActionListener { 

    private JCheckBox locked;
    private Frame Owner;
    private Locale currentLocale;
    private ResourceBundle messages;
 
    public JSPerlesParamTextFrame(Frame frame, String Titre, Text2D T, Point p) {
        super(frame, Titre, T, p);
	    // Stored for use as the parent of the JSPerlesTextDialog opened on the Texte command.
	    Owner=frame;
        currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
        messages = ResourceBundle.getBundle("JSPerlesParamTextFrame",currentLocale);

// BoutonTexte
        JButton boutonTexte = new JButton(messages.getString("BtnTexte"));
        boutonTexte.setActionCommand("Texte");
        boutonTexte.addActionListener(this);
        boutonTexte.setAlignmentX(0.5f);
// BoutonCouleur
        JButton boutonCouleur = new JButton(messages.getString("BtnCouleur"));
        boutonCouleur.setActionCommand("Couleur");
        boutonCouleur.addActionListener(this);
        boutonCouleur.setAlignmentX(0.5f);
// BoutonSupprimer
        JButton boutonSupprime = new JButton(messages.getString("BtnSupprimer"));
        boutonSupprime.setActionCommand("Delete");
        boutonSupprime.addActionListener(this);
        boutonSupprime.setAlignmentX(0.5f);
//JCheckBoxLock
        locked = new JCheckBox("  " + messages.getString("CbLock"),T.IsLock());
        locked.setActionCommand("Lock");
        locked.addActionListener(this);

// Conteneur principal
        Box container = Box.createVerticalBox();
        container.add(boutonTexte);
        container.add(Box.createVerticalStrut(15));
        container.add(boutonCouleur);
        container.add(Box.createVerticalStrut(15));
        container.add(locked);
        container.add(Box.createVerticalStrut(15));
        container.add(boutonSupprime);       
        container.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        getContentPane().add(container, BorderLayout.CENTER);
 
        pack();
        setVisible(true);
        requestFocus();
    }

    public void actionPerformed(ActionEvent e) {
        if ("Delete".equals(e.getActionCommand())) {
            ((Text2D) Linked).Delete();
        }     
        if ("Couleur".equals(e.getActionCommand())) {
            // Opens on the text's current color; a null result means the user cancelled, and the
            // color is kept.
            Color color = JColorChooser.showDialog(this, messages.getString("MsgCouleur"), ((Text2D) Linked).GetColor());
            if (color != null)
                ((Text2D) Linked).SetColor(color);
        }
        if ("Texte".equals(e.getActionCommand())) {
            // The dialog gets the owner frame and the text object, and no reference to it is kept
            // here.
            new JSPerlesTextDialog(Owner,(Text2D) Linked );
        }       
        // The check box state after the click is the value passed to lock.
        if ("Lock".equals(e.getActionCommand())) {
            ((Text2D) Linked).lock(locked.isSelected());
        }       
    }
    
}
