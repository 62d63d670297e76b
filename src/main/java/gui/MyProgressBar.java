package gui;

import javax.swing.JProgressBar;

/**
 * Progress bar that can be stopped and hidden in one call.
 */
public class MyProgressBar extends JProgressBar {

    public void killPB() {
        setIndeterminate(false);
        setVisible(false);
    }
}
