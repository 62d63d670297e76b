package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Window that lists the debug lines while the debug and dev modes are on.
 */
public class GUI_Errorlog extends JFrame {

    private final JTextArea log = new JTextArea();

    public GUI_Errorlog() {
        setTitle("Debug-Meldungen");
        // Hiding keeps the window and its text, so showing it again lists the earlier lines too.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setPreferredSize(new Dimension(700, 400));
        log.setEditable(false);
        getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
        pack();
    }

    /**
     * Appends one line; callable from any thread.
     */
    public void addDebug(String text) {
        // Swing components must be changed on the event thread. invokeLater queues the append
        // there and keeps the call order.
        SwingUtilities.invokeLater(() -> {
            log.append(text + "\n");
            // Moving the caret to the end scrolls to the newest line.
            log.setCaretPosition(log.getDocument().getLength());
        });
    }
}
