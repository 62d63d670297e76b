/*
 * Runs StartUndSchliessen in a child JVM inside a freshly prepared folder, passing the text of the
 * button to press. It checks the files left behind: lock file, database and backups. One test
 * answers the lock question by starting anyway and then closing, the other by saying the program
 * already runs.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Second start with a lock and closing the window, each in a JVM of its own, since the program
 * ends with System.exit.
 */
class BeendenTest {

    private static Path ordner(String name) throws Exception {
        Path dir = Path.of(name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (var dateien = Files.walk(dir)) {
                // Reverse order puts every file before its folder, so folders are empty when they
                // are deleted.
                dateien.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(dir);
        // An existing lock file makes the program treat this as a second start and ask.
        Files.writeString(dir.resolve(".LOCK"), "\n");
        Files.writeString(dir.resolve("version.txt"), "1.8.9");
        return dir;
    }

    private static int starte(Path dir, String knopf) throws Exception {
        // The child uses the same Java and classpath, with the test folder as working directory so
        // that relative paths such as datenbanken stay inside it.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dmyupdater.url=" + dir.resolve("version.txt").toUri(), StartUndSchliessen.class.getName(), knopf)
                .directory(dir.toFile()).inheritIO().start();
        // Fails after 90 seconds instead of hanging the build.
        assertTrue(p.waitFor(90, TimeUnit.SECONDS), "das Programm endet nicht");
        return p.exitValue();
    }

    @Test
    void startingDespiteTheLockThenClosingBacksUpAndUnlocks() throws Exception {
        Path dir = ordner("beenden-ja");
        Path db = Files.createDirectories(dir.resolve("datenbanken"));
        // Eleven old backups with suffixes 10 to 20 sort before any backup stamped with the
        // current time.
        for (int i = 10; i <= 20; i++) {
            Files.writeString(db.resolve("keyadmin.sqlite_backup_200001010000" + i), "alt");
        }
        assertEquals(0, starte(dir, "Er läuft nicht, starten."));
        assertFalse(Files.exists(dir.resolve(".LOCK")));
        assertTrue(Files.exists(db.resolve("keyadmin.sqlite")));
        String[] backups = db.toFile().list((d, n) -> n.startsWith("keyadmin.sqlite_backup_"));
        Arrays.sort(backups);
        // Eleven old backups plus one new one make twelve. Keeping ten drops suffixes 10 and 11,
        // so the oldest left is 12 and the newest is the fresh copy.
        assertEquals(10, backups.length);
        assertFalse(backups[9].startsWith("keyadmin.sqlite_backup_2000"));
        assertEquals("keyadmin.sqlite_backup_20000101000012", backups[0]);
        assertEquals(new File(db.toFile(), "keyadmin.sqlite").length(), db.resolve(backups[9]).toFile().length());
    }

    @Test
    void answeringThatItRunsEndsWithoutStarting() throws Exception {
        Path dir = ordner("beenden-nein");
        assertEquals(0, starte(dir, "Ja, er läuft schon."));
        // Answering that the program already runs leaves the lock in place and creates no database
        // folder.
        assertTrue(Files.exists(dir.resolve(".LOCK")));
        assertFalse(Files.exists(dir.resolve("datenbanken")));
    }
}
