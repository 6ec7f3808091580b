/*
 * Shows a modal dialog that edits the text and font of a Text2D object, pushing every change to it
 * at once. The constructor reads the object's current font and text, fills three combo boxes
 * (family, style, size) and a text area, and only then attaches listeners, so the initial fill
 * sends nothing back. Each combo listener rebuilds a Font from the shared fields fontName,
 * fontStyle and fontSize with one of them replaced, and calls SetPolice. Each document event sends
 * the whole text through SetText. The OK button only hides the dialog, and there is no step that
 * reverts earlier edits.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JSPerlesTextDialog extends JDialog {

  /**
   * Target object: its font and text are read once in the constructor and overwritten by every
   * listener below.
   */
  private Text2D Linked;
  private JTextArea textarea;
  private JComboBox  cbFonts, cbStyles, cbSizes;

  private Font currentFont            = null;
  private String fontName             = "Dialog";
  private int fontSize                = 12;
  private int fontStyle               = Font.PLAIN;
  /**
   * The order matches the Font constants PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3, so a combo
   * index is used directly as a style value and back.
   */
  private final String[] STYLES       = {"plain", "bold", "italic", "bold italic"};
  private final String[] FONTS        = {"Monospaced", "Serif", "SansSerif"};
  
  // Internationnalisation
  private Locale currentLocale;
  private ResourceBundle messages;

  
  public JSPerlesTextDialog(Frame frame, Text2D pm){
      // Modal, so the setVisible(true) at the end of this constructor does not return until the
      // dialog is hidden.
      super(frame, "", true);
	  
	  // Internationnalisation
	  currentLocale = new Locale(JSPerlesConst.langue, JSPerlesConst.pays);
	  messages = ResourceBundle.getBundle("JSPerlesTextDialog", currentLocale);
	  setTitle(messages.getString("Title"));

	  setResizable(false); 
	  
	  Linked=pm;
	  Container c = getContentPane();
	  // The three fields are seeded from this font so each listener can change one attribute and
	  // keep the other two.
	  currentFont = Linked.GetPolice();
	  
	  fontName = currentFont.getName();
	  fontSize = currentFont.getSize();
	  fontStyle = currentFont.getStyle();

	  
	  GraphicsEnvironment ge=           //to see existing fonts use this
	      GraphicsEnvironment.getLocalGraphicsEnvironment();
	  String[] availableFonts=
	      ge.getAvailableFontFamilyNames();
	 
	  Vector f= new Vector();
      for (int i = 0; i < FONTS.length; i++)
        f.addElement(FONTS[i]);

	    cbFonts = new JComboBox(f);
	    // The selection is set before the listener is added, so it does not trigger a SetPolice
	    // call.
	    cbFonts.setSelectedItem(fontName);
      
	    cbFonts.addActionListener(
	        new ActionListener(){
	          public void actionPerformed(ActionEvent event){
	            fontName = (String)cbFonts.getSelectedItem();
	            // The font is built from the current style and size fields, which the other two
	            // listeners keep up to date.
	            currentFont =
	                new Font(fontName, fontStyle, fontSize);
	            Linked.SetPolice(currentFont);
	          }
	        }
	    );

	    cbStyles = new JComboBox();
      for (int i = 0; i < STYLES.length; i++)
        cbStyles.addItem(STYLES[i]);
      // This relies on the STYLES order matching the Font style values, for example BOLD (1)
      // selects "bold".
      cbStyles.setSelectedIndex(fontStyle);

      cbStyles.addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent event){
              fontStyle = cbStyles.getSelectedIndex();
              currentFont =
                  new Font(fontName, fontStyle, fontSize);
              Linked.SetPolice(currentFont);
            }
          }
      );

      cbSizes = new JComboBox();

	    // Entries 0 to 9 hold 8, 10, … 26, so entry i holds 8 + 2*i.
	    cbSizes.addItem("" + (8 + 0*2));
      cbSizes.addItem("" + (8 + 1*2));
      cbSizes.addItem("" + (8 + 2*2));
      cbSizes.addItem("" + (8 + 3*2));
      cbSizes.addItem("" + (8 + 4*2));
      cbSizes.addItem("" + (8 + 5*2));
      cbSizes.addItem("" + (8 + 6*2));
      cbSizes.addItem("" + (8 + 7*2));
      cbSizes.addItem("" + (8 + 8*2));
      cbSizes.addItem("" + (8 + 9*2));
      cbSizes.addItem("36");
      cbSizes.addItem("48");
      cbSizes.addItem("72");
      cbSizes.addItem("127");
      
      // the first ten entries follow 8 + 2*i, the larger sizes are selected by value
      int sizeIndex = (fontSize-8)/2;
      // For example, size 14 gives index (14-8)/2 = 3, which is "14", while size 48 gives 20, so
      // "48" is selected by value.
      if (sizeIndex < 10)
        cbSizes.setSelectedIndex(sizeIndex);
      else
        cbSizes.setSelectedItem(String.valueOf(fontSize));

      cbSizes.addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent event){
              // Every item is a decimal string, so parsing the selected item gives the point size.
              fontSize = Integer.parseInt(
                  (String)cbSizes.getSelectedItem());
              currentFont =
                  new Font(fontName, fontStyle, fontSize);
              Linked.SetPolice(currentFont);
            }
          }
      );
      
      JPanel panel = new JPanel();
      panel.add(cbFonts);
      panel.add(cbStyles);
      panel.add(cbSizes);	  
      c.add(panel, BorderLayout.NORTH);      
      
	  textarea = new JTextArea(8,20);
	  textarea.setLineWrap(false);
	  // The text is filled before the listener is attached, so loading it does not echo back
	  // through SetText.
	  textarea.setText(Linked.GetText());
	  textarea.getDocument().addDocumentListener(new DocumentListener(){
		    // c'est crado mais ca fonctionne
		    public void insertUpdate(DocumentEvent e)  {Linked.SetText(textarea.getText());}  /* insertion */
		    public void removeUpdate(DocumentEvent e)  {Linked.SetText(textarea.getText());}  /* suppression */
		    public void changedUpdate(DocumentEvent e) {Linked.SetText(textarea.getText());}  /* modification d'attributs */
		});
	  
	  JScrollPane jsp  = new JScrollPane(textarea); 
	  JPanel panel1 = new JPanel();
	  panel1.add(jsp);
	  c.add(panel1, BorderLayout.CENTER);
	  
	  
	  JButton BtnOk = new JButton(messages.getString("BtnOk")); 
	  BtnOk.addActionListener(new ActionListener() 
      { 
          public void actionPerformed(ActionEvent e) 
          { 	                                                       
        	  // Edits are already applied to Linked, so hiding ends the modal wait and the
        	  // constructor returns.
        	  setVisible(false);
          } 
      }); 
	  
	  JPanel panel2 = new JPanel();
	  panel2.add(BtnOk);
	  c.add(panel2, BorderLayout.SOUTH);
	  	  
	  // pack comes first so getSize in centerDialog returns the laid-out size.
	  pack();
	  centerDialog();
	  setVisible(true);
 }
  
  
  
  /**
   * Centers the dialog by subtracting half its size from half the screen size: a 1280x1024 screen
   * and 400x300 dialog give x = 640-200 = 440 and y = 512-150 = 362.
   */
  protected void centerDialog(){
	    Dimension screenSize = this.getToolkit().getScreenSize();
	    Dimension dialogSize = this.getSize();
	    screenSize.height = screenSize.height/2;
	    screenSize.width = screenSize.width/2;
	    dialogSize.height = dialogSize.height/2;
	    dialogSize.width = dialogSize.width/2;	    
	    int y = screenSize.height - dialogSize.height;
	    int x = screenSize.width - dialogSize.width;
	    this.setLocation(x,y);
	}
  
}
