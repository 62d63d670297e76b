package gui;

import javax.swing.JFrame;

import keyadmin.db.DB_Anfragen;

/**
 * Dialog that edits a key's Schließung, designation and note. A new Schließung carries over to
 * the room links and hand-outs of the key.
 */
public class KeyRename extends KeyAdd {

    private final String alteSid;

    public KeyRename(JFrame parent, boolean modal, String sid, String bezeichnung, String notiz) {
        super(parent, modal, "Schlüssel bearbeiten", "document-edit.png");
        this.alteSid = sid;
        this.sid.setText(sid);
        this.bezeichnung.setText(bezeichnung);
        this.notiz.setText(notiz);
    }

    @Override
    protected boolean istFrei(String schliessung) {
        // Keeping the old Schließung counts as free; otherwise an unchanged key would clash with
        // itself.
        return schliessung.equals(alteSid) || super.istFrei(schliessung);
    }

    @Override
    protected boolean speichern(String schliessung) {
        // The old Schließung picks the record to update.
        return new DB_Anfragen().updateKey(alteSid, schliessung, bezeichnung.getText().trim(), notiz.getText().trim());
    }
}
