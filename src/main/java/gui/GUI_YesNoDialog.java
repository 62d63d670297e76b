/*
 * Two-button question dialog. Each button stores its answer in returnStatus and disposes the
 * dialog, and the caller reads getReturnStatus after a modal setVisible call returns. The layout
 * comes from Formular, with an empty label in the left column and the question text in the right
 * one.
 */
package gui;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import keyadmin.PConfig;

/**
 * Question with two answers. getReturnStatus gives 1 for the yes button and 0 for the no button
 * or when the dialog is closed.
 */
public class GUI_YesNoDialog extends JDialog {

    /**
     * Stays 0 when the window is closed from its title bar, so closing counts as no.
     */
    private int returnStatus = 0;

    public GUI_YesNoDialog(JFrame parent, boolean modal, String text, String yesText, String noText) {
        super(parent, modal);
        initComponents(text, yesText, noText);
        setIconImage(PConfig.getTaskbarIcon());
    }

    private void initComponents(String text, String yesText, String noText) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Frage");
        JButton yes = Formular.knopf(yesText, "dialog-ok-apply.png");
        JButton no = Formular.knopf(noText, "dialog-close.png");
        yes.addActionListener((ActionEvent evt) -> schliessen(1));
        no.addActionListener((ActionEvent evt) -> schliessen(0));
        // No is passed first, so Formular keeps it on the left and yes goes to the right.
        Formular.layout(getContentPane(), Formular.ueberschrift("Hinweis", "dialog-warning.png"), new JButton[]{no, yes}, new JLabel(""), new JLabel(text));
        pack();
        setLocationRelativeTo(null);
    }

    private void schliessen(int status) {
        returnStatus = status;
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
}
