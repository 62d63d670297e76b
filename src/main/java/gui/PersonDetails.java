/*
 * Shows one person's details in a single reusable window: contact fields at the top, a table of
 * the keys they hold and a table of rooms below. A caller gets the window through getInstance and
 * then calls showDetailsForPID, which stores the person ID in pid and runs loadData. loadData
 * fetches the person, keys, overdue entries and rooms through DB_Anfragen and rebuilds both
 * tables. The return, date and status buttons act on the selected key row; the add button opens
 * PersonAddKey. After each change the handlers call loadData and the parent StartFrame's
 * loadPersons, so both windows show the new state.
 */
package gui;

import dtypes.Key;
import dtypes.Person;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Only one frame is meant to exist, held in INSTANCE; the constructor is private, so getInstance
 * is the way to obtain it.
 */
public class PersonDetails extends JFrame {

    /**
     * ID of the person shown. It stays 0 until showDetailsForPID sets it, and every query and
     * dialog in this class receives it, mostly converted to a string.
     */
    private int pid; // Personen-ID
    /**
     * Created on the first getInstance call and kept after dispose, so later calls show the same
     * frame again.
     */
    private static PersonDetails INSTANCE = null;
    /**
     * Main window whose loadPersons is called after each key change so its person list stays
     * current; set by the first getInstance call only.
     */
    private final StartFrame parent;

    /**
     * initComponents must run first so the widgets exist before initFrame sets the icon and before
     * any handler can fire.
     */
    private PersonDetails(StartFrame parent) {
        initComponents();
        initFrame();
        this.parent = parent;
    }

    /**
     * Erzeugt einen neuen PersonDetails-DialogBildschirm mit dem Elternteil
     * parent
     *
     * @param parent
     */
    public static PersonDetails getInstance(StartFrame parent) {
        // Lazy creation: the parent argument only takes effect on the first call, and later calls
        // ignore it.
        if (INSTANCE == null) {
            INSTANCE = new PersonDetails(parent);
        }
        // Shown on every call, also after the frame was closed. No data is reloaded here, so
        // callers follow up with showDetailsForPID.
        INSTANCE.setVisible(true);
        return INSTANCE;
    }

    /**
     * Gives false when no frame has been made yet, so callers can ask without creating one; after
     * closing, isVisible also reports false.
     */
    public static boolean istSichtbar() {
        if (INSTANCE != null) {
            return INSTANCE.isVisible();
        } else {
            return false;
        }
    }

