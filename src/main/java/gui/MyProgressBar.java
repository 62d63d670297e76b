package gui;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress bar that can be stopped and hidden in one call, also from the printing threads.
 */
public class MyProgressBar extends JProgressBar {

    public void killPB() {
        // Queued on the event thread so the printing threads can call it.
        SwingUtilities.invokeLater(() -> {
            setIndeterminate(false);
            setVisible(false);
        });
    }
}
