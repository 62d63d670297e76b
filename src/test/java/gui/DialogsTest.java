/*
 * Drives the add, edit and rename dialogs for keys, persons and rooms against a fresh database in
 * each test, then reads the stored rows back through DB_Anfragen. Where the next step is a modal
 * dialog, buttons are pressed through Dialoge.klicke on the event thread. Everywhere else doClick
 * runs the handler on the test thread and returns when it is done. Message and question texts come
 * from Dialoge.MELDUNGEN, which the answering thread in Dialoge fills. Because the list is cleared
 * before each test, an index such as get(0) refers only to messages of the running test.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dtypes.Key;
import dtypes.Person;
import dtypes.Zahlenfeld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import keyadmin.db.DB_Anfragen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogsTest {

    /**
     * Under JUnit's default lifecycle each test gets a new instance, so each test also gets its
     * own query object.
     */
    private final DB_Anfragen db = new DB_Anfragen();

    @BeforeEach
    void leereDatenbank() throws Exception {
        // neueDatenbank first waits twice for the event thread, then deletes the database file and
        // recreates the tables.
        Dialoge.neueDatenbank();
        // Cleared after the reset, so only this test's messages are indexed, counting from zero.
        Dialoge.MELDUNGEN.clear();
    }

    /**
     * Relies on the database being empty, so the person just saved is the only one and get(0)
     * returns its id.
     */
    private int person() {
        db.savePerson("Muster", "Max", "", "", "", "", "", "");
        return db.getPersons().get(0).getPid();
    }

    /**
     * The fields come from Dialoge.finde, which lists components depth-first in container order,
     * so the first three Zahlenfeld fields are taken as day, month and year.
     */
    private static void datum(List<Zahlenfeld> felder, String tag, String monat, String jahr) {
        felder.get(0).setText(tag);
        felder.get(1).setText(monat);
        felder.get(2).setText(jahr);
    }

    @Test
    void keyAddSavesAndRejectsEmptyOrDuplicateSchliessung() {
        KeyAdd d = new KeyAdd(null, false);
        d.bezeichnung.setText("Haupttür");
        // doClick returns only after the handler has finished. Any message pane the handler opens
        // blocks until the answering thread presses the current answer (Yes by default).
        Dialoge.knopf(d, "speichern").doClick();
        // An empty Schließung gives exactly this one message, and nothing is stored.
        assertEquals(Arrays.asList("Geben Sie eine Schließung ein!"), Dialoge.MELDUNGEN);
        assertEquals(0, db.getNumberOfKeys());

        // The padded " S1 " is found again as "S1", which shows that the Schließung is trimmed
        // before it is saved.
        d.sid.setText(" S1 ");
        d.notiz.setText("Ersatz im Tresor");
        Dialoge.knopf(d, "speichern").doClick();
        Key k = db.getKey("S1");
        assertEquals("Haupttür", k.getKeybezeichnung());
        assertEquals("Ersatz im Tresor", k.getKeynotiz());

        KeyAdd nochmal = new KeyAdd(null, false);
        nochmal.sid.setText("S1");
        Dialoge.knopf(nochmal, "speichern").doClick();
        // The duplicate message is at index 1 because the first failed save left its message at
        // index 0.
        assertEquals("Die Schließung S1 gibt es bereits.", Dialoge.MELDUNGEN.get(1));
    }

    @Test
    void keyRenameCarriesTheNewSchliessungOver() {
        db.saveKey("S1", "Haupttür", "");
        db.saveKey("S2", "Keller", "");
        // The one-element list "-1" is an assignment without a key number, so the rename must move
        // an existing assignment.
        db.saveKeyAssignment(person(), "S1", "", new ArrayList<>(Arrays.asList("-1")));
        KeyRename d = new KeyRename(null, false, "S1", "Haupttür", "");
        d.sid.setText("S2");
        Dialoge.knopf(d, "speichern").doClick();
        // Renaming to the existing S2 is refused, and the dialog stays usable for the second try.
        assertEquals("Die Schließung S2 gibt es bereits.", Dialoge.MELDUNGEN.get(0));
        d.sid.setText("S3");
        d.notiz.setText("neu");
        Dialoge.knopf(d, "speichern").doClick();
        assertNull(db.getKey("S1"));
        assertEquals("neu", db.getKey("S3").getKeynotiz());
        // The assignment made for S1 is now counted under S3, so the rename carries assignments
        // over as well as the note.
        assertEquals(1, db.getNumberOfPersonsAssignedToKey("S3"));
    }

    @Test
    void personAddChecksSurnameAndEmail() {
        PersonAdd d = new PersonAdd(null, false);
        d.vorname.setText("Max");
        // Saving with only a first name gives the surname message. The second save fails on "kein
        // at", which has no at sign.
        Dialoge.knopf(d, "speichern").doClick();
        d.nachname.setText("Muster");
        d.email.setText("kein at");
        Dialoge.knopf(d, "speichern").doClick();
        assertEquals(Arrays.asList("Geben Sie einen Nachnamen ein!", "Die E-Mail-Adresse ist ungültig."), Dialoge.MELDUNGEN);
        assertEquals(0, db.getNumberOfPersons());
        d.email.setText("max@example.org");
        d.typ.setText("Lehrer");
        Dialoge.knopf(d, "speichern").doClick();
        Person p = db.getPersons().get(0);
        assertEquals("max@example.org", p.getEmail());
        assertEquals("Lehrer", p.getTyp());
    }

    @Test
    void personEditSavesAndHandsOutKeysThroughTheWholeChain() throws Exception {
        // Goes through PersonEdit, then PersonAddKey, KeyEnterDate and PersonAddKeyKeynumber. From
        // the second step on, each step is opened with klicke and found with warteAuf, because a
        // modal dialog would block the test thread.
        int pid = person();
        db.saveKey("S1", "Haupttür", "");
        PersonEdit d = new PersonEdit(null, false, String.valueOf(pid));
        assertEquals("Muster", d.nachname.getText());
        d.vorname.setText("Moritz");
        Dialoge.knopf(d, "speichern").doClick();
        assertEquals("Moritz", db.getPerson(String.valueOf(pid)).getVorname());

        Dialoge.klicke(d, "Schlüssel zuordnen");
        PersonAddKey zuordnen = Dialoge.warteAuf(PersonAddKey.class);
        JTable tabelle = Dialoge.finde(zuordnen, JTable.class).get(0);
        // Waits up to five seconds, 50 × 100 ms, for the table to get its rows.
        for (int i = 0; i < 50 && tabelle.getRowCount() == 0; i++) {
            Dialoge.schlafe(100);
        }
        assertFalse(tabelle.isCellEditable(0, 0));
        // Sets true in column 2 of the first row on the event thread to select that key. Column 0
        // was just shown to be read-only.
        SwingUtilities.invokeAndWait(() -> tabelle.setValueAt(true, 0, 2));
        Dialoge.klicke(zuordnen, "speichern");

        KeyEnterDate datum = Dialoge.warteAuf(KeyEnterDate.class);
        List<Zahlenfeld> felder = Dialoge.finde(datum, Zahlenfeld.class);
        // 31.02.2030 is rejected. The 500 ms sleep lets the answering thread, which polls every
        // 100 ms and answers on its second sighting, record the message.
        datum(felder, "31", "02", "2030");
        Dialoge.klicke(datum, "weiter");
        Dialoge.schlafe(500);
        assertEquals("Das Datum ist ungültig. Geben Sie es als TT MM JJJJ ein, z. B. 05 03 2027.", Dialoge.MELDUNGEN.get(0));
        // 28.02.2030 is valid because 2030 is not a leap year.
        datum(felder, "28", "02", "2030");
        Dialoge.klicke(datum, "weiter");

        PersonAddKeyKeynumber nummern = Dialoge.warteAuf(PersonAddKeyKeynumber.class);
        // Only the editable text area takes numbers; any other text area in the dialog is
        // read-only.
        JTextArea eingabe = Dialoge.finde(nummern, JTextArea.class).stream().filter(JTextArea::isEditable).findFirst().get();
        // Only line breaks count as no number: the question comes, and No keeps the dialog open.
        Dialoge.antwort = JOptionPane.NO_OPTION;
        eingabe.setText("\n\n");
        Dialoge.klicke(nummern, "speichern");
        // Waits up to five seconds until the question is recorded as the second message.
        for (int i = 0; i < 50 && Dialoge.MELDUNGEN.size() < 2; i++) {
            Dialoge.schlafe(100);
        }
        // Reset before the assertion, because this class never resets the answer itself and a
        // failing check would otherwise leave No for later tests.
        Dialoge.antwort = JOptionPane.YES_OPTION;
        assertEquals("Möchten Sie wirklich keine Nummer vergeben?", Dialoge.MELDUNGEN.get(1));
        // Two numbers with an empty line between them: the result below has exactly two keys, so
        // empty lines are skipped.
        eingabe.setText("17\n\n18\n");
        Dialoge.klicke(nummern, "speichern");
        // The chain is finished once PersonAddKey has closed, so the database is read only after
        // that.
        for (int i = 0; i < 50 && zuordnen.isShowing(); i++) {
            Dialoge.schlafe(100);
        }
        List<Key> keys = db.getKeysFromPerson(db.getPerson(String.valueOf(pid)));
        assertEquals(2, keys.size());
        assertEquals("17", keys.get(0).getKeysnummer());
        assertEquals("28.02.2030", keys.get(1).getKeyDispense());
        assertEquals("vergeben", keys.get(1).getKeystatus());
    }

    @Test
    void roomAddTakesATypedBuilding() {
        db.saveRoom("100", "Aula", "Haus A");
        RoomAdd d = new RoomAdd(null, false);
        @SuppressWarnings("unchecked")
        JComboBox<String> gebaeude = Dialoge.finde(d, JComboBox.class).get(0);
        // The combo starts with the placeholder entry "... oder eingeben", followed by the stored
        // buildings.
        assertEquals(Arrays.asList("... oder eingeben", "Haus A"), Arrays.asList(gebaeude.getItemAt(0), gebaeude.getItemAt(1)));
        List<JTextField> felder = Dialoge.finde(d, JTextField.class);
        felder.get(0).setText("100");
        Dialoge.knopf(d, "speichern").doClick();
        assertEquals("Die Raum-Nr. 100 gibt es bereits.", Dialoge.MELDUNGEN.get(0));
        felder.get(0).setText("201");
        felder.get(1).setText("Labor");
        // A name typed into the editor, and not picked from the list, is saved as a new building,
        // which raises the building count to 2.
        gebaeude.getEditor().setItem("Haus C");
        Dialoge.knopf(d, "speichern").doClick();
        assertEquals("Haus C", db.getRoom("201").getRoomgebaeude());
        assertEquals(2, db.getNumberOfBuildings());
    }

    @Test
    void keyEditDateAndKeyEditNoteChangeTheHandOut() {
        int pid = person();
        db.saveKey("S1", "Haupttür", "");
        db.saveKeyAssignment(pid, "S1", "01.02.2030", new ArrayList<>(Arrays.asList("-1")));
        // The fields are prefilled from the stored date 01.02.2030, day first.
        KeyEditDate d = new KeyEditDate(null, false, String.valueOf(pid), "S1", "-");
        List<Zahlenfeld> felder = Dialoge.finde(d, Zahlenfeld.class);
        assertEquals("01", felder.get(0).getText());
        // Month 13 gives one message and leaves the date unchanged for the next save.
        datum(felder, "15", "13", "2030");
        Dialoge.knopf(d, "speichern").doClick();
        assertEquals(1, Dialoge.MELDUNGEN.size());
        datum(felder, "15", "03", "2031");
        Dialoge.knopf(d, "speichern").doClick();

        KeyEditNote n = new KeyEditNote(null, false, String.valueOf(pid), "S1");
        Dialoge.finde(n, JTextField.class).get(0).setText("Tür klemmt");
        Dialoge.knopf(n, "speichern").doClick();
        Key k = db.getKeysFromPerson(db.getPerson(String.valueOf(pid))).get(0);
        assertEquals("15.03.2031", k.getKeyDispense());
        assertEquals("Tür klemmt", k.getKeynotiz());
    }

    @Test
    void yesNoDialogReportsTheButton() {
        // Button "Ja" gives return status 1 and "Nein" gives 0. Neither involves an option pane,
        // so MELDUNGEN stays empty.
        GUI_YesNoDialog ja = new GUI_YesNoDialog(null, false, "Frage?", "Ja", "Nein");
        Dialoge.knopf(ja, "Ja").doClick();
        assertEquals(1, ja.getReturnStatus());
        GUI_YesNoDialog nein = new GUI_YesNoDialog(null, false, "Frage?", "Ja", "Nein");
        Dialoge.knopf(nein, "Nein").doClick();
        assertEquals(0, nein.getReturnStatus());
        assertFalse(nein.isShowing());
        assertTrue(Dialoge.MELDUNGEN.isEmpty());
    }
}
