/*
 * Form for a new room: the number is required and must not exist yet. The building comes from an
 * editable combo box filled with the buildings already stored. Saving checks both rules, then
 * writes through saveRoom and closes only on success.
 */
package gui;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Dialog that registers a new room. The building is picked from those already used or typed in.
 */
public class RoomAdd extends JDialog {

    private final JTextField raumnr = new JTextField();
    private final JTextField bezeichnung = new JTextField();
    private final JComboBox<String> gebaeude = new JComboBox<>();

    public RoomAdd(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(PConfig.getTaskbarIcon());
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Raum hinzufügen");
        // Forces modality like PersonAddKey, so the caller reloads its table after the dialog closed.
        setModal(true);
        gebaeude.setEditable(true);
        // The first entry is a prompt text, and it is the selected item when the dialog opens.
        gebaeude.addItem("... oder eingeben");
        for (String g : new DB_Anfragen().getBuildings()) {
            gebaeude.addItem(g);
        }
        JButton[] knoepfe = Formular.zurueckUndSpeichern(this, this::saveActionPerformed);
        Formular.layout(getContentPane(), Formular.ueberschrift("Raum hinzufügen", "add.png"), knoepfe,
                new JLabel("Raum-Nr.*:"), raumnr, new JLabel("Raum-Bezeichnung:"), bezeichnung, new JLabel("Gebäude:"), gebaeude);
        pack();
        setLocationRelativeTo(getParent());
    }

    private void saveActionPerformed() {
        String nr = raumnr.getText().trim();
        if (nr.isEmpty()) {
            Formular.hinweis(this, "Geben Sie eine Raum-Nr. ein!");
        } else if (new DB_Anfragen().getRoom(nr) != null) {
            Formular.hinweis(this, "Die Raum-Nr. " + nr + " gibt es bereits.");
        } else if (new DB_Anfragen().saveRoom(nr, bezeichnung.getText().trim(), gebaeude.getEditor().getItem().toString().trim())) {
            dispose();
        } else {
            Formular.fehler(this, "Der Raum konnte nicht gespeichert werden.");
        }
    }
}
