/*
 * Asks for the return-by date while a key is being handed out. The caller opens the dialog modally
 * and then reads RET. weiter validates the three fields through Formular.datum and stores the
 * result, while ohne Datum and closing the window leave RET at "".
 */
package gui;

import dtypes.Zahlenfeld;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import keyadmin.PConfig;

/**
 * Asks the return-by date of one key while it is handed out. The date may stay empty.
 */
public class KeyEnterDate extends JDialog {

    /**
     * "dd.MM.yyyy", or "" when no date was given.
     */
    public String RET = "";
    private final Zahlenfeld[] datum;

    public KeyEnterDate(JDialog parent, boolean modal, String sid, String vorgabe) {
        super(parent, modal);
        // The fields are prefilled from vorgabe only when it splits into three dot-separated
        // parts.
        datum = Formular.datumsfelder(vorgabe);
        initComponents(sid);
        setIconImage(PConfig.getTaskbarIcon());
    }

    private void initComponents(String sid) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rückgabedatum");
        JButton ok = Formular.knopf("weiter", "dialog-ok-apply.png");
        JButton ohne = Formular.knopf("ohne Datum", "dialog-close.png");
        ok.addActionListener((ActionEvent evt) -> okActionPerformed());
        ohne.addActionListener((ActionEvent evt) -> dispose());
        Formular.layout(getContentPane(), Formular.ueberschrift("Rückgabedatum", "help-hint.png"), new JButton[]{ohne, ok},
                new JLabel("Schließung:"), new JLabel(sid), new JLabel("zurück bis:"), Formular.datumPanel(datum));
        pack();
        setLocationRelativeTo(getParent());
    }

    private void okActionPerformed() {
        String eingabe = Formular.datum(this, datum);
        // An empty entry passes as "" and closes the dialog like ohne Datum does. An invalid entry
        // keeps the dialog open after the warning.
        if (eingabe != null) {
            RET = eingabe;
            dispose();
        }
    }
}
