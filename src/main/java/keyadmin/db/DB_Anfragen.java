/*
 * Holds every query of the program against the SQLite file. Each public method builds one
 * statement with ? placeholders. Writes go to aendern, which returns true or false. Reads go to
 * abfrage, which maps each row with a Zeile lambda; spalte, zeilen and anzahl shape its result as
 * one text column, "###"-joined rows or a single count. Errors are logged and turned into false,
 * an empty list, 0 or "" instead of being thrown, so an empty result covers both no matching rows
 * and a failed query. updateDatabase creates the tables; ausgabe ties persons to keys, and
 * schluessel_raum ties keys to rooms.
 */
package keyadmin.db;

import dtypes.Key;
import dtypes.Person;
import dtypes.Room;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;

import org.sqlite.SQLiteConfig;

/**
 * All database queries of the program. Every call opens its own connection to the SQLite file in
 * the working folder (foreign keys on) and closes it again. Dates are stored as text dd.MM.yyyy,
 * "-1" stands for a key handed out without a serial number.
 */
public class DB_Anfragen {

    /**
     * updateDatabase runs these in order. IF NOT EXISTS makes reruns harmless but never alters an
     * existing table, so a column added here does not reach an existing file. schluessel_raum has
     * a primary key, so a duplicate link fails, while ausgabe has none and allows identical
     * hand-out rows.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS konfiguration (schluessel TEXT PRIMARY KEY, wert TEXT NOT NULL DEFAULT '')",
        "CREATE TABLE IF NOT EXISTS person (pid INTEGER PRIMARY KEY AUTOINCREMENT, nachname TEXT NOT NULL DEFAULT '', "
                + "vorname TEXT NOT NULL DEFAULT '', adresse TEXT NOT NULL DEFAULT '', email TEXT NOT NULL DEFAULT '', "
                + "telefon1 TEXT NOT NULL DEFAULT '', telefon2 TEXT NOT NULL DEFAULT '', typ TEXT NOT NULL DEFAULT '', "
                + "info TEXT NOT NULL DEFAULT '')",
        "CREATE TABLE IF NOT EXISTS schluessel (sid TEXT PRIMARY KEY, bezeichnung TEXT NOT NULL DEFAULT '', notiz TEXT NOT NULL DEFAULT '')",
        "CREATE TABLE IF NOT EXISTS raum (raumnr TEXT PRIMARY KEY, bezeichnung TEXT NOT NULL DEFAULT '', gebaeude TEXT NOT NULL DEFAULT '')",
        "CREATE TABLE IF NOT EXISTS schluessel_raum ("
                + "sid TEXT NOT NULL REFERENCES schluessel(sid) ON UPDATE CASCADE ON DELETE CASCADE, "
                + "raumnr TEXT NOT NULL REFERENCES raum(raumnr) ON UPDATE CASCADE ON DELETE CASCADE, PRIMARY KEY (sid, raumnr))",
        "CREATE TABLE IF NOT EXISTS ausgabe ("
                + "pid INTEGER NOT NULL REFERENCES person(pid) ON UPDATE CASCADE ON DELETE CASCADE, "
                + "sid TEXT NOT NULL REFERENCES schluessel(sid) ON UPDATE CASCADE ON DELETE CASCADE, "
                + "snummer TEXT NOT NULL DEFAULT '-1', ausgabe TEXT NOT NULL DEFAULT '', rueckgabe TEXT NOT NULL DEFAULT '', "
                + "notiz TEXT NOT NULL DEFAULT '', status TEXT NOT NULL DEFAULT 'vergeben')"
    };

    /**
     * A return date dd.MM.yyyy turned into yyyyMMdd, so it compares with today as text.
     */
    private static final String OVERDUE = "a.rueckgabe <> '' AND substr(a.rueckgabe, 7, 4) || substr(a.rueckgabe, 4, 2) || substr(a.rueckgabe, 1, 2) < ?";

    /**
     * The tenth column counts the person's hand-out rows and feeds Person's last constructor
     * argument. Each select ends in a space so callers can append WHERE directly.
     */
    private static final String PERSON_SELECT = "SELECT p.pid, p.nachname, p.vorname, p.adresse, p.email, p.telefon1, p.telefon2, p.typ, p.info, "
            + "(SELECT COUNT(*) FROM ausgabe a WHERE a.pid = p.pid) FROM person p ";

