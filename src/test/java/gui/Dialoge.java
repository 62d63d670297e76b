package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import keyadmin.PConfig;
import keyadmin.db.DB_Anfragen;

/**
 * Test helper: answers message and question dialogs as they appear, finds components and reaches
 * the private members of the windows.
 */
final class Dialoge {

    /** Texts of the answered message dialogs, oldest first. */
    static final List<String> MELDUNGEN = new CopyOnWriteArrayList<>();
    /** The value the next dialogs are answered with (a JOptionPane option or option text). */
    static volatile Object antwort = JOptionPane.YES_OPTION;
    /**
     * Keys are held weakly, so a closed dialog's pane does not stay reachable through these sets.
     */
    private static final Set<JOptionPane> GESEHEN = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /**
     * A pane gets into this set once, so each pane is answered at most once even while it stays
     * showing.
     */
    private static final Set<JOptionPane> BEANTWORTET = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    static {
        // Started when the class is first used, so every test touching Dialoge has its message and
        // question dialogs answered. It polls every 100 ms and never ends.
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        for (JOptionPane pane : finde((JDialog) w, JOptionPane.class)) {
                            // Answered on the next pass: the dialog resets its value once it has
                            // been shown, and an earlier answer would be lost.
                            if (GESEHEN.add(pane) || !BEANTWORTET.add(pane)) {
                                continue;
                            }
                            MELDUNGEN.add(String.valueOf(pane.getMessage()));
                            // Read once here, so a change to antwort before the event thread runs
                            // the lambda cannot alter this answer.
                            Object wert = antwort;
                            // Set on the event thread; the option pane's dialog closes when its
                            // value changes.
                            SwingUtilities.invokeLater(() -> pane.setValue(wert));
                        }
                    }
                }
                schlafe(100);
            }
        });
        // Daemon, so the endless loop does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    private Dialoge() {
    }

    /** An empty database in the working folder. */
    static void neueDatenbank() throws Exception {
        // A tab switched in the test before shows its panel on a later layout pass, and that
        // panel's handler still reads the database: let both passes finish first.
        warteAufEDT();
        warteAufEDT();
        // Plain concatenation: getDBDir must end with its own separator.
        Files.deleteIfExists(Path.of(PConfig.getDBDir() + PConfig.getDBName()));
        new DB_Anfragen().updateDatabase();
    }

    static void schlafe(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Depth first, each container before its children; tests index into this order with get(0),
     * get(1). Empty when nothing matches.
     */
    static <T extends Component> List<T> finde(Container c, Class<T> typ) {
        List<T> liste = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k)) {
                liste.add(typ.cast(k));
            }
            if (k instanceof Container) {
                liste.addAll(finde((Container) k, typ));
            }
        }
        return liste;
    }

    /**
     * The first button in finde order whose text is exactly this text.
     */
    static AbstractButton knopf(Container c, String text) {
        for (AbstractButton b : finde(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("kein Knopf " + text);
    }

    /** Presses the button on the event thread and returns at once, so a modal dialog may open. */
    static void klicke(Container c, String text) {
        AbstractButton b = knopf(c, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits up to ten seconds for a showing window of this type. */
    static <T extends Window> T warteAuf(Class<T> typ) {
        // 100 passes of 100 ms give the ten seconds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (typ.isInstance(w) && w.isShowing()) {
                    return typ.cast(w);
                }
            }
            schlafe(100);
        }
        throw new AssertionError("kein Fenster " + typ.getSimpleName());
    }

    /** Waits until the event thread has handled everything queued so far. */
    static void warteAufEDT() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @SuppressWarnings("unchecked")
    static <T> T feld(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @SuppressWarnings("unchecked")
    static <T> T rufe(Object o, String name, Object... args) throws Exception {
        // Takes the first declared method with this name and argument count; argument types are
        // not checked. Callers pass (Object) null for one null argument, since a bare null would
        // become the args array itself.
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return (T) m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Calls the method on the event thread and returns at once, so a modal dialog may open. */
    static void rufeSpaeter(Object o, String name, Object... args) {
        SwingUtilities.invokeLater(() -> {
            try {
                rufe(o, name, args);
            } catch (Exception e) {
                // Wrapped so the failure reaches the event thread's exception handler; the calling
                // test does not see it.
                throw new IllegalStateException(e);
            }
        });
    }
}
