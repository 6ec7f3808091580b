/*
 * Builds a fixed-size about dialog: a logo at the top, a centred column of version and credit
 * lines with a second image, and an OK button at the bottom. Its texts come from the JSPerlesAbout
 * resource bundle for the language and country in JSPerlesConst. Closing the dialog or pressing OK
 * only hides it, so showDialog can center and show the same instance again.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public
class JSPerlesAbout extends JDialog
{
    private JButton bok;

    public JSPerlesAbout(Frame f,String t)
    {
        super(f,t);
        // getBundle throws MissingResourceException when no bundle is found for this name, and
        // each getString below throws the same exception for a missing key.
        ResourceBundle res=ResourceBundle.getBundle("JSPerlesAbout",new Locale(JSPerlesConst.langue,JSPerlesConst.pays));
        // don't let user resize dialog
        setResizable(false);

        setDefaultCloseOperation(HIDE_ON_CLOSE);

        Container contentPane = getContentPane();

        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new GridBagLayout());
        JLabel logo = new JLabel();
        // Images are looked up on the classpath relative to the JSPerles class; a missing file
        // leaves the label without an icon rather than failing.
        URL logoUrl=JSPerles.class.getResource("boutons/Logo.gif");
        if (logoUrl!=null) logo.setIcon(new ImageIcon(logoUrl));
        logoPanel.add(logo, new GBC(0,0));
        contentPane.add(logoPanel, BorderLayout.NORTH);

        Box logoAndInfo = Box.createVerticalBox();
        JLabel info1 = new JLabel("JSPerles" + " " + JSPerlesConst.VERSION);
        JLabel info2 = new JLabel(res.getString("Message1"));
        JLabel info3 = new JLabel(res.getString("Message2")+" Lucien");
        JLabel info4 = new JLabel(res.getString("Message3")+" Moineauvert");
        JLabel info5 = new JLabel(res.getString("Message4")+" Zazabulle");

        // Centre alignment is set on each label so that BoxLayout centres them in the vertical
        // box.
        info1.setAlignmentX(Component.CENTER_ALIGNMENT);
        info2.setAlignmentX(Component.CENTER_ALIGNMENT);
        info3.setAlignmentX(Component.CENTER_ALIGNMENT);
        info4.setAlignmentX(Component.CENTER_ALIGNMENT);
        info5.setAlignmentX(Component.CENTER_ALIGNMENT);
	    JLabel javaLogo=new JLabel();
		URL url=JSPerles.class.getResource("boutons/javalogo.gif");
		if (url!=null) javaLogo.setIcon(new ImageIcon(url));
		
        logoAndInfo.add(info1);
        logoAndInfo.add(info2);
        logoAndInfo.add(info3);
        logoAndInfo.add(Box.createVerticalStrut(15)); // little space
        logoAndInfo.add(info4);
        logoAndInfo.add(info5);
        logoAndInfo.add(Box.createVerticalStrut(30)); // little space
        logoAndInfo.add(javaLogo);

        logoAndInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel p = new JPanel();
        p.add(logoAndInfo);
        contentPane.add(p, BorderLayout.CENTER);

        p = new JPanel();
        bok = new JButton(res.getString("BtnOK"));
        p.add(bok);
        contentPane.add(p, BorderLayout.SOUTH);

        ActionListener lok = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        };
        bok.addActionListener(lok);
       	// pack sizes the dialog here, so centerDialog can read a real size from getSize.
       	pack();
    }

    public void showDialog()
    {
        centerDialog();
        super.show();
    }

    /**
     * Halves both the screen size and the dialog size and subtracts one from the other; a 1920 by
     * 1080 screen and a 400 by 300 dialog give x=760 and y=390. A dialog larger than the screen
     * gets negative coordinates.
     */
    protected void centerDialog()
    {
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        screenSize.height = screenSize.height/2;
        screenSize.width = screenSize.width/2;
        dialogSize.height = dialogSize.height/2;
        dialogSize.width = dialogSize.width/2;
        int y = screenSize.height - dialogSize.height;
        int x = screenSize.width  - dialogSize.width;

        setLocation(x, y);
    }
}
