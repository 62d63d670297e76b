/*
 * Paginates a list of text rows into A4 pages and prints them through the Java print API. Each row
 * is a "###"-separated string whose first field picks the row type (heading, subtitle, footer,
 * table row or a "newpage" marker); BLOCKANFANG and BLOCKENDE rows mark groups that should stay on
 * one page. A constructor stores the settings and starts a background thread. That thread splits
 * the rows into pages with berechneNaechsteZeileBis, wraps each page in a TextPrintable, shows the
 * print dialog and reports the outcome in an optional status label. The TextPrintable objects draw
 * their rows using the outer object's fonts, column widths, flags and shading state.
 */
package printing;

import gui.GUI_Progress;
import gui.MyProgressBar;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import keyadmin.Hilfsfunktionen;
import keyadmin.PConfig;

public class Drucken_Raumliste {
    /**
     * Rows to print, in order. Every row except the block markers is split on "###", and field 0
     * is the row type.
     */
    private ArrayList<String> inhalt;
    // Konstruktor
    // Inhalt als ArrayList<String>: jeder gewünschte Zeilenumbruch ist ein
    // eigener Eintrag in der Liste!
    // Spalenbreiten als int-Array: die Spaltenbreite wird in Prozent angegeben
    // es sollten insgesamt 100% ergeben sein!


    private PrinterJob pjob;


    // Schriftgrößen Standard
    int zeilenAbstand = 10;
    /**
     * These sizes are read only while the font fields below are initialised, in declaration order.
     * Changing them later does not change the fonts.
     */
    int sizeHeading1 = 18;
    int sizeHeading2 = 14;
    int sizeSubtext = 12;
    int sizeDefault = 11;
    int sizeCopyright = 8;
    int sizeLicence = 8;
    int sizePrinttime = 8;
    int paddingLeft = 2;
    int abstandFooter = 5;
    /**
     * Shading toggle shared by all pages: each table row flips it, and print sets it back to true
     * so every page starts with a gray row.
     */
    boolean gray = true;

    // Schriftarten
    private final Font headerfont1  = new Font("Arial", Font.BOLD, sizeHeading1);
    private final Font headerfont2  = new Font("Arial", Font.BOLD, sizeHeading2);
    private final Font subtextfont  = new Font("Arial", Font.PLAIN, sizeSubtext);
    private final Font textfont  = new Font("Arial", Font.PLAIN, sizeDefault);
    private final Font copyrightfont  = new Font("Arial", Font.PLAIN, sizeCopyright);
    private final Font licencefont  = new Font("Arial", Font.PLAIN, sizeLicence);
    private final Font printtimefont  = new Font("Arial", Font.PLAIN, sizePrinttime);
    private final Font pageHeadingFont = new Font("Monospaced", Font.BOLD, 16);

    // Seitenränder
    double leftMargin = 0.6;
    /**
     * Margins are in inches; runVerarbeitung multiplies them by 72 to get points for the Paper.
     */
    double rightMargin = 0.6;
    double topMargin = 0.6;
    double bottomMargin = 0.6;

    /**
     * Reset to 0 before pagination and at the start of every page render; it only appears in the
     * loop condition and in debug output.
     */
    int letzteZeile = 0;

    private String format = "portrait";
    private String drucktyp = "Plan";
    private int[] spaltenbreiten;
    private JLabel statustext;
    private boolean trennlinien = false;
    private boolean gesamtplan = false;

    public int getLetzteZeile() {
        return letzteZeile;
    }

    public void setLetzteZeile(int letzteZeile) {
        this.letzteZeile = letzteZeile;
    }

    /**
     * Room-list entry point: inserts a header row at index 0 of the caller's list, shows an
     * indeterminate progress frame and prints through a second instance with four columns in
     * portrait.
     */
    public Drucken_Raumliste(ArrayList<String> liste){
        // The "def" row becomes the table header and goes through the same table drawing as the
        // data rows. The caller's list is changed in place.
        liste.add(0, "def###Raum-Nr.###Raum-Bezeichnung###Gebäude###zug. Schlüssel");
        GUI_Progress pgFrame = new GUI_Progress();
        MyProgressBar myPB = new MyProgressBar();
        myPB.setVisible(true);
        myPB.setStringPainted(true);
        myPB.setIndeterminate(true);
        pgFrame.addToPanel(myPB);
        pgFrame.setMeldungstext("Seiten werden generiert. Bitte warten.");
        pgFrame.setVisible(true);
        // Printing runs on the thread started by this inner constructor, so the progress frame
        // below is closed as soon as that thread starts. The widths 15/55/15/15 add up to 100
        // percent, one per cell of the header row.
        new Drucken_Raumliste(new int[]{15, 55, 15, 15}, "portrait", "Raumliste", liste);
        myPB.killPB();
        pgFrame.dispose();
    }

