/*
 * Checks the printing classes. Each is built from column widths, an orientation, usually a title,
 * and the rows to print. allesGedruckt reads the resulting pages out of the printer job's private
 * Book. It joins the non-marker rows of all pages and compares them with the input, so any row
 * lost or repeated across page breaks fails. It also renders each page onto a white image to check
 * that nothing is drawn below the printable area. In every test the column widths add up to 100.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import printing.Drucken_Formular_ALLE;
import printing.Drucken_Formular_Person;
import printing.Drucken_Gesamt;
import printing.Drucken_Personenliste;
import printing.Drucken_Raumliste;
import printing.Drucken_Schluesseldetails;
import printing.Drucken_Schluesselliste;

/**
 * The printers with the column widths the print tab gives them. The machine has no printer, so
 * the print dialog only reports that; the pages are read from the print job's Book and drawn on
 * images of the paper.
 */
class DruckTest {

    /**
     * A row whose first ###-separated token is one of these is a control row, not printed content,
     * so it is left out when rows are compared.
     */
    private static final List<String> MARKEN = List.of("BLOCKANFANG", "BLOCKENDE", "newpage");

    /** Rows of the type with as many cells as the printer has columns. */
    private static List<String> zeilen(String art, int anzahl, int spalten) {
        List<String> liste = new ArrayList<>();
        for (int i = 0; i < anzahl; i++) {
            // Example: zeilen("def", 2, 3) gives "def###Zeile def0###Schlüssel###Schlüssel" and
            // the same with def1, which is the type token plus three cells.
            liste.add(art + "###Zeile " + art + i + "###Schlüssel".repeat(spalten - 1));
        }
        return liste;
    }

    /**
     * Flattens single strings and lists of strings into one list in argument order. Any other
     * argument type fails the cast.
     */
    private static ArrayList<String> inhalt(Object... teile) {
        ArrayList<String> liste = new ArrayList<>();
        for (Object t : teile) {
            if (t instanceof List) {
                liste.addAll((List<String>) t);
            } else {
                liste.add((String) t);
            }
        }
        return liste;
    }

