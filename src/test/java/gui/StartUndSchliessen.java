package gui;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import keyadmin.KeyAdmin;

/**
 * Run in its own JVM by BeendenTest: starts the program as its users do, answers the lock
 * question with the button named in args[0], and closes the main window once it is shown.
 */
public class StartUndSchliessen {

    public static void main(String[] args) {
        Thread bediener = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof GUI_YesNoDialog && w.isShowing()) {
                        Dialoge.klicke((GUI_YesNoDialog) w, args[0]);
                    }
                    if (w instanceof StartFrame && w.isShowing()) {
                        Dialoge.schlafe(1000);
                        // Sent through the event thread, as Swing requires for touching a window.
                        SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                    }
                }
                Dialoge.schlafe(200);
            }
        });
        // Daemon, so this endless polling thread does not keep the JVM alive after the program has
        // closed.
        bediener.setDaemon(true);
        bediener.start();
        KeyAdmin.main(new String[0]);
    }
}
