/*
 * Starts the application once through KeyAdmin.main in a cleaned working folder and runs all tests
 * against that single StartFrame. Private handlers and fields are reached through Dialoge's
 * reflection helpers. The test with Order 1 checks the start-up state and runs before the
 * unordered tests. Those build their own data through daten or neueDatenbank. Before each test the
 * answer for option panes is reset to Yes and the message list is cleared. The update check reads
 * a local version.txt file named in the myupdater.url property. Handlers that open a modal dialog
 * are called through rufeSpaeter, so the test thread can find the dialog and answer it.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import dtypes.Key;
import dtypes.Person;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import keyadmin.Hilfsfunktionen;
import keyadmin.KeyAdmin;
import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window as KeyAdmin.main starts it in the working folder, without a licence file. The
 * handlers are called directly, since the DEMO-VERSION disables the tab bar.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartFrameTest {

    /**
     * PER_CLASS keeps one instance, so this query object, frame and pid are shared by every test.
     */
    private final DB_Anfragen db = new DB_Anfragen();
    private final Path version = Path.of(PConfig.getVerzeichnis(), "version.txt");
    /**
     * Set once in starte and used by every test.
     */
    private StartFrame frame;
    /**
     * Set by daten; tests that do not call it do not read it.
     */
    private int pid;

    @BeforeAll
    void starte() throws Exception {
        // Removes the lock file, licence file and database, so main creates a new database and,
        // without a licence, runs as a demo version.
        Files.deleteIfExists(Path.of(PConfig.getVerzeichnis(), ".LOCK"));
        Files.deleteIfExists(Path.of(PConfig.getVerzeichnis(), PConfig.getLIZENZDATEI()));
        Files.deleteIfExists(Path.of(PConfig.getDBDir() + PConfig.getDBName()));
        // This version is the one the update check reports as current, as the first test expects.
        Files.writeString(version, "1.8.9");
        // The updater reads the version from this file URI, so no network is needed.
        System.setProperty("myupdater.url", version.toUri().toString());
        KeyAdmin.main(new String[0]);
        // Waits up to ten seconds for the main window to show.
        frame = Dialoge.warteAuf(StartFrame.class);
    }

    @BeforeEach
    void zuruecksetzen() {
        Dialoge.MELDUNGEN.clear();
        // Tests set other answers, such as No or an option text, so every test starts from Yes.
        Dialoge.antwort = JOptionPane.YES_OPTION;
    }

    /** Muster, Max holds S1 without number, overdue, and S2 number 7, due in a year; S1 opens room 101. */
    private void daten() throws Exception {
        Dialoge.neueDatenbank();
        db.savePerson("Muster", "Max", "Weg 1", "max@example.org", "", "", "Lehrer", "");
        pid = db.getPersons().get(0).getPid();
        db.saveKey("S1", "Haupttür", "");
        db.saveKey("S2", "Keller", "Ersatz");
        db.saveRoom("101", "Labor", "A");
        db.addRoomToKey("S1", "101");
        // S1 is due in 2020, which makes it overdue. S2 is due in 2099 and carries number 7; "-1"
        // stands for no number.
        db.saveKeyAssignment(pid, "S1", "01.01.2020", new ArrayList<>(Arrays.asList("-1")));
        db.saveKeyAssignment(pid, "S2", "01.01.2099", new ArrayList<>(Arrays.asList("7")));
    }

    private String text(String feld) throws Exception {
        Object o = Dialoge.feld(frame, feld);
        // The named field is either a JLabel or a text component; anything else fails the cast.
        return o instanceof JLabel ? ((JLabel) o).getText() : ((javax.swing.text.JTextComponent) o).getText();
    }

    private static String heute() {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    /**
     * Polls up to ten seconds for the message area to contain the text, and returns the area's
     * text whether or not it appeared, so the caller's assertion reports it.
     */
    private String warteAufMeldung(String teil) throws Exception {
        for (int i = 0; i < 100 && !text("meldungen").contains(teil); i++) {
            Dialoge.schlafe(100);
        }
        return text("meldungen");
    }

    /**
     * Selects the row on the event thread and waits until that is done.
     */
    private static void markiere(JTable t, int zeile) throws Exception {
        SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(zeile, zeile));
    }

    @Test
    @Order(1)
    void startOnAFreshFolderRunsAsDemoVersion() throws Exception {
        // A fresh start creates the schema with dbversion "6" and no keys.
        assertEquals("6", db.getKonfiguration("dbversion"));
        assertEquals(0, db.getNumberOfKeys());
        // The running application holds the lock, since main was started and not closed.
        assertTrue(Hilfsfunktionen.isLocked());
        String meldungen = warteAufMeldung("Sie verwenden die aktuellste Version.");
        assertTrue(meldungen.contains("Der Facility Key Manager läuft nun als DEMO-VERSION."), meldungen);
        assertTrue(meldungen.contains("Sie verwenden die aktuellste Version."), meldungen);
        assertFalse(((JTabbedPane) Dialoge.feld(frame, "tabbedpane")).isEnabled());

        Path lizenz = Path.of(PConfig.getVerzeichnis(), PConfig.getLIZENZDATEI());
        // A licence file with unusable content is rejected by chklicense, and the tab bar stays
        // disabled. The finally block deletes the file so the later tests also run without a
        // licence.
        Files.writeString(lizenz, "Lizenz\nkaputt\n");
        try {
            Dialoge.rufe(frame, "chklicense");
            assertTrue(text("meldungen").startsWith("Die Lizenzangaben sind ungültig oder fehlerhaft."));
            assertFalse(((JTabbedPane) Dialoge.feld(frame, "tabbedpane")).isEnabled());
        } finally {
            Files.delete(lizenz);
        }
    }

    @Test
    void overviewCountsAndOverdueNotice() throws Exception {
        daten();
        db.saveRoom("102", "Büro", "A");
        // Expected counts: 2 keys, 1 person, 2 rooms (101 and 102), 1 building (A, shared by both
        // rooms), 2 handed-out keys.
        Dialoge.rufe(frame, "tab_overviewComponentShown", (Object) null);
        assertEquals(Arrays.asList("2", "1", "2", "1", "2"), Arrays.asList(text("viewkeys"), text("viewpersons"), text("viewrooms"),
                text("viewbuildings"), text("viewkeysassigned")));
        JPanel hinweis = Dialoge.feld(frame, "warnungOverduePanel");
        // The notice shows because S1 was due on 01.01.2020.
        assertTrue(hinweis.isVisible());
        Dialoge.rufe(frame, "warnungOverdueMouseClicked", (Object) null);
        JTabbedPane tabs = Dialoge.feld(frame, "tabbedpane");
        assertEquals("Überfällig", tabs.getTitleAt(tabs.getSelectedIndex()));
        // Switching back to the first tab happens on the event thread, so the tab change does not
        // run on the test thread.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));

        // With S1 returned no key is overdue, so showing the overview again hides the notice.
        db.delKeyForPerson(String.valueOf(pid), "S1", "");
        Dialoge.rufe(frame, "tab_overviewComponentShown", (Object) null);
        assertFalse(hinweis.isVisible());
    }

    @Test
    void tablesLoadSearchAndOverdueKeyIsReturned() throws Exception {
        daten();
        JTable keys = Dialoge.feld(frame, "keys");
        // "kell" matches only S2 through its description "Keller", so the search is
        // case-insensitive over more than the Schließung.
        frame.loadKeys("kell");
        assertEquals(1, keys.getRowCount());
        frame.loadKeys("");
        // S1's row: Schließung, description, empty note, 1 room, 1 holder.
        assertEquals(Arrays.asList("S1", "Haupttür", "", 1, 1), zeile(keys, 0));
        JTable persons = Dialoge.feld(frame, "persons");
        frame.loadPersons("zzz");
        assertEquals(0, persons.getRowCount());
        frame.loadPersons("lehrer");
        // "lehrer" finds the person by type. The last cell, 2, is the number of keys the person
        // holds.
        assertEquals(Arrays.asList(pid, "Muster", "Max", "Lehrer", "", 2), zeile(persons, 0));
        JTable rooms = Dialoge.feld(frame, "rooms");
        frame.loadRooms("labor");
        assertEquals(Arrays.asList("101", "Labor", "A", 1), zeile(rooms, 0));

        JTable ueberfaellige = Dialoge.feld(frame, "ueberfaellige");
        Dialoge.rufe(frame, "loadOverdue");
        // S1's empty number cell is the stored "-1" shown as no number.
        assertEquals(Arrays.asList(String.valueOf(pid), "Muster", "Max", "S1", "", "01.01.2020", ""), zeile(ueberfaellige, 0));
        markiere(ueberfaellige, 0);
        // The click selects the overdue row, and only then does the remove handler act on it. One
        // handed-out key, S2, is left.
        Dialoge.rufe(frame, "ueberfaelligeMouseClicked", (Object) null);
        Dialoge.rufe(frame, "overduekeyremoveActionPerformed", (Object) null);
        assertEquals(0, ueberfaellige.getRowCount());
        assertEquals(1, db.getNumberOfKeysAssigned());
    }

    /**
     * Reads one row cell by cell in view column order.
     */
    private static List<Object> zeile(JTable t, int z) {
        List<Object> werte = new ArrayList<>();
        for (int s = 0; s < t.getColumnCount(); s++) {
            werte.add(t.getValueAt(z, s));
        }
        return werte;
    }

    @Test
    void newPersonIsAtOnceInThePrintList() throws Exception {
        Dialoge.neueDatenbank();
        // Called through rufeSpaeter because the handler opens PersonAdd, which would block the
        // test thread.
        Dialoge.rufeSpaeter(frame, "personaddActionPerformed", (Object) null);
        PersonAdd d = Dialoge.warteAuf(PersonAdd.class);
        d.nachname.setText("Neumann");
        d.vorname.setText("Nora");
        Dialoge.klicke(d, "speichern");
        // Waits up to five seconds for the dialog to close, then for the event thread, so the
        // refresh after saving has run before the combo is read.
        for (int i = 0; i < 50 && d.isShowing(); i++) {
            Dialoge.schlafe(100);
        }
        Dialoge.warteAufEDT();
        JComboBox<?> auswahl = Dialoge.feld(frame, "druck_formular_person_cb");
        List<Object> eintraege = new ArrayList<>();
        for (int i = 0; i < auswahl.getItemCount(); i++) {
            eintraege.add(auswahl.getItemAt(i));
        }
        // The combo entry has the form id, " - ", then surname, comma, first name.
        assertTrue(eintraege.contains(db.getPersons().get(0).getPid() + " - Neumann, Nora"), eintraege.toString());
    }

    @Test
    void keyDetailsLinkRoomsAndRoomDetailsListKeys() throws Exception {
        daten();
        // getInstance is called with the frame, and showDetailsForSID loads the given key into the
        // window.
        KeyDetails kd = KeyDetails.getInstance(frame);
        kd.showDetailsForSID("S2");
        assertTrue(KeyDetails.istSichtbar());
        // The window must fit on a 768-pixel-high screen.
        assertTrue(kd.getHeight() < 768, "KeyDetails ist " + kd.getHeight() + " px hoch");
        // Room 101 is the only room, so it is preselected for assigning.
        assertEquals("101", Dialoge.finde(kd, JComboBox.class).get(0).getSelectedItem());
        Dialoge.knopf(kd, "Raum zuordnen").doClick();
        assertEquals(1, db.getKey("S2").getAnzahlZugeordneterRaeume());
        JTable keys = Dialoge.feld(frame, "keys");
        // The main key table refreshes too: S2, in row 1, now shows 1 room in column 3.
        assertEquals(1, keys.getValueAt(1, 3));
        JTable raeume = Dialoge.finde(kd, JTable.class).get(0);
        markiere(raeume, 0);
        Dialoge.knopf(kd, "Zuordnung entfernen").doClick();
        assertEquals(0, db.getKey("S2").getAnzahlZugeordneterRaeume());
        JTable inhaber = Dialoge.finde(kd, JTable.class).get(1);
        // S2's holder row: name, number 7, today as the hand-out date (the assignment was stored
        // today), due 01.01.2099.
        assertEquals(Arrays.asList("Muster, Max", "7", heute(), "01.01.2099"), zeile(inhaber, 0));
        kd.dispose();

        RoomDetails rd = RoomDetails.getInstance(frame);
        rd.showDetailsForRID("101");
        // Room 101 lists S1, the only key assigned to it by daten.
        assertEquals(Arrays.asList("S1", "Haupttür", ""), zeile(Dialoge.finde(rd, JTable.class).get(0), 0));
        // A click in the room table refreshes the open window and reloads the table, which clears the selection.
        frame.loadRooms("");
        markiere(Dialoge.feld(frame, "rooms"), 0);
        Dialoge.rufe(frame, "roomsMouseClicked", (Object) null);
        assertFalse(((JButton) Dialoge.feld(frame, "roomremove")).isEnabled());
        rd.dispose();
        // After dispose, the window no longer counts as visible.
        assertFalse(RoomDetails.istSichtbar());
    }

    @Test
    void personDetailsChangeStatusAndReturnAKeyWithoutNumber() throws Exception {
        daten();
        PersonDetails pd = PersonDetails.getInstance(frame);
        pd.showDetailsForPID(pid);
        JTable keylist = Dialoge.feld(pd, "keylist");
        // S1 shows "-" for no number and "ja" because it is overdue. S2's overdue cell in the next
        // row is empty.
        assertEquals(Arrays.asList("S1", "-", "Haupttür", heute(), "01.01.2020", "ja", "vergeben"), zeile(keylist, 0));
        assertEquals("", keylist.getValueAt(1, 5));
        assertEquals(Arrays.asList("101", "Labor", "A", "S1"), zeile(Dialoge.feld(pd, "keyforroomlist"), 0));

        markiere(keylist, 0);
        Dialoge.rufe(pd, "keylistMouseClicked", (Object) null);
        // The status question is answered with the option text "defekt", not a Yes or No value.
        Dialoge.antwort = "defekt";
        Dialoge.rufe(pd, "keyeditstatusActionPerformed", (Object) null);
        assertEquals("defekt", keylist.getValueAt(0, 6));

        markiere(keylist, 0);
        Dialoge.rufe(pd, "keylistMouseClicked", (Object) null);
        // Called through rufeSpaeter because the handler opens the modal KeyEditDate. It is left
        // with "zurück", after which the selection-dependent buttons are off again.
        Dialoge.rufeSpaeter(pd, "keyeditdateActionPerformed", (Object) null);
        KeyEditDate ked = Dialoge.warteAuf(KeyEditDate.class);
        Dialoge.klicke(ked, "zurück");
        for (int i = 0; i < 50 && ked.isShowing(); i++) {
            Dialoge.schlafe(100);
        }
        Dialoge.warteAufEDT();
        assertFalse(((JButton) Dialoge.feld(pd, "keyremove")).isEnabled());

        Dialoge.antwort = JOptionPane.YES_OPTION;
        markiere(keylist, 0);
        Dialoge.rufe(pd, "keylistMouseClicked", (Object) null);
        // With Yes, S1 is returned. S2 remains, and the room list is emptied because only S1
        // opened a room.
        Dialoge.rufe(pd, "keyremoveActionPerformed", (Object) null);
        assertEquals(1, keylist.getRowCount());
        assertEquals("S2", keylist.getValueAt(0, 0));
        assertFalse(((JButton) Dialoge.feld(pd, "keyeditdate")).isEnabled());
        assertEquals(0, ((JTable) Dialoge.feld(pd, "keyforroomlist")).getRowCount());
        pd.dispose();
    }

    @Test
    void printListsArePrepared() throws Exception {
        daten();
        db.saveAusgeber("Hausmeister");
        db.saveBemerkungen("Zeile 1\n\nZeile 2");
        Person p = db.getPerson(String.valueOf(pid));
        // Text from the text area ends its lines with \n whatever the platform's line separator.
        String zeilenende = System.getProperty("line.separator");
        // With the separator set to \r\n, the stored remarks "Zeile 1\n\nZeile 2" must still split
        // into three rows. The empty line becomes "abstand### ".
        System.setProperty("line.separator", "\r\n");
        List<String> formular = frame.preparePersonFormular(p);
        System.setProperty("line.separator", zeilenende);
        assertTrue(formular.contains("h1l###Muster, Max"));
        // S1 has no number, so both number cells show "-".
        assertTrue(formular.contains("def###S1###-###-###Haupttür###01.01.2020"), formular.toString());
        assertTrue(formular.contains("def###S2###7###7###Keller###01.01.2099"), formular.toString());
        int bem = formular.indexOf("normal###Zeile 1");
        assertEquals(Arrays.asList("normal###Zeile 1", "abstand### ", "normal###Zeile 2"), formular.subList(bem, bem + 3));
        assertTrue(formular.contains("protokoll###Hausmeister"));
        // The form for all persons ends with an upper-case "NEWPAGE" row.
        assertEquals("NEWPAGE", frame.preparePersonFormular().get(frame.preparePersonFormular().size() - 1));

        Key k = db.getKey("S2");
        List<String> details = frame.prepareSchluesseldetails(k, db.getPersonsKeyIsAssignedTo(k), db.getRoomsKeyIsAssignedTo(k));
        assertTrue(details.contains("def###Muster, Max###7###" + heute()), details.toString());
        assertTrue(details.contains("normal###Diesem Schlüssel sind keine Räume zugeordnet."));

        frame.loadKeys("");
        frame.loadRooms("");
        frame.loadPersons("");
        // Each list row is "def" followed by the table's cells. An empty note gives two # groups
        // in a row.
        assertEquals(Arrays.asList("def###S1###Haupttür######1###1", "def###S2###Keller###Ersatz###0###1"), Dialoge.rufe(frame, "prepareList_Schluessel"));
        assertEquals(Arrays.asList("def###101###Labor###A###1"), Dialoge.rufe(frame, "prepareList_Raeume"));
        assertEquals(Arrays.asList("def###" + pid + "###Muster###Max###Lehrer######2"), Dialoge.rufe(frame, "prepareList_Personen"));
        List<String> gesamt = Dialoge.rufe(frame, "getDruckGesamt");
        assertTrue(gesamt.contains("def###Muster, Max###S2###7###Keller###7######vergeben"), gesamt.toString());

        // Choosing a print type loads the current data into its panel.
        Dialoge.rufe(frame, "druck_add_panel", "Schlüsselinformationen");
        assertEquals("S2 - Keller", ((JComboBox<?>) Dialoge.feld(frame, "druck_schluesselinfo_cb")).getItemAt(2));
        Dialoge.rufe(frame, "druck_add_panel", "Gesamtliste");
        // Choosing "Gesamtliste" fills its table with one row per handed-out key, two here.
        assertEquals(2, ((JTable) Dialoge.feld(frame, "gesamtliste")).getRowCount());
    }

    @Test
    void mailSettingsTestMailAndReminder() throws Exception {
        daten();
        // A local SMTP server on GreenMail's test port receives every mail, so the contents can be
        // read back.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            db.saveEmaildata("fkm@localhost", "127.0.0.1", String.valueOf(ServerSetupTest.SMTP.getPort()), "", "",
                    "Hallo #NAME, bitte #KEYNAME zurückgeben.", false);
            Dialoge.rufe(frame, "tab_configComponentShown", (Object) null);
            assertEquals("127.0.0.1", ((JTextField) Dialoge.feld(frame, "emailsmtphost")).getText());
            assertTrue(((javax.swing.JButton) Dialoge.feld(frame, "sendTestMail")).isEnabled());
            ((JTextArea) Dialoge.feld(frame, "emailtext")).setText("Hallo #NAME, bitte #KEYNAME zurückgeben!");

            Dialoge.rufe(frame, "sendTestMailActionPerformed", (Object) null);
            // Waits up to ten seconds for the first message.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage test = smtp.getReceivedMessages()[0];
            assertEquals("Testmail FacilityKeyManager", test.getSubject());
            assertEquals("fkm@localhost", test.getAllRecipients()[0].toString());
            for (int i = 0; i < 50 && !Dialoge.MELDUNGEN.contains("Die Testmail wurde an fkm@localhost gesendet."); i++) {
                Dialoge.schlafe(100);
            }
            // Sending the test mail first stores the settings, which gives two messages in this
            // order.
            assertEquals(Arrays.asList("Die Daten wurden gespeichert.", "Die Testmail wurde an fkm@localhost gesendet."), Dialoge.MELDUNGEN);
            // The progress bar holds no component once sending is done.
            assertEquals(0, frame.getPBar().getComponentCount());

            JTable ueberfaellige = Dialoge.feld(frame, "ueberfaellige");
            Dialoge.rufe(frame, "loadOverdue");
            markiere(ueberfaellige, 0);
            Dialoge.rufe(frame, "ueberfaelligeMouseClicked", (Object) null);
            // Called later because SendMail is a dialog that must be found and sent from the test
            // thread.
            Dialoge.rufeSpaeter(frame, "overduesendmailActionPerformed", (Object) null);
            SendMail erinnerung = Dialoge.warteAuf(SendMail.class);
            Dialoge.klicke(erinnerung, "senden");
            assertTrue(smtp.waitForIncomingEmail(10000, 2));
            MimeMessage mail = smtp.getReceivedMessages()[1];
            assertEquals("max@example.org", mail.getAllRecipients()[0].toString());
            // #NAME is replaced by the surname and #KEYNAME by the Schließung with its description
            // in brackets. The "!" comes from the changed form text.
            assertEquals("Hallo Muster, bitte S1 (Haupttür) zurückgeben!", mail.getContent().toString().trim());
        } finally {
            smtp.stop();
        }
    }

    @Test
    void updateCheckAgainstAFile() throws Exception {
        Files.writeString(version, "9.9.9");
        try {
            // A newer version in the file leads to a question. No cancels the update, and Yes
            // opens the updater window.
            Dialoge.antwort = JOptionPane.NO_OPTION;
            Dialoge.rufe(frame, "chk4updates");
            assertTrue(warteAufMeldung("Das Update wurde abgebrochen.").contains("Das Update wurde abgebrochen."));
            Dialoge.antwort = JOptionPane.YES_OPTION;
            Dialoge.rufe(frame, "chk4updates");
            myupdater.GUI_Updater updater = Dialoge.warteAuf(myupdater.GUI_Updater.class);
            assertTrue(Dialoge.finde(updater, JLabel.class).get(0).getText().contains("die Version 9.9.9"));
            Dialoge.klicke(updater, "schließen");
            for (int i = 0; i < 50 && updater.isShowing(); i++) {
                Dialoge.schlafe(100);
            }
            assertFalse(updater.isShowing());
            assertTrue(frame.isShowing());

            // Without an update source the main window hides behind the updater; its X brings it back.
            System.clearProperty("myupdater.url");
            Dialoge.rufe(frame, "chk4updates");
            myupdater.GUI_Updater ohneQuelle = Dialoge.warteAuf(myupdater.GUI_Updater.class);
            assertFalse(frame.isShowing());
            // Shown again, the main window checks again; this time it finds the current version.
            System.setProperty("myupdater.url", version.toUri().toString());
            Files.writeString(version, "1.8.9");
            // Sends the window-closing event on the event thread, as a click on the X would.
            SwingUtilities.invokeAndWait(() -> ohneQuelle.dispatchEvent(new WindowEvent(ohneQuelle, WindowEvent.WINDOW_CLOSING)));
            Dialoge.warteAufEDT();
            assertFalse(ohneQuelle.isShowing());
            assertTrue(frame.isShowing());
        } finally {
            // Restores the source and the current version for any later test, even if a check
            // failed.
            System.setProperty("myupdater.url", version.toUri().toString());
            Files.writeString(version, "1.8.9");
        }
    }

    @Test
    void debugModeAndDatenschutz() throws Exception {
        // Clicking the debug field turns debug mode on and reports it with a trailing line break.
        // The finally block turns debug and dev mode off again.
        Dialoge.rufe(frame, "debugMouseClicked", (Object) null);
        try {
            assertEquals(Arrays.asList("Der Debug-Modus wurde aktiviert.\n"), Dialoge.MELDUNGEN);
            // A debug message opens the error log window. After waiting for the event thread, its
            // first text area holds the message.
            Hilfsfunktionen.myDebug("TEST Fehlersuche");
            GUI_Errorlog log = Dialoge.warteAuf(GUI_Errorlog.class);
            Dialoge.warteAufEDT();
            assertTrue(Dialoge.finde(log, JTextArea.class).get(0).getText().contains("TEST Fehlersuche"));
            log.setVisible(false);
        } finally {
            PConfig.setDebug(false);
            PConfig.setDev(false);
        }
        // Called through rufeSpaeter so the test thread can find the privacy window and dispose
        // it.
        Dialoge.rufeSpaeter(frame, "jLabel18MouseClicked", (Object) null);
        Dialoge.warteAuf(GUI_Datenschutz.class).dispose();
    }
}
