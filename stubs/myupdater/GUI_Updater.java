/*
 * Stand-in for the maker's updater window. It installs nothing: it says which version the maker's
 * updater would install and, when closed, shows the main window again.
 */
package myupdater;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GUI_Updater extends JDialog {

    public GUI_Updater(JFrame parent, String prodname, String progname, String version, boolean a, boolean b, String verzeichnis) {
        super(parent, false);
        setTitle("Update " + progname);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        String neueste = GUI_DIALOG_check4updates.neuesteVersion();
        JLabel text = new JLabel("<html>Installiert ist " + progname + " " + version + ".<br>Der Updater des Herstellers würde jetzt "
                + (neueste == null ? "die neueste Version" : "die Version " + neueste) + " installieren.</html>");
        text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        JButton schliessen = new JButton("schließen");
        schliessen.addActionListener(e -> dispose());
        // The button and the title bar's X both close the window and show the main window again.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (parent != null) {
                    parent.setVisible(true);
                }
            }
        });
        JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knoepfe.add(schliessen);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(knoepfe, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }
}
