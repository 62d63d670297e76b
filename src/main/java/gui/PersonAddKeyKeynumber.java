/*
 * Asks for serial numbers for one key and hands them back to the caller through the public
 * RETSNUMMERN list. On construction it loads the numbers already stored for the key and lists
 * them; on show it writes the key id into the heading. The save button splits the text area into
 * trimmed, non-blank lines and asks for confirmation if none remain. Otherwise it rejects the
 * input when a line repeats or matches a stored number. The caller must read RETSNUMMERN after the
 * modal dialog returns, since it holds an empty list until a save succeeds.
 */
package gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * When opened with modal true, the owner blocks in setVisible until one of the two dispose calls
 * runs or the window is closed.
 */
public final class PersonAddKeyKeynumber extends JDialog {
    /**
     * Result for the caller: stays an empty list if the window is closed without saving, becomes a
     * list holding only -1 when the user confirms no numbers, and otherwise holds the accepted
     * lines in input order.
     */
    public ArrayList<String> RETSNUMMERN = new ArrayList<>();
    /**
     * Key id whose numbers are listed and checked; also shown in the heading label.
     */
    private final String kid;
    /**
     * Numbers already stored for the key, replaced by the database result in initFrame; it may be
     * null, in which case no list is filled and no duplicate check runs.
     */
    private ArrayList<String> keynumbers = new ArrayList<>();
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextArea jTextArea1;
    private JList<String> list_usednr;
    private JButton ok;
    private JLabel schliessung;
    private JTextArea ta_newnr;

    public PersonAddKeyKeynumber(JFrame parent, boolean modal, String kid) {
        super(parent, modal);
        // kid is set before initComponents and initFrame because initFrame queries the database
        // with it.
        this.kid = kid;
        initComponents();
        initFrame();
    }

    /**
     * Same steps as the JFrame variant; PersonAddKey uses this one with itself as owner.
     */
    public PersonAddKeyKeynumber(JDialog parent, boolean modal, String kid) {
        super(parent, modal);
        this.kid = kid;
        initComponents();
        initFrame();
    }

    private void initFrame() {
        this.setIconImage(PConfig.getTaskbarIcon());
        // Loaded once per instance, so numbers stored while the dialog is open are not part of the
        // check.
        keynumbers = new DB_Anfragen().getKeyNumbersForKey(kid);
        fillUsedNr();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        schliessung = new JLabel();
        ok = new JButton();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        list_usednr = new JList<>();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane3 = new JScrollPane();
        ta_newnr = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lauf- oder Seriennummern");
        setLocationByPlatform(true);
        // The preferred size is set before pack, so pack sizes the dialog to 770 by 520 rather
        // than to the sum of its components.
        setPreferredSize(new Dimension(770, 520));
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel3.setFont(new Font("Noto Sans", Font.BOLD, 19));
        jLabel3.setText("Schließung:");

        schliessung.setFont(new Font("Noto Sans", Font.BOLD, 19));
        schliessung.setHorizontalAlignment(SwingConstants.LEFT);

        ok.setIcon(new ImageIcon(getClass().getResource("/ressources/document-save.png")));
        ok.setText("speichern");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        jLabel4.setText("bereits vergebene Nummern:");
        jLabel4.setFocusable(false);

        // Used numbers are only shown, not selected, so the list takes no focus.
        list_usednr.setFocusable(false);
        jScrollPane1.setViewportView(list_usednr);

        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);

        // Read-only, borderless, transparent text area that serves as a wrapped instruction label.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(3);
        jTextArea1.setText("Vergeben Sie eindeutige Lauf- oder Seriennummern:\n(eine Nummer pro Zeile)");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jTextArea1.setOpaque(false);
        jScrollPane2.setViewportView(jTextArea1);

