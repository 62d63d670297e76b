/*
 * Shows a modal dialog with a fixed German privacy statement as HTML, in a read-only scrolling
 * editor pane, plus a title label with an icon and a close button. getInstance builds the dialog
 * once and returns that same object on every later call. The constructor first calls
 * initComponents, which creates the widgets, fills in the text, arranges them with GroupLayout and
 * packs the dialog. It then calls initFrame, which sets the taskbar icon, centers the dialog and
 * scrolls the text back to its start. initFrame relies on the components and the packed size that
 * initComponents produces.
 */
package gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;

public class GUI_Datenschutz extends JDialog {

    /**
     * Shared by all callers. The first getInstance call sets it, and nothing in this class clears
     * it, not even when the dialog is disposed.
     */
    private static GUI_Datenschutz instance;
    private JButton beenden;
    private JEditorPane jEditorPane1;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    /**
     * Creates the dialog only when none exists yet. Later calls return the stored dialog and
     * ignore their parent argument, so the dialog stays owned by the first StartFrame passed in.
     * Swing lets a disposed window be shown again with setVisible, so the stored reference stays
     * usable after the dialog is closed.
     */
    public static GUI_Datenschutz getInstance(StartFrame parent) {
        if (instance == null) {
            instance = new GUI_Datenschutz(parent);
        }

        return instance;
    }

