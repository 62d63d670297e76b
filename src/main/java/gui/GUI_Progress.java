/*
 * Waiting window that stays on top while pages are built or printed. Callers add a progress bar
 * through addToPanel and change the text through setMeldungstext. Both calls repack and re-centre
 * the window so it fits the new content.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import keyadmin.Hilfsfunktionen;

/**
 * Small window with a message and a panel that takes a progress bar, shown while pages are
 * generated or printed.
 */
public class GUI_Progress extends JFrame {

    /**
     * Starts with a single space so the label has a text height before the first message.
     */
    private final JLabel meldung = new JLabel(" ");
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    public GUI_Progress() {
        setTitle("Bitte warten");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        meldung.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().add(meldung, BorderLayout.NORTH);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Changes Swing components directly, unlike MyProgressBar.killPB, so it is to be called on the
     * event dispatch thread.
     */
    public void addToPanel(JComponent komponente) {
        panel.add(komponente);
        pack();
        Hilfsfunktionen.centerFrame(this);
    }

    public void setMeldungstext(String text) {
        meldung.setText(text);
        pack();
        Hilfsfunktionen.centerFrame(this);
    }
}
