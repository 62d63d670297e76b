/*
 * Static helpers that the input dialogs use to build one common form: a bold heading with an icon,
 * a two-column grid of labels and fields, and a button row whose first button is pushed to the
 * left edge while the rest go to the right. datumsfelder makes three date fields, datumPanel puts
 * them in one row, and datum checks them and reads them back. When they do not form a date, datum
 * shows a warning through hinweis and returns null, and the dialogs treat null as a sign to stay
 * open.
 */
package gui;

import dtypes.Zahlenfeld;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import keyadmin.Hilfsfunktionen;

/**
 * Layout and date fields shared by the input dialogs: a heading, one row per label and field,
 * and a row of buttons whose first one stands on the left.
 */
final class Formular {

    /**
     * The class holds only static helpers, so no instance is ever made.
     */
    private Formular() {
    }

    static JLabel ueberschrift(String text, String icon) {
        // getResource returns null when the icon is not under /ressources on the class path, and
        // the ImageIcon URL constructor then throws, so every icon name passed here must exist
        // there.
        JLabel label = new JLabel(text, new ImageIcon(Formular.class.getResource("/ressources/" + icon)), SwingConstants.CENTER);
        label.setFont(new Font("Dialog", Font.BOLD, 24));
        return label;
    }

    static JButton knopf(String text, String icon) {
        return new JButton(text, new ImageIcon(Formular.class.getResource("/ressources/" + icon)));
    }

    /**
     * "zurück" closes the window, "speichern" runs the given action.
     */
    static JButton[] zurueckUndSpeichern(Window fenster, Runnable speichern) {
        JButton back = knopf("zurück", "dialog-close.png");
        JButton save = knopf("speichern", "document-save.png");
        // Disposing the window is all that zurück does, so nothing typed is kept. For a modal
        // dialog, this also lets the caller's setVisible call return.
        back.addActionListener(evt -> fenster.dispose());
        save.addActionListener(evt -> speichern.run());
        return new JButton[]{back, save};
    }

    /**
     * zeilen holds label and field alternately.
     */
    static void layout(Container pane, JLabel ueberschrift, JButton[] knoepfe, JComponent... zeilen) {
        // Replaces the pane's layout and builds both axes from scratch, so it is called once per
        // pane with all rows and buttons at once.
        GroupLayout layout = new GroupLayout(pane);
        pane.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        GroupLayout.ParallelGroup labels = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup felder = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vertikal = layout.createSequentialGroup().addComponent(ueberschrift).addGap(18);
        // Steps by two, taking one label and the field after it on each pass. An odd count of
        // zeilen would run past the end at zeilen[i + 1]. For example, six components give three
        // rows.
        for (int i = 0; i < zeilen.length; i += 2) {
            labels.addComponent(zeilen[i]);
            // Fields start at a preferred width of 300 px and may grow without limit, so a wider
            // window widens the field column, not the labels.
            felder.addComponent(zeilen[i + 1], GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE);
            // Each row is aligned on the text baseline, so a label sits level with the text in its
            // field.
            vertikal.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(zeilen[i]).addComponent(zeilen[i + 1]));
        }
        // The gap after the first button can stretch up to Short.MAX_VALUE, so that button stays
        // on the left and all others are pushed to the right. With {back, roomremove, roomadd},
        // back is on the left and the other two are on the right. knoepfe must hold at least one
        // button.
        GroupLayout.SequentialGroup knopfzeile = layout.createSequentialGroup().addComponent(knoepfe[0])
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        GroupLayout.ParallelGroup knopfhoehe = layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(knoepfe[0]);
        for (int i = 1; i < knoepfe.length; i++) {
            knopfzeile.addComponent(knoepfe[i]);
            knopfhoehe.addComponent(knoepfe[i]);
        }
        // Horizontally, the heading, the label-field grid and the button row share one leading
        // edge. The heading may stretch to the full width, so its centred text stays centred.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ueberschrift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addGroup(labels).addGroup(felder))
                .addGroup(knopfzeile));
        // Vertically the order is: heading, an 18-px gap, the rows, another 18-px gap, then the
        // buttons. vertikal already holds the heading and rows added above.
        layout.setVerticalGroup(vertikal.addGap(18).addGroup(knopfhoehe));
    }

    /**
     * Tag, Monat and Jahr of one date, prefilled from a "dd.MM.yyyy" value.
     */
    static Zahlenfeld[] datumsfelder(String vorgabe) {
        Zahlenfeld[] felder = {new Zahlenfeld(), new Zahlenfeld(), new Zahlenfeld()};
        // A null default gives no parts, so all three fields stay empty.
        String[] teile = vorgabe == null ? new String[0] : vorgabe.split("\\.");
        for (int i = 0; i < felder.length; i++) {
            // The year field (index 2) is 60 px wide and day and month are 40 px. Each keeps the
            // height of its own preferred size.
            felder[i].setPreferredSize(new Dimension(i == 2 ? 60 : 40, felder[i].getPreferredSize().height));
            // Fields are prefilled only when the value splits into exactly three parts. For
            // example, "05.03.2027" fills 05, 03 and 2027, while "2027" leaves all fields empty.
            if (teile.length == 3) {
                felder[i].setText(teile[i]);
            }
        }
        return felder;
    }

    static JPanel datumPanel(Zahlenfeld[] felder) {
        JPanel panel = new JPanel();
        panel.add(felder[0]);
        panel.add(new JLabel("."));
        panel.add(felder[1]);
        panel.add(new JLabel("."));
        panel.add(felder[2]);
        panel.add(new JLabel("(TT.MM.JJJJ)"));
        return panel;
    }

    /**
     * "dd.MM.yyyy", "" when all three fields are empty, or null after a message when the date is
     * invalid.
     */
    static String datum(Component parent, Zahlenfeld[] felder) {
        String tag = felder[0].getText().trim();
        String monat = felder[1].getText().trim();
        String jahr = felder[2].getText().trim();
        // Three empty fields mean no date and are not an error, so KeyEnterDate can store "" and
        // KeyEditDate can save an empty date.
        if (tag.isEmpty() && monat.isEmpty() && jahr.isEmpty()) {
            return "";
        }
        // A partly filled date, such as day and month without a year, also goes through istDatum.
        // On a failure the caller gets null after the warning.
        if (!Hilfsfunktionen.istDatum(tag, monat, jahr)) {
            hinweis(parent, "Das Datum ist ungültig. Geben Sie es als TT MM JJJJ ein, z. B. 05 03 2027.");
            return null;
        }
        // The parts are joined exactly as typed and trimmed; no zero padding is added here.
        return tag + "." + monat + "." + jahr;
    }

    static void hinweis(Component parent, String text) {
        // The message dialog is modal, so this returns only after the user closes the message.
        JOptionPane.showMessageDialog(parent, text, "Hinweis", JOptionPane.WARNING_MESSAGE, Hilfsfunktionen.getImageIcon(parent, "hint"));
    }

    static void fehler(Component parent, String text) {
        JOptionPane.showMessageDialog(parent, text, "Fehler", JOptionPane.ERROR_MESSAGE, Hilfsfunktionen.getImageIcon(parent, "warning"));
    }
}