    /**
     * The true flag makes the dialog modal: while it is shown it blocks input to its other
     * windows, and a caller's setVisible(true) returns only after the dialog closes.
     * initComponents must run first, because initFrame reads jEditorPane1 and works on the packed
     * dialog.
     */
    private GUI_Datenschutz(StartFrame parent) {
        super(parent,true);
        initComponents();
        initFrame();
    }
    /**
     * Builds the components, fills in the text, wires the close button, lays everything out and
     * packs the dialog; the annotation applies to this method.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        jLabel1 = new JLabel();
        beenden = new JButton();

        // Closing through the window frame disposes the dialog, just as the button does; the
        // static instance still refers to it afterwards.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);

        // The content type is set before setText so the string is parsed as HTML rather than shown
        // as literal markup. Editing is turned off so the user cannot change the statement.
        jEditorPane1.setEditable(false);
        jEditorPane1.setContentType("text/html");
        // The whole statement is one string literal. Umlauts and other non-ASCII characters are
        // written as Unicode escapes, so the displayed text does not depend on the source file's
        // encoding. Any change to the wording is made in this literal.
        jEditorPane1.setText("<html>\n" +
"<head>\n" +
"<title></title>\n" +
"</head>\n" +
"<body>\n" +
"<h1>Datenschutzerkl\u00e4rung</h1>\n" +
"<p>Sollten Sie Fragen bzgl. des Datenschutzes auf der Homepage oder\n" +
"in den Programmen von Beispiel Software GmbH haben, lesen Sie bitte\n" +
"dieses Dokument durch.<br/>\n" +
"F\u00fcr weitergehende Fragen wenden Sie sich\n" +
"bitte an:</p>\n" +
"<p>Beispiel Software GmbH<br/>\n" +
"Max\n" +
"Mustermann<br/>\n" +
"Musterstra\u00dfe 1<br/>\n" +
"12345 Musterstadt</p>\n" +
"<h1>Datenschutz beim Bestellvorgang</h1>\n" +
"<h2>Allgemeine Hinweise zum\n" +
"Bestellformular und -vorgang</h2>\n" +
"<p>Der Bestellvorgang sieht so aus, dass Sie das Bestellformular von\n" +
"der Homepage herunterladen, die dort f\u00fcr den Vorgang erforderlichen\n" +
"Daten eintragen und an Beispiel Software GmbH faxen.</p>\n" +
"<p>Die erforderlichen Daten sind:</p>\n" +
"<ul>\n" +
"<li><p >Schulname oder Institution</p>\n" +
"<li><p >Stra\u00dfe und Hausnummer</p>\n" +
"<li><p >Postleitzahl und Ort</p>\n" +
"<li><p >Ansprechpartner</p>\n" +
"<li><p >Ansprechpartner E-Mail</p>\n" +
"<li><p >Produktauswahl</p>\n" +
"<li><p >Je nach Software ggf. Anzahl der\n" +
"Netzwerklizenzen</p>\n" +
"<li><p >Datum und Ort der Unterschrift</p>\n" +
"<li><p>Unterschrift</p>\n" +
"</ul>\n" +
"<p>Freiwillige Daten, die Sie angeben k\u00f6nnen, aber nicht m\u00fcssen:</p>\n" +
"<ul>\n" +
"<li><p >Telefon, Telefax</p>\n" +
"<li><p >ggf. Bemerkungen</p>\n" +
"<li><p >Angabe (ja/nein), ob Ihre Schule\n" +
"als Referenz auf der Homepage angegeben werden darf</p>\n" +
"<li><p>Namenszusatz Ihrer Schule oder Institution</p>\n" +
"</ul>\n" +
"<p>Die erforderlichen Daten sind n\u00f6tig, weil aus ihnen der oder die\n" +
"Lizenzschl\u00fcssel f\u00fcr Ihr gew\u00e4hltes Produkt erzeugt wird, aber auch\n" +
"f\u00fcr die korrekte Bestellabwicklung sowie der Kontaktaufnahme bei\n" +
"Fragen oder Problemen rund um die bestellte oder gekaufte Software.</p>\n" +
"<p>Nachdem Sie das Bestellformular an Beispiel Software GmbH gefaxt\n" +
"oder per Post gesendet haben, werden Ihre Daten in der Kundendatei\n" +
"erfasst. Diese liegt lokal auf unserem Rechner vor, der durch\n" +
"aktuelle Sicherheitsma\u00dfnahmen gegen den Zugriff Unbefugter gesch\u00fctzt\n" +
"ist.</p>\n" +
"<p>Mit Hilfe Ihrer Daten wird dann die Lizenzdatei (ggf. mehrere)\n" +
"erzeugt und die Rechnung geschrieben. Die Lizenzdatei sowie die\n" +
"Rechnung erhalten Sie per E-Mail an die von Ihnen angegebene\n" +
"E-Mail-Adresse (dabei werden technische Informationen \u00fcbertragen,\n" +
"siehe auch \u201cAnfallende Daten bei jeder Internetverbindung\u201d weiter\n" +
"unten).</p>\n" +
"<h2>Welche Rechte haben Sie bez\u00fcglich\n" +
"Ihrer Daten?</h2>\n" +
"<p>Sie haben jederzeit das Recht unentgeltlich Auskunft \u00fcber\n" +
"Herkunft, Empf\u00e4nger und Zweck Ihrer gespeicherten personenbezogenen\n" +
"Daten zu erhalten. Sie haben au\u00dferdem ein Recht, die Berichtigung,\n" +
"Sperrung oder L\u00f6schung dieser Daten zu verlangen. Hierzu sowie zu\n" +
"weiteren Fragen zum Thema Datenschutz k\u00f6nnen Sie sich jederzeit an\n" +
"uns wenden. Des Weiteren steht Ihnen ein Beschwerderecht bei der\n" +
"zust\u00e4ndigen Aufsichtsbeh\u00f6rde zu.</p>\n" +
"<p>Au\u00dferdem haben Sie das Recht, unter bestimmten Umst\u00e4nden die\n" +
"Einschr\u00e4nkung der Verarbeitung Ihrer personenbezogenen Daten zu\n" +
"verlangen. Details hierzu entnehmen Sie der Datenschutzerkl\u00e4rung\n" +
"unter \u201eRecht auf Einschr\u00e4nkung der Verarbeitung\u201c.</p>\n" +
"<h2>Beschwerderecht bei der zust\u00e4ndigen\n" +
"Aufsichtsbeh\u00f6rde</h2>\n" +
"<p>Im Falle von Verst\u00f6\u00dfen gegen die DSGVO steht den Betroffenen ein\n" +
"Beschwerderecht bei einer Aufsichtsbeh\u00f6rde, insbesondere in dem\n" +
"Mitgliedstaat ihres gew\u00f6hnlichen Aufenthalts, ihres Arbeitsplatzes\n" +
"oder des Orts des mutma\u00dflichen Versto\u00dfes zu. Das Beschwerderecht\n" +
"besteht unbeschadet anderweitiger verwaltungsrechtlicher oder\n" +
"gerichtlicher Rechtsbehelfe.</p>\n" +
"<h2>Recht auf Daten\u00fcbertragbarkeit</h2>\n" +
"<p>Sie haben das Recht, Daten, die wir auf Grundlage Ihrer\n" +
"Einwilligung oder in Erf\u00fcllung eines Vertrags automatisiert\n" +
"verarbeiten, an sich oder an einen Dritten in einem g\u00e4ngigen,\n" +
"maschinenlesbaren Format aush\u00e4ndigen zu lassen. Sofern Sie die\n" +
"direkte \u00dcbertragung der Daten an einen anderen Verantwortlichen\n" +
"verlangen, erfolgt dies nur, soweit es technisch machbar ist.</p>\n" +
"<h2>Auskunft, Sperrung, L\u00f6schung und\n" +
"Berichtigung</h2>\n" +
"<p>Sie haben im Rahmen der geltenden gesetzlichen Bestimmungen\n" +
"jederzeit das Recht auf unentgeltliche Auskunft \u00fcber Ihre\n" +
"gespeicherten personenbezogenen Daten, deren Herkunft und Empf\u00e4nger\n" +
"und den Zweck der Datenverarbeitung und ggf. ein Recht auf\n" +
"Berichtigung, Sperrung oder L\u00f6schung dieser Daten. Hierzu sowie zu\n" +
"weiteren Fragen zum Thema personenbezogene Daten k\u00f6nnen Sie sich\n" +
"jederzeit unter der im Impressum angegebenen Adresse an uns wenden.</p>\n" +
"<h2>Recht auf Einschr\u00e4nkung der\n" +
"Verarbeitung</h2>\n" +
"<p>Sie haben das Recht, die Einschr\u00e4nkung der Verarbeitung Ihrer\n" +
"personenbezogenen Daten zu verlangen. Hierzu k\u00f6nnen Sie sich\n" +
"jederzeit unter der im Impressum angegebenen Adresse an uns wenden.\n" +
"Das Recht auf Einschr\u00e4nkung der Verarbeitung besteht in folgenden\n" +
"F\u00e4llen:</p>\n" +
"<ul>\n" +
"<li><p>Wenn Sie die Richtigkeit Ihrer bei\n" +
"uns gespeicherten personenbezogenen Daten bestreiten, ben\u00f6tigen wir\n" +
"in der Regel Zeit, um dies zu \u00fcberpr\u00fcfen. F\u00fcr die Dauer der\n" +
"Pr\u00fcfung haben Sie das Recht, die Einschr\u00e4nkung der Verarbeitung\n" +
"Ihrer personenbezogenen Daten zu verlangen.</p>\n" +
"<li><p>Wenn die Verarbeitung Ihrer\n" +
"personenbezogenen Daten unrechtm\u00e4\u00dfig geschah / geschieht, k\u00f6nnen\n" +
"Sie statt der L\u00f6schung die Einschr\u00e4nkung der Datenverarbeitung\n" +
"verlangen.</p>\n" +
"<li><p>Wenn wir Ihre personenbezogenen\n" +
"Daten nicht mehr ben\u00f6tigen, Sie sie jedoch zur Aus\u00fcbung,\n" +
"Verteidigung oder Geltendmachung von Rechtsanspr\u00fcchen ben\u00f6tigen,\n" +
"haben Sie das Recht, statt der L\u00f6schung die Einschr\u00e4nkung der\n" +
"Verarbeitung Ihrer personenbezogenen Daten zu verlangen.</p>\n" +
"<li><p>Wenn Sie einen Widerspruch nach Art. 21 Abs. 1 DSGVO\n" +
"eingelegt haben, muss eine Abw\u00e4gung zwischen Ihren und unseren\n" +
"Interessen vorgenommen werden. Solange noch nicht feststeht, wessen\n" +
"Interessen \u00fcberwiegen, haben Sie das Recht, die Einschr\u00e4nkung der\n" +
"Verarbeitung Ihrer personenbezogenen Daten zu verlangen.</p>\n" +
"</ul>\n" +
"<p>Wenn Sie die Verarbeitung Ihrer personenbezogenen Daten\n" +
"eingeschr\u00e4nkt haben, d\u00fcrfen diese Daten \u2013 von ihrer Speicherung\n" +
"abgesehen \u2013 nur mit Ihrer Einwilligung oder zur Geltendmachung,\n" +
"Aus\u00fcbung oder Verteidigung von Rechtsanspr\u00fcchen oder zum Schutz der\n" +
"Rechte einer anderen nat\u00fcrlichen oder juristischen Person oder aus\n" +
"Gr\u00fcnden eines wichtigen \u00f6ffentlichen Interesses der Europ\u00e4ischen\n" +
"Union oder eines Mitgliedstaats verarbeitet werden.</p>\n" +
"<h1>Datenschutz beim Besuch der Homepage</h1>\n" +
"<p>Bitte entnehmen Sie Informationen diesbez\u00fcglich der speziellen\n" +
"Datenschutzerkl\u00e4rung auf der Homepage selbst.</p>\n" +
"<p>--> https://www.vendor.example/index.php/datenschutzerklaerung</p>\n" +
"<h1>Datenschutz in den Produkten von\n" +
"Beispiel Software GmbH</h1>\n" +
"<h2>Allgemeine Hinweise</h2>\n" +
"<p>Alle Programme von Beispiel Software GmbH sind offline L\u00f6sungen,\n" +
"d.h. sie ben\u00f6tigen keine Internetverbindung w\u00e4hrend der Ausf\u00fchrung\n" +
"und senden auch keine Daten ins Internet.</p>\n" +
"<p>Die Verarbeitung erfolgt lediglich lokal auf den von Ihnen\n" +
"gew\u00e4hlten Rechnern. F\u00fcr die Sicherheit und den Schutz der Daten auf\n" +
"Ihren Rechnern sind Sie selbst verantwortlich. Die Programme von\n" +
"Beispiel Software GmbH helfen Ihnen lediglich dabei, bereits vorhandene\n" +
"Daten neu zu organisieren und die Daten, die Sie selbst eingeben, zu\n" +
"verwalten.</p>\n" +
"<h2>Internetverbindung bei der\n" +
"automatischen Software-Aktualisierung</h2>\n" +
"<p>Der einzige Punkt, bei dem die Programme eine Verbindung mit dem\n" +
"Internet aufbauen, ist die Pr\u00fcfung auf Aktualisierungen, der\n" +
"sogenannte Auto-Updater. Dieser sendet jedoch keine Daten der\n" +
"Software ins Internet, sondern l\u00e4dt lediglich die aktuelle\n" +
"Programm-Versionsnummer aus einer Datei und vergleicht sie mit Ihrer\n" +
"aktuell installierten Version. Ist die Versionsnummer\n" +
"unterschiedliche, k\u00f6nnen Sie ein Auto-Update starten, auch dabei\n" +
"wird nur das aktuelle Programmpaket aus dem Internet geladen.</p>\n" +
"<p>Tracking-Technologien oder \u00e4hnliches werden sowohl dabei als auch\n" +
"auf der Homepage (--> https://www.vendor.example) nicht angewendet.</p>\n" +
"<h1>Anfallende Daten bei jeder\n" +
"Internetverbindung</h1>\n" +
"<p>Bei jedem Aufbau einer Internetverbindung fallen jedoch technische\n" +
"Daten an, \u00fcber die Sie identifiziert werden k\u00f6nnen. Dies ist\n" +
"unabh\u00e4ngig vom verwendeten Programm und entsteht immer, damit eine\n" +
"Internetverbindung \u00fcberhaupt funktionieren kann. Diese Daten werden\n" +
"in sogenannten Server-Log-Dateien gespeichert.</p>\n" +
"<p>Die dabei erhobenen Daten sind:</p>\n" +
"<ul>\n" +
"<li><p>Hostname des zugreifenden Rechners</p>\n" +
"<li><p>Uhrzeit der Serveranfrage</p>\n" +
"<li><p>IP-Adresse</p>\n" +
"</ul>\n" +
"<p>Eine Zusammenf\u00fchrung dieser Daten mit anderen Datenquellen wird\n" +
"nicht vorgenommen.</p>\n" +
"<p>Der Dienstleister, bei dem die Updatepakete und Versionsnummern\n" +
"sowie die Homepage gespeichert sind, ist die Firma All-Inkl.com\n" +
"(http://all-inkl.com) mit Sitz in Deutschland. Serverstandort ist\n" +
"auch Deutschland.<br/>\n" +
"N\u00e4here Informationen finden Sie hier:\n" +
"https://all-inkl.com/wichtig/faq/#faq_auftragsverarbeitung</p>\n" +
"</body>\n" +
"</html>");
        // A zero minimum size stops the pane from demanding space of its own. A null preferred
        // size makes it report the size its HTML view computes, which leaves the scroll pane and
        // the layout to decide how much of the text is visible.
        jEditorPane1.setMinimumSize(new java.awt.Dimension(0, 0));
        jEditorPane1.setPreferredSize(null);
        jScrollPane1.setViewportView(jEditorPane1);

        // Bold at 24 point, for the title label.
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 24));
        // The icon path is absolute from the classpath root. If the resource is missing,
        // getResource returns null and the ImageIcon constructor throws NullPointerException, so
        // the dialog cannot be created.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/ressources/security-account.png")));
        jLabel1.setText("Datenschutz");
        jLabel1.setFocusable(false);

        // Uses the same classpath lookup, with the same failure if the image is missing.
        beenden.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close2.png")));
        beenden.setText("schliessen");
        beenden.setToolTipText("beenden");
        // The close action is tied to a MouseListener rather than an ActionListener. So only a
        // mouse press and release over the button calls beendenMouseClicked.
        beenden.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                beendenMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, one column sits between the container gaps. The scroll pane's minimum
        // equals its preferred width of 0 and it may grow without limit, so it stretches to fill
        // the column. The column's preferred width therefore comes from the label's 657. The
        // button row starts with a gap that can grow from 0, which pushes beenden to the right
        // edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(beenden)))
                .addContainerGap())
        );
        // Vertically, the order is label, a fixed 18-pixel gap, the scroll pane with a preferred
        // height of 456, a related gap, then the button. The scroll pane has an unlimited maximum
        // height, so extra height from resizing goes to it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(beenden)
                .addContainerGap())
        );

        // pack sizes the dialog from these preferred sizes: about 657 pixels of content width, and
        // 456 pixels of text height plus the label, the button and the gaps.
        pack();
    }

    /**
     * dispose hides the dialog and releases it. Because the dialog is modal, this is also what
     * lets the caller's blocked setVisible call return.
     */
    private void beendenMouseClicked(MouseEvent evt) {
        dispose();
    }

    /**
     * Runs after initComponents, so the dialog already has its packed size and its text when
     * Hilfsfunktionen.centerFrame receives it.
     */
    private void initFrame() {
        this.setIconImage(PConfig.getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
        // setText can leave the caret after the inserted text, which would scroll the view down.
        // Putting the caret at 0 makes the statement open at its first heading.
        jEditorPane1.setCaretPosition(0);
    }

}
