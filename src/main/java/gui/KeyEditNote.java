/*
 * Dialog that edits the note of a person's hand-out of one key. The constructor prefills the field
 * from the person's keys, and saving writes through setKeyNote, closing only on success.
 */
package gui;

import dtypes.Key;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Edits the note of a person's hand-out(s) of one key.
 */
public class KeyEditNote extends JDialog {

    private final String pid;
    private final String sid;
    private final JTextField notiz = new JTextField();

    public KeyEditNote(JFrame parent, boolean modal, String pid, String sid) {
        super(parent, modal);
        this.pid = pid;
        this.sid = sid;
        for (Key k : new DB_Anfragen().getKeysFromPerson(new DB_Anfragen().getPerson(pid))) {
            // The loop does not stop at the first match, so when the person holds several copies
            // of this Schließung, the note of the last one listed is shown.
            if (k.getSid().equals(sid)) {
                notiz.setText(k.getKeynotiz());
            }
        }
        initComponents();
        setIconImage(PConfig.getTaskbarIcon());
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notiz bearbeiten");
        JButton[] knoepfe = Formular.zurueckUndSpeichern(this, this::saveActionPerformed);
        Formular.layout(getContentPane(), Formular.ueberschrift("Notiz bearbeiten", "document-edit.png"), knoepfe,
                new JLabel("Schließung:"), new JLabel(sid), new JLabel("Notiz:"), notiz);
        pack();
        setLocationRelativeTo(getParent());
    }

    private void saveActionPerformed() {
        // The call names the person and the Schließung but no serial number. The note is trimmed
        // and may be empty.
        if (new DB_Anfragen().setKeyNote(pid, sid, notiz.getText().trim())) {
            dispose();
        } else {
            Formular.fehler(this, "Die Notiz konnte nicht gespeichert werden.");
        }
    }
}
