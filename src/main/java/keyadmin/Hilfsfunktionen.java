/*
 * Static helpers for a Swing desktop program: clearing table models, loading dialog icons,
 * centring windows, checking text, dates and e-mail addresses, and reading and writing line-based
 * text files. getLicenceInfos parses licence lines as key=value and feeds getSchulname,
 * getPlzSchulort and checkLicence, which recomputes the key with Lizenzgenerator and compares it
 * with the stored one. doBackup copies the database file under a timestamped name and then prunes
 * older copies. lockApp, isLocked and removeLock share one .LOCK file in the program directory.
 * Diagnostics mostly go through myDebug, which prints only while PConfig's debug flag is on.
 */
package keyadmin;

import gui.GUI_Errorlog;

import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public final class Hilfsfunktionen {

    /**
     * Running number put in front of each entry myDebug sends to the error-log window; it only
     * advances in dev mode.
     */
    private static int debugCounter = 0;
    /**
     * Created once when the class is first loaded, so the first use of any helper also builds this
     * window; myDebug shows it and adds entries to it in dev mode.
     */
    private static GUI_Errorlog errorLog = new GUI_Errorlog();

    /**
     * Removes rows from the last index down to 0 so the indices still to be removed never shift;
     * returns the same model, now empty, for chaining.
     */
    public static DefaultTableModel removeAllRows(DefaultTableModel deft) {
        for (int z = deft.getRowCount() - 1; z >= 0; z--) {
            deft.removeRow(z);
        }

        return deft;
    }

    /**
     * Loads the icon for one of five type keys from the classpath folder /ressources, resolved
     * through the class of o; any other key yields null, and a null key throws from the switch.
     */
    public static Icon getImageIcon(Object o, String typ) {
        switch (typ) {
            case "warning":
                return new ImageIcon(o.getClass().getResource("/ressources/dialog-warning.png"));

            case "hint":
                return new ImageIcon(o.getClass().getResource("/ressources/emblem-important.png"));

            case "info":
                return new ImageIcon(o.getClass().getResource("/ressources/help-about.png"));

            case "question":
                return new ImageIcon(o.getClass().getResource("/ressources/help-hint.png"));

            case "success":
                return new ImageIcon(o.getClass().getResource("/ressources/dialog-ok-apply.png"));
        }
        return null;

    }
    
    public static void centerFrame(JFrame frame) {

        centerFrameOnMouseScreen(frame);
      
    }
    public static void centerFrame(JDialog frame) {

        centerFrameOnMouseScreen(frame);
       
    }
    
    /**
     * Centres the window on the screen that holds the mouse pointer, falling back to the default
     * screen when no screen's bounds contain it. The window's size must already be set, e.g. by
     * pack(). Example: a screen at x=1920 with width 1920 and a window 800 wide gives x = 1920 +
     * (1920 - 800) / 2 = 2480; a window wider than its screen gets a negative offset and overhangs
     * both edges.
     */
    public static void centerFrameOnMouseScreen(Window frame) {

        if (frame == null) {
            throw new IllegalArgumentException("Window must not be null");
        }

        Point mousePoint = MouseInfo.getPointerInfo().getLocation();

        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        GraphicsDevice targetDevice = null;

        for (GraphicsDevice device : devices) {
            GraphicsConfiguration config = device.getDefaultConfiguration();
            Rectangle bounds = config.getBounds();

            if (bounds.contains(mousePoint)) {
                targetDevice = device;
                break;
            }
        }

        if (targetDevice == null) {
            targetDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        }

        Rectangle bounds = targetDevice.getDefaultConfiguration().getBounds();

        int x = bounds.x + (bounds.width - frame.getWidth()) / 2;
        int y = bounds.y + (bounds.height - frame.getHeight()) / 2;

        frame.setLocation(x, y);
    }
    
    /**
     * Returns true only if the file existed and was deleted; a missing file and a failed delete
     * both give false without being told apart.
     */
    public static boolean loescheDatei(String dateiname) {
        File f = new File(dateiname);

        if (f.exists() && f.delete()) {
            System.err.println("Datei erfolgreich gelöscht: " + dateiname);
            return true;
        } else {
            return false;
        }
    }

    public static boolean hatLeerzeichen(String text) {
        return text.contains(" ");
    }

    /**
     * True only for one or more ASCII digits: "042" passes, while "", "-5" and "1.5" fail; a null
     * text throws NullPointerException, which is caught here as false.
     */
    public static boolean istZahl(String text) {
        try { 
            boolean ret = text.matches("[0-9]+");
            return ret;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Checks each character on its own against \w (letters, digits, underscore); an empty text
     * passes, and the text is always echoed to standard output.
     */
    public static boolean pruefeAufNurZeichen(String text) {
        System.out.println("Prüfe Text: " + text);

        for (int i = 0; i < text.length(); i++) {
            if (!text.substring(i, i + 1).matches("\\w")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads all lines in ISO-8859-15 without their line terminators. Returns null when the file is
     * missing or cannot be opened; if reading fails part way, the lines read so far are returned.
     */
    public static ArrayList<String> leseDatei(String dateiname) {

        ArrayList<String> temp = null;

        File datei = new File(dateiname);


        if (datei.exists()) {
            try (FileInputStream fis = new FileInputStream(datei);
                    InputStreamReader isr = new InputStreamReader(fis, "ISO-8859-15");
                    BufferedReader fr = new BufferedReader(isr)) {

                String zeile;
                temp = new ArrayList<>();

                myDebug("Zeichencodierung: " + isr.getEncoding());

                int lineCount = 0;

                while ((zeile = fr.readLine()) != null) {
                    temp.add(zeile);
                    lineCount++;
                }

            } catch (Exception e) {
                myDebug("FEHLER: " + e);
            }
        } else {
            myDebug("FEHLER: Datei existiert nicht!");
        }


        return temp;
    }

    /**
     * Same reading with a caller-chosen charset, but this variant always returns a list: empty
     * when the file is missing, partial when reading fails.
     */
    public static ArrayList<String> leseDatei(String dateiname, String charset) {
        ArrayList<String> temp = new ArrayList<>();

        File datei = new File(dateiname);
        if (datei.exists()) {
            try (FileInputStream fis = new FileInputStream(datei);
                    InputStreamReader isr = new InputStreamReader(fis, charset);
                    BufferedReader fr = new BufferedReader(isr)) {

                String zeile;

                int lineCount = 0;
                while ((zeile = fr.readLine()) != null) {
                    temp.add(zeile);
                    lineCount++;
                }
            } catch (Exception e) {
                myDebug("FEHLER: " + e);
            }
        } else {
            myDebug("Datei existiert nicht!");
        }

        return temp;
    }

    /**
     * Appends one line by rewriting the whole file: a new file gets the line plus "\n", while an
     * existing one is read in UTF-8, gets the line added at the end and is written back with the
     * platform line separator, so the cost grows with the file size.
     */
    public static void schreibeZeileInDatei(String dateiname, String zeile) {
        try {
            if (!new File(dateiname).exists()) {

                myDebug("Datei existiert noch nicht. Lege neue Datei an.");
                BufferedWriter fw = new BufferedWriter(new FileWriter(dateiname, StandardCharsets.UTF_8));
                fw.write(zeile + "\n");
                fw.close();
            } else {

                FileInputStream fis = new FileInputStream(dateiname);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader fr = new BufferedReader(isr);

                List<String> temp = new ArrayList<>();
                int lineCount = 0;
                String zeileAlt;
                while ((zeileAlt = fr.readLine()) != null) {
                    temp.add(zeileAlt);
                    lineCount++;
                }
                temp.add(zeile);

                fr.close();

                Writer fw = new FileWriter(dateiname, StandardCharsets.UTF_8);
                for (int j = 0; j < temp.size(); j++) {
                    fw.append(temp.get(j).toString() + System.getProperty("line.separator"));

                }
                fw.close();
            }

        } catch (IOException e) {
            System.err.println("FEHLER: " + e);
        }
    }

    /**
     * Overwrites the file with one line per element, each ended by the platform separator, in
     * FileWriter's default charset; returns false on any IOException.
     */
    public static boolean schreibeInDatei(String dateiname, ArrayList<String> text) {
        try (FileWriter fw = new FileWriter(dateiname)) {
            for (int j = 0; j < text.size(); j++) {
                fw.append(text.get(j) + System.getProperty("line.separator"));
            }
            return true;
        } catch (IOException e) {
            myDebug("FEHLER in schreibeInDatei(): " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * The separator is a regular expression and trailing empty fields are dropped: "a=b=c" gives
     * [a, b, c], and "name=" gives only [name].
     */
    public static String[] trenneString(String zeichenkette, String trenner) {
        return zeichenkette.split(trenner);
    }

    /**
     * Prints only when PConfig debug is on; in dev mode the entry also goes, numbered, to the
     * error-log window, which is made visible on every call.
     */
    public static void myDebug(String text) {
        if (PConfig.getDebug()) {
          if (PConfig.getDev() && errorLog != null) {
              errorLog.setVisible(true);
              errorLog.addDebug(debugCounter + ": " + text);
              debugCounter++;
          }
          
            // The prefix test ignores case and picks an ANSI foreground colour: red for FEHLER,
            // blue for HINWEIS, yellow for SQL, magenta for INFO and green for TEST; other texts
            // get no colour code.
            if (text.toUpperCase().startsWith("FEHLER")) {
                text = "\u001b[31m" + text;
            } else if (text.toUpperCase().startsWith("HINWEIS")) {
                text = "\u001b[34m" + text;
            } else if (text.toUpperCase().startsWith("SQL")) {
                text = "\u001b[33m" + text;
            } else if (text.toUpperCase().startsWith("INFO")) {
                text = "\u001b[35m" + text;
            } else if (text.toUpperCase().startsWith("TEST")) {
                text = "\u001b[32m" + text;
            }

            // The trailing code switches the terminal to white so later output is not tinted.
            System.out.println(">> " + text + "\u001B[37m");
        }
    }

    public static String[] getLicenceInfos(String verzeichnis) throws Exception {
        String[] erg = new String[9];

        File f = new File(verzeichnis + System.getProperty("file.separator") + PConfig.getLIZENZDATEI());

        if (f.exists()) {
            ArrayList<String> lizenzdaten = Hilfsfunktionen.leseDatei(f.getAbsolutePath(), "UTF-8");

            try {
                erg[0] = Hilfsfunktionen.trenneString(lizenzdaten.get(2), "=")[1];

                erg[1] = Hilfsfunktionen.trenneString(lizenzdaten.get(3), "=")[1];

                erg[2] = Hilfsfunktionen.trenneString(lizenzdaten.get(4), "=")[1];

                erg[3] = Hilfsfunktionen.trenneString(lizenzdaten.get(5), "=")[1];
                erg[4] = Hilfsfunktionen.trenneString(lizenzdaten.get(6), "=")[1];
                erg[5] = Hilfsfunktionen.trenneString(lizenzdaten.get(7), "=")[1];
                erg[6] = Hilfsfunktionen.trenneString(lizenzdaten.get(8), "=")[1];
                erg[7] = Hilfsfunktionen.trenneString(lizenzdaten.get(9), "=")[1];
                erg[8] = Hilfsfunktionen.trenneString(lizenzdaten.get(10), "=")[1];
            } catch (Exception e) {
                throw e;
            }
        } else {
            erg[0] = "DEMO-VERSION";
            erg[1] = "";
            erg[2] = "";
            erg[3] = "";
            erg[4] = "";
            erg[5] = "";
            erg[6] = "1";
            erg[7] = "";
            erg[8] = "";

        }
        return erg;
    }

    public static String getSchulname(String verzeichnis) throws Exception {
        String[] lizenzdaten = getLicenceInfos(verzeichnis);
        return lizenzdaten[0];
    }

    /**
     * Slots 3 and 4 joined by a space, the postcode and town as checkLicence passes them to the
     * key generator.
     */
    public static String getPlzSchulort(String verzeichnis) throws Exception {
        String[] lizenzdaten = Hilfsfunktionen.getLicenceInfos(verzeichnis);
        return lizenzdaten[3] + " " + lizenzdaten[4];
    }

    /**
     * Returns 0 when the recomputed key equals the stored one, 1 when the licence file is missing,
     * and 2 when the file cannot be parsed or the keys differ. The version number comes from
     * PConfig rather than from the file.
     */
    public static int checkLicence(String verzeichnis) {

        myDebug("Suche Lizenzdatei in: " + verzeichnis);
        File f = new File(verzeichnis + PConfig.getLIZENZDATEI());

        myDebug("Pfad: " + f.getPath());

        if (!f.exists()) {
            myDebug("Lizenzdatei konnte nicht gefunden werden");
            return 1;
        }

        String[] lizenzdaten;
        try {
            lizenzdaten = getLicenceInfos(verzeichnis);
        } catch (Exception e) {
            return 2;
        }

        Lizenzgenerator kg = new Lizenzgenerator();
        String errechneterKey = kg.getLicenceKey(lizenzdaten[0], lizenzdaten[1], Integer.parseInt(lizenzdaten[2]), Integer.parseInt(lizenzdaten[3]), lizenzdaten[4],
                                    Integer.parseInt(PConfig.getMAINVERSION()), Integer.parseInt(lizenzdaten[6]),
                                    lizenzdaten[7]);

        if (errechneterKey.equals(lizenzdaten[8])) {
            return 0;
        } else {
            return 2;
        }

    }

    /**
     * Tries a TCP connection to a fixed public host on port 80 with a 3-second timeout; any
     * IOException, including a timeout or a failed name lookup, gives false.
     */
    public static boolean checkInternetConnection() {
        boolean b = false;

        try (Socket s = new Socket()) {
            SocketAddress sockaddr = new InetSocketAddress("google.de", 80);
            s.connect(sockaddr, 3000);

            b = s.isConnected();
        } catch (IOException ex) {
            System.err.println("Internetverbindung besteht nicht.");
        }

        return b;
    }

    /**
     * The joined text must be exactly ten characters, so day and month need two digits and the
     * year four: "1", "2", "2024" becomes "1-2-2024" and fails before parsing. Non-lenient parsing
     * then rejects impossible dates such as 31-02-2024.
     */
    public static boolean istDatum(String tag, String monat, String jahr) {
        String dateFormat = "dd-MM-yyyy";
        String inDate = tag + "-" + monat + "-" + jahr;
        myDebug("Prüfe Datum: " + inDate);

        int dateFormatLength = dateFormat.length();

        try {
            if (inDate.length() != dateFormatLength) {
                throw new Exception();
            }

            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            format.setLenient(false);
            format.parse(inDate);

            myDebug("Datum ist richtig.");
        } catch (Exception e) {
            myDebug("Datum ist falsch.");
            return false;
        }

        return true;
    }

    /**
     * Parses strictly and then validates the syntax; an AddressException from either step gives
     * false.
     */
    public static boolean checkEmail(String email) {

        try {
            myDebug("Prüfe Email: " + email);

            InternetAddress emailAddr = new InternetAddress(email, true);
            emailAddr.validate();
        } catch (AddressException ex) {
            myDebug("Email-Adresse ist fehlerhaft!");
            return false;
        }

        return true;
    }

    /**
     * Copies the database to name_backup_yyyyMMddHHmmss in the same folder. Files.copy does not
     * overwrite, so a second backup within the same second fails and is only logged. Pruning runs
     * whether or not the copy worked.
     */
    public static void doBackup() {
        Path source = Paths.get(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + PConfig.getDBName());

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");
        Path destination = Paths.get(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + PConfig.getDBName() + "_backup_" + sdf.format(new Date()));
          try {
            Files.copy(source, destination);
            System.out.println("DATENBANK BACKUP ERFOLGREICH");
        } catch (IOException ex) {
            Logger.getLogger(Hilfsfunktionen.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("DATENBANK BACKUP NICHT ERFOLGREICH");
        }
          
          cleanBackups(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR, PConfig.getDBName() + "_backup_");
    }

    public static void removeLock() {
        myDebug("Entferne LOCK Datei");
        loescheDatei(PConfig.getVerzeichnis() + ".LOCK");
    }
    
    /**
     * Writing an empty line creates the .LOCK file; isLocked only tests that it exists and
     * removeLock deletes it.
     */
    public static void lockApp() {
        myDebug("Setze LOCK Datei");
        schreibeZeileInDatei(PConfig.getVerzeichnis() + ".LOCK", "");
    }
    
    public static boolean isLocked() {
        return existiertDatei(PConfig.getVerzeichnis() + ".LOCK");
    }
    
    public static boolean existiertDatei(String dateiMitPfad) {
        File f = new File(dateiMitPfad);
        
        return f.exists();
    }
    
    // Keeps the ten newest backups (sorted by timestamp in the name) and deletes the rest
    private static void cleanBackups(String path, String filename_backup_without_timestamp) {
        ArrayList<String> dateilisteKomplett = new ArrayList<>();
        File maindir = new File(path);
        File[] files = maindir.listFiles();
        // Only names starting with the prefix count; path must end with a separator because names
        // are appended to it directly.
        for (File file : files) {
           if (file.getName().startsWith(filename_backup_without_timestamp)) {
               dateilisteKomplett.add(file.getName());
           } 
        }
        // Descending string order equals newest first because the timestamp is fixed-width digits
        // running from year down to second.
        dateilisteKomplett.sort((file1, file2) -> {
            return file2.compareTo(file1);
        });
        // Entries from index 10 on are the older ones: with 13 backups, the three at indices 10 to
        // 12 are deleted.
        for (int i = 10; i < dateilisteKomplett.size(); i++) {
            try {
                Files.deleteIfExists(Paths.get(path + dateilisteKomplett.get(i)));
                    myDebug("Datei >" + path + dateilisteKomplett.get(i) + "< wurde gelöscht.");
            } catch (IOException ex) {
                myDebug("Konnte Datei >" + path + dateilisteKomplett.get(i) + "< nicht löschen.");
            }
        }
    }
    
    /**
     * The pane must use an HTMLEditorKit, otherwise the cast throws. By default the kit's style
     * sheet is shared by HTMLEditorKit instances, so the rule can reach other HTML panes too;
     * setting the text again makes the pane re-render with the new rule.
     */
    public static void setHtmlFontSize(JTextPane pane, int fontSize) {
        HTMLEditorKit kit = (HTMLEditorKit) pane.getEditorKit();
        StyleSheet styleSheet = kit.getStyleSheet();

        String cssRule = String.format("body { font-size: %dpt; font-family: sans-serif; }", fontSize);
        styleSheet.addRule(cssRule);

        String currentText = pane.getText();
        pane.setText(currentText);
    }

    /**
     * Gives the pane the same font face at newSize points and shows the size in the label, e.g. 14
     * gives "14 pt".
     */
    private static void updateFont(JTextPane pane, int newSize, JLabel statusLabel) {
            Font oldFont = pane.getFont();
            Font newFont = oldFont.deriveFont((float) newSize);
            pane.setFont(newFont);
            statusLabel.setText(newSize + " pt");
    }

}