    /**
     * Column order must match schluessel(): the room count is read third and the note fourth.
     */
    private static final String KEY_SELECT = "SELECT s.sid, s.bezeichnung, (SELECT COUNT(*) FROM schluessel_raum r WHERE r.sid = s.sid), s.notiz FROM schluessel s ";

    /**
     * The fourth column counts the keys linked to the room and is read by raeume() as an int.
     */
    private static final String ROOM_SELECT = "SELECT r.raumnr, r.bezeichnung, r.gebaeude, (SELECT COUNT(*) FROM schluessel_raum k WHERE k.raumnr = r.raumnr) FROM raum r ";

    /**
     * A new connection is opened per call. SQLite keeps foreign keys off unless each connection
     * enables them, and without this the ON DELETE and ON UPDATE CASCADE clauses would not run.
     * The path is plain concatenation, so the directory value must end in its own separator.
     */
    private Connection connect() throws SQLException {
        SQLiteConfig config = new SQLiteConfig();
        config.enforceForeignKeys(true);
        return DriverManager.getConnection("jdbc:sqlite:" + PConfig.getDBDir() + PConfig.getDBName(), config.toProperties());
    }

    /**
     * Serial numbers "", "-" and null all mean "no number", which is stored as "-1".
     */
    private static String snummer(String snummer) {
        // Examples: " 7 " becomes "7", " - " and "" become "-1". Writes and the WHERE clauses both
        // use it, so lookups match the stored form.
        if (snummer == null || snummer.trim().isEmpty() || snummer.trim().equals("-")) {
            return "-1";
        }
        return snummer.trim();
    }

    /**
     * Formats the current time in the default time zone.
     */
    private static String heute(String muster) {
        return new SimpleDateFormat(muster).format(new Date());
    }

    private static String like(String filter) {
        // A null or blank filter gives "%%", which matches every row.
        return "%" + (filter == null ? "" : filter.trim()) + "%";
    }

    private static void setParameter(PreparedStatement ps, Object... werte) throws SQLException {
        // JDBC parameters are numbered from 1. With "?1" placeholders one value fills every
        // occurrence, so the value count must match the distinct parameters, not the question
        // marks.
        for (int i = 0; i < werte.length; i++) {
            ps.setObject(i + 1, werte[i]);
        }
    }

    /**
     * Runs one INSERT, UPDATE or DELETE; true when it went through without an error.
     */
    private boolean aendern(String sql, Object... werte) {
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            setParameter(ps, werte);
            // The row count is not checked, so an UPDATE or DELETE that matches no row still
            // returns true.
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            Hilfsfunktionen.myDebug("FEHLER SQL: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * The user sees an error box only when the delete itself fails. Dependent rows go through the
     * cascades, not through a second statement here.
     */
    private boolean loeschen(Component parent, String sql, Object wert) {
        if (aendern(sql, wert)) {
            return true;
        }
        JOptionPane.showMessageDialog(parent, "Der Eintrag konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE, Hilfsfunktionen.getImageIcon(parent, "warning"));
        return false;
    }

    /**
     * Turns the current row of a result into one list entry.
     */
    private interface Zeile<T> {
        T lesen(ResultSet rs) throws SQLException;
    }

    /**
     * Every row of the query as one entry; an empty list when the query fails.
     */
    private <T> ArrayList<T> abfrage(String sql, Zeile<T> zeile, Object... werte) {
        ArrayList<T> liste = new ArrayList<>();
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            setParameter(ps, werte);
            // The result set is closed together with its statement when the try block ends.
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                liste.add(zeile.lesen(rs));
            }
        } catch (SQLException e) {
            // Rows read before the error stay in the returned list.
            Hilfsfunktionen.myDebug("FEHLER SQL: " + e.getLocalizedMessage());
        }
        return liste;
    }

    /**
     * The first column of every row as text.
     */
    private ArrayList<String> spalte(String sql, Object... werte) {
        return abfrage(sql, rs -> rs.getString(1), werte);
    }

    /**
     * Every row as its columns joined with "###".
     */
    private ArrayList<String> zeilen(String sql, Object... werte) {
        return abfrage(sql, rs -> {
            // Example: a row (A1, 7, x) becomes "A1###7###x". Callers split on "###", so values
            // containing it would shift the fields.
            StringBuilder zeile = new StringBuilder(rs.getString(1));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                zeile.append("###").append(rs.getString(i));
            }
            return zeile.toString();
        }, werte);
    }

