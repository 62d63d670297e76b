/*
 * Lets the user tick stored keys for one person and saves each ticked key as an assignment for
 * that person. The constructor looks up the person's name by pid. Each showing of the dialog
 * refills the table from all stored keys. The save button walks the ticked rows; for each one it
 * opens a date dialog and then a number dialog, and passes both results to the database layer
 * before the dialog closes. The pid field, set once in the constructor, ties the name lookup and
 * every save call to the same person, while the back button disposes without writing anything.
 */
package gui;

import dtypes.Key;
import dtypes.Person;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Dialog whose table rows come from all stored keys and whose third column holds a tick for each
 * row; only ticked rows reach the database on save.
 */
public class PersonAddKey extends JDialog {
    /**
     * Id of the person receiving keys; used for the name label and as the first argument of every
     * save call.
     */
    private final int pid;

    private JTable allKeys;
    private JButton back;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel person;
    private JButton savePersonKey;

    /**
     * Widgets are built before pid is assigned, which works because initComponents does not read
     * pid; showName must come after the assignment because it looks the person up by pid.
     */
    public PersonAddKey(JFrame parent, boolean modal, int pid) {
        super(parent, modal);
        initComponents();
        initDialog();
        this.pid = pid;
        showName();
    }

    /**
     * Same order as the JFrame variant: widgets, icon, pid, then name lookup.
     */
    public PersonAddKey(JDialog parent, boolean modal, int pid) {
        super(parent, modal);
        initComponents();
        initDialog();
        this.pid = pid;
        showName();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        savePersonKey = new JButton();
        back = new JButton();
        person = new JLabel();
        jScrollPane1 = new JScrollPane();
        allKeys = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Schlüssel zuordnen");
        setLocationByPlatform(true);
        // Sets modality after super(parent, modal), so the dialog ends up modal whatever the modal
        // argument was.
        setModal(true);
        // The table is filled on each show rather than in the constructor, so pid is already set
        // and reopening the same instance reloads the key list.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/ressources/add.png")));
        jLabel1.setText("Schlüssel zuordnen");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Name:");

        savePersonKey.setIcon(new ImageIcon(getClass().getResource("/ressources/document-save.png")));
        savePersonKey.setText("speichern");
        savePersonKey.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savePersonKeyActionPerformed(evt);
            }
        });

        back.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close.png")));
        back.setText("zurück");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        // Placeholder model with the three headers; loadKeys replaces it but reads its column
        // names, so these header texts carry over to the loaded table.
        allKeys.setModel(new DefaultTableModel(
                new Object [][] {},
                new String [] {
                        "Schließung", "Schlüssel-Bez.", "zuordnen"
                }
        ) {
            Class[] types = new Class [] {
                    java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                    false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(allKeys);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addGap(18, 18, 18)
                                                .addComponent(person, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(back)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                                .addComponent(savePersonKey)))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(person, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(back)
                                        .addComponent(savePersonKey))
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        pack();
    }

    /**
     * Runs on every componentShown event, so each showing discards earlier ticks and reloads from
     * the database.
     */
    private void formComponentShown(ComponentEvent evt) {
        loadKeys();
    }

    /**
     * Closes without calling saveAssignment, so any ticks are dropped.
     */
    private void backActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Saving runs to the end, including all follow-up dialogs, before this dialog closes; failures
     * are reported per key but do not keep the dialog open.
     */
    private void savePersonKeyActionPerformed(ActionEvent evt) {
        saveAssignment();
        dispose();
    }

    /**
     * Builds a fresh model from every stored key; with no keys the table gets zero rows and a
     * later save does nothing.
     */
    private void loadKeys() {
        ArrayList<Key> keys = new DB_Anfragen().getAllKeys();
            /* Tabelle mit Daten befüllen */
        String[] tk = {allKeys.getModel().getColumnName(0),
                allKeys.getModel().getColumnName(1),
                allKeys.getModel().getColumnName(2)};
        // One row per key with three cells each, matching the three header names.
        Object[][] inhalte = new Object[keys.size()][3];

        for (int i = 0; i < keys.size(); i++) {
            inhalte[i][0] = keys.get(i).getSid();
            inhalte[i][1] = keys.get(i).getKeybezeichnung();
            // Every row starts unticked; the value is a Boolean so the checkbox column declared in
            // getColumnClass can render it.
            inhalte[i][2] = false;
        }
        /* JTable aktualisieren */
        Class[] klassentypen = new Class[3];
        klassentypen[0] = String.class;
        klassentypen[1] = String.class;
        klassentypen[2] = Boolean.class;
        // Only the tick in column 2 is editable, so Sid and name stay as loaded. The Boolean class
        // keeps column 2 a checkbox.
        allKeys.setModel(new DefaultTableModel(inhalte, tk) {
            Class[] types = klassentypen;

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex == 2;
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                // The table asks for column classes while rendering, so this logs the index
                // repeatedly.
                Hilfsfunktionen.myDebug("Index: " + columnIndex);
                return types[columnIndex];
            }
        });
    }

    /**
     * Walks all rows in order, and for each ticked row asks for a date, then for numbers, then
     * saves; two ticked keys mean two date dialogs, two number dialogs and two save calls.
     */
    private void saveAssignment() {
        DefaultTableModel deft = (DefaultTableModel) allKeys.getModel();
        Hilfsfunktionen.myDebug("speichere Schlüssel für " + pid);
        Hilfsfunktionen.myDebug("RC: " + deft.getRowCount());
        // Carries the date returned for the previous ticked key into the next date dialog; for the
        // first ticked key it is an empty string.
        String rdatum = "";
        for (int i = 0; i < deft.getRowCount(); i++) {
            Hilfsfunktionen.myDebug("zuordnen? " + deft.getValueAt(i, 2).toString());
            // Cells hold Boolean values, and toString gives "true" only for a set tick; an
            // unticked row gives "false" and is skipped.
            if (deft.getValueAt(i, 2).toString().equals("true")) {
                KeyEnterDate ked = new KeyEnterDate(this, true, deft.getValueAt(i, 0).toString(), rdatum);
                ked.setVisible(true);
                Hilfsfunktionen.myDebug("TEST: " + ked.RET);
                rdatum = ked.RET;
                // Opened with modal true, so setVisible blocks until the number dialog is disposed
                // and RETSNUMMERN is settled when read below; closing that dialog with the window
                // button leaves an empty list, while confirming no numbers gives a list holding
                // only -1.
                PersonAddKeyKeynumber knum = new PersonAddKeyKeynumber(this, true, deft.getValueAt(i, 0).toString());
                knum.setVisible(true);
                // Column 0 holds the Sid, passed as the key id; a false return only shows a
                // message, and the loop goes on with the next ticked row.
                if (!new DB_Anfragen().saveKeyAssignment(pid, deft.getValueAt(i, 0).toString(), ked.RET, knum.RETSNUMMERN)) {
                    JOptionPane.showMessageDialog(this, "Der Schlüssel " + deft.getValueAt(i, 0).toString() +
                            " konnte nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE, Hilfsfunktionen.getImageIcon(this, "warning"));
                }
            }
        }
    }

    /**
     * Looks the person up with pid turned into a string and shows the first name and surname
     * separated by one space.
     */
    private void showName() {
        Person p = new DB_Anfragen().getPerson(String.valueOf(pid));
        person.setText(p.getVorname() + " " + p.getNachname());
    }

    /**
     * Gives the dialog the icon returned by PConfig.getTaskbarIcon.
     */
    private void initDialog() {
        this.setIconImage(PConfig.getTaskbarIcon());
    }

}
