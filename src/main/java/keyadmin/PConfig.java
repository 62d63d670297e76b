package keyadmin;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public final class PConfig {

    /**
     * Public and mutable, so other code can change these flags directly as well as through the
     * setters.
     */
    public static boolean debug = false;
    public static boolean dev = false;

    public static final String PROGNAME = "FacilityKeyManager";
    private static final String DBNAME = "keyadmin.sqlite";
    private static final String DBVERSION = "6";
    public static final String MAINVERSION = "1";
    public static final String VERSION = "1.8.9";
    static final String COPYRIGHT = "© Musterfirma Software, seit 2010, Version " + VERSION;
    static final String HOMEPAGE = "www.musterfirma.example";
    static final String LIZENZDATEI = "Lizenz_FKM.txt";
    /**
     * Relative folder name only; getDBDir builds the same folder under the working directory.
     */
    public static final String SQLITE_DB_DIR = "datenbanken" + System.getProperty("file.separator");
    public static final String UPDATER_PRODNAME = "fkm";
    public static final String UPDATER_PRODNAMEINFO = "";

    // (P)RODUKT(EDITION)
    static final String PEDITION = "-";

    public static String getDBVERSION() {
        return DBVERSION;
    }

    public static String getDBName() {
        return DBNAME;
    }

    public static boolean getDev() {
        return dev;
    }

    public static void setDev(boolean dev) {
        PConfig.dev = dev;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        PConfig.debug = debug;
    }

    public static String getLIZENZDATEI() {
        return LIZENZDATEI;
    }

    public static String getPEDITION() {
        return PEDITION;
    }

    public static String getCOPYRIGHT() {
        return COPYRIGHT;
    }

    public static String getVERSION() {
        return VERSION;
    }

    public static String getMAINVERSION() {
        return MAINVERSION;
    }

    public static String getHOMEPAGE() {
        return HOMEPAGE;
    }
    /**
     * The only per-instance state; every other member is static.
     */
    private String version = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Resolved once at class load; only getVerzeichnisALT reads it.
     */
    static URL url = KeyAdmin.class.getResource("KeyAdmin.class");
    private static String verzeichnis = "";

    @Deprecated
    public static String getVerzeichnisALT() {
        // An empty value means nothing has been computed yet, so the first call computes the
        // folder and later calls return the cached value.
        if (verzeichnis.trim().isEmpty()) {
            Hilfsfunktionen.myDebug("OS  : " + System.getProperty("os.name"));
            Hilfsfunktionen.myDebug("PATH: " + url.getPath());
            System.out.println("OS  : " + System.getProperty("os.name"));
            System.out.println("PATH: " + url.getPath());

            // A path containing "build" counts as a run from compiled classes;
            // "/home/u/p/build/classes/keyadmin/KeyAdmin.class" becomes "/home/u/p".
            if (url.getPath().matches(".*build.*")) {
                verzeichnis = url.getPath().replace("/build/classes/keyadmin/KeyAdmin.class", "").replace("file:", "");
                System.out.println("DEV");
                Hilfsfunktionen.myDebug("DEV");
            } else {
                // A jar path such as
                // "file:/opt/app/FacilityKeyManager.jar!/keyadmin/KeyAdmin.class" becomes
                // "/opt/app/", which already ends with a slash.
                verzeichnis = url.getPath().replace(PROGNAME + ".jar!/keyadmin/KeyAdmin.class", "").replace("file:", "");
                Hilfsfunktionen.myDebug("PROD");
                System.out.println("PROD");
            }
            // On Windows, "%20" becomes a space and the leading slash is dropped, so "/C:/app/"
            // becomes "C:/app/". Elsewhere, only the build case needs a trailing separator.
            if (System.getProperty("os.name").matches(".*Windows.*")) {
                verzeichnis = verzeichnis.replaceAll("%20", " ");
                verzeichnis = verzeichnis.substring(1);
                verzeichnis = verzeichnis + System.getProperty("file.separator");
            } else {
                if (url.getPath().matches(".*build.*")) {
                    verzeichnis = verzeichnis + System.getProperty("file.separator");
                }
            }
            Hilfsfunktionen.myDebug("VZ  : " + verzeichnis + "\n");
            return verzeichnis;
        } else {
            return verzeichnis;
        }
    }

    public static String getVerzeichnis() {
        //Liefert das aktuelle Arbeitsverzeichnis
        String verzeichnis;
        // An empty File resolves against the working directory, so "/home/u/fkm" becomes
        // "/home/u/fkm/".
        verzeichnis = new java.io.File("").getAbsolutePath() + System.getProperty("file.separator");
        Hilfsfunktionen.myDebug("INFO aktuelles Arbeitsverzeichnis: " + verzeichnis + "\n");

        return verzeichnis;
    }

    public static Image getTaskbarIcon() {
        //Wird für die Taskbar benötigt
        return Toolkit.getDefaultToolkit().getImage(getVerzeichnis() + "FKM_Icon.png");
    }

    public static String getConfigPath() {
        //Config-Ordner liegt im aktuellen Arbeitsverzeichnis
        return getVerzeichnis() + "config" + System.getProperty("file.separator");
    }

    /**
     * Same folder name as SQLITE_DB_DIR, but as an absolute path.
     */
    public static String getDBDir() {
        //Datenbank-Ordner liegt im aktuellen Arbeitsverzeichnis
        return getVerzeichnis() + "datenbanken" + System.getProperty("file.separator");
    }
}
