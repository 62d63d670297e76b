/*
 * Same form as PersonAdd, prefilled from the stored person and saved with updatePerson. It also
 * shows the hand-out button, which opens PersonAddKey for this person.
 */
package gui;

import dtypes.Person;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import keyadmin.db.DB_Anfragen;

/**
 * Dialog that edits a person and hands out keys to it through PersonAddKey.
 */
public class PersonEdit extends PersonAdd {

    private final String pid;

    public PersonEdit(JFrame parent, boolean modal, String pid) {
        super(parent, modal, "Person bearbeiten und zuordnen", "document-edit.png");
        this.pid = pid;
        // The id must belong to a stored person, because the result is used below without a null
        // check.
        Person p = new DB_Anfragen().getPerson(pid);
        nachname.setText(p.getNachname());
        vorname.setText(p.getVorname());
        adresse.setText(p.getAdresse());
        email.setText(p.getEmail());
        telefon1.setText(p.getTelefon1());
        telefon2.setText(p.getTelefon2());
        typ.setText(p.getTyp());
        notiz.setText(p.getInfo());
        // PersonAdd laid the button out hidden. Showing it needs the pack call after it so the
        // window grows to fit.
        zuordnen.setVisible(true);
        pack();
        // PersonAddKey is opened modally with the id read from the loaded person, not with the pid
        // string.
        zuordnen.addActionListener((ActionEvent evt) -> new PersonAddKey(this, true, p.getPid()).setVisible(true));
    }

    @Override
    protected boolean speichern() {
        return new DB_Anfragen().updatePerson(pid, nachname.getText().trim(), vorname.getText().trim(), adresse.getText().trim(), email.getText().trim(),
                telefon1.getText().trim(), telefon2.getText().trim(), typ.getText().trim(), notiz.getText().trim());
    }
}
