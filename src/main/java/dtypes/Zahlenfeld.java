/*
 * A text field that, after each edit, strips every character other than digits and spaces from its
 * text.
 */
package dtypes;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Zahlenfeld extends JTextField {

    public Zahlenfeld() {
        getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                invokeLater();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                invokeLater();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                invokeLater();
            }

            // Entfernt nachträglich alle Zeichen außer Ziffern und Leerzeichen
            private void invokeLater() {
                // The check is deferred because a Swing document may not be changed from inside
                // its own listener notification; calling setText there would throw
                // IllegalStateException.
                SwingUtilities.invokeLater(
                        () -> {
                            String text = Zahlenfeld.this.getText();
                            // This guard ends the cycle: setText fires new events, but the cleaned
                            // text then matches and nothing more is changed. For example, "12a 3"
                            // becomes "12 3".
                            if (!text.matches("[0-9 ]*")) {
                                Zahlenfeld.this.setText(text.replaceAll("[^0-9 ]", ""));
                            }
                        }
                );
            }

        });
    }
}
