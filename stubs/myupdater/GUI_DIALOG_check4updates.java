/*
 * Stand-in for the maker's updater library (its update check). It is not the real updater: it
 * reads the newest version from the source named by the system property myupdater.url (an http:
 * or file: URL whose text is the version) and asks whether to update when that one is newer.
 */
package myupdater;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GUI_DIALOG_check4updates extends JDialog {

    /**
     * 0: the source is unset or can't be read, 1: the version is the newest, 2: the updater was
     * opened, 5: the user declined the update.
     */
    public int UPDATECHECK = 0;

    public GUI_DIALOG_check4updates(JFrame parent, boolean modal, String prodname, String progname, String version,
            boolean a, boolean b, boolean c, String verzeichnis) {
        super(parent, modal);
        String neueste = neuesteVersion();
        if (neueste == null) {
            UPDATECHECK = 0;
        } else if (vergleiche(neueste, version) <= 0) {
            UPDATECHECK = 1;
        } else if (JOptionPane.showConfirmDialog(parent, "Die Version " + neueste + " von " + progname + " steht zur Verfügung.\nWollen Sie jetzt aktualisieren?",
                "Update", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            UPDATECHECK = 2;
            new GUI_Updater(parent, prodname, progname, version, a, b, verzeichnis).setVisible(true);
        } else {
            UPDATECHECK = 5;
        }
    }

    /**
     * The newest version named by the update source, or null when it is unset or can't be read.
     */
    static String neuesteVersion() {
        String quelle = System.getProperty("myupdater.url", "").trim();
        if (quelle.isEmpty()) {
            return null;
        }
        try {
            URLConnection con = new URL(quelle).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            try (InputStream in = con.getInputStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                return text.isEmpty() ? null : text;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares dotted version numbers part by part, so 1.10.0 is newer than 1.9.9.
     */
    static int vergleiche(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? zahl(a[i]) : 0;
            int y = i < b.length ? zahl(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int zahl(String teil) {
        String ziffern = teil.replaceAll("[^0-9]", "");
        return ziffern.isEmpty() ? 0 : Integer.parseInt(ziffern);
    }
}
