/*
 * Builds a window that applies an angle and a size to the current selection of a JSPerlesDocument
 * rather than to one shape, which is why null is passed as the linked object. Both spinners start
 * at 0 and are read only when a button is pressed. Each Fixer button sends its own spinner value
 * to the matching Fix method, and the Incrementer button sends both values to the Adj methods.
 * stateChanged does nothing but keep the angle spinner wrapping around the circle.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 public class JSPerlesParamMultiSelectionFrame extends JSPerlesParamFrame implements ChangeListener, ActionListener { 

    private JSpinner spinner_angle;
    private JSpinner spinner_taille;
    private JSPerlesDocument JSPD;
    private Locale currentLocale;
    private ResourceBundle messages;
 
    public JSPerlesParamMultiSelectionFrame(Frame frame, String Titre, JSPerlesDocument doc, Point p) {
        // The linked object is null, so nothing here may use the inherited Linked field; every
        // action goes through JSPD instead.
        super(frame, Titre, null,p); 
        JSPD = doc;
        currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
        messages = ResourceBundle.getBundle("JSPerlesParamMultiSelectionFrame",currentLocale);
// spinner_angle
        JLabel label = new JLabel(messages.getString("SpAngle")+" \u00b0 ");

        // The range runs from -1 to 361 so that stepping down from 0 and up from 360 is allowed;
        // stateChanged then wraps -1 to 360 and 361 to 0.
        SpinnerModel spinnerModel =
                new SpinnerNumberModel(0,-1,361,1);

        spinner_angle = new JSpinner(spinnerModel);
        JSpinner.NumberEditor editorspinner = 
            new JSpinner.NumberEditor(spinner_angle, "#");
        spinner_angle.setEditor(editorspinner);

        label.setLabelFor(spinner_angle);
        spinner_angle.addChangeListener(this);
// spinner_taille
        JLabel label1 = new JLabel(messages.getString("SpTaille"));

        // Size runs from -10 to 10 starting at 0, so the same spinner can give a negative or
        // positive amount to the size methods.
        spinnerModel = new SpinnerNumberModel(0,-10,10,1);


        spinner_taille = new JSpinner(spinnerModel);
        editorspinner = new JSpinner.NumberEditor(spinner_taille, "#");
        spinner_taille.setEditor(editorspinner);

        label1.setLabelFor(spinner_taille);
        spinner_taille.addChangeListener(this);
// BoutonAngle
        JButton boutonAngle = new JButton(messages.getString("BtnFixer"));
        boutonAngle.setActionCommand("FixA");
        boutonAngle.addActionListener(this);
        boutonAngle.setAlignmentX(0.5f);
// BoutonTaille
        JButton boutonTaille = new JButton(messages.getString("BtnFixer"));
        boutonTaille.setActionCommand("FixT");
        boutonTaille.addActionListener(this);
        boutonTaille.setAlignmentX(0.5f);
// BoutonIncremente
        JButton boutonPlus = new JButton(messages.getString("BtnIncrementer"));
        boutonPlus.setActionCommand("Adj");
        boutonPlus.addActionListener(this);
        boutonPlus.setAlignmentX(0.5f);

// Conteneur principal
        Box container = Box.createVerticalBox();
        Box subcontainer = Box.createHorizontalBox();
        subcontainer.add(label);
        subcontainer.add(spinner_angle);      
        subcontainer.add(boutonAngle);  

        container.add(subcontainer);
        container.add(Box.createVerticalStrut(15));
        subcontainer = Box.createHorizontalBox();
        subcontainer.add(label1);
        subcontainer.add(spinner_taille);      
        subcontainer.add(boutonTaille);  

        container.add(subcontainer);
        container.add(Box.createVerticalStrut(15));
        container.add(boutonPlus);
        container.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        getContentPane().add(container, BorderLayout.CENTER);
 
        pack();
        setVisible(true);
        requestFocus();
    }

    public void stateChanged(ChangeEvent e) {
        int IntAngle = ((Integer) spinner_angle.getValue()).intValue();
        // Stepping below 0 lands on -1, which becomes 360, and stepping above 360 lands on 361,
        // which becomes 0. Each setValue fires stateChanged again, which then sees 360 or 0 and
        // changes nothing, so the recursion stops after one level.
        if (IntAngle==-1) spinner_angle.setValue(new Integer(360));
        if (IntAngle==361) spinner_angle.setValue(new Integer(0));
    }

    public void actionPerformed(ActionEvent e) {
        // Spinner values are read at click time, so moving a spinner alone changes nothing in the
        // document.
        if ("FixA".equals(e.getActionCommand())) {
            int IntAngle = ((Integer) spinner_angle.getValue()).intValue();
		JSPD.FixAngleSelections(IntAngle);
        }
        if ("FixT".equals(e.getActionCommand())) {
            int IntTaille = ((Integer) spinner_taille.getValue()).intValue();
		JSPD.FixTailleSelections(IntTaille);
        }
        if ("Adj".equals(e.getActionCommand())) {
            // Adj sends the angle first and then the size, each as its own call on the document.
            int IntAngle1 = ((Integer) spinner_angle.getValue()).intValue();
		JSPD.AdjAngleSelections(IntAngle1);
            int IntTaille1 = ((Integer) spinner_taille.getValue()).intValue();
		JSPD.AdjTailleSelections(IntTaille1);
        }
    }
}
