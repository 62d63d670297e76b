/*
 * Sends mail in two ways. The two-argument constructor sends a test mail on a background thread
 * and never builds the dialog. The four-argument one fills an editable reminder form and sends
 * when the user presses senden. Both paths get credentials from passwort() and send through
 * senden(), which builds an SMTP session from the konfiguration table and returns null or an error
 * text. melden() turns that result into a message box. While the test mail is sent, a progress bar
 * sits in the parent's progress panel and is removed on the event thread afterwards.
 */
package gui;

import dtypes.Key;
import dtypes.Person;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Sends e-mails over SMTP with the settings of the Mail-Konfiguration tab: a test mail to the
 * stored address, or a reminder to a person who has not returned a key.
 */
public class SendMail extends JDialog {

    /**
     * Owner of the message boxes, and for the test mail the window whose progress panel shows
     * sending.
     */
    private final StartFrame parent;
    private final JTextField empfaenger = new JTextField();
    private final JTextField betreff = new JTextField();
    private final JTextArea text = new JTextArea(10, 40);

    /**
     * Sends the test mail at once in the background, with a progress bar in the main window. The
     * dialog itself is not shown.
     */
    public SendMail(StartFrame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        // If the password question is cancelled, the constructor returns before any progress bar
        // is added, so no test mail is sent.
        String passwort = passwort();
        if (passwort == null) {
            return;
        }
        MyProgressBar pb = new MyProgressBar();
        pb.setIndeterminate(true);
        pb.setStringPainted(true);
        pb.setString("sende Testmail...");
        parent.getPBar().add(pb);
        parent.getPBar().revalidate();
        parent.getPBar().repaint();
        // Read once here and used both as recipient and in the success text. senden reads the same
        // setting again for the From address, so the test mail goes to the sender itself.
        String adresse = new DB_Anfragen().getKonfiguration("emailadress");
        // Sending runs off the event thread so that the connect and read timeouts of up to 10
        // seconds each do not freeze the window.
        new Thread(() -> {
            String fehler = senden(adresse, "Testmail " + PConfig.PROGNAME, "Dies ist eine Testmail des " + PConfig.PROGNAME + ".", passwort);
            // Progress-bar removal and the message box go back to the event thread, since Swing
            // components may only be changed there.
            SwingUtilities.invokeLater(() -> {
                pb.killPB();
                parent.removePBar();
                parent.getPBar().revalidate();
                parent.getPBar().repaint();
                melden(fehler, "Die Testmail wurde an " + adresse + " gesendet.");
            });
        }).start();
    }

    /**
     * Reminder to person p about key sid; recipient, subject and text can be edited before
     * sending.
     */
    public SendMail(StartFrame parent, boolean modal, Person p, String sid) {
        super(parent, modal);
        this.parent = parent;
        Key k = new DB_Anfragen().getKey(sid);
        empfaenger.setText(p.getEmail());
        betreff.setText("Rückgabe des Schlüssels " + sid);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // Both placeholders are replaced in the stored template. For key "A1" named "Haupttür",
        // #KEYNAME becomes "A1 (Haupttür)", or just "A1" when the key is not found.
        text.setText(new DB_Anfragen().getKonfiguration("emailtext").replace("#NAME", p.getNachname())
                .replace("#KEYNAME", sid + (k == null ? "" : " (" + k.getKeybezeichnung() + ")")));
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("E-Mail senden");
        setIconImage(PConfig.getTaskbarIcon());
        JButton back = Formular.knopf("zurück", "dialog-close.png");
        JButton send = Formular.knopf("senden", "mail-send.png");
        back.addActionListener((ActionEvent evt) -> dispose());
        send.addActionListener((ActionEvent evt) -> sendActionPerformed());
        Formular.layout(getContentPane(), Formular.ueberschrift("Erinnerung senden", "mail-send.png"), new JButton[]{back, send},
                new JLabel("An:"), empfaenger, new JLabel("Betreff:"), betreff, new JLabel("Text:"), new JScrollPane(text));
        pack();
        // Must come after pack() so the final size is used for centring on the main window.
        setLocationRelativeTo(parent);
    }

    private void sendActionPerformed() {
        String passwort = passwort();
        if (passwort == null) {
            return;
        }
        // The recipient is trimmed. InternetAddress.parse also accepts a comma-separated list, so
        // several recipients can be typed.
        String fehler = senden(empfaenger.getText().trim(), betreff.getText(), text.getText(), passwort);
        melden(fehler, "Die E-Mail wurde an " + empfaenger.getText().trim() + " gesendet.");
        // On failure the dialog stays open, so the user can correct address or text and press
        // senden again.
        if (fehler == null) {
            dispose();
        }
    }

    /**
     * The stored password, or the one asked for when authentication is on and none is stored;
     * null when the question was cancelled.
     */
    private String passwort() {
        String passwort = new DB_Anfragen().getKonfiguration("emailpassword");
        // Only an empty stored password with authentication on leads to the question. The typed
        // password is not stored, so it is asked again on every send.
        if (new DB_Anfragen().getKonfiguration("emailauth").equalsIgnoreCase("true") && passwort.isEmpty()) {
            JPasswordField feld = new JPasswordField();
            if (JOptionPane.showConfirmDialog(parent, feld, "Passwort für den E-Mail-Versand", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                return null;
            }
            passwort = new String(feld.getPassword());
        }
        return passwort;
    }

    /**
     * Sends one mail; null on success, otherwise the error message.
     */
    private String senden(String an, String titel, String inhalt, String passwort) {
        DB_Anfragen db = new DB_Anfragen();
        // Read again here instead of taken from passwort(), so both places follow the stored
        // setting independently.
        boolean auth = db.getKonfiguration("emailauth").equalsIgnoreCase("true");
        String login = db.getKonfiguration("emaillogin");
        Properties props = new Properties();
        props.put("mail.smtp.host", db.getKonfiguration("emailsmtphost"));
        props.put("mail.smtp.port", db.getKonfiguration("emailsmtpport"));
        props.put("mail.smtp.auth", String.valueOf(auth));
        // STARTTLS is requested for every connection, whatever port is configured.
        props.put("mail.smtp.starttls.enable", "true");
        // Both values are milliseconds: 10 seconds to connect and 10 seconds to wait for the
        // server.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        // JavaMail asks this Authenticator for login and password only when mail.smtp.auth is
        // "true".
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(login, passwort);
            }
        });
        try {
            MimeMessage mail = new MimeMessage(session);
            mail.setFrom(new InternetAddress(db.getKonfiguration("emailadress")));
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(an));
            mail.setSubject(titel, "UTF-8");
            mail.setText(inhalt, "UTF-8");
            Transport.send(mail);
            return null;
        } catch (MessagingException | RuntimeException e) {
            Hilfsfunktionen.myDebug("FEHLER beim Mailversand: " + e);
            // Some exceptions carry no message; toString then gives at least the exception class.
            return e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage();
        }
    }

    /**
     * A null error text means success; anything else is shown after a fixed lead-in line.
     */
    private void melden(String fehler, String erfolg) {
        if (fehler == null) {
            JOptionPane.showMessageDialog(parent, erfolg, "Erfolg", JOptionPane.INFORMATION_MESSAGE, Hilfsfunktionen.getImageIcon(this, "success"));
        } else {
            JOptionPane.showMessageDialog(parent, "Die E-Mail konnte nicht gesendet werden:\n" + fehler, "Fehler", JOptionPane.WARNING_MESSAGE, Hilfsfunktionen.getImageIcon(this, "warning"));
        }
    }
}
