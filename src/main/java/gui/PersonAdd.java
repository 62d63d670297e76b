/*
 * Form for a new person. saveActionPerformed requires a surname, checks the e-mail only when one
 * is given, and then calls speichern, which PersonEdit overrides to update instead of insert.
 * After a successful save, the Druck tab's person list of a StartFrame parent is refilled and the
 * dialog closes. A failed save keeps the dialog open with an error.
 */
package gui;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Dialog that registers a new person. The surname is required, an e-mail address must be valid.
 */
public class PersonAdd extends JDialog {

    /**
     * Protected so that PersonEdit can prefill them from the stored person.
     */
    protected final JTextField nachname = new JTextField();
    protected final JTextField vorname = new JTextField();
    protected final JTextField adresse = new JTextField();
    protected final JTextField email = new JTextField();
    protected final JTextField telefon1 = new JTextField();
    protected final JTextField telefon2 = new JTextField();
    protected final JTextField typ = new JTextField();
    protected final JTextField notiz = new JTextField();
    /**
     * Hidden here; PersonEdit shows it to hand out keys.
     */
    protected final JButton zuordnen = Formular.knopf("Schlüssel zuordnen", "add.png");

    public PersonAdd(JFrame parent, boolean modal) {
        this(parent, modal, "Person hinzufügen", "add-user.png");
    }

    /**
     * PersonEdit uses this to set its own title and icon. The layout is built here, before the
     * subclass constructor body runs.
     */
    protected PersonAdd(JFrame parent, boolean modal, String titel, String icon) {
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
        // GroupLayout leaves hidden components out by default, so the new-person form shows only
        // zurück and speichern.
        zuordnen.setVisible(false);
        // The hand-out button sits between zurück and speichern, so it lands on the right next to
        // speichern.
        Formular.layout(getContentPane(), Formular.ueberschrift(titel, icon), new JButton[]{knoepfe[0], zuordnen, knoepfe[1]},
                new JLabel("Nachname*:"), nachname, new JLabel("Vorname:"), vorname, new JLabel("Adresse:"), adresse,
                new JLabel("E-Mail:"), email, new JLabel("Telefon 1:"), telefon1, new JLabel("Telefon 2:"), telefon2,
                new JLabel("Typ:"), typ, new JLabel("Notiz:"), notiz);
        pack();
        setLocationRelativeTo(getParent());
    }

    private void saveActionPerformed() {
        if (nachname.getText().trim().isEmpty()) {
            Formular.hinweis(this, "Geben Sie einen Nachnamen ein!");
        } else if (!email.getText().trim().isEmpty() && !Hilfsfunktionen.checkEmail(email.getText().trim())) {
            Formular.hinweis(this, "Die E-Mail-Adresse ist ungültig.");
        } else if (speichern()) {
            // The new or renamed person shows at once in the Druck tab's list.
            if (getParent() instanceof StartFrame) {
                ((StartFrame) getParent()).fillCB_DruckPersonen();
            }
            dispose();
        } else {
            Formular.fehler(this, "Die Person konnte nicht gespeichert werden.");
        }
    }

    /**
     * All values are trimmed, and the optional ones may be empty strings.
     */
    protected boolean speichern() {
        return new DB_Anfragen().savePerson(nachname.getText().trim(), vorname.getText().trim(), adresse.getText().trim(), email.getText().trim(),
                telefon1.getText().trim(), telefon2.getText().trim(), typ.getText().trim(), notiz.getText().trim());
    }
}
