/*
 * Lets the user pick one entry from a list and reports which one. showDialog refills the combo
 * box, centres the dialog and blocks in show until a button or the window close hides it. The
 * shared listener then writes the chosen index or -1 into optionValue, which showDialog returns.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JSPerlesQuerySelect extends JDialog {
    private JButton bok;
    private JButton bcancel;
    private JComboBox choix ;
    /**
     * Combo index chosen on OK, or -1 on Cancel or close.
     */
    private int optionValue;
    private Locale currentLocale=new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
    private ResourceBundle messages=ResourceBundle.getBundle("JSPerlesQuerySelect",currentLocale);
    
    public JSPerlesQuerySelect(Frame parent,String title) {
        super(parent,title);
        this.setModal(true);
        this.setResizable(false);
        // Hiding rather than disposing lets the same dialog be shown again by each showDialog
        // call.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        Container c = this.getContentPane();
        
        JPanel pcombo = new JPanel();
        choix = new JComboBox();
		choix.setPreferredSize(new Dimension(200, 25));
		choix.setMaximumSize(new Dimension(200, 25));
		choix.setEditable(false);
		pcombo.add(choix);
		c.add(pcombo,BorderLayout.CENTER);
		
        JPanel bpanel = new JPanel();
        bok = new JButton(messages.getString("BtnOk"));
        bcancel = new JButton(messages.getString("BtnAnnuler"));
        bpanel.add(bok);
        bpanel.add(bcancel);
        c.add(bpanel,BorderLayout.SOUTH);
        
       ActionListener act = new ActionListener() { 
       public void actionPerformed(ActionEvent e) {
          if (e.getSource() == bok) {
              // This is -1 when querys was empty, which reads the same as Cancel.
              optionValue = choix.getSelectedIndex();
              setVisible(false);
          }
          else if (e.getSource() == bcancel) {
              optionValue = -1;
              setVisible(false);
          }
       }
    };
    
    bok.addActionListener(act);
    bcancel.addActionListener(act);
    
    this.pack();
    }
    
    public int showDialog(ArrayList querys)
    {
      // Reset first so that closing the window without a button returns -1.
      optionValue = -1;      
      choix.removeAllItems();
      for (int i=0;i<querys.size();i++)
      {
      	choix.addItem(querys.get(i));
      }
      this.centerDialog();
      // Returns only once the dialog is hidden, because it is modal.
      super.show();
      return optionValue;
    }
    
    protected void centerDialog() {
       Dimension screenSize= this.getToolkit().getScreenSize();
       Dimension dialogSize= this.getSize();
       // For a 1920x1080 screen and a 300x100 dialog, x = 960-150 = 810 and y = 540-50 = 490.
       screenSize.height/=2;
       screenSize.width/=2;
       dialogSize.height/=2;
       dialogSize.width/=2;
       int y = screenSize.height-dialogSize.height;
       int x = screenSize.width-dialogSize.width;
       this.setLocation(x,y);
    }
}