        // The only input field; its whole text is parsed when save is pressed.
        ta_newnr.setColumns(20);
        ta_newnr.setRows(5);
        ta_newnr.setOpaque(false);
        jScrollPane3.setViewportView(ta_newnr);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel3)
                                                .addGap(18, 18, 18)
                                                .addComponent(schliessung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(ok))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel4)
                                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jScrollPane2)
                                                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel3)
                                        .addComponent(schliessung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel4)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jScrollPane1))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)))
                                .addGap(18, 18, 18)
                                .addComponent(ok)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Sets the heading when the dialog is shown; kid is already assigned by then in both
     * constructors.
     */
    private void formComponentShown(ComponentEvent evt) {
        schliessung.setText(kid);
    }

    /**
     * The dialog stays open on No or on rejected input, so the user can correct the text without
     * losing it.
     */
    private void okActionPerformed(ActionEvent evt) {
        ArrayList<String> zeilenListeScanner = new ArrayList<>();
        // Every line is trimmed and blank lines are left out, so text made only of line breaks
        // counts as empty input and reaches the "no number" question.
        Scanner scanner = new Scanner(ta_newnr.getText());
        // For text " A1 ", an empty line and "B2", the list becomes A1 and B2.
        while (scanner.hasNextLine()) {
            String zeile = scanner.nextLine().trim();
            if (!zeile.isEmpty()) {
                zeilenListeScanner.add(zeile);
            }
        }
        scanner.close();
        // Only a text area without any number reaches this question. Answering No leaves the dialog
        // open for more input.
        if (zeilenListeScanner.isEmpty()) {
            int antwort = JOptionPane.showConfirmDialog(this, "Möchten Sie wirklich keine Nummer vergeben?", "Frage", JOptionPane.YES_NO_OPTION);
            if (antwort == JOptionPane.YES_OPTION) {
                // A fresh list rather than an addition to the current one, so the result holds
                // exactly one element.
                RETSNUMMERN = new ArrayList<>(Arrays.asList("-1"));// -1 heisst, es wird keine Nummer vergeben
                this.dispose();
            }
        } else {
            // Non-empty input goes through the duplicate check, which decides whether the dialog
            // closes.
            returnNewNumbers(zeilenListeScanner);
        }


    }

    /**
     * Copies the stored numbers in order into a new list model; when keynumbers is null the list
     * keeps its initial empty model.
     */
    private void fillUsedNr() {
        if (keynumbers != null) {
            DefaultListModel<String> model = new DefaultListModel<>();
            for (String keynr : keynumbers) {
                model.addElement(keynr);
            }
            list_usednr.setModel(model);
        }
    }

    /**
     * Rejects input if any entered number is already among the existing numbers for this key, or
     * is entered twice.
     */
    private void returnNewNumbers(ArrayList<String> zeilenListeScanner) {
        // Set as soon as any line matches and never reset; the loop still checks every line after
        // a hit.
        boolean dopplung = false;
        if (keynumbers != null) {
            for (String neuenr : zeilenListeScanner) {
                // A line counts twice when its first and last index differ: for A1, B2, A1, A1 has
                // index 0 and last index 2. Matching is exact string equality after trimming, so
                // a1 and A1 are different numbers.
                if (keynumbers.contains(neuenr) || zeilenListeScanner.indexOf(neuenr) != zeilenListeScanner.lastIndexOf(neuenr)) {
                    dopplung = true;
                }
            }
        }
        // On rejection RETSNUMMERN keeps its earlier value and the dialog stays open.
        if (dopplung) {
            JOptionPane.showMessageDialog(this, "Die Liste der neuen Nummern enthält eine Dopplung.\nBitte prüfen Sie die Eingaben.", "Fehler", JOptionPane.WARNING_MESSAGE);
        } else {
            // Hands the trimmed, non-blank lines to the caller.
            RETSNUMMERN = zeilenListeScanner;
            // Disposing returns control to the caller blocked in setVisible, which then reads
            // RETSNUMMERN.
            this.dispose();
        }
    }
}
