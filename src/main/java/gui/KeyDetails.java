/*
 * Window for one key: its data, the rooms it opens, a choice of rooms not yet linked, and every
 * hand-out of the key. One instance is kept and reused through getInstance. showDetailsForSID sets
 * the Schließung, and loadData then refills all labels, tables and the combo box from the
 * database. Linking or unlinking a room writes through DB_Anfragen, reloads this window and asks
 * the StartFrame to reload its key list.
 */
package gui;

import dtypes.Key;
import dtypes.Person;
import dtypes.Room;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Single window with a key's data, the rooms it opens and who holds it. Rooms are linked and
 * unlinked here.
 */
public class KeyDetails extends JFrame {

    /**
     * The single window. It is created on first use and kept after dispose, so later calls show
     * the same frame.
     */
    private static KeyDetails INSTANCE = null;
    /**
     * Set only by the first getInstance call; later calls with another StartFrame do not change
     * it.
     */
    private final StartFrame parent;
    /**
     * The Schließung being shown. It stays empty until showDetailsForSID is called.
     */
    private String sid = "";
    private final JLabel details_sid = new JLabel();
    private final JLabel details_bezeichnung = new JLabel();
    private final JLabel details_notiz = new JLabel();
    private final JComboBox<String> raumauswahl = new JComboBox<>();
    private final JTable roomlist = tabelle("Raum-Nr.", "Raum-Bezeichnung", "Gebäude");
    private final JTable personlist = tabelle("Name", "Schl-Nr.", "Ausgabe", "Rückgabe");

    private KeyDetails(StartFrame parent) {
        this.parent = parent;
        initComponents();
        setIconImage(PConfig.getTaskbarIcon());
    }

    public static KeyDetails getInstance(StartFrame parent) {
        if (INSTANCE == null) {
            INSTANCE = new KeyDetails(parent);
        }
        // Shows the window on every call, including after dispose. The caller then loads the data
        // with showDetailsForSID.
        INSTANCE.setVisible(true);
        return INSTANCE;
    }

    public static boolean istSichtbar() {
        return INSTANCE != null && INSTANCE.isVisible();
    }

    /**
     * Package-visible table factory: cells are read-only, only one row can be selected at a time,
     * and a click on a header sorts the table.
     */
    static JTable tabelle(String... spalten) {
        JTable table = new JTable(new DefaultTableModel(spalten, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With sorting on, view rows and model rows can differ. roomremoveActionPerformed takes
        // both the selected row and its cell from the table itself, which works in view indices,
        // so the two match.
        table.setAutoCreateRowSorter(true);
        return table;
    }

    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Informationen und Zuordnungen");
        JButton back = Formular.knopf("zurück", "dialog-close.png");
        JButton roomadd = Formular.knopf("Raum zuordnen", "add.png");
        JButton roomremove = Formular.knopf("Zuordnung entfernen", "list-remove.png");
        back.addActionListener((ActionEvent evt) -> dispose());
        roomadd.addActionListener((ActionEvent evt) -> roomaddActionPerformed());
        roomremove.addActionListener((ActionEvent evt) -> roomremoveActionPerformed());
        // Both tables together stay short enough for the window to fit a 768-px-high screen.
        roomlist.setPreferredScrollableViewportSize(new Dimension(450, 150));
        personlist.setPreferredScrollableViewportSize(new Dimension(450, 150));
        Formular.layout(getContentPane(), Formular.ueberschrift("Informationen und Zuordnungen", "view-list-details.png"),
                new JButton[]{back, roomremove, roomadd},
                new JLabel("Schließung:"), details_sid, new JLabel("Bezeichnung:"), details_bezeichnung, new JLabel("Notiz:"), details_notiz,
                new JLabel("öffnet Räume:"), new JScrollPane(roomlist), new JLabel("Raum:"), raumauswahl,
                new JLabel("ausgegeben an:"), new JScrollPane(personlist));
        pack();
    }

    public void showDetailsForSID(String sid) {
        this.sid = sid;
        loadData();
    }

    private void loadData() {
        Key k = new DB_Anfragen().getKey(sid);
        // An unknown Schließung leaves the window showing whatever it showed before.
        if (k == null) {
            return;
        }
        details_sid.setText(k.getSid());
        details_bezeichnung.setText(k.getKeybezeichnung());
        details_notiz.setText(k.getKeynotiz());
        DefaultTableModel rooms = (DefaultTableModel) roomlist.getModel();
        // The tables are emptied before refilling so that repeated loads do not pile up rows.
        rooms.setRowCount(0);
        // Names of the linked rooms, used below to keep them out of the combo box.
        ArrayList<String> zugeordnet = new ArrayList<>();
        for (Room r : new DB_Anfragen().getRoomsKeyIsAssignedTo(k)) {
            rooms.addRow(new Object[]{r.getRoomname(), r.getRoomnote(), r.getRoomgebaeude()});
            zugeordnet.add(r.getRoomname());
        }
        raumauswahl.removeAllItems();
        // Every returned room that is not linked yet goes into the combo box. With rooms A, B and
        // C and A linked, the box offers B and C.
        for (Room r : new DB_Anfragen().getRooms("")) {
            if (!zugeordnet.contains(r.getRoomname())) {
                raumauswahl.addItem(r.getRoomname());
            }
        }
        DefaultTableModel persons = (DefaultTableModel) personlist.getModel();
        persons.setRowCount(0);
        // For each holder, the person's hand-outs are scanned for this Schließung. A person
        // holding two copies therefore gets two rows, one per serial number.
        for (Person p : new DB_Anfragen().getPersonsKeyIsAssignedTo(k)) {
            for (Key ausgabe : new DB_Anfragen().getKeysFromPerson(p)) {
                if (ausgabe.getSid().equals(sid)) {
                    persons.addRow(new Object[]{p.getNachname() + ", " + p.getVorname(), ausgabe.getKeysnummer(), ausgabe.getKeyReceived(), ausgabe.getKeyDispense()});
                }
            }
        }
    }

    private void roomaddActionPerformed() {
        // Does nothing when the combo box has no selection, for example when every room is already
        // linked.
        if (raumauswahl.getSelectedItem() != null) {
            new DB_Anfragen().addRoomToKey(sid, raumauswahl.getSelectedItem().toString());
            loadData();
            // The start window's key list is reloaded too, so it reflects the new link.
            parent.loadKeys("");
        }
    }

    private void roomremoveActionPerformed() {
        // Does nothing when no row is selected.
        if (roomlist.getSelectedRow() >= 0) {
            new DB_Anfragen().delRoomFromKey(sid, roomlist.getValueAt(roomlist.getSelectedRow(), 0).toString());
            loadData();
            parent.loadKeys("");
        }
    }
}