    /**
     * Every row but the markers is on a page, in order, each page holds rows, and no page draws
     * below its printable area.
     */
    private static void allesGedruckt(Object drucker, List<String> inhalt) throws Exception {
        // Reads the private mDocument field of the JDK's internal RasterPrinterJob class, where
        // the job keeps the Book it was given.
        Field dokument = Class.forName("sun.print.RasterPrinterJob").getDeclaredField("mDocument");
        dokument.setAccessible(true);
        Book book = null;
        // Polls up to 100 × 100 ms until the printer's pjob exists and its document is a Book with
        // at least one page.
        for (int n = 0; n < 100 && book == null; n++) {
            PrinterJob job = Dialoge.feld(drucker, "pjob");
            Object d = job == null ? null : dokument.get(job);
            book = d instanceof Book && ((Book) d).getNumberOfPages() > 0 ? (Book) d : null;
            Dialoge.schlafe(100);
        }
        assertTrue(book != null, "keine Seiten");
        List<String> gedruckt = new ArrayList<>();
        for (int s = 0; s < book.getNumberOfPages(); s++) {
            // Each page's Printable keeps its own rows, markers included, in a private field named
            // list.
            List<String> seite = Dialoge.feld(book.getPrintable(s), "list");
            seite.stream().filter(z -> !MARKEN.contains(z.split("###")[0])).forEach(gedruckt::add);
            // A page made only of markers fails here, which catches an empty page caused by two
            // page breaks in a row.
            assertTrue(seite.stream().anyMatch(z -> !MARKEN.contains(z.split("###")[0])), "leere Seite " + s);
            PageFormat pf = book.getPageFormat(s);
            // The image has the paper's size in points, truncated to whole pixels.
            BufferedImage bild = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bild.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, bild.getWidth(), bild.getHeight());
            g.setColor(Color.BLACK);
            book.getPrintable(s).print(g, pf, s);
            // The check starts one pixel below the bottom of the imageable area, so a line that
            // ends exactly on the edge still passes.
            for (int y = (int) (pf.getImageableY() + pf.getImageableHeight()) + 1; y < bild.getHeight(); y++) {
                for (int x = 0; x < bild.getWidth(); x++) {
                    assertEquals(Color.WHITE.getRGB(), bild.getRGB(x, y), "Seite " + s + " druckt unter dem Rand bei y=" + y);
                }
            }
        }
        // Order and count must match exactly, so a row printed twice or dropped at a page break
        // fails.
        assertEquals(inhalt.stream().filter(z -> !MARKEN.contains(z.split("###")[0])).toList(), gedruckt);
    }

    @Test
    void formForAllPersonsPrintsEveryRow() throws Exception {
        // Page breaks first and twice in a row, sub-headings and rows over a page, and a block
        // that is still open at the end.
        ArrayList<String> inhalt = inhalt("newpage", "newpage", "h1l###Muster, Max", zeilen("sub", 25, 1), zeilen("def", 30, 5),
                "BLOCKANFANG", "protokoll###Hausmeister", "normalfett###Unterschrift", "BLOCKENDE", "newpage",
                "BLOCKANFANG", zeilen("def", 3, 5));
        allesGedruckt(new Drucken_Formular_ALLE(new int[]{20, 20, 15, 27, 18}, "portrait", "Schlüsselausgabeformular", inhalt), inhalt);
    }

    @Test
    void formForOnePersonPrintsEveryRowAndNarrowColumns() throws Exception {
        ArrayList<String> inhalt = inhalt("newpage", "newpage", "h1l###Muster, Max", zeilen("def", 80, 5));
        // A first column of width 1 checks that very narrow columns still print every row.
        allesGedruckt(new Drucken_Formular_Person(new int[]{1, 20, 15, 27, 37}, "portrait", "Schlüsselausgabeformular", inhalt), inhalt);
    }

    @Test
    void overallListPrintsEveryRowAndSplitsAnOpenBlock() throws Exception {
        // BLOCKANFANG is never closed by BLOCKENDE, so the open block of 40 rows must still be
        // split over pages, in landscape.
        ArrayList<String> inhalt = inhalt(zeilen("def", 40, 7), "BLOCKANFANG", zeilen("def", 40, 7));
        allesGedruckt(new Drucken_Gesamt(new int[]{12, 25, 12, 18, 5, 16, 12}, "landscape", "Gesamtliste", inhalt), inhalt);
    }

    @Test
    void keyDetailsPrintEveryRowAndABlockLongerThanAPage() throws Exception {
        // The closed block has 60 rows, more than one page holds, and must be split.
        ArrayList<String> inhalt = inhalt(zeilen("def", 20, 3), "BLOCKANFANG", zeilen("def", 60, 3), "BLOCKENDE", zeilen("def", 2, 3));
        allesGedruckt(new Drucken_Schluesseldetails(new int[]{35, 35, 30}, "portrait", inhalt), inhalt);
    }

    @Test
    void listsPrintEveryRowAndSplitAnOpenBlock() throws Exception {
        ArrayList<String> personen = inhalt(zeilen("def", 60, 6), "BLOCKANFANG", zeilen("def", 60, 6));
        allesGedruckt(new Drucken_Personenliste(new int[]{8, 20, 20, 17, 20, 15}, "portrait", "Personenliste", personen), personen);
        ArrayList<String> raeume = inhalt(zeilen("def", 60, 4), "BLOCKANFANG", zeilen("def", 60, 4));
        allesGedruckt(new Drucken_Raumliste(new int[]{15, 55, 15, 15}, "portrait", "Raumliste", raeume), raeume);
        ArrayList<String> schluessel = inhalt(zeilen("def", 60, 5), "BLOCKANFANG", zeilen("def", 60, 5));
        allesGedruckt(new Drucken_Schluesselliste(new int[]{20, 40, 20, 10, 10}, "portrait", "Schlüsselliste", schluessel), schluessel);
    }
}
