/*
 * Dialog for the return-by date of one hand-out, identified by person id, Schließung and serial
 * number. The constructor looks up the current date and prefills the three date fields. Saving
 * validates them through Formular.datum and then writes with setKeyReturnDate.
 */
package gui;

import dtypes.Key;
import dtypes.Zahlenfeld;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Changes the return-by date of one hand-out (person, Schließung, serial number).
 */
public class KeyEditDate extends JDialog {

    private final String pid;
    private final String sid;
    private final String snummer;
    private final Zahlenfeld[] datum;

    public KeyEditDate(JFrame parent, boolean modal, String pid, String sid, String snummer) {
        super(parent, modal);
        this.pid = pid;
        this.sid = sid;
        this.snummer = snummer;
        // Must run before initComponents, which puts these fields into the layout.
        datum = Formular.datumsfelder(rueckgabe());
        initComponents();
        setIconImage(PConfig.getTaskbarIcon());
    }

    private String rueckgabe() {
        for (Key k : new DB_Anfragen().getKeysFromPerson(new DB_Anfragen().getPerson(pid))) {
            // An empty snummer is compared as "-", so it matches the hand-out whose serial number
            // reads "-".
            if (k.getSid().equals(sid) && k.getKeysnummer().equals(snummer.isEmpty() ? "-" : snummer)) {
                return k.getKeyDispense();
            }
        }
        // When no hand-out matches, the date fields stay empty.
        return "";
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rückgabedatum ändern");
        JButton[] knoepfe = Formular.zurueckUndSpeichern(this, this::saveActionPerformed);
        Formular.layout(getContentPane(), Formular.ueberschrift("Rückgabedatum ändern", "document-edit.png"), knoepfe,
                new JLabel("Schließung:"), new JLabel(sid + "   Nr.: " + snummer), new JLabel("zurück bis:"), Formular.datumPanel(datum));
        pack();
        setLocationRelativeTo(getParent());
    }

    private void saveActionPerformed() {
        String eingabe = Formular.datum(this, datum);
        // null means the date was invalid and a warning was shown, so the dialog stays open. An
        // empty date "" goes on to be saved.
        if (eingabe == null) {
            return;
        }
        // The snummer is passed unchanged, not the "-" used for the lookup.
        if (new DB_Anfragen().setKeyReturnDate(pid, sid, snummer, eingabe)) {
            dispose();
        } else {
            Formular.fehler(this, "Das Datum konnte nicht gespeichert werden.");
        }
    }
}
