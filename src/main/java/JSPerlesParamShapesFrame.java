/*
 * Builds a settings window for one Groupe2D, with spinners for its angle and size, gray and lock
 * check boxes, a delete button and a read-only field showing the group's name. Spinner changes
 * reach the group at once: stateChanged sets both angle and size from the two spinners, whichever
 * one moved. It then calls update, which reads the angle back from the group into its spinner.
 * Buttons and check boxes go through actionPerformed, keyed on their action commands.
 */
import java.awt.BorderLayout;
import java.awt.Container;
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
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JSPerlesParamShapesFrame extends JSPerlesParamFrame implements ChangeListener,ActionListener { 

	private JSpinner spinner_angle;
	private JSpinner spinner_taille;
        private JCheckBox grayed,locked;
        private Locale currentLocale;
        private ResourceBundle messages;


    public JSPerlesParamShapesFrame(Frame frame, String Titre, Groupe2D g, Point p) {
        super(frame, Titre, g,p);
        currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
        messages = ResourceBundle.getBundle("JSPerlesParamShapesFrame",currentLocale);

// spinner_angle  
        JLabel label = new JLabel(messages.getString("SpAngle")+" \u00b0 ");

        // Angle starts at the group's current angle and ranges from -1 to 360; no code here wraps
        // either end, so -1 goes to SetAngle as it is. The model constructor throws
        // IllegalArgumentException if GetAngle is outside that range.
        SpinnerModel spinnerModel =
                new SpinnerNumberModel(g.GetAngle(),-1, 360, 1);

        spinner_angle = new JSpinner(spinnerModel);
        JSpinner.NumberEditor editorspinner = 
            new JSpinner.NumberEditor(spinner_angle, "#");
        spinner_angle.setEditor(editorspinner);

        label.setLabelFor(spinner_angle);
        spinner_angle.addChangeListener(this);
        // The tooltip text comes from the same bundle, so the MsgRotation key must exist in it.
        spinner_angle.setToolTipText(messages.getString("MsgRotation"));
// spinner_taille
        JLabel label1 = new JLabel(messages.getString("SpTaille"));

        // Size ranges from 1 to 100; GetTaille must fall in that range or the model constructor
        // throws IllegalArgumentException.
        spinnerModel = new SpinnerNumberModel(g.GetTaille(),1,100,1);


        spinner_taille = new JSpinner(spinnerModel);
        editorspinner = new JSpinner.NumberEditor(spinner_taille, "#");
        spinner_taille.setEditor(editorspinner);

        label1.setLabelFor(spinner_taille);
        spinner_taille.addChangeListener(this);       

// BoutonSupprimer
        JButton boutonSupprime = new JButton(messages.getString("BtnSupprimer"));
        boutonSupprime.setActionCommand("Delete");
        boutonSupprime.addActionListener(this);
        boutonSupprime.setAlignmentX(0.5f);
//JCheckBoxGrise
        grayed = new JCheckBox("  " + messages.getString("CbGriser"),g.getGrayScale());
        grayed.setActionCommand("Griser");
        grayed.addActionListener(this);
//JCheckBoxLock
        locked = new JCheckBox("  " + messages.getString("CbLock"),g.IsLock());
        locked.setActionCommand("Lock");
        locked.addActionListener(this);

//  Conteneur principal
        Box container = Box.createVerticalBox();
        Box subcontainer = Box.createHorizontalBox();
        subcontainer.add(label);
        subcontainer.add(spinner_angle);      

        container.add(subcontainer);
		container.add(Box.createVerticalStrut(15));
        subcontainer = Box.createHorizontalBox();
        subcontainer.add(label1);
        subcontainer.add(spinner_taille);      

        container.add(subcontainer);
        container.add(Box.createVerticalStrut(15));
        container.add(grayed);
        container.add(locked);
        container.add(Box.createVerticalStrut(15));
        container.add(boutonSupprime);       
        container.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        Container contentpane=getContentPane();       
        contentpane.add(container, BorderLayout.CENTER);
		// The name field is not editable, so it only shows which group this window controls.
		JTextField champText=new JTextField(g.GetName());
        champText.setEditable(false);
 		contentpane.add(champText,BorderLayout.SOUTH);
      
        pack();
        setVisible(true);
        requestFocus();
    }

    /**
     * Pushes the group's angle into the spinner. SpinnerNumberModel fires a change only when the
     * new value differs, so if the group kept the value just set, nothing fires; otherwise
     * stateChanged runs once more with the group's value.
     */
    public void update() {
        int angle = ((Groupe2D) Linked).GetAngle();
        spinner_angle.setValue(angle);
    }
    
    /**
     * Writes both spinner values on every change, so a size step also resends the unchanged angle
     * and an angle step resends the size.
     */
    public void stateChanged(ChangeEvent e) {
        int IntAngle = ((Integer) spinner_angle.getValue()).intValue();
        ((Groupe2D) Linked).SetAngle(IntAngle);
        int IntTaille = ((Integer) spinner_taille.getValue()).intValue();
        ((Groupe2D) Linked).SetTaille(IntTaille);
        update();
    }
    
    public void actionPerformed(ActionEvent e) {
        if ("Delete".equals(e.getActionCommand())) {
            ((Groupe2D) Linked).Delete();
        }  
        // Check boxes are read after the click, so isSelected is already the new setting.
        if ("Griser".equals(e.getActionCommand())) {
            ((Groupe2D) Linked).setGrayScale(grayed.isSelected());
        }
        if ("Lock".equals(e.getActionCommand())) {
            ((Groupe2D) Linked).lock(locked.isSelected());
        }
    }
}
