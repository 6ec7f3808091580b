/*
 * Checks a remote server for updates listed in an update.txt file, shows the entries in a modal
 * checkbox table, and downloads the ticked ones. chkUpdate and doUpdate both download the listing
 * to JSPerles.upd in the working directory and parse bracketed version headers; doUpdate also
 * turns every other line into a table row and a matching entry in lst. showDialog clears the table
 * and list, calls doUpdate, then shows the dialog. The OK button passes each ticked row's line to
 * processUpd, which dispatches to downloadFile or downloadZip. The static helpers read messages
 * and JSPF, which the constructor sets.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JSPerlesUpdate extends JDialog {

    String ver = JSPerlesConst.VERSION_MAJ;
    /**
     * Chunk size for zip entry reads and for the buffered output of extracted files.
     */
    static final int BUFFER = 2048;
    /**
     * Base URL; remote names from the listing are appended to it directly.
     */
    static final String server = JSPerlesConst.SERVER;

    /**
     * Row i holds a description and a tick box and matches lst index i.
     */
    public DefaultTableModelX model = new DefaultTableModelX();
    public static JTable table;
    static Locale currentLocale;
    static ResourceBundle messages;
    static Frame JSPF;

    private boolean isUpdated = false;
    private File prop = new File("JSPerles.prop");
    /**
     * Raw non-header listing lines, in the same order as the table rows, so the OK handler can
     * look up a row's line by index.
     */
    private ArrayList lst = new ArrayList();
    /**
     * Returned by showDialog; set true only when the OK handler got at least one successful
     * download.
     */
    private boolean isok = false;
    /**
     * Highest pearl version seen while parsing, starting from the stored VersionPerles; saved to
     * settings after a successful update.
     */
    public static int maxp;

    static class DefaultTableModelX extends DefaultTableModel {
        public Class getColumnClass(int c) {
            // The class comes from row 0's value, so column 1 reports Boolean and is drawn as a
            // checkbox.
            return getValueAt(0, c).getClass();
        }
        public boolean isCellEditable(int r,int c) {
           // Only the tick column can be edited; descriptions are read-only.
           if (c < 1) return false; else return true;
        }
    }

        /**
         * Builds a modal, fixed-size dialog; HIDE_ON_CLOSE keeps the instance so showDialog can
         * show it again.
         */
        public JSPerlesUpdate(Frame f,String caption) {

        super(f,caption);
        JSPF = f;
        currentLocale = new Locale(JSPerlesConst.langue,JSPerlesConst.pays);
        // The static download helpers take their error texts from this bundle, so a dialog must be
        // built before they report errors.
        messages = ResourceBundle.getBundle("JSPerlesUpdate",currentLocale);

        setResizable(false);
        setModal(true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        Container contentPane = getContentPane();
        JPanel pTabs = new JPanel(new GridLayout(1, 0));
        table = new JTable(model);
        model.addColumn("Description");
        model.addColumn("Upd");
        table.setPreferredScrollableViewportSize(new Dimension(500,300));
        table.getColumnModel().getColumn(1).setPreferredWidth(40);
        table.getColumnModel().getColumn(0).setPreferredWidth(460);
        pTabs.add(new JScrollPane(table));
        JPanel pBtns = new JPanel();
        JButton btOk = new JButton(messages.getString("BtnOk"));
        pBtns.add(btOk);
        btOk.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
                // n counts ticked lines whose download succeeded.
                int n = 0;
                isok = false;
                for (int i = 0; i < table.getRowCount(); i++) {
                    // The cast is valid because doUpdate only stores Boolean objects in column 1.
                    if ((Boolean) model.getValueAt(i,1)) {
                        if (processUpd((String) lst.get(i))) n++;
                    }
                }
                // A single success is enough to store maxp, even if other ticked items failed.
                if (n > 0) {
                    JSPerlesConst.settings.setProperty("VersionPerles",""+maxp);
                    JSPerlesConst.savSettings();
                    isok = true;
                }
                // Hiding the modal dialog lets the show() call in showDialog return.
                setVisible(false);
          }
        });

        contentPane.add(pTabs,BorderLayout.CENTER);
        contentPane.add(pBtns,BorderLayout.SOUTH);
        pack();

    }

    /**
     * Halves both sizes and subtracts them. For example, with a 1920x1080 screen and a 520x360
     * dialog: x = 960-260 = 700 and y = 540-180 = 360.
     */
    protected void centerDialog() {
        Dimension screenSize = this.getToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        screenSize.height = screenSize.height/2;
        screenSize.width = screenSize.width/2;
        dialogSize.height = dialogSize.height/2;
        dialogSize.width = dialogSize.width/2;
        int y = screenSize.height - dialogSize.height;
        int x = screenSize.width - dialogSize.width;
        setLocation(x,y);
    }

    /**
     * JSPF is the owner frame of the most recently built dialog.
     */
    protected static void showMessage(String s) {
        JOptionPane.showMessageDialog(JSPF,s);
    }



  /**
   * Fetches server + fic into fiout and creates missing parent directories. It returns false after
   * showing a message on a bad URL or an I/O error.
   */
  public static boolean downloadFile(String fic, File fiout) {

    try {
        // System.setProperty throws NullPointerException on a null value, so all three proxy
        // settings must be present.
        System.setProperty("proxySet",JSPerlesConst.settings.getProperty("ProxySet"));
        System.setProperty("proxyHost",JSPerlesConst.settings.getProperty("ProxyHost"));
        System.setProperty("proxyPort",JSPerlesConst.settings.getProperty("ProxyPort"));

        URL url = new URL(server + fic);
        URLConnection con = url.openConnection();
        InputStream is = con.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);

        if (fiout.getParent() != null)
            new File(fiout.getParent()).mkdirs();

        FileOutputStream fos = new FileOutputStream(fiout);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        int c;
        while ((c = bis.read()) != -1) {
            fos.write(c);
        }
        bos.flush();
        bos.close();
        bis.close();
    } catch (MalformedURLException e){
        showMessage(messages.getString("MessageErreur2"));
        return false;
    } catch (IOException e) {
        showMessage(messages.getString("MessageErreur3")+e);
        return false;
    }

    return true;
}


   /**
    * Streams a zip from server + fic and extracts its file entries under dest. Directory entries
    * are skipped; their paths come into being through the parent mkdirs of each file.
    */
   public static boolean downloadZip(String fic, String dest) {

        URL url;
        URLConnection con;
        InputStream is = null;

        try {
            System.setProperty("proxySet",JSPerlesConst.settings.getProperty("ProxySet"));
            System.setProperty("proxyHost",JSPerlesConst.settings.getProperty("ProxyHost"));
            System.setProperty("proxyPort",JSPerlesConst.settings.getProperty("ProxyPort"));

            url = new URL(server + fic);
            con = url.openConnection();
            is = con.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                ZipInputStream zis = new ZipInputStream(bis);
                ZipEntry entry;
                try {
                    while((entry = zis.getNextEntry()) != null) {
                        if (!entry.isDirectory()) {
                            if (JSPerlesConst.debug) System.out.println("Extracting: " + entry);
                            int count; byte data[] = new byte[BUFFER];
                            File ff = new File(dest,entry.getName());
                            // Rejects entries whose canonical path leaves dest, such as names
                            // starting with "../".
                            if (!isInside(new File(dest), ff)) {
                                throw new IOException("Invalid zip entry: " + entry.getName());
                            }
                            // The parents are created here because an archive need not list
                            // directory entries before its files.
                            ff.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(ff);
                            BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER);
                            while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                bos.write(data, 0, count);
                            }
                            bos.flush(); bos.close();
                        }
                    }
                } catch (Exception e) {
                    // The escape check's IOException also lands here. The method returns false,
                    // and files already extracted stay on disk.
                    System.out.println("ERROR :"+e);
                    showMessage(messages.getString("MessageErreur5")+e);
                    return false;
                }

                zis.close();
            } catch (ZipException e) {
                showMessage(messages.getString("MessageErreur5")+e);
                return false;
            }

        } catch (MalformedURLException e){
            showMessage(messages.getString("MessageErreur2"));
            return false;
        } catch (IOException e) {
          showMessage(messages.getString("MessageErreur3")+e);
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths after appending a separator to the base, so "/data/pearls2/x" is
     * not taken as inside "/data/pearls".
     */
    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
        return filePath.startsWith(basePath);
    }

    /**
     * Returns true when any matching header number exceeds the stored Version or VersionPerles. A
     * failed download yields false. Integer.parseInt throws if either setting is missing or not
     * numeric.
     */
    public static boolean chkUpdate() {

        int v = Integer.parseInt(JSPerlesConst.settings.getProperty("Version"));
        int p = Integer.parseInt(JSPerlesConst.settings.getProperty("VersionPerles"));
        maxp = p;

        boolean rc = false;
        String s;

        String fic = "update.txt";
        File fiout = new File(System.getProperty("user.dir"),"JSPerles.upd");

        if (JSPerlesUpdate.downloadFile(fic,fiout)) {
            try {
              RandomAccessFile raf = new RandomAccessFile(fiout, "r");
              while((s = raf.readLine()) != null) {
                // A header matches the localized or the generic xx_xx prefix and ends with "]".
                // The number is read from index 7 up to the bracket, so "[Pxx_xx42]" gives 42; a
                // localized prefix has the same length only with two-letter language and country
                // codes.
                if (    (s.startsWith("[V"+JSPerlesConst.langue+"_"+JSPerlesConst.pays)
                    | s.startsWith("[Vxx_xx"))
                    & s.endsWith("]")) {
                    if (Integer.parseInt(s.substring(7,s.length()-1)) > v) rc = true;
                } else if ( (s.startsWith("[P"+JSPerlesConst.langue+"_"+JSPerlesConst.pays)
                          | s.startsWith("[Pxx_xx"))
                          & s.endsWith("]")) {
                    int vp = Integer.parseInt(s.substring(7,s.length()-1));
                    if (vp > p) rc = true;
                    if (vp > maxp) maxp=vp;
                }
              }
              raf.close();
              // The listing file is deleted only after a successful parse; on an I/O error it
              // stays.
              fiout.delete();
            } catch (IOException e) {
              showMessage(messages.getString("MessageErreur1"));
            }
        }
        return rc;
    }

    /**
     * Fills the table and lst from the listing. Rows are pre-ticked when the most recent V or P
     * header above them is newer than the stored version. Returns false if the download or the
     * read fails.
     */
    public boolean doUpdate() {

        int v = Integer.parseInt(JSPerlesConst.settings.getProperty("Version"));
        int p = Integer.parseInt(JSPerlesConst.settings.getProperty("VersionPerles"));
        maxp = p;
        boolean rc;
        String s;

        String fic = "update.txt";
        File fiout = new File(System.getProperty("user.dir"),"JSPerles.upd");

        if (JSPerlesUpdate.downloadFile(fic,fiout)) {

            try {
                isUpdated = false;
                boolean upd = false;
                RandomAccessFile raf = new RandomAccessFile(fiout, "r");
                while((s = raf.readLine()) != null) {
                    // a version header decides whether the entries after it are pre-selected
                    if (    (s.startsWith("[V"+JSPerlesConst.langue+"_"+JSPerlesConst.pays)
                        | s.startsWith("[Vxx_xx"))
                        & s.endsWith("]")) {
                        // Each header resets the flag, so a header only affects the lines up to
                        // the next header.
                        upd = false;
                        if (Integer.parseInt(s.substring(7,s.length()-1)) > v) upd = true;
                    } else if ( (s.startsWith("[P"+JSPerlesConst.langue+"_"+JSPerlesConst.pays)
                              | s.startsWith("[Pxx_xx"))
                              & s.endsWith("]")) {
                        upd = false;
                        int vp = Integer.parseInt(s.substring(7,s.length()-1));
                        if (vp > p) upd = true;
                        if (vp > maxp) maxp=vp;
                    } else {
                        // Every non-header line, including blank or malformed ones, is kept so
                        // that indices stay aligned; such lines get an empty description.
                        lst.add(s);
                        String parsefic = "";
                        // Splitting on single spaces means doubled spaces create empty tokens and
                        // change the token count checked below.
                        String [] sfic = s.trim().split(" ");
                        if (sfic[0].trim().equals("LF") & sfic.length == 4) {
                            parsefic = sfic[3];
                        } else
                        if (sfic[0].trim().equals("LZ") & sfic.length == 3) {
                            parsefic = sfic[1];
                        }
                        if (upd) {
                            model.addRow(new Object[]{parsefic, new Boolean(true)});
                        } else {
                            model.addRow(new Object[]{parsefic, new Boolean(false)});
                        }
                    }
                }
                raf.close();
                fiout.delete();
                if (isUpdated) rc = true; else rc = false;
            } catch (IOException e) {
             showMessage(messages.getString("MessageErreur1"));
             rc = false;
           }
            return rc;
        }

        return false;
    }

    // "LF <remote> <dir> <file>" downloads a single file, "LZ <remote> <dir>" extracts a zip
    public boolean processUpd(String f) {

      boolean rc = false;
      // For example, "LF a/b.jar lib/x b.jar" downloads server + "a/b.jar" to lib/x/b.jar under
      // the base directory.
      String [] sfic = f.trim().split(" ");
      if (JSPerlesConst.debug) System.out.println(f);

      if (sfic[0].trim().equals("LF") & sfic.length == 4) {
        String fdd = sfic[2].replace('/',File.separatorChar);
        // The base is the parent of the whole java.class.path value taken as one path. With a
        // single jar on the class path, this is the jar's directory.
        String fdd0 = new File(System.getProperty("java.class.path",".")).getAbsoluteFile().getParent();
        rc = downloadFile(sfic[1],new File(fdd0+File.separator+fdd,sfic[3]));
      } else
        if (sfic[0].trim().equals("LZ") & sfic.length == 3) {
          String fic = sfic[2];
          // Zips are extracted under the DossierPerles setting plus the third token, with "/"
          // changed to the platform separator.
          String fdd1 = JSPerlesConst.settings.getProperty("DossierPerles")+File.separator+fic.replace('/',File.separatorChar);
          rc = downloadZip(sfic[1],fdd1);
      }

      // Lines matching neither form return false and are not counted as successes.
      return rc;
    }

    /**
     * Resets the result and the list, refills the table, centres the dialog, and blocks in show()
     * until it is hidden. Closing the window returns false.
     */
    public boolean showDialog() {
        isok = false;
        lst.clear();
        int rowCount = table.getRowCount();
        // The count is taken before the loop, and row 0 is removed each time because the remaining
        // rows shift up.
        for (int i=0;i<rowCount;i++) {
            model.removeRow(0);
        }
        doUpdate();
        centerDialog();
        super.show();
        return isok;
    }

}
