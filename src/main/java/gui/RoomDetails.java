/*
 * Shows one room in a single reused window. getInstance creates the frame on its first call and
 * makes it visible on every call, and showDetailsForRID then loads the room and the keys that open
 * it from the database into three labels and a table. Callers must call showDetailsForRID after
 * getInstance, because the window itself never fetches data. istSichtbar lets other windows check
 * whether it is currently open.
 */
package gui;

import dtypes.Key;
import dtypes.Room;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Single window with a room's data and the keys that open it.
 */
public class RoomDetails extends JFrame {

    /**
     * Stays set after the window is disposed, so a later getInstance reopens the same frame with
     * its old contents until showDetailsForRID refills them.
     */
    private static RoomDetails INSTANCE = null;
    private final JLabel details_raumnr = new JLabel();
    private final JLabel details_bezeichnung = new JLabel();
    private final JLabel details_gebaeude = new JLabel();
    private final JTable keylist = KeyDetails.tabelle("Schließung", "Schlüssel-Bezeichnung", "Notiz");

    private RoomDetails(StartFrame parent) {
        initComponents();
        setIconImage(PConfig.getTaskbarIcon());
    }

    public static RoomDetails getInstance(StartFrame parent) {
        if (INSTANCE == null) {
            INSTANCE = new RoomDetails(parent);
        }
        // Runs on every call, not only on creation, so a window that was closed appears again.
        INSTANCE.setVisible(true);
        return INSTANCE;
    }

    public static boolean istSichtbar() {
        return INSTANCE != null && INSTANCE.isVisible();
    }

    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Informationen");
        JButton back = Formular.knopf("zurück", "dialog-close.png");
        back.addActionListener((ActionEvent evt) -> dispose());
        Formular.layout(getContentPane(), Formular.ueberschrift("Informationen", "help-about_32x32.png"), new JButton[]{back},
                new JLabel("Raum-Nr.:"), details_raumnr, new JLabel("Bezeichnung:"), details_bezeichnung, new JLabel("Gebäude:"), details_gebaeude,
                new JLabel("Schlüssel:"), new JScrollPane(keylist));
        pack();
    }

    public void showDetailsForRID(String raumnr) {
        Room r = new DB_Anfragen().getRoom(raumnr);
        // For an unknown room number nothing is changed, so whatever room was shown before stays
        // on screen.
        if (r == null) {
            return;
        }
        details_raumnr.setText(r.getRoomname());
        details_bezeichnung.setText(r.getRoomnote());
        // The building combo placeholder "... oder eingeben" may be stored as a building and is
        // shown as an empty label.
        details_gebaeude.setText(r.getRoomgebaeude().equals("... oder eingeben") ? "" : r.getRoomgebaeude());
        DefaultTableModel keys = (DefaultTableModel) keylist.getModel();
        // Old rows are cleared first; otherwise the keys of the previously shown room would stay
        // above the new ones.
        keys.setRowCount(0);
        for (Key k : new DB_Anfragen().getKeysForRoom(raumnr)) {
            keys.addRow(new Object[]{k.getSid(), k.getKeybezeichnung(), k.getKeynotiz()});
        }
    }
}