    /**
     * Öffnet das PersonDetails für die Person mit der entsprechenden ged. ID.
     *
     * @param pid
     */
    public void showDetailsForPID(int pid) {
        // pid has to be set before loadData, which reads it for every query.
        this.pid = pid;
        loadData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        keyadd = new JButton();
        keyremove = new JButton();
        jScrollPane3 = new JScrollPane();
        keylist = new JTable();
        jScrollPane4 = new JScrollPane();
        keyforroomlist = new JTable();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        jLabel8 = new JLabel();
        jLabel3 = new JLabel();
        details_telefon1 = new JLabel();
        jLabel9 = new JLabel();
        details_adresse = new JLabel();
        jLabel2 = new JLabel();
        details_email = new JLabel();
        details_typ = new JLabel();
        details_telefon2 = new JLabel();
        jLabel5 = new JLabel();
        details_name = new JLabel();
        jLabel10 = new JLabel();
        details_info = new JLabel();
        back = new JButton();
        keyeditdate = new JButton();
        keyeditstatus = new JButton();

        // Closing only disposes the frame; INSTANCE still refers to it, so getInstance brings back
        // the same window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Personen Details");
        setLocationByPlatform(true);
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // Icons come from the classpath folder /ressources; a missing file gives a null URL, and
        // the ImageIcon constructor then throws a NullPointerException.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/ressources/help-about_22x22.png"))); // NOI18N
        jLabel1.setText("Personen Details");

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel6.setText("Hat Schlüssel:");

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel7.setText("Hat Schlüssel für Räume:");

        keyadd.setIcon(new ImageIcon(getClass().getResource("/ressources/add.png"))); // NOI18N
        keyadd.setToolTipText("Schlüssel hinzufügen");
        keyadd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyaddActionPerformed(evt);
            }
        });

        keyremove.setIcon(new ImageIcon(getClass().getResource("/ressources/reimport.png"))); // NOI18N
        keyremove.setText("Schlüssel zurückgeben");
        keyremove.setToolTipText("Schlüssel zurückgeben");
        // Return, edit-date and status start disabled; keylistMouseClicked turns them on once a
        // row is selected.
        keyremove.setEnabled(false);
        keyremove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyremoveActionPerformed(evt);
            }
        });

        // Sorting by a header changes only the view. getSelectedRow and JTable.getValueAt both
        // work in view indexes, so the handlers still read the row the user picked.
        keylist.setAutoCreateRowSorter(true);
        // Seven text columns, filled by loadData in this order. The handlers read column 0
        // (Schließung), column 1 (Schl-Nr.) and column 3 (Ausgabe) of the selected row to identify
        // a key.
        keylist.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                    "Schließung", "Schl-Nr.", "Schl-Bez.", "Ausgabe", "Rückgabe", "überfällig?", "Status"
                }
        ) {
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // Every cell is read-only; changes go through the buttons and their dialogs instead.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        keylist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        keylist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        keylist.getTableHeader().setReorderingAllowed(false);
        keylist.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                keylistMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(keylist);

        keyforroomlist.setAutoCreateRowSorter(true);
        // Four room columns. loadData replaces this model on each load with a fresh read-only one
        // that copies these headers.
        keyforroomlist.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                    "R-Nr.", "R-Bez.", "Gebäude", "S-Nr."
                }
        ) {
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane4.setViewportView(keyforroomlist);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel4.setText("Email:");

        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel8.setText("Telefon 1:");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("Adresse:");

        // Placeholder text, overwritten by loadData with the person's values.
        details_telefon1.setText("Nachname:");

        jLabel9.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel9.setText("Telefon 2:");

        details_adresse.setText("Nachname:");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Name:");

        details_email.setText("Nachname:");

        details_typ.setText("Nachname:");

        details_telefon2.setText("Nachname:");

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel5.setText("Typ:");

        details_name.setText("Nachname:");

        jLabel10.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel10.setText("Notiz:");

        details_info.setText("Nachname:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Labels sit in one column and values in a second column that stretches with the window;
        // the preferred width of 720 on details_name sets the panel's default width.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel4).addComponent(jLabel9).addComponent(jLabel2).addComponent(jLabel5).addComponent(jLabel3).addComponent(jLabel8).addComponent(jLabel10)).addGap(44, 44, 44).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(details_info, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_typ, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_email, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_telefon2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_telefon1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_adresse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(details_name, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)).addContainerGap()));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(details_name)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel3).addComponent(details_adresse)).addGap(6, 6, 6).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel8).addComponent(details_telefon1)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9).addComponent(details_telefon2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(details_email)).addGap(7, 7, 7).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(details_typ)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel10).addComponent(details_info)).addContainerGap(9, Short.MAX_VALUE)));

        back.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close.png"))); // NOI18N
        back.setText("zurück");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        keyeditdate.setIcon(new ImageIcon(getClass().getResource("/ressources/edit-select.png"))); // NOI18N
        keyeditdate.setToolTipText("Schlüssel bearbeiten");
        keyeditdate.setEnabled(false);
        keyeditdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyeditdateActionPerformed(evt);
            }
        });

        keyeditstatus.setIcon(new ImageIcon(getClass().getResource("/ressources/list-status-custom.png"))); // NOI18N
        keyeditstatus.setText("Status ändern");
        keyeditstatus.setToolTipText("Status ändern");
        keyeditstatus.setEnabled(false);
        keyeditstatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyeditstatusActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The add button sits left, a stretching gap pushes edit, status and return to the right,
        // and both tables grow with the window's width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addComponent(keyadd).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(keyeditdate).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(keyeditstatus).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(keyremove)).addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE).addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addComponent(back).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Top to bottom: title, detail panel, key table, button row, room table, back button; only
        // the two tables take extra height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(keyadd).addComponent(keyremove).addComponent(keyeditdate).addComponent(keyeditstatus)).addGap(18, 18, 18).addComponent(jLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(back)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        
    }//GEN-LAST:event_formComponentShown

    private void keyaddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keyaddActionPerformed
        // The reload runs as soon as setVisible returns, followed by a refresh of the parent's
        // person list.
        new PersonAddKey(this, false, pid).setVisible(true);
        loadData();
        parent.loadPersons();
    }//GEN-LAST:event_keyaddActionPerformed

    private void keyremoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keyremoveActionPerformed
        // Acts only while the button is enabled, which keylistMouseClicked allows only when a row
        // is selected.
        if (keyremove.isEnabled()) {
            if (JOptionPane.showConfirmDialog(this, "Sind Sie sicher, dass Sie den Schlüssel zurückgeben möchten?", "Sicher?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, Hilfsfunktionen.getImageIcon(this, "question")) == JOptionPane.YES_OPTION) {
                // The key is named by pid plus the lock and key-number cells of the selected view
                // row.
                new DB_Anfragen().delKeyForPerson(String.valueOf(pid), keylist.getValueAt(keylist.getSelectedRow(), 0).toString(), keylist.getValueAt(keylist.getSelectedRow(), 1).toString());
                loadData();
                parent.loadPersons();
                // The table is rebuilt and the selection is gone, so the row-dependent buttons are
                // switched off again.
                keyremove.setEnabled(false);
                keyeditdate.setEnabled(false);
                keyeditstatus.setEnabled(false);
            }
        }
    }//GEN-LAST:event_keyremoveActionPerformed

    private void keylistMouseClicked(MouseEvent evt) {//GEN-FIRST:event_keylistMouseClicked
        // Only mouse clicks update the buttons; a selection changed by keyboard leaves their state
        // as it was.
        if (keylist.getSelectedRowCount() > 0) {
            keyremove.setEnabled(true);
            keyeditdate.setEnabled(true);
            keyeditstatus.setEnabled(true);
        } else {
            keyremove.setEnabled(false);
            keyeditdate.setEnabled(false);
            keyeditstatus.setEnabled(false);
        }
    }//GEN-LAST:event_keylistMouseClicked

    private void backActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backActionPerformed
        // Disposes rather than hides; INSTANCE keeps the frame for the next getInstance call.
        dispose();
    }//GEN-LAST:event_backActionPerformed

    private void keyeditdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keyeditdateActionPerformed
        // The dialog receives pid and the lock and key-number cells of the selected row; the
        // tables reload once setVisible returns.
        KeyEditDate ked = new KeyEditDate(this, true, String.valueOf(pid), keylist.getValueAt(keylist.getSelectedRow(), 0).toString(), keylist.getValueAt(keylist.getSelectedRow(), 1).toString());
        ked.setVisible(true);
        loadData();
        parent.loadPersons();
        // After the reload no row is selected, so the row-dependent buttons are disabled.
        keyremove.setEnabled(false);
        keyeditdate.setEnabled(false);
        keyeditstatus.setEnabled(false);
    }//GEN-LAST:event_keyeditdateActionPerformed

    private void keyeditstatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keyeditstatusActionPerformed
        if (keyeditstatus.isEnabled()) {
            // The chosen text itself is what gets passed to setKeyStatus.
            String[] optionen = {"vergeben", "verloren/gestohlen", "defekt"};
            int antwort = JOptionPane.showOptionDialog(this, "Wählen Sie eine Option:", "Status", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, optionen, optionen[0]);

            // showOptionDialog returns the index of the chosen button, or CLOSED_OPTION (-1) when
            // the window is closed, so the range check treats closing as a cancel.
            if (antwort >= 0 && antwort < optionen.length) {
                Hilfsfunktionen.myDebug("INFO Benutzer hat '" + optionen[antwort] + "' gewählt.");

                // Reverses loadData's mapping: an empty key-number cell goes back to "-1" for the
                // query. For example, a row whose Schl-Nr. is "" sends "-1", while a row showing
                // "7" sends "7".
                String snr = keylist.getValueAt(keylist.getSelectedRow(), 1).toString().isEmpty() ? "-1" : keylist.getValueAt(keylist.getSelectedRow(), 1).toString();
                // The key is passed as pid, lock, number and the Ausgabe value from column 3,
                // followed by the chosen status.
                new DB_Anfragen().setKeyStatus(String.valueOf(pid), keylist.getValueAt(keylist.getSelectedRow(), 0).toString(), snr, keylist.getValueAt(keylist.getSelectedRow(), 3).toString(), optionen[antwort]);
                loadData();
                parent.loadPersons();
                keyremove.setEnabled(false);
                keyeditstatus.setEnabled(false);
                keyeditdate.setEnabled(false);

            } else {
                Hilfsfunktionen.myDebug("INFO Dialogfenster wurde geschlossen.");
            }
        }
    }//GEN-LAST:event_keyeditstatusActionPerformed

    /**
     * Lädt alle Daten und zeigt sie an
     */
    private void loadData() {
        // Fills the labels from the person record. The name is shown as surname, comma, first
        // name, so Meier and Anna give "Meier, Anna".
        Person p = new DB_Anfragen().getPerson(String.valueOf(pid));
        details_name.setText(p.getNachname() + ", " + p.getVorname());
        details_adresse.setText(p.getAdresse());
        details_telefon1.setText(p.getTelefon1());
        details_telefon2.setText(p.getTelefon2());
        details_email.setText(p.getEmail());
        details_typ.setText(p.getTyp());
        details_info.setText(p.getInfo());
        // The existing key model is emptied and refilled in place, so its headers and read-only
        // cells stay. The model returned by removeAllRows is used from here on.
        DefaultTableModel deft = (DefaultTableModel) keylist.getModel();
        deft = Hilfsfunktionen.removeAllRows(deft);
        ArrayList<Key> keys = new DB_Anfragen().getKeysFromPerson(p);
        // Overdue entries are "###"-joined strings checked by enthaelt; a null list means no row
        // is marked overdue.
        ArrayList<String> keysoverdue = new DB_Anfragen().getOverDueFromPerson(pid);

        // A null key list leaves the table empty.
        if (keys != null) {
            Hilfsfunktionen.myDebug("Anzahl an Schlüsseln: " + keys.size());

            for (int i = 0; i < keys.size(); i++) {
                String keysnummer = keys.get(i).getKeysnummer();
                Hilfsfunktionen.myDebug("keynumber:" + keysnummer);
                // "-1" marks a key without a number. It is shown as an empty cell, and
                // keyeditstatusActionPerformed turns an empty cell back into "-1".
                if (keysnummer.equalsIgnoreCase("-1")) {
                    keysnummer = "";
                }
                // The overdue match uses getKeynumber, while the cell shows getKeysnummer. A row
                // gets "ja" under überfällig? only when the lock, that number and the received
                // date all equal one overdue entry.
                if (keysoverdue != null && enthaelt(keysoverdue, keys.get(i).getSid(), keys.get(i).getKeynumber(), keys.get(i).getKeyReceived())) {
                    Hilfsfunktionen.myDebug("INFOS: " + keys.get(i).getSid() + " " + keysnummer + " " + keys.get(i).getKeybezeichnung() + " " + keys.get(i).getKeyReceived() + " " + keys.get(i).getKeyDispense());
                    // Column order: lock, number, name, received date under Ausgabe, dispense date
                    // under Rückgabe, overdue mark, status.
                    deft.addRow(new Object[]{keys.get(i).getSid(), keysnummer, keys.get(i).getKeybezeichnung(), keys.get(i).getKeyReceived(), keys.get(i).getKeyDispense(), "ja", keys.get(i).getKeystatus()});
                } else {
                    deft.addRow(new Object[]{keys.get(i).getSid(), keysnummer, keys.get(i).getKeybezeichnung(), keys.get(i).getKeyReceived(), keys.get(i).getKeyDispense(), "", keys.get(i).getKeystatus()});
                }
            }
        }
        Hilfsfunktionen.myDebug("DEFT: " + deft.getRowCount());
        keylist.setModel(deft);

        ArrayList<String> rooms = new DB_Anfragen().getRoomsFromPerson(p);
        // Headers are copied from the current room model so the replacement keeps the same four
        // titles.
        String[] tr = new String[]{keyforroomlist.getModel().getColumnName(0), keyforroomlist.getModel().getColumnName(1), keyforroomlist.getModel().getColumnName(2), keyforroomlist.getModel().getColumnName(3)};
        // A new model is built on each load, so rows from a previous person never carry over. Its
        // cells stay non-editable, as in the model set up with the table.
        DefaultTableModel deft2 = new DefaultTableModel((Object[][]) null, tr) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        if (rooms.isEmpty()) {
            Hilfsfunktionen.myDebug("Keine RÄUME gefunden!");
            deft2 = Hilfsfunktionen.removeAllRows(deft2);
        } else {
            Hilfsfunktionen.myDebug("RÄUME GEFUNDEN: " + rooms.size());
            // Each room string is cut on "###" into at least four parts and reordered for display:
            // part 1 R-Nr., part 2 R-Bez., part 3 Gebäude, part 0 S-Nr. If the parts are S1, 101,
            // Labor, A, the row reads 101, Labor, A, S1.
            for (int i = 0; i < rooms.size(); i++) {
                Hilfsfunktionen.myDebug("RAUM: " + rooms.get(i));
                deft2.addRow(new Object[]{Hilfsfunktionen.trenneString(rooms.get(i), "###")[1], Hilfsfunktionen.trenneString(rooms.get(i), "###")[2], Hilfsfunktionen.trenneString(rooms.get(i), "###")[3], Hilfsfunktionen.trenneString(rooms.get(i), "###")[0]});
            }
        }
        Hilfsfunktionen.myDebug("Setze deft2");
        keyforroomlist.setModel(deft2);
    }

    /**
     * Linear search over entries of the form lock###number###date. It returns true at the first
     * entry whose first three parts equal the given values exactly and case-sensitively, and false
     * for an empty list. For example, "S1###7###d" matches ("S1", "7", "d") but not ("S1", "07",
     * "d"). An entry with fewer than three parts throws ArrayIndexOutOfBoundsException at the
     * debug line.
     */
    private boolean enthaelt(ArrayList<String> keysoverdue, String keyname, String keynumber, String datum_ausgabe) {
        Hilfsfunktionen.myDebug("####### vergleiche: " + keyname + "/" + keynumber + "/" + datum_ausgabe);

        for (String key : keysoverdue) {
            String[] temp = key.split("###");
            Hilfsfunktionen.myDebug("mit " + temp[0] + "/" + temp[1] + "/" + temp[2]);
            if (temp[0].equals(keyname) && temp[1].equals(keynumber) && temp[2].equals(datum_ausgabe)) {
                Hilfsfunktionen.myDebug("####### true");
                return true;
            }
        }
        Hilfsfunktionen.myDebug("####### false");
        return false;
    }

    /**
     * Runs from the constructor after initComponents and sets the window icon from PConfig.
     */
    private void initFrame() {
        // Taskbar-Icon setzen
        setIconImage(PConfig.getTaskbarIcon());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton back;
    /**
     * Widget fields built by initComponents; the details_ labels are the ones loadData writes the
     * person's data into.
     */
    private JLabel details_adresse;
    private JLabel details_email;
    private JLabel details_info;
    private JLabel details_name;
    private JLabel details_telefon1;
    private JLabel details_telefon2;
    private JLabel details_typ;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JButton keyadd;
    private JButton keyeditdate;
    private JButton keyeditstatus;
    private JTable keyforroomlist;
    private JTable keylist;
    private JButton keyremove;
    // End of variables declaration//GEN-END:variables
}