    private int anzahl(String sql, Object... werte) {
        ArrayList<String> erg = spalte(sql, werte);
        // Only the first row's first column is read. No row, as after a failed query, gives 0.
        return erg.isEmpty() ? 0 : Integer.parseInt(erg.get(0));
    }

    /* ---------- Konfiguration ---------- */

    /**
     * Returns "" when the key, the table or the database file is missing.
     */
    public String getKonfiguration(String schluessel) {
        // Checked first because connecting would create an empty database file without tables.
        if (!new File(PConfig.getDBDir() + PConfig.getDBName()).exists()) {
            return "";
        }
        ArrayList<String> erg = spalte("SELECT wert FROM konfiguration WHERE schluessel = ?", schluessel);
        return erg.isEmpty() ? "" : erg.get(0);
    }

    private boolean setKonfiguration(Connection con, String schluessel, String wert) throws SQLException {
        // INSERT OR REPLACE overwrites an existing setting. null becomes "" so the NOT NULL column
        // accepts it.
        try (PreparedStatement ps = con.prepareStatement("INSERT OR REPLACE INTO konfiguration (schluessel, wert) VALUES (?, ?)")) {
            setParameter(ps, schluessel, wert == null ? "" : wert);
            return ps.executeUpdate() == 1;
        }
    }

