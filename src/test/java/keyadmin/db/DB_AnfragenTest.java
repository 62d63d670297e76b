/*
 * Tests DB_Anfragen against the database file whose path PConfig gives. Each test starts with that
 * file deleted, creates the schema and sample data through beispiel, and then checks what the
 * query and update methods return. Return dates are built relative to today by tageAbHeute, so the
 * overdue checks give the same result whatever day they run. Overdue rows come back as strings
 * joined with "###", and the tests split them to compare each field.
 */
package keyadmin.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dtypes.Key;
import dtypes.Person;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import keyadmin.PConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DB_AnfragenTest {

    /**
     * JUnit creates a new test class instance for each test method by default, so each test gets
     * its own DB_Anfragen.
     */
    private final DB_Anfragen db = new DB_Anfragen();

    @BeforeEach
    void leereDatenbank() throws Exception {
        // Removing the file before each test keeps rows from earlier tests out of the counts. It
        // is also why the first check in updateDatabaseMakesTheSchemaAndStoresTheVersion can
        // expect an empty dbversion.
        Files.deleteIfExists(Path.of(PConfig.getDBDir() + PConfig.getDBName()));
    }

    /**
     * Calendar.add carries over month and year boundaries, so a negative tage gives a date that
     * many days back, even across a new month.
     */
    static String tageAbHeute(int tage) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, tage);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    /** A person "Muster, Max" with key S1 and room 101 (building A) that S1 opens; returns the pid. */
    static int beispiel(DB_Anfragen db) {
        // The file was just deleted, so the schema must be created before anything can be saved.
        db.updateDatabase();
        db.savePerson("Muster", "Max", "Weg 1", "max@example.org", "", "", "Lehrer", "");
        db.saveKey("S1", "Haupttür", "");
        db.saveRoom("101", "Labor", "A");
        db.addRoomToKey("S1", "101");
        // This person is the only one in the fresh database, so the first entry holds its pid.
        return db.getPersons().get(0).getPid();
    }

    /**
     * Returns a mutable ArrayList because saveKeyAssignment takes an ArrayList of serial numbers.
     */
    private static ArrayList<String> nummern(String... n) {
        return new ArrayList<>(Arrays.asList(n));
    }

    @Test
    void updateDatabaseMakesTheSchemaAndStoresTheVersion() {
        assertEquals("", db.getKonfiguration("dbversion"));
        assertTrue(db.updateDatabase());
        assertEquals(PConfig.getDBVERSION(), db.getKonfiguration("dbversion"));
        assertEquals("", db.getKonfiguration("ausgeber"));
        // a second run on the existing file keeps working
        assertTrue(db.updateDatabase());
        assertTrue(db.saveEmaildata("a@b.de", "localhost", "25", "l", "p", "Text", true));
        assertEquals("true", db.getKonfiguration("emailauth"));
        assertEquals("localhost", db.getKonfiguration("emailsmtphost"));
    }

    @Test
    void onlyPastReturnDatesAreOverdue() {
        int pid = beispiel(db);
        db.saveKey("S2", "Keller", "");
        db.saveKey("S3", "Dach", "");
        assertTrue(db.saveKeyAssignment(pid, "S1", tageAbHeute(-3), nummern("7")));
        assertTrue(db.saveKeyAssignment(pid, "S2", tageAbHeute(3), nummern("-1")));
        // S2 is due in three days and S3 has no return date, so S1 is the only overdue key.
        assertTrue(db.saveKeyAssignment(pid, "S3", "", nummern("-1")));

        List<String> ueberfaellig = db.getOverDue();
        assertEquals(1, ueberfaellig.size());
        // The fields are pid, last name, first name, key, return date, an empty field and serial
        // number.
        assertEquals(Arrays.asList(String.valueOf(pid), "Muster", "Max", "S1", tageAbHeute(-3), "", "7"),
                Arrays.asList(ueberfaellig.get(0).split("###")));
        // Each entry holds the key, its serial number and today's date.
        assertEquals(Arrays.asList("S1###7###" + tageAbHeute(0)), db.getOverDueFromPerson(pid));
        // a date in an earlier month but a later day of the month is still overdue
        db.setKeyReturnDate(String.valueOf(pid), "S2", "-", "28.12.2000");
        assertEquals(2, db.getOverDue().size());
    }

    @Test
    void serialNumbersBlankAndDashMeanNone() {
        int pid = beispiel(db);
        // An empty serial list is refused. In the later call the blank entry is dropped, so the
        // person holds three rows: -1, 3 and 4.
        assertFalse(db.saveKeyAssignment(pid, "S1", "", nummern()));
        assertTrue(db.saveKeyAssignment(pid, "S1", "", nummern("-1")));
        assertTrue(db.saveKeyAssignment(pid, "S1", "", nummern("3", "", "4")));
        assertEquals(Arrays.asList("3", "4"), db.getKeyNumbersForKey("S1"));
        Person p = db.getPerson(String.valueOf(pid));
        assertEquals(3, p.getAnzahlSchluessel());
        Key k = db.getKey("S1");
        assertEquals(Arrays.asList("3", "4"), db.getKeynumber(p, k));
        assertEquals(tageAbHeute(0), db.getKeyReceivedDate("S1", pid));

        assertTrue(db.setKeyStatus(String.valueOf(pid), "S1", "", tageAbHeute(0), "defekt"));
        assertEquals("defekt", db.getKeysFromPerson(p).stream().filter(x -> x.getKeynumber().equals("-1")).findFirst().get().getKeystatus());
        // Passing "-" deletes the -1 row. The following calls show that "" reaches that row as
        // well, which leaves only serial 4.
        db.delKeyForPerson(String.valueOf(pid), "S1", "-");
        assertEquals(2, db.getKeysFromPerson(p).size());
        db.saveKeyAssignment(pid, "S1", "", nummern("-"));
        db.delKeyForPerson(String.valueOf(pid), "S1", "");
        db.delKeyForPerson(String.valueOf(pid), "S1", "3");
        List<Key> rest = db.getKeysFromPerson(p);
        assertEquals(1, rest.size());
        assertEquals("4", rest.get(0).getKeysnummer());
    }

    @Test
    void renamingAndDeletingCarryThrough() {
        int pid = beispiel(db);
        db.saveKeyAssignment(pid, "S1", tageAbHeute(-1), nummern("1"));
        // Renaming the key carries through to its room links and person assignments, as the checks
        // below confirm.
        assertTrue(db.updateKey("S1", "S9", "Haupttür", "neu"));
        assertNull(db.getKey("S1"));
        assertEquals(1, db.getKey("S9").getAnzahlZugeordneterRaeume());
        Person p = db.getPerson(String.valueOf(pid));
        assertEquals("S9", db.getKeysFromPerson(p).get(0).getSid());
        assertEquals(Arrays.asList("S9###101###Labor###A"), db.getRoomsFromPerson(p));
        assertEquals("S9", db.getKeysForRoom("101").get(0).getSid());

        // Deleting the key also removes its assignments and room links, so every related count
        // falls to zero.
        assertTrue(db.delKey(null, "S9"));
        assertTrue(db.getKeysFromPerson(p).isEmpty());
        assertEquals(0, db.getRoom("101").getAnzahlZugeordneterSchluessel());
        assertEquals(0, db.getNumberOfKeysAssigned());

        db.saveKey("S2", "", "");
        db.addRoomToKey("S2", "101");
        db.saveKeyAssignment(pid, "S2", "", nummern("-1"));
        // Deleting the room unlinks it from S2, and deleting the person removes that person's
        // assignment.
        assertTrue(db.delRoom("101", null));
        assertEquals(0, db.getKey("S2").getAnzahlZugeordneterRaeume());
        assertTrue(db.delPerson(null, String.valueOf(pid)));
        assertEquals(0, db.getNumberOfPersonsAssignedToKey("S2"));
    }

    @Test
    void countsAndFilters() {
        int pid = beispiel(db);
        db.savePerson("Schmidt", "Anna", "", "", "", "", "Schüler", "Klasse 5");
        db.saveKey("S2", "Keller", "Ersatz");
        db.saveRoom("102", "Büro", "A");
        db.saveRoom("201", "Halle", "B");
        db.saveRoom("301", "Flur", "");
        // Two serial numbers for one person count as two assigned keys but only one person.
        db.saveKeyAssignment(pid, "S2", "", nummern("1", "2"));

        assertEquals(2, db.getNumberOfKeys());
        assertEquals(2, db.getNumberOfPersons());
        assertEquals(4, db.getNumberOfRooms());
        // There are four rooms but only two buildings, because the empty building of room 301 is
        // not counted.
        assertEquals(2, db.getNumberOfBuildings());
        assertEquals(2, db.getNumberOfKeysAssigned());
        assertEquals(1, db.getNumberOfPersonsAssignedToKey("S2"));
        assertEquals(Arrays.asList("A", "B"), db.getBuildings());

        // An empty filter returns everyone. The other filters match case-insensitively against
        // fields such as group and note.
        assertEquals(2, db.getPersons("").size());
        assertEquals("Schmidt", db.getPersons("klasse").get(0).getNachname());
        assertEquals(1, db.getPersons("Lehrer").size());
        assertEquals("S2", db.getKeys("ersatz").get(0).getSid());
        assertEquals(2, db.getAllKeys().size());
        assertEquals(4, db.getRooms("").size());
        assertEquals("201", db.getRooms("halle").get(0).getRoomname());
        // A pid with no matching row returns null, not an empty Person.
        assertNull(db.getPerson("999"));
        assertEquals("Muster", db.getPersonsKeyIsAssignedTo(db.getKey("S2")).get(0).getNachname());
        assertEquals("101", db.getRoomsKeyIsAssignedTo(db.getKey("S1")).get(0).getRoomname());
    }
}
