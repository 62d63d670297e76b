/*
 * Form for a new key: the Schließung is required and must not exist yet, while designation and
 * note are optional. saveActionPerformed runs the checks in order and calls istFrei and speichern.
 * KeyRename overrides these two to accept the key's own Schließung and to update instead of
 * insert. The dialog closes only after a successful save.
 */
package gui;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Dialog that registers a new key with its Schließung, designation and note.
 */
public class KeyAdd extends JDialog {

    /**
     * Protected so that KeyRename can prefill them with the existing key's values.
     */
    protected final JTextField sid = new JTextField();
    protected final JTextField bezeichnung = new JTextField();
    protected final JTextField notiz = new JTextField();

    public KeyAdd(JFrame parent, boolean modal) {
        this(parent, modal, "Schlüssel hinzufügen", "add.png");
    }

    protected KeyAdd(JFrame parent, boolean modal, String titel, String icon) {
        super(parent, modal);
        initComponents(titel, icon);
        setIconImage(PConfig.getTaskbarIcon());
    }

    private void initComponents(String titel, String icon) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(titel);
        // Forces modality like PersonAddKey, so the caller reloads its table after the dialog closed.
        setModal(true);
        JButton[] knoepfe = Formular.zurueckUndSpeichern(this, this::saveActionPerformed);
        Formular.layout(getContentPane(), Formular.ueberschrift(titel, icon), knoepfe,
                new JLabel("Schließung*:"), sid, new JLabel("Schlüssel-Bezeichnung:"), bezeichnung, new JLabel("Notiz:"), notiz);
        pack();
        setLocationRelativeTo(getParent());
    }

    private void saveActionPerformed() {
        String schliessung = sid.getText().trim();
        // Checks run in this order: empty, then already taken, then the save itself. Every failure
        // keeps the dialog open with a message.
        if (schliessung.isEmpty()) {
            Formular.hinweis(this, "Geben Sie eine Schließung ein!");
        } else if (!istFrei(schliessung)) {
            Formular.hinweis(this, "Die Schließung " + schliessung + " gibt es bereits.");
        } else if (speichern(schliessung)) {
            dispose();
        } else {
            Formular.fehler(this, "Der Schlüssel konnte nicht gespeichert werden.");
        }
    }

    protected boolean istFrei(String schliessung) {
        // A Schließung counts as free when the database returns no key for it.
        return new DB_Anfragen().getKey(schliessung) == null;
    }

    protected boolean speichern(String schliessung) {
        // Designation and note are trimmed and may be empty. The Schließung arrives already
        // trimmed from saveActionPerformed.
        return new DB_Anfragen().saveKey(schliessung, bezeichnung.getText().trim(), notiz.getText().trim());
    }
}