    private boolean setKonfiguration(String... paare) {
        try (Connection con = connect()) {
            // All pairs are written in one transaction and committed together. The arguments must
            // alternate key and value; an odd count runs past the end of the array.
            con.setAutoCommit(false);
            for (int i = 0; i < paare.length; i += 2) {
                // The per-pair result is ignored, so only an SQL error makes the whole call false.
                setKonfiguration(con, paare[i], paare[i + 1]);
            }
            con.commit();
            return true;
        } catch (SQLException e) {
            Hilfsfunktionen.myDebug("FEHLER SQL: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Creates the folder and every missing table and stores the current schema version.
     */
    public boolean updateDatabase() {
        // The folder must exist before connecting, since SQLite cannot create the file in a
        // missing directory.
        new File(PConfig.getDBDir()).mkdirs();
        try (Connection con = connect(); Statement st = con.createStatement()) {
            for (String sql : SCHEMA) {
                st.executeUpdate(sql);
            }
            // Storing dbversion decides the result, after all tables exist.
            return setKonfiguration(con, "dbversion", PConfig.getDBVERSION());
        } catch (SQLException e) {
            Hilfsfunktionen.myDebug("FEHLER SQL: " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean saveAusgeber(String ausgeber) {
        return setKonfiguration("ausgeber", ausgeber);
    }

    public boolean saveBemerkungen(String bemerkungen) {
        return setKonfiguration("bemerkungen", bemerkungen);
    }

    public boolean saveEmaildata(String adresse, String host, String port, String login, String passwort, String text, boolean auth) {
        // Each key is followed by its value, in the order setKonfiguration(String...) expects.
        return setKonfiguration("emailadress", adresse, "emailsmtphost", host, "emailsmtpport", port,
                "emaillogin", login, "emailpassword", passwort, "emailtext", text, "emailauth", String.valueOf(auth));
    }

    /* ---------- Personen ---------- */

    private ArrayList<Person> personen(String sql, Object... werte) {
        // Column indexes follow PERSON_SELECT: pid first, hand-out count tenth.
        return abfrage(sql, rs -> new Person(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),
                rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getInt(10)), werte);
    }

    public ArrayList<Person> getPersons() {
        return getPersons("");
    }

    public ArrayList<Person> getPersons(String filter) {
        // The one filter value fills all five ?1 placeholders. pid is matched with LIKE, so filter
        // "4" also finds pids 14 and 40.
        return personen(PERSON_SELECT + "WHERE p.pid LIKE ?1 OR p.nachname LIKE ?1 OR p.vorname LIKE ?1 OR p.typ LIKE ?1 OR p.info LIKE ?1 "
                + "ORDER BY p.nachname, p.vorname", like(filter));
    }

    /**
     * null when no person has this id.
     */
    public Person getPerson(String pid) {
        // The id is trimmed before the exact match.
        ArrayList<Person> liste = personen(PERSON_SELECT + "WHERE p.pid = ?", pid.trim());
        return liste.isEmpty() ? null : liste.get(0);
    }

    public boolean savePerson(String nachname, String vorname, String adresse, String email, String telefon1, String telefon2, String typ, String info) {
        // pid is not given; AUTOINCREMENT assigns it.
        return aendern("INSERT INTO person (nachname, vorname, adresse, email, telefon1, telefon2, typ, info) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                nachname, vorname, adresse, email, telefon1, telefon2, typ, info);
    }

    public boolean updatePerson(String pid, String nachname, String vorname, String adresse, String email, String telefon1, String telefon2, String typ, String info) {
        return aendern("UPDATE person SET nachname = ?, vorname = ?, adresse = ?, email = ?, telefon1 = ?, telefon2 = ?, typ = ?, info = ? WHERE pid = ?",
                nachname, vorname, adresse, email, telefon1, telefon2, typ, info, pid);
    }

    public boolean delPerson(Component parent, String pid) {
        // With foreign keys on, the person's hand-out rows are removed by cascade.
        return loeschen(parent, "DELETE FROM person WHERE pid = ?", pid);
    }

    /* ---------- Schlüssel ---------- */

    private ArrayList<Key> schluessel(String sql, Object... werte) {
        return abfrage(sql, rs -> new Key(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getString(4)), werte);
    }

    public ArrayList<Key> getKeys(String filter) {
        return schluessel(KEY_SELECT + "WHERE s.sid LIKE ?1 OR s.bezeichnung LIKE ?1 OR s.notiz LIKE ?1 ORDER BY s.sid", like(filter));
    }

    public ArrayList<Key> getAllKeys() {
        return getKeys("");
    }

    /**
     * null when no key has this Schließung.
     */
    public Key getKey(String sid) {
        ArrayList<Key> liste = schluessel(KEY_SELECT + "WHERE s.sid = ?", sid);
        return liste.isEmpty() ? null : liste.get(0);
    }

    public boolean saveKey(String sid, String bezeichnung, String notiz) {
        // An existing Schließung violates the primary key, so the insert fails and returns false.
        return aendern("INSERT INTO schluessel (sid, bezeichnung, notiz) VALUES (?, ?, ?)", sid, bezeichnung, notiz);
    }

    /**
     * A new Schließung carries over to the room links and hand-outs (ON UPDATE CASCADE).
     */
    public boolean updateKey(String alteSid, String sid, String bezeichnung, String notiz) {
        // A new sid that already exists hits the primary key and makes the call return false.
        return aendern("UPDATE schluessel SET sid = ?, bezeichnung = ?, notiz = ? WHERE sid = ?", sid, bezeichnung, notiz, alteSid);
    }

    public boolean delKey(Component parent, String sid) {
        // The key's room links and hand-out rows go with it by cascade.
        return loeschen(parent, "DELETE FROM schluessel WHERE sid = ?", sid);
    }

    /**
     * The keys that open this room.
     */
    public ArrayList<Key> getKeysForRoom(String raumnr) {
        return schluessel(KEY_SELECT + "WHERE s.sid IN (SELECT sid FROM schluessel_raum WHERE raumnr = ?) ORDER BY s.sid", raumnr);
    }

    public int getNumberOfPersonsAssignedToKey(String sid) {
        // DISTINCT pid counts a person with several copies of the key only once.
        return anzahl("SELECT COUNT(DISTINCT pid) FROM ausgabe WHERE sid = ?", sid);
    }

    /* ---------- Räume ---------- */

    private ArrayList<Room> raeume(String sql, Object... werte) {
        return abfrage(sql, rs -> new Room(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4)), werte);
    }

    public ArrayList<Room> getRooms(String filter) {
        return raeume(ROOM_SELECT + "WHERE r.raumnr LIKE ?1 OR r.bezeichnung LIKE ?1 OR r.gebaeude LIKE ?1 ORDER BY r.raumnr", like(filter));
    }

    /**
     * null when no room has this number.
     */
    public Room getRoom(String raumnr) {
        ArrayList<Room> liste = raeume(ROOM_SELECT + "WHERE r.raumnr = ?", raumnr);
        return liste.isEmpty() ? null : liste.get(0);
    }

    public boolean saveRoom(String raumnr, String bezeichnung, String gebaeude) {
        // A room number that already exists makes the insert fail and return false.
        return aendern("INSERT INTO raum (raumnr, bezeichnung, gebaeude) VALUES (?, ?, ?)", raumnr, bezeichnung, gebaeude);
    }

    public boolean delRoom(String raumnr, Component parent) {
        // Only the room and its key links go; the keys themselves stay.
        return loeschen(parent, "DELETE FROM raum WHERE raumnr = ?", raumnr);
    }

    /**
     * The buildings already used, for the building combo box of RoomAdd.
     */
    public ArrayList<String> getBuildings() {
        // Empty values and the combo placeholder text are left out so they are not offered as
        // buildings.
        return spalte("SELECT DISTINCT gebaeude FROM raum WHERE gebaeude <> '' AND gebaeude <> '... oder eingeben' ORDER BY gebaeude");
    }

    public ArrayList<Room> getRoomsKeyIsAssignedTo(Key k) {
        // Matches every room linked to the key's Schließung in schluessel_raum.
        return raeume(ROOM_SELECT + "WHERE r.raumnr IN (SELECT raumnr FROM schluessel_raum WHERE sid = ?) ORDER BY r.raumnr", k.getSid());
    }

    public boolean addRoomToKey(String sid, String raumnr) {
        // Adding the same link twice fails on the (sid, raumnr) primary key and returns false.
        return aendern("INSERT INTO schluessel_raum (sid, raumnr) VALUES (?, ?)", sid, raumnr);
    }

    public boolean delRoomFromKey(String sid, String raumnr) {
        return aendern("DELETE FROM schluessel_raum WHERE sid = ? AND raumnr = ?", sid, raumnr);
    }

    /* ---------- Ausgaben ---------- */

    /**
     * One hand-out row per non-blank serial number, handed out today. False when nothing was
     * saved, as when the number dialog was closed without numbers.
     */
    public boolean saveKeyAssignment(int pid, String sid, String rueckgabe, ArrayList<String> snummern) {
        int gespeichert = 0;
        // Each number is inserted separately, without a transaction. For ["5", "", "-"] two rows
        // are saved, with serial numbers "5" and "-1". A failure partway keeps the earlier rows
        // and still returns true if at least one was saved.
        for (String nummer : snummern) {
            if (!nummer.trim().isEmpty() && aendern("INSERT INTO ausgabe (pid, sid, snummer, ausgabe, rueckgabe) VALUES (?, ?, ?, ?, ?)",
                    pid, sid, snummer(nummer), heute("dd.MM.yyyy"), rueckgabe == null ? "" : rueckgabe)) {
                gespeichert++;
            }
        }
        return gespeichert > 0;
    }

    /**
     * Serial numbers already given for this key, "-1" left out.
     */
    public ArrayList<String> getKeyNumbersForKey(String sid) {
        // Sorted as text, so "10" comes before "9".
        return spalte("SELECT DISTINCT snummer FROM ausgabe WHERE sid = ? AND snummer <> '-1' ORDER BY snummer", sid);
    }

    /**
     * The key comes back: its hand-out rows with this serial number are removed.
     */
    public boolean delKeyForPerson(String pid, String sid, String snummer) {
        // Passing "" or "-" removes the rows stored as "-1". Several identical rows are all
        // removed.
        return aendern("DELETE FROM ausgabe WHERE pid = ? AND sid = ? AND snummer = ?", pid, sid, snummer(snummer));
    }

    public boolean setKeyStatus(String pid, String sid, String snummer, String ausgabe, String status) {
        // The hand-out date is part of the match, so only rows of that hand-out change.
        return aendern("UPDATE ausgabe SET status = ? WHERE pid = ? AND sid = ? AND snummer = ? AND ausgabe = ?", status, pid, sid, snummer(snummer), ausgabe);
    }

    public boolean setKeyReturnDate(String pid, String sid, String snummer, String rueckgabe) {
        // Unlike setKeyStatus, every matching row changes, whatever its hand-out date.
        return aendern("UPDATE ausgabe SET rueckgabe = ? WHERE pid = ? AND sid = ? AND snummer = ?", rueckgabe, pid, sid, snummer(snummer));
    }

    public boolean setKeyNote(String pid, String sid, String notiz) {
        // Changes every hand-out of this key to the person, whatever the serial number.
        return aendern("UPDATE ausgabe SET notiz = ? WHERE pid = ? AND sid = ?", notiz, pid, sid);
    }

    /**
     * Every hand-out of the person; the serial number is both key number and serial number of the
     * Key, as the views print it.
     */
    public ArrayList<Key> getKeysFromPerson(Person p) {
        // The JOIN keeps only hand-outs whose key exists, and the order is by Schließung, then
        // serial number as text.
        return abfrage("SELECT a.sid, a.snummer, s.bezeichnung, a.ausgabe, a.rueckgabe, a.notiz, a.status FROM ausgabe a "
                + "JOIN schluessel s ON s.sid = a.sid WHERE a.pid = ? ORDER BY a.sid, a.snummer",
                rs -> new Key(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(2), rs.getString(4),
                        rs.getString(5), rs.getString(6), rs.getString(7)), p.getPid());
    }

    /**
     * "sid###snummer###ausgabe" for each overdue hand-out of the person.
     */
    public ArrayList<String> getOverDueFromPerson(int pid) {
        // The second value is today as yyyyMMdd. Because of the strict <, a return due today is
        // not overdue until the next day, and rows with no return date never are.
        return zeilen("SELECT a.sid, a.snummer, a.ausgabe FROM ausgabe a WHERE a.pid = ? AND " + OVERDUE, pid, heute("yyyyMMdd"));
    }

    /**
     * "pid###nachname###vorname###sid###rueckgabe###notiz###snummer" for each overdue hand-out.
     */
    public ArrayList<String> getOverDue() {
        // Sorted by name so each person's overdue keys come out together.
        return zeilen("SELECT p.pid, p.nachname, p.vorname, a.sid, a.rueckgabe, a.notiz, a.snummer FROM ausgabe a "
                + "JOIN person p ON p.pid = a.pid WHERE " + OVERDUE + " ORDER BY p.nachname, p.vorname, a.sid", heute("yyyyMMdd"));
    }

    /**
     * "sid###raumnr###bezeichnung###gebaeude" for each room that one of the person's keys opens.
     */
    public ArrayList<String> getRoomsFromPerson(Person p) {
        // DISTINCT stops several hand-outs of the same key from repeating its room rows.
        return zeilen("SELECT DISTINCT k.sid, r.raumnr, r.bezeichnung, r.gebaeude FROM ausgabe a JOIN schluessel_raum k ON k.sid = a.sid "
                + "JOIN raum r ON r.raumnr = k.raumnr WHERE a.pid = ? ORDER BY r.raumnr, k.sid", p.getPid());
    }

    public ArrayList<Person> getPersonsKeyIsAssignedTo(Key k) {
        // The IN subquery lists a person with several hand-outs of the key only once.
        return personen(PERSON_SELECT + "WHERE p.pid IN (SELECT pid FROM ausgabe WHERE sid = ?) ORDER BY p.nachname, p.vorname", k.getSid());
    }

    /**
     * The person's serial numbers of this key, "-1" left out.
     */
    public ArrayList<String> getKeynumber(Person p, Key k) {
        return spalte("SELECT snummer FROM ausgabe WHERE pid = ? AND sid = ? AND snummer <> '-1' ORDER BY snummer", p.getPid(), k.getSid());
    }

    public String getKeyReceivedDate(String sid, int pid) {
        // Ordered by rowid, so the earliest inserted hand-out gives the date; "" when there is
        // none.
        ArrayList<String> erg = spalte("SELECT ausgabe FROM ausgabe WHERE sid = ? AND pid = ? ORDER BY rowid", sid, pid);
        return erg.isEmpty() ? "" : erg.get(0);
    }

    /* ---------- Zahlen für die Übersicht ---------- */

    public int getNumberOfKeys() {
        return anzahl("SELECT COUNT(*) FROM schluessel");
    }

    public int getNumberOfPersons() {
        return anzahl("SELECT COUNT(*) FROM person");
    }

    public int getNumberOfRooms() {
        return anzahl("SELECT COUNT(*) FROM raum");
    }

    public int getNumberOfBuildings() {
        // Leaves out the same empty and placeholder values as getBuildings.
        return anzahl("SELECT COUNT(DISTINCT gebaeude) FROM raum WHERE gebaeude <> '' AND gebaeude <> '... oder eingeben'");
    }

    public int getNumberOfKeysAssigned() {
        // Counts hand-out rows, so each copy of a key counts separately.
        return anzahl("SELECT COUNT(*) FROM ausgabe");
    }
}