    /**
     * Without a status label, the outcome of printing is only written to the debug log.
     */
    public Drucken_Raumliste(int spaltenbreiten[], String format, String drucktyp, ArrayList<String> inhalt){
        this.format = format;
        this.spaltenbreiten = spaltenbreiten;
        this.drucktyp = drucktyp;
        this.inhalt = inhalt;

        // Dumps every row with its index, which matches the indices logged later during
        // pagination.
        if (PConfig.getDebug()) {
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
            for(int i = 0; i < inhalt.size(); i++){
                Hilfsfunktionen.myDebug("DRUCKEN: "+ i + ": " + inhalt.get(i));
            }
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
        }

        // getPrinter only starts a thread. Errors raised during printing are handled inside
        // runVerarbeitung, not by this catch.
        try {
            getPrinter();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE);
            Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 1: " + e.getLocalizedMessage());
        }

    }

    /**
     * Same as the previous constructor, except that the label receives a cancel or success message
     * when printing ends.
     */
    public Drucken_Raumliste(int spaltenbreiten[], String format, String drucktyp, ArrayList<String> inhalt, JLabel statustext){
        this.format = format;
        this.spaltenbreiten = spaltenbreiten;
        this.drucktyp = drucktyp;
        this.inhalt = inhalt;
        this.statustext = statustext;

        if (PConfig.getDebug()) {
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
            for(int i = 0; i < inhalt.size(); i++){
                Hilfsfunktionen.myDebug("DRUCKEN: "+ i + ": " + inhalt.get(i));
            }
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
        }

        try {
            getPrinter();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE);
            Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 2: " + e.getLocalizedMessage());
        }

    }

    /**
     * Whole-plan variant: the last two fields of each table row are separator flags and are not
     * printed as cells.
     */
    public Drucken_Raumliste(int spaltenbreiten[], String format, String drucktyp, ArrayList<String> inhalt, JLabel statustext, boolean trennlinien){
        this.format = format;
        this.spaltenbreiten = spaltenbreiten;
        this.drucktyp = drucktyp;
        this.inhalt = inhalt;
        this.statustext = statustext;
        this.trennlinien = trennlinien;
        // gesamtplan is set here only, so makeTableRow drops the last two fields only for rows
        // printed through this constructor.
        this.gesamtplan = true;

        if (PConfig.getDebug()) {
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
            for(int i = 0; i < inhalt.size(); i++){
                Hilfsfunktionen.myDebug("DRUCKEN: "+ i + ": " + inhalt.get(i));
            }
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
        }

        try {
            getPrinter();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE);
            Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 3: " + e.getLocalizedMessage());
        }

    }


    /**
     * Runs runVerarbeitung on a new thread and returns at once, so constructors finish before
     * pagination or the print dialog happen.
     */
    private void getPrinter() throws PrinterException{
        Thread t = new Thread(runVerarbeitung);
        t.start();
    }

    // Runnable Verarbeitung
    Runnable runVerarbeitung = new Runnable() {
        // Builds all pages first, then asks for the printer. The progress frame appears only after
        // the dialog is confirmed.
        @Override
        public void run() {

            GUI_Progress pgFrame = new GUI_Progress();
            MyProgressBar myPB = new MyProgressBar();
            myPB.setVisible(true);
            myPB.setMaximum(100);
            myPB.setString("drucke...");
            myPB.setIndeterminate(true);
            pgFrame.addToPanel(myPB);
            pgFrame.setMeldungstext("Seiten werden gedruckt. Bitte warten.");

            Hilfsfunktionen.myDebug("DRUCKEN: GET PRINTER");
            pjob = PrinterJob.getPrinterJob();
            Paper a4Paper = new Paper();
            PageFormat pf = new PageFormat();
            // A4 size in inches; multiplied by 72 this gives 594.72 x 841.68 points.
            double paperWidth = 8.26;
            double paperHeight = 11.69;

            a4Paper.setSize(paperWidth * 72, paperHeight * 72);
            // With 0.6-inch margins the imageable area is 508.32 x 755.28 points in portrait.
            a4Paper.setImageableArea(leftMargin * 72, topMargin * 72,
                    (paperWidth - leftMargin - rightMargin) * 72,
                    (paperHeight - topMargin - bottomMargin) * 72);

            // Any value other than "portrait" (ignoring case) gives landscape. The PageFormat then
            // swaps the imageable width and height, so pagination works with a 508.32-point
            // height.
            if (format.equalsIgnoreCase("portrait"))
                pf.setOrientation(PageFormat.PORTRAIT);
            else
                pf.setOrientation(PageFormat.LANDSCAPE);

            pf.setPaper(a4Paper);

            Hilfsfunktionen.myDebug("DRUCKEN: +++ FORMAT: " + format);
            Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGESIZE  : Höhe=" + a4Paper.getHeight() + " Breite=" + a4Paper.getWidth());
            Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGEFORMAT: Höhe=" + pf.getImageableHeight() + " Breite=" + pf.getImageableWidth());

            Book book = new Book();
            ArrayList<String> temp = new ArrayList<String>();
            // Resets before paginating, so a second run of the same object starts from row 0.
            setLetzteZeile(0);


            int vonZeile = 0;
            int bisNaechsteZeile = 0;


            ArrayList<TextPrintable> tpList = new ArrayList<TextPrintable>();

            // Each pass produces one page: berechneNaechsteZeileBis returns the index of the last
            // row for the page, and the rows from vonZeile up to that index are copied.
            while (vonZeile < inhalt.size() && getLetzteZeile() <= inhalt.size()) {

                // bei jedem Wiederholen von vonZeile wird er bei bisNaechsteZeile
                // aktualisiert

                bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile, inhalt, pf);
                temp = new ArrayList<String>();

                Hilfsfunktionen.myDebug("DRUCKEN: +++ Drucke von Zeile " + vonZeile + " bis "
                        + bisNaechsteZeile + " +++\n\n");

                System.out.println("vonZeile: " + vonZeile + " bisNaechsteZeile: " + bisNaechsteZeile + " inhalt.size(): " + inhalt.size() );
                // Makes the returned last-row index exclusive. For example, a return value of 46
                // with vonZeile 0 copies rows 0 to 46, which is 47 rows.
                bisNaechsteZeile++;

                // The size check stops the copy at the list end if the returned index lies past
                // it.
                for (; vonZeile < bisNaechsteZeile && vonZeile < inhalt.size(); vonZeile++) {
                    Hilfsfunktionen.myDebug("DRUCKEN: --->>> Füge hinzu Zeile " + vonZeile + ": "	+ inhalt.get(vonZeile));
                    temp.add(inhalt.get(vonZeile));
                }
                Hilfsfunktionen.myDebug("DRUCKEN: Zeilen hinzugefügt");
                // The next page starts right after the copied range, which includes a "newpage"
                // marker at its end.
                vonZeile = bisNaechsteZeile;	// neue Startzeile
                Hilfsfunktionen.myDebug("DRUCKEN: Setze neue Startzeile (vonZeile): " + vonZeile);

                // An empty range means no progress was made, so the loop stops instead of
                // repeating forever.
                if (temp.size() > 0) {
                    tpList.add(new TextPrintable(temp));
                } else
                    break;
            }
            // Every page uses the same PageFormat; the Book numbers the pages in the order they
            // are appended, and that number appears in each page header.
            for (int j = 0; j < tpList.size(); j++) {
                Hilfsfunktionen.myDebug("DRUCKEN: +++ hänge Seite an: " + j);
                book.append(tpList.get(j), pf);
            }
            Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Seiten: " + book.getNumberOfPages() + "\n");

            pjob.setPageable(book);

            boolean abbruch = false;
            // printDialog returns false when the user cancels. That is reported the same way as a
            // print error.
            if (pjob.printDialog()) {
                try {
                    pgFrame.setVisible(true);
                    pjob.print();
                } catch (Exception e) {
                    Hilfsfunktionen.myDebug("DRUCKEN: Fehler im Druckdialog: " + e.getLocalizedMessage()+"\n\n");
                    Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
                    JOptionPane.showMessageDialog(null, "Fehler beim Drucken: " + e.getLocalizedMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
                    abbruch = true;
                }
            } else {
                Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
                abbruch = true;
            }
            // The frames are closed on every path, whether the dialog was cancelled, printing
            // failed or printing succeeded.
            myPB.killPB();
            pgFrame.dispose();

            // The label is null when the first constructor was used.
            if(statustext!=null){
                if(abbruch)
                    statustext.setText("Das Drucken wurde abgebrochen.");
                else
                    statustext.setText("Die Pläne wurden gedruckt.");
            }
        }
    };

    /**
     * Returns the index of the last row that fits on a page starting at vonZeile. It adds a fixed
     * height per row type to a start height of 43 until the imageable height is reached. With
     * portrait A4 and only "def" rows (15 each), the loop stops after 48 rows at 763 > 755.28, and
     * the page holds 47 rows (43 + 15·47 = 748).
     */
    private int berechneNaechsteZeileBis(int vonZeile, ArrayList<String> inhalt, PageFormat pf){

        int i = vonZeile;
        // vonZeile must be a valid index, because the row is read before any size check.
        Hilfsfunktionen.myDebug("DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt berücksichtigt wird: " + "(" + i + ") " + inhalt.get(i));

        // These 43 points stand for the page header drawn by print: the top offset plus the
        // heading line.
        int sumHeight = 3 + 40;		// Abstand von Oberrand + Ueberschrift
        int druckenBisZeile = i + 1;
        Hilfsfunktionen.myDebug("DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i + ", maxZeilenanzahl=" + inhalt.size());
        Hilfsfunktionen.myDebug("DRUCKEN: Druckparameter: sumHeight=" + sumHeight + " pageformatHeight=" + pf.getImageableHeight());

        boolean blockbeendet = false;
        boolean benutztBlockElement = false;
        int letzterBlockEndeZeilennummer = 0;
        int sumHeightVonLetztemBlock = 0;

        // The height is checked before each row is added, so the last row examined may push
        // sumHeight over the limit; that row is excluded afterwards.
        for (; i < inhalt.size()
                && sumHeight < pf.getImageableHeight(); i++) {

            Hilfsfunktionen.myDebug("DRUCKEN: untersuche Zeile " + i + " mit Inhalt: " + inhalt.get(i));

            // Block markers add no height; they only remember where the last complete block ended
            // and the height at that point.
            if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG") || inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
                benutztBlockElement = true;

                if (inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
                    letzterBlockEndeZeilennummer = i;
                    blockbeendet = true;
                    sumHeightVonLetztemBlock = sumHeight;
                }
                if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")) {
                    blockbeendet = false;
                }
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1")) {
                // Fixed estimates per row type; they approximate what makeRow advances. Rows of an
                // unknown type are logged and add nothing.
                sumHeight += 22;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h2")) {
                sumHeight += 17;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("sub")) {
                sumHeight += 15;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("copy")) {
                sumHeight += 20;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("print")) {
                sumHeight += 10;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("licence")) {
                sumHeight += 10;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("def")) {
                sumHeight += 15;
            } else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("newpage"))

            {
                // A "newpage" row ends the page at once. Its own index is returned, so the marker
                // row is printed as the last row of this page.
                druckenBisZeile = i;
                Hilfsfunktionen.myDebug("DRUCKEN: ### NEWPAGE ### Zeile: " + druckenBisZeile + " Höhe: " + sumHeight);
                return druckenBisZeile;
            } else {
                Hilfsfunktionen.myDebug("DRUCKEN: ### ERROR ### (" + inhalt.get(i).split("###")[0] + ")");
            }
            Hilfsfunktionen.myDebug("DRUCKEN: sumHeight=" + sumHeight);
        }
        // If a block was opened but not closed on this page, the page is cut back to the last
        // BLOCKENDE. If no BLOCKENDE was seen, letzterBlockEndeZeilennummer is still 0, so the
        // returned index can lie before vonZeile.
        // The last row that fits: i - 1 without overflow, else the row before the one that
        // overflowed, but at least the page's first row.
        int hoehenEnde = sumHeight < pf.getImageableHeight() ? i - 1 : Math.max(i - 2, vonZeile);
        // Without a BLOCKENDE on this page an open block is split by height.
        if (benutztBlockElement && !blockbeendet && letzterBlockEndeZeilennummer > 0) {
            // Reached only if this page has passed at least one BLOCKENDE and a later BLOCKANFANG
            // left a block open. For example, if the block ends at row 30 and a block opened at 31
            // overflows, the page ends at row 30 and the next page starts with row 31's
            // BLOCKANFANG.
            Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt gültigen Block:\n"
                    + "sumHeight="
                    + sumHeight
                    + " sumHeightVLB="
                    + sumHeightVonLetztemBlock
                    + "\nzeilenAnzahl="
                    + druckenBisZeile
                    + " letzterBlockEndeZeilennummer="
                    + letzterBlockEndeZeilennummer);
            // The reset height is only used in the log message below.
            sumHeight = sumHeightVonLetztemBlock;
            druckenBisZeile = letzterBlockEndeZeilennummer;
        } else {
            Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist beendet");
            // The loop exits with i one past the row that pushed the height over the limit, or at
            // inhalt.size(). hoehenEnde is therefore the last row examined, or the one before the
            // row that overflowed.
            druckenBisZeile = hoehenEnde;
        }
        // Logs the row at the returned index, which must therefore be a valid index.
        Hilfsfunktionen.myDebug("DRUCKEN: ### drucken bis Zeile: " + druckenBisZeile + " (Inhalt: \""
                + inhalt.get(druckenBisZeile) + "\"), Gesamthöhe der Zeilen: " + sumHeight);

        return druckenBisZeile;
    }

    /**
     * Draws one prepared page of rows. It relies on the outer fields for fonts, column widths,
     * shading and separator flags.
     */
    class TextPrintable implements Printable {

        int[] spaltenbreitenPixel;
        FontMetrics fm;
        ArrayList<String> list;
        private Color aktColor;

        /**
         * The list is kept as given and is read each time print is called.
         */
        public TextPrintable(ArrayList<String> list) {
            Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());
            this.list = list;
        }

        /**
         * Called once for each page index appended to the Book. The print system may call it more
         * than once for the same page, so all per-page state is reset here and the output comes
         * out the same every time.
         */
        @Override
        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

            Hilfsfunktionen.myDebug("DRUCKEN: \n\n");
            Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);

            setLetzteZeile(0);
            gray = true;
            // Column widths are recomputed from the percentages on every call using this
            // PageFormat's imageable width.
            spaltenbreitenPixel = prozent2pixel(pageFormat, spaltenbreiten);
            int x = (int) pageFormat.getImageableX();
            int y = (int) pageFormat.getImageableY();

            Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);

            // Überschrift über der Seite
            g.setFont(pageHeadingFont);
            // The header baseline sits one font height below the top of the imageable area. A
            // 3-point gap leads to the rule, and 7 points follow it before the first row.
            y+=g.getFontMetrics().getHeight();
            g.drawString(drucktyp + " - Seite " + (pageIndex+1), x, y);
            y+=3;
            // The line spans the imageable width from x.
            g.drawLine(x, y, (int)pageFormat.getImageableWidth()+x, y);
            y+=7;
            // Rows are drawn from top to bottom. makeRow returns the height used, and that value
            // moves y down for the next row.
            for (int i = 0; i < list.size(); i++) {
                if(!list.get(i).equalsIgnoreCase("BLOCKANFANG") && !list.get(i).equalsIgnoreCase("BLOCKENDE")) {

                    Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile() + i) + " ###");

                    y += makeRow(list.get(i), g, pageFormat, x, y);

                }
            }

            Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n");

            return PAGE_EXISTS;
        }

        /**
         * Sets the font for the row type, places the baseline below y and draws the text. It
         * returns the line height so the caller can move y. Headings, subtitles, footers and
         * print-time rows are centred; any other type is drawn as a table row.
         */
        private int makeRow(String zeile, Graphics g, PageFormat pf, int x, int y) {
            Hilfsfunktionen.myDebug("DRUCKEN: makeRow: >" + zeile+"<");
            String[] temp = zeile.split("###");
            Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Zelle: " + temp.length);
            if (temp[0].equalsIgnoreCase("h1")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                // ascent + descent − leading puts the baseline roughly one line below the top of
                // the row.
                y += fm.getAscent() + fm.getDescent() - fm.getLeading();
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
            } else if (temp[0].equalsIgnoreCase("h2")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += fm.getAscent() + fm.getDescent() - fm.getLeading();

                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
            } else if (temp[0].equalsIgnoreCase("sub")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += fm.getAscent() + fm.getDescent() - fm.getLeading();

                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
            } else if (temp[0].equalsIgnoreCase("copy")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                // Footer rows get an extra 5 points (abstandFooter) above the text, and the same
                // amount is added to the height returned below.
                y += fm.getAscent() + fm.getDescent() - fm.getLeading()+abstandFooter;

                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);

                return fm.getHeight()+abstandFooter;

            } else if (temp[0].equalsIgnoreCase("print")) {

                    g.setFont(getFont(temp[0]));
                    fm = g.getFontMetrics();
                    y += fm.getAscent() + fm.getDescent() - fm.getLeading();

                    x += centerString(temp[1], fm, pf);
                    g.drawString(temp[1], x, y);

            } else if (temp[0].equalsIgnoreCase("licence")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += fm.getAscent() + fm.getDescent() - fm.getLeading();
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
            } else if (temp[0].equalsIgnoreCase("BLOCK")) {
                // BLOCK-Zeilen werden nicht gezeichnet

            } else { // Tabellenzeile drucken....

                // Unknown types, including "def" and "newpage", use the default text font. A
                // "newpage" row has no cells, so it draws nothing but still moves y down by one
                // line.
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += fm.getAscent() + fm.getDescent() - fm.getLeading();
                makeTableRow(g, zeile, x, y);
            }

            // fm holds the metrics of the last font that was set, so a row that sets no font
            // returns the height of the row drawn before it.
            return fm.getHeight();
        }

        /**
         * Returns the horizontal offset from the left edge of the imageable area that centres the
         * text. For example, a width of 508.32 and text 100 points wide give round(254.16 − 50) =
         * 204.
         */
        private int centerString(String text, FontMetrics fm, PageFormat pf) {

            Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth="
                    + fm.stringWidth(text));
            Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: xneu="
                    + (int) (pf.getImageableWidth() / 2.0 - fm.stringWidth(text) / 2.0));

            return (int) Math.round((pf.getImageableWidth() / 2.0 - fm
                    .stringWidth(text) / 2.0));
        }

        /**
         * Any type not listed here, such as "def" and table rows, falls back to the 11-point plain
         * text font.
         */
        private Font getFont(String rowType) {
            if (rowType.equalsIgnoreCase("h1"))
                return headerfont1;
            if (rowType.equalsIgnoreCase("h2"))
                return headerfont2;
            if (rowType.equalsIgnoreCase("sub"))
                return subtextfont;
            if (rowType.equalsIgnoreCase("copy"))
                return copyrightfont;
            if (rowType.equalsIgnoreCase("print"))
                return printtimefont;
            if (rowType.equalsIgnoreCase("licence"))
                return licencefont;

            // Default-Schriftart
            return textfont;
        }

        /**
         * Text that fits is returned unchanged. Otherwise one character at a time is cut from the
         * end and "..." is added until the result is narrower than the column. The column must be
         * wider than "..." alone.
         */
        private String verkuerzeString(String ttemp, FontMetrics fm, int spaltenbreite) {
            String ttemp2 = ttemp;
            if (fm.stringWidth(ttemp) >= spaltenbreite) {
                int b = 0;
                do {
                    ttemp2 = ttemp.substring(0, ttemp.length() - b).trim() + "...";
                    b++;
                } while (fm.stringWidth(ttemp2) >= spaltenbreite);
                ttemp = ttemp2;
            }
            return ttemp;
        }

        private void makeTableRow(Graphics g, String zeile, int x, int y) {
            x=x+1;// passt nicht genau, auf fontgröße...

            // Field 0 is the row type and is skipped; fields 1 onward are cells and map to column
            // widths 0 onward.
            String[] temp = zeile.split("###");
            Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", Länge von temp="
                    + temp.length);

            // Alternates the cell background between light gray and white row by row. gray is an
            // object field that print resets, so each page starts with light gray.
            if (gray) {
                aktColor = Color.LIGHT_GRAY;
                gray = !gray;
            } else {
                aktColor = Color.WHITE;
                gray = !gray;
            }

            // Dropping the last two fields keeps the separator flags from being drawn as cells.
            int offset = 0;
            if(gesamtplan)
                offset = 2; // die letzten beiden Spalten enthalten die Trennlinien-Angaben und werden nicht ausgegeben

            // Each cell needs a matching entry in spaltenbreiten, so a row must not have more
            // cells than there are columns.
            for (int i = 1; i < temp.length-offset; i++) {
                Hilfsfunktionen.myDebug("DRUCKEN: Text " + i + ": " + ">" + temp[i] + "<");
                // RECHTECKE mit Farben...
                g.setColor(aktColor);
                // The top works out to y − ascent + 1 and the box is one font height tall, so it
                // covers the text drawn at baseline y. The fill is drawn before the black border
                // and the text, so it does not hide them.
                g.fillRect(x, y - fm.getHeight() + fm.getLeading()
                        + fm.getDescent() + 1, spaltenbreitenPixel[i - 1],
                        fm.getHeight());
                g.setColor(Color.BLACK);
                g.drawRect(x, y - fm.getHeight() + fm.getLeading()
                        + fm.getDescent() + 1, spaltenbreitenPixel[i - 1],
                        fm.getHeight());
                // The text "... oder eingeben" is removed, then the cell is shortened to the
                // column width minus the left padding.
                g.drawString(verkuerzeString(temp[i].
                                replace("... oder eingeben", ""), fm, spaltenbreitenPixel[i - 1] - paddingLeft),
                        x + paddingLeft, y);

                // These flags are read from the last two fields even when gesamtplan is false, and
                // the lines are inset 2 points from each cell edge.
                if(trennlinien){
                    // wenn in der Zelle gewählt wurde: "Leerzeile darüber ausgeben", wird diese gedruckt
                    if(temp[temp.length-2].equalsIgnoreCase("true"))
                        g.drawLine( x+2, y+1 - fm.getHeight() + fm.getLeading()
                                + fm.getDescent() +1,
                                x + spaltenbreitenPixel[i-1]-2, y+1 - fm.getHeight() + fm.getLeading()
                                + fm.getDescent() +1);
                    // wenn in der Zelle gewählt wurde: "Leerzeile darunter ausgeben", wird diese gedruckt
                    if(temp[temp.length-1].equalsIgnoreCase("true"))
                        g.drawLine(x + 2, y+fm.getLeading() + fm.getDescent(),
                                x + spaltenbreitenPixel[i-1]-2, y+fm.getLeading() + fm.getDescent());
                }

                // The cells sit side by side with no gaps, so the next cell starts right after
                // this one.
                x += spaltenbreitenPixel[i - 1];
            }
        }

        /**
         * Turns percentage widths into whole points. Each value is rounded up, and if the total
         * exceeds the imageable width the last column is reduced by the overflow plus one. For
         * 15/55/15/15 on 508.32 points: 77+280+77+77 = 511, the overflow is 3, and the last column
         * becomes 73, for a total of 507.
         */
        private int[] prozent2pixel(PageFormat pf, int[] spaltenbreiten) {
            int[] pixels = new int[spaltenbreiten.length];
            int sum = 0;
            for (int i = 0; i < spaltenbreiten.length; i++) {
                // Übergabe-Parameter in pixel umrechnen
                pixels[i] = (int)Math.ceil(((pf.getImageableWidth() * 1.0 * spaltenbreiten[i] * 1.0) / 100.0));
                sum += pixels[i];
            }
            // The cast truncates the width, so 508.32 is compared as 508.
            int diff = sum - (int)pf.getImageableWidth();
            if (diff>0){
                // Only the last column absorbs the rounding. Percentages that add up to more than
                // 100 can make it very narrow or negative.
                pixels[pixels.length-1] =  pixels[pixels.length-1] -(diff+1);
            }
            Hilfsfunktionen.myDebug("DRUCKEN: SUMME: " + (sum-diff) + " BREITE GESAMT: " + pf.getImageableWidth());
            return pixels;
        }

    }

}
