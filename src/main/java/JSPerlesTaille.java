import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// dialogue de taille
public class JSPerlesTaille extends JDialog {
	private JButton bok;
	private JButton bcancel;
	private int optionValue = 0;
	private JSpinner	   s_Height;
	private JSpinner	   s_Width;
	private Locale currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
	private ResourceBundle messages =    ResourceBundle.getBundle("JSPerlesTaille", currentLocale);
	private int IHeight;
	private int IWidth;

	/** Creates new dialog Taille */
	public JSPerlesTaille(Frame frame, String title) {
		// exemple de dialogue modal 
		super(frame, title);
		// rend ce dialogue modal
		setModal(true);
		// enleve le redimensionnement
		setResizable(false);
		// la fermeture cache seulement le dialogue
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		//
		// à définir avant Pack ();
		Container conteneur = getContentPane();
		JPanel onglet_spin = new JPanel();
		// Hauteur
		SpinnerNumberModel heightModel = new SpinnerNumberModel(12, //Initial value
																5, //min
																30, //max
																1);   //step
		// IHeight and IWidth follow the spinners only through these listeners; OK commits a value
		// typed in but not yet committed, so it is seen.
		ChangeListener heightListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				IHeight=(Integer)s_Height.getValue();
			}	
		};
		
		s_Height = new JSpinner(heightModel);
		s_Height.setEditor(new JSpinner.NumberEditor(s_Height, "#"));
		JLabel SpinHeightLabel = new JLabel(messages.getString("SpHeight"));
		SpinHeightLabel.setLabelFor(s_Height);
		s_Height.addChangeListener(heightListener);
	
		// Largeur
		SpinnerNumberModel widthModel = new SpinnerNumberModel(12, //Initial value
															   5, //min
															   30, //max
															   1);   //step
		ChangeListener widthListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				IWidth=(Integer)s_Width.getValue();
			}
		};
		
		s_Width = new JSpinner(widthModel);
		s_Width.setEditor(new JSpinner.NumberEditor(s_Width, "#"));
		JLabel SpinWidthLabel  = new JLabel(messages.getString("SpWidth"));
		SpinWidthLabel.setLabelFor(s_Width);
		s_Width.addChangeListener(widthListener);
			
		onglet_spin.add(SpinWidthLabel);
		onglet_spin.add(s_Width,BorderLayout.NORTH);	
		onglet_spin.add(SpinHeightLabel);
		onglet_spin.add(s_Height,BorderLayout.SOUTH);	
		
		conteneur.add(onglet_spin,BorderLayout.CENTER);
		JPanel jp = new JPanel();
		bok = new JButton(messages.getString("BtnOk"));
		bcancel=new JButton(messages.getString("BtnAnnuler"));
		jp.add(bok);
		jp.add(bcancel);
		
		conteneur.add(jp,BorderLayout.SOUTH);
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource()==bok) {
					// intercepte l'action...
					for (JSpinner s : new JSpinner[] {s_Width, s_Height})
						try { s.commitEdit(); } catch (ParseException ex) {}
					optionValue = 1;
					setVisible(false);
				}
				else if (e.getSource()==bcancel) {
					// intercepte l'action...
					optionValue = 0;
					setVisible(false);
				}
			}
		};
		
		bok.addActionListener(actionListener);
		bcancel.addActionListener(actionListener);
		//
		pack();
	}
	// 0 est pas Ok
	public int showDialog () {
		// optionValue starts at 0 so that hiding the window by any other route than bok counts as
		// Cancel.
		optionValue = 0;
		// initialisation des spinners avec les valeurs courantes
		s_Width.setValue(new Integer(IWidth));
		s_Height.setValue(new Integer(IHeight));
		// centrer sur l'ecran
		centerDialog();
		super.show();
		return optionValue;
	}
	
	protected void centerDialog() {
		Dimension screenSize = this.getToolkit().getScreenSize();
		Dimension dialogSize = this.getSize();
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		dialogSize.height = dialogSize.height / 2;
		dialogSize.width = dialogSize.width / 2;
		int y = screenSize.height - dialogSize.height;
		int x = screenSize.width - dialogSize.width;
		this.setLocation(x,y);
	}

	// IWidth IHeight stockés divisés par 100 ; getWidth et getHeight restent ceux de la fenêtre
	public int getDocumentHeight () {
		return IHeight * 100;
	}
	public int getDocumentWidth () {
		return IWidth * 100;
	}
	public void setHeight (int val) {
		// Integer division drops the remainder, e.g. 1250 is stored as 12 and read back as 1200.
		IHeight=val/100;
	}
	public void setWidth (int val) {
		IWidth=val/100;
	}
}
