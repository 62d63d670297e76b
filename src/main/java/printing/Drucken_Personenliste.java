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

/**
 * Prints a list of "###"-separated rows as a paged table. Each row's first field picks its type:
 * h1, h2, sub, copy, print, licence or def; anything else is drawn as a table row too. Pagination
 * happens once, up front, in berechneNaechsteZeileBis; each TextPrintable then draws one
 * precomputed page.
 */
public class Drucken_Personenliste {

	/**
	 * inhalt beinhaltet die zu druckenden Zeilen
	 */
	private ArrayList<String> inhalt; 

	/* Drucker und Seite */
	private PrinterJob pjob;

	/* Allgemeine Parameter für das Drucken */
	int zeilenAbstand = 10;
	int sizeHeading1 = 18;
	int sizeHeading2 = 14;
	int sizeSubtext = 12;
	int sizeDefault = 11;
	int sizeCopyright = 8;
	int sizeLicence = 8;
	int sizePrinttime = 8;

	/*
	 * Abstand nach Links, damit ausgehend von der Tabellenzelle nicht direkt
	 * der Text ausgegeben wird
	 */
	int paddingLeft = 2;

	/*
	 * Gibt an, wie viel Platz über den Copyright-Informationen sein soll
	 */
	int abstandFooter = 5;

	/*
	 * StandardFarbe in der Tabelle ist eine abwechselnd GRAU-WEISSE Schattierung.
	 * Dabei wird initial mit dieser Initialisierung GRAU gewählt. SIehe auch
	 * function makeTableRow
	 */
	boolean gray = true;

	/* Fonts für den Druck */
	private final Font headerfont1 = new Font("Arial", Font.BOLD, this.sizeHeading1);
	private final Font headerfont2 = new Font("Arial", Font.BOLD, this.sizeHeading2);
	private final Font subtextfont = new Font("Arial", Font.PLAIN, this.sizeSubtext);
	private final Font textfont = new Font("Arial", Font.PLAIN, this.sizeDefault);
	private final Font copyrightfont = new Font("Arial", Font.PLAIN, this.sizeCopyright);
	private final Font licencefont = new Font("Arial", Font.PLAIN, this.sizeLicence);
	private final Font printtimefont = new Font("Arial", Font.PLAIN, this.sizePrinttime);

	private final Font pageHeadingFont = new Font("Monospaced", Font.BOLD, 16);

	/* Einstellungen für die Seiten */
	double leftMargin = 0.6; // Rand in Zoll
	double rightMargin = 0.6;
	double topMargin = 0.6;
	double bottomMargin = 0.6;

	/*
	 * Zeilenversatz, der beim Aufteilen und Drucken der Seiten auf 0 gesetzt und
	 * für die Debug-Ausgabe verwendet wird
	 */
	int letzteZeile = 0;

	public int getLetzteZeile() {
		return letzteZeile;
	}

	public void setLetzteZeile(int letzteZeile) {
		this.letzteZeile = letzteZeile;
	}

	// coonstructor für extern (ganz neue Auflistung)
	/**
	 * Konstruktor, um eine Liste aller Personen zu drucken
	 * 
	 * @param personList
	 */
	public Drucken_Personenliste(ArrayList<String> personList) {
		ArrayList<String> druckGesamt = personList;
		// This inserts the header row at position 0 of the caller's own list, so the caller sees
		// the extra row afterwards. Its six fields after the "def" prefix line up with the six
		// widths in headings.
		druckGesamt.add(0, "def###ID###Nachname###Vorname###Typ###Notiz###zug. Schlüssel");

		GUI_Progress pgFrame = new GUI_Progress();
		MyProgressBar myPB = new MyProgressBar();
		myPB.setVisible(true);
		myPB.setStringPainted(true);
		myPB.setIndeterminate(true);
		pgFrame.addToPanel(myPB);
		pgFrame.setMeldungstext("Seiten werden generiert. Bitte warten.");
		pgFrame.setVisible(true);

		// Festlegung der Spaltenbreiten des Druckes in Prozent

		int[] headings = new int[6];
		// The widths are percentages of the printable width and should add up to 100
		// (8+20+20+17+20+15). If they come to more, prozent2pixel only shortens the last column.
		headings[0] = 8; // ID
		headings[1] = 20; // NACHNAME
		headings[2] = 20; // VORNAME
		headings[3] = 17; // TYP
		headings[4] = 20; // NOTIZ
		headings[5] = 15; // zug. Schlüssel

		// The nested constructor starts the print thread and returns at once. So this "generating
		// pages" window is closed right away, not when pagination ends.
		new Drucken_Personenliste(headings, "portrait", "Personenliste", druckGesamt);
		// The print thread opens and closes its own progress window separately.
		myPB.killPB();
		pgFrame.dispose();
	}

	/**
	 * Konstruktor mit Angabe, welche Daten ausgegeben werden sollen. Der Druck
	 * läuft in einem eigenen Thread, der während des Druckens einen
	 * Fortschrittsbalken anzeigt.
	 * 
	 * @param spaltenbreiten
	 *          Übergabe der Spaltenbreiten.
	 * @param format
	 *          Übergabe des Seitenformates.
	 * @param drucktyp
	 *          Übergabe des Druck-Typs. Grund: Idenifizierung, um Inhalte und Titel
	 *          entsprechend festzulegen
	 * @param inhalt
	 *          Übergabe des Inhaltes.
	 */
	public Drucken_Personenliste(int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt) {
		// Every field the print thread reads must be set before getPrinter() starts it. The thread
		// reads them without any synchronisation.
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = inhalt;

		if (PConfig.getDebug()) {
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": " + inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}
		try {
			getPrinter();
		} catch (PrinterException e) {
			javax.swing.JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 1: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Konstruktor mit Angabe, welche Daten ausgegeben werden sollen. Anders als
	 * Konstruktor 1 erhält er außerdem ein Label der aufrufenden Klasse, in dem
	 * nach dem Druck angezeigt wird, ob die Pläne gedruckt oder abgebrochen
	 * wurden.
	 * 
	 * @param spaltenbreiten
	 * @param format
	 * @param drucktyp
	 * @param inhalt
	 * @param statustext
	 */
	public Drucken_Personenliste(int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt,
			JLabel statustext) {
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = inhalt;
		this.statustext = statustext;

		if (PConfig.getDebug()) {
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": " + inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}
		try {
			getPrinter();
		} catch (PrinterException e) {
			javax.swing.JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 2: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Konstruktor mit Angabe, welche Daten ausgegeben werden sollen. Die
	 * geschachtelt geordneten Pläne sollen dann mit Trennlinien getrennte
	 * bedeutungseinheiten bilden, damit die Pläne leichter verständlich werden.
	 * 
	 * @param spaltenbreiten
	 * @param format
	 * @param drucktyp
	 * @param inhalt
	 * @param statustext
	 * @param trennlinien
	 */
	public Drucken_Personenliste(int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt,
			JLabel statustext, boolean trennlinien) {
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = inhalt;
		this.statustext = statustext;
		this.trennlinien = trennlinien;

		// gesamtplan makes makeTableRow leave out the last two fields of each row. Those fields
		// carry the separator-line flags.
		gesamtplan = true;

		if (PConfig.getDebug()) {
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": " + inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}
		try {
			getPrinter();
		} catch (PrinterException e) {
			javax.swing.JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 3: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Startet den Thread, der die Seiten aufbaut und druckt.
	 * 
	 * @throws PrinterException
	 */
	private void getPrinter() throws PrinterException {
		// printDialog() and print() block, so they run on a separate thread. The constructor
		// returns before printing finishes.
		Thread t = new Thread(this.runVerarbeitung); // ist sinnvoll, damit die GUI weiter bedienbar bleibt
		t.start();

	}

	/*****************************************************************************************************
	 * Thread, für das Drucken der Pläne mit einem Progress-Windows.
	 ****************************************************************************************************/
	Runnable runVerarbeitung = new Runnable() {
		@Override
		public void run() {
			// Das Progress-Object benötigt ein eigenes Fenster, welches hier
			// erzeugt und vor Verlassen beendet wird.

			GUI_Progress pgFrame = new GUI_Progress();
			MyProgressBar myPB = new MyProgressBar();
			myPB.setVisible(true);
			myPB.setMaximum(100);
			myPB.setString("drucke...");
			myPB.setIndeterminate(true);
			// Ausgabe des Fortschrittsbalkens auf dem Frame in der Mitte:
			pgFrame.addToPanel(myPB);
			pgFrame.setMeldungstext("Seiten werden gedruckt. Bitte warten.");

			Hilfsfunktionen.myDebug("DRUCKEN: GET PRINTER");
			pjob = PrinterJob.getPrinterJob(); // Druckjobs managen
			Paper a4Paper = new Paper(); // Handling Papierformat
			PageFormat pf = new PageFormat(); // Seitenformat

			// Seitenformat festlegen, hier einheitlich A4
			double paperWidth = 8.26; // Papiergröße in Zoll a * 72 Punkte (JAVA)
			double paperHeight = 11.69; // Papiergröße in Zoll a * 72 Punkte (JAVA)
			// Java measures paper in points, 72 per inch. For example, 8.26 × 72 = 594.72 and
			// 11.69 × 72 = 841.68.
			a4Paper.setSize(paperWidth * 72, paperHeight * 72);
			// With margins of 0.6 inch, the printable area is (8.26 − 1.2) × 72 = 508.32 points
			// wide and (11.69 − 1.2) × 72 = 755.28 points high.
			a4Paper.setImageableArea(leftMargin * 72, topMargin * 72, (paperWidth - leftMargin - rightMargin) * 72,
					(paperHeight - topMargin - bottomMargin) * 72);
			// Any format other than "portrait", ignoring case, prints in landscape.
			if (format.equalsIgnoreCase("portrait")) {
				pf.setOrientation(PageFormat.PORTRAIT);
			} else {
				pf.setOrientation(PageFormat.LANDSCAPE);
			}
			pf.setPaper(a4Paper);

			Hilfsfunktionen.myDebug("DRUCKEN: +++ FORMAT: " + format);
			Hilfsfunktionen.myDebug(
					"DRUCKEN: +++ PAGESIZE  : Höhe=" + a4Paper.getHeight() + " Breite=" + a4Paper.getWidth());
			Hilfsfunktionen.myDebug(
					"DRUCKEN: +++ PAGEFORMAT: Höhe=" + pf.getImageableHeight() + " Breite=" + pf.getImageableWidth());

			Book book = new Book(); // Hauptauftrag für den Extrakt
			ArrayList<String> temp = new ArrayList<>();

			setLetzteZeile(0);
			int vonZeile = 0;
			int bisNaechsteZeile = 0;

			/*
			 * Liste an Textelementen (pro Seite ein Textelement)
			 */
			ArrayList<TextPrintable> tpList = new ArrayList<>();

			// Each pass takes one page's worth of rows, starting at vonZeile. The loop ends when
			// every row has been used or a page comes out empty.
			while (vonZeile < inhalt.size() && getLetzteZeile() <= inhalt.size()) {
				// berechne die letzte Zeile der Seite ab vonZeile
				bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile, inhalt, pf);

				// setze Tabelleninhalt zurück
				temp = new ArrayList<>();

				/*
				 * befülle temp, um Element zu übergeben
				 */
				Hilfsfunktionen.myDebug("DRUCKEN: +++ Drucke von Zeile " + vonZeile + " bis " + bisNaechsteZeile
						+ " +++\n\n");
				System.out.println("vonZeile: " + vonZeile + " bisNaechsteZeile: " + bisNaechsteZeile + " inhalt.size(): " + inhalt.size());
				// berechneNaechsteZeileBis returns the index of the last row on the page, which is
				// inclusive. The +1 turns it into the exclusive bound for the copy loop below.
				bisNaechsteZeile = bisNaechsteZeile + 1; // +1, weil die Schleife bis "<" läuft
				while (vonZeile < bisNaechsteZeile && vonZeile < inhalt.size()) {
					Hilfsfunktionen.myDebug("DRUCKEN: --->>> Füge hinzu Zeile " + vonZeile + ": " + inhalt.get(vonZeile));
					temp.add(inhalt.get(vonZeile));
					vonZeile++;
				}
				Hilfsfunktionen.myDebug("DRUCKEN: Zeilen hinzugefügt");

				// vonZeile zeigt bereits auf die erste Zeile der nächsten Seite
				Hilfsfunktionen.myDebug("DRUCKEN: Setze neue Startzeile (vonZeile): " + vonZeile);

				// wenn Liste nicht leer ist, dann drucken
				if (temp.size() > 0) {
					// Each TextPrintable keeps its own copy of the page's rows. A fresh temp list
					// is created for every page, so no two pages share one.
					tpList.add(new TextPrintable(temp));
				} else {
					// An empty page ends pagination. This stops an endless loop if the calculated
					// end row lies before vonZeile.
					break;
				}
			}

			/* Seite erzeugen */
			for (int j = 0; j < tpList.size(); j++) {
				Hilfsfunktionen.myDebug("DRUCKEN: +++ hänge Seite an: " + j);
				book.append(tpList.get(j), pf);
			}
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Seiten: " + book.getNumberOfPages() + "\n");
			pjob.setPageable(book);

			/* Drucken-Vorgang */
			boolean abbruch = false;
			// A dialog the user cancels or a failing print() counts as aborted.
			if (pjob.printDialog()) // Drucken, wenn der Nutzer den Dialog bestätigt
			{
				try {
					pgFrame.setVisible(true);
					pjob.print();
				} catch (Exception e) {
					Hilfsfunktionen.myDebug("DRUCKEN: Fehler im Druckdialog: " + e.getLocalizedMessage() + "\n\n");
					Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
					JOptionPane.showMessageDialog(null, "Fehler beim Drucken: " + e.getLocalizedMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
					abbruch = true;
				}
			} else {
				Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
				abbruch = true;
			}
			myPB.killPB();
			pgFrame.dispose();

			// Ausgabe der Statuszeile für Druckvorgangssuccess
			if (statustext != null) {
				if (abbruch) {
					statustext.setText("Das Drucken wurde abgebrochen.");
				} else {
					statustext.setText("Die Pläne wurden gedruckt.");
				}
			}
		}
	};
	/*****************************************************************************************************
	 * Ende des Threads zum Drucken
	 ****************************************************************************************************/

	/**
	 * Berechnet ab vonZeile die letzte Zeile, die noch auf die Seite passt
	 * 
	 * @param vonZeile
	 * @param inhalt
	 * @param pf
	 * @return
	 */
	private int berechneNaechsteZeileBis(int vonZeile, ArrayList<String> inhalt, PageFormat pf) {
		int i = vonZeile;
		Hilfsfunktionen.myDebug("DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt berücksichtigt wird: (" + i + ") "
				+ inhalt.get(i));
		// 43 is a fixed height set aside at the top of each page for the page heading and its
		// rule. The row heights below are added to it.
		int sumHeight = 43; // definiert Abstand des Textes ab N Pixel unter Papieroberkante
		// This only serves as the result if a NEWPAGE row or the block rollback sets it. Otherwise
		// it is replaced by hoehenEnde.
		int zeilenAnzahl = i + 1; // Index der Zeilen beginnen bei 0 && es geht
									// bis <zeilenAnzahl
		Hilfsfunktionen.myDebug("DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i + ", maxZeilenanzahl="
				+ inhalt.size());

		Hilfsfunktionen.myDebug(
				"DRUCKEN: Druckparameter: sumHeight=" + sumHeight + " pageformatHeight=" + pf.getImageableHeight());

		/*
		 * Wenn ein Block beginnt, darf dieser nicht auf verschiedene Seiten verteilt
		 * werden. Deshalb soll eine Logik hier errechnen, ob ein Block nach Einfügen
		 * der aktuellen Zeile erkannt wird. Ist der Block begonnen und nicht beendet,
		 * wird dieser erst in der nächsten Druckbare Seite ausgegeben.
		 */
		// aktuell ist der Block nicht beendet
		boolean blockbeendet = false;
		// gibt an, ob Block-Elemente verwendet wurden
		boolean benutztBlockElement = false;
		// gibt an, bis zu welcher Zeile der Block geht
		int letzterBlockEndeZeilennummer = 0;
		// Höhe bis zum Ende des letzten vollständigen Blocks
		int sumHeightVonLetztemBlock = 0;

		// The check happens before a row is added. So the row that pushes sumHeight past the
		// printable height is still counted, and hoehenEnde below drops it again.
		while (i < inhalt.size() && sumHeight < pf.getImageableHeight()) {
			Hilfsfunktionen.myDebug("DRUCKEN: untersuche Zeile " + i + " mit Inhalt: " + inhalt.get(i));

			// BLOCKANFANG and BLOCKENDE are marker rows and add no height. A block that starts but
			// doesn't end on this page is moved to the next page as a whole.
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
			} else {
				// Drucken einer Überschrift 1
				if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1")) {
					// These fixed heights stand in for the font heights that makeRow uses for each
					// row type. Change them together with the font sizes, or pages will overflow
					// or be left short.
					sumHeight += 22;
					// Drucken einer Überschrift 2
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h2")) {
					sumHeight += 17;
					// Drucken der Subzeile
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("sub")) {
					sumHeight += 15;
					// Copyright-Ausgabe im Footer
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("copy")) {
					sumHeight += 20;
					// Druckzeit-Ausgabe im Footer
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("print")) {
					sumHeight += 10;
					// Lizenz-Ausgabe im Footer
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("licence")) {
					sumHeight += 10;
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("def")) {
					sumHeight += 15;
				} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("newpage")) {
					// The index of the newpage row is returned as the last row of this page. The
					// row itself is added to this page and drawn as an ordinary row.
					zeilenAnzahl = i;
					Hilfsfunktionen.myDebug("DRUCKEN: ### NEWPAGE ### Zeile: " + zeilenAnzahl + " Höhe: " + sumHeight);
					return zeilenAnzahl;
				} else {
					// An unknown row type adds no height here, but makeRow still draws it as a
					// table row.
					Hilfsfunktionen.myDebug("DRUCKEN: ### ERROR ### (" + inhalt.get(i).split("###")[0] + ")");
				}
			}
			Hilfsfunktionen.myDebug("DRUCKEN: sumHeight=" + sumHeight);
			i++;
		}

		// The last row that fits: i - 1 without overflow, else the row before the one that
		// overflowed, but at least the page's first row.
		int hoehenEnde = sumHeight < pf.getImageableHeight() ? i - 1 : Math.max(i - 2, vonZeile);
		/*
		 * Prüfe, ob Block ben benutzt wurde && nicht beendet
		 */
		if (benutztBlockElement && !blockbeendet && letzterBlockEndeZeilennummer > 0) {
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt gültigen Block:\n"
							+ "sumHeight=" + sumHeight + " sumHeightVLB=" + sumHeightVonLetztemBlock + "\n" + "zeilenAnzahl="
							+ zeilenAnzahl + " letzterBlockEndeZeilennummer=" + letzterBlockEndeZeilennummer);
			// This rolls back to the last BLOCKENDE. The page ends there, and the open block
			// starts the next page. If no BLOCKENDE was seen on this page, the page ends by
			// height below, which splits the block.
			sumHeight = sumHeightVonLetztemBlock;
			zeilenAnzahl = letzterBlockEndeZeilennummer;
		} else {
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist beendet");
			// The loop leaves i one past the last row it counted.
			zeilenAnzahl = hoehenEnde; // -1, weil i bereits hinter der letzten
									// untersuchten Zeile steht
		}

		Hilfsfunktionen.myDebug("DRUCKEN: ### drucken bis Zeile: " + zeilenAnzahl + " (Inhalt: \""
				+ inhalt.get(zeilenAnzahl).toString() + "\"), Gesamthöhe der Zeilen: " + sumHeight);

		return zeilenAnzahl;
	}

	/**
	 * generiere Extrakt als Book
	 *
	 */
	class TextPrintable implements Printable {

		/*
		 * Liste an Strings, welche gedruckt werden sollen. Diese sind in die
		 * Funktion makeRow zu übergeben (mit Formatsymbolen).
		 */
		ArrayList<String> list;

		// Breiten der Spalten, die in prozent2pixel errechnet werden
		int[] spaltenbreitenPixel;

		// FontMetrics & Co
		FontMetrics fm;

		// Farbe der Zelle (bei Bedarf zw.)
		private Color aktColor;

		/**
		 * Konstruktor für eine Seite, die als Printable an das Book angehängt
		 * wird.
		 * 
		 * @param list
		 */
		public TextPrintable(ArrayList<String> list) {
			Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());
			this.list = list;
		}

		public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
			Hilfsfunktionen.myDebug("DRUCKEN: \n\n");
			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);

			// This resets the row offset that is only used in debug output. Each page numbers its
			// rows from 0. The shading starts anew too, as a page may be rendered more than once.
			setLetzteZeile(0);
			gray = true;

			int heightText = 0;

			// The column pixel widths are worked out again on every print call from that call's
			// PageFormat.
			spaltenbreitenPixel = prozent2pixel(pageFormat, spaltenbreiten);
			// Startkoordinaten für den durchlauf definieren = Ecke links ober des
			// bedruckbaren
			// Bereiches
			int x = (int) pageFormat.getImageableX();
			int y = (int) pageFormat.getImageableY();

			// Ausgabe eines Kopf-Breiches (bspw. Seitennummer und Überschrift, damit
			// man ggf.
			// mal Zusammenfalten kann).
			int headingHeight = 0;
			// pageIndex counts from 0. The heading shows page numbers starting at 1.
			String headingText1 = drucktyp + " - Seite " + (pageIndex + 1);

			Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);

			headingHeight = 3; // Anpassung des y-Wertes für den horizontalen Strich
			g.setFont(pageHeadingFont);
			y = y + g.getFontMetrics().getHeight();
			g.drawString(headingText1, x, y);
			heightText = heightText + headingHeight;
			y = y + heightText;
			// The rule spans the imageable width from x.
			g.drawLine(x, y, (int) pageFormat.getImageableWidth() + x, y);
			y = y + 7;

			// Block markers are skipped when drawing, because they only steer pagination.
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).toString().equalsIgnoreCase("BLOCKANFANG")
						&& !list.get(i).toString().equalsIgnoreCase("BLOCKENDE")) {
					Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile() + i) + " ###");
					heightText = makeRow(list.get(i), g, pageFormat, x, y);
					y = y + heightText;
				}
			}
			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n");
			// This always returns PAGE_EXISTS. The page count comes from the Book, which holds one
			// TextPrintable per page.
			return PAGE_EXISTS;
		}

		/**
		 * makeRow entscheidet, je nach Inhalt der Zeile, ob und mit welcher
		 * Formatierung gedruckt wird.
		 * 
		 * @param zeile
		 * @param g
		 * @param pf
		 * @param x
		 * @param y
		 * @return
		 */
		private int makeRow(String zeile, Graphics g, PageFormat pf, int x, int y) {
			Hilfsfunktionen.myDebug("DRUCKEN: makeRow: >" + zeile + "<");
			String temp[] = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Zelle: " + temp.length);

			if (temp[0].equalsIgnoreCase("h1")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				// y is moved to this row's text baseline. The height returned at the end then
				// moves the caller to the top of the next row.
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("h2")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("sub")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("copy")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading() + abstandFooter;
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
				return fm.getHeight() + abstandFooter;
			} else if (temp[0].equalsIgnoreCase("print")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("licence")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("BLOCK")) {
				// nichts weiter zu tun, da dies nur als Flag verwendet wird
				// damit wird die
				// Berechnung der zulässigen Höhe gesteuert
			} else {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				makeTableRow(g, zeile, x, y);
			}
			// This is the height of the font set for this row. It decides where the next row
			// starts.
			return fm.getHeight();
		}

		/**
		 * Zentriere ein String horizontal. Übergebe dem die x-Position des Strings
		 * zurück.
		 * 
		 * @param shorttext
		 *          Übergabe des Textes.
		 * @param fm
		 *          Übergabe der Schrift (Größe).
		 * @param pf
		 *          Übergabe des bedruckbaren Bereichs.
		 * 
		 * @return xNeu
		 */
		private int centerString(String shorttext, FontMetrics fm, PageFormat pf) {
			Hilfsfunktionen.myDebug(
					"DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth=" + fm.stringWidth(shorttext));
			Hilfsfunktionen
					.myDebug("DRUCKEN: ### centerString: xneu=" + (int) (((pf.getImageableWidth() / 2.0) - (fm.stringWidth(shorttext) / 2.0))));
			// The result is an offset from the left edge of the printable area, not an absolute x.
			// makeRow adds it to x. For example, width 508.32 and text width 100 give round(254.16
			// − 50) = 204.
			int xNeu = (int) Math.round(((pf.getImageableWidth() / 2.0) - (fm.stringWidth(shorttext) / 2.0)));
			return xNeu;
		}

		/**
		 * Drucke je Zeile nach bestimmter Font-Art / Stil.
		 * 
		 * @param rowType
		 *          Überschrift, Subtext, Footer oder Standard abhängig vom
		 *          Identifier.
		 * 
		 * @return Font
		 */
		private Font getFont(String rowType) {
			if (rowType.equalsIgnoreCase("h1")) {
				return headerfont1;
			} else if (rowType.equalsIgnoreCase("h2")) {
				return headerfont2;
			} else if (rowType.equalsIgnoreCase("sub")) {
				return subtextfont;
			} else if (rowType.equalsIgnoreCase("copy")) {
				return copyrightfont;
			} else if (rowType.equalsIgnoreCase("print")) {
				return printtimefont;
			} else if (rowType.equalsIgnoreCase("licence")) {
				return licencefont;
			} else {
				return textfont;
			}
		}

		/**
		 * Wenn der String nicht in die Spalte passt, verkürze diesen.
		 * 
		 * @param ttemp
		 *          Zu kürzender in der Spalte angehängter text.
		 * @param fm
		 *          Übergabe der Schriftart.
		 * @param spaltenelement
		 *          Breite der Spalte, in welche der Text eingefügt wird.
		 * 
		 * @return ttemp
		 */
		private String verkuerzeString(String ttemp, FontMetrics fm, int spaltenelement)
		{
			// Wenn der Text nicht reinpasst, dann schneide den String von hinten ab
			// bis der text passt
			String ttemp2 = ttemp;
			// The text is shortened one character at a time from the end, with "..." added, until
			// it fits. For example, "Mustermann" in a column that is too narrow becomes
			// "Musterma...".
			if ((fm.stringWidth(ttemp)) >= spaltenelement) {
				int b = 0;
				do {
					// trim() stops a space from being left just before the "...".
					ttemp2 = ttemp.substring(0, ((ttemp.length()) - b)).trim() + "...";
					b++;
				} while ((fm.stringWidth(ttemp2)) >= spaltenelement);
			}
			ttemp = ttemp2;
			return ttemp;
		}

		/**
		 * Tabellen-Zeile drucken.
		 * 
		 * @param g
		 *          Graphics.
		 * @param zeile
		 *          Zeile, die es zu drucken gilt.
		 * @param x
		 *          X-Wert der linken Kante der Zeile.
		 * @param y
		 *          Y-Wert der Grundlinie des Textes.
		 */
		private void makeTableRow(Graphics g, String zeile, int x, int y) {
			String temp[];
			x = x + 1; // bessere Ablesbarkeit der Zellen
			temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", Länge von temp=" + temp.length);

			// gray is a field of the outer object; print resets it for each page.
			if (gray) {
				aktColor = Color.LIGHT_GRAY;
				gray = !gray;
			} else {
				aktColor = Color.WHITE;
				gray = !gray;
			}

			/*
			 * Standard: offset ist 0, d.h. alle Spalten nach dem Zeilentyp werden
			 * ausgegeben. Beim Gesamtplan enthalten die letzten beiden Felder die
			 * Angaben für die Trennlinien und werden deshalb nicht als Spalten
			 * gedruckt.
			 */
			int offset = 0;
			if (gesamtplan) {
				offset = 2;
			}

			// Field 0 is the row type. Field i is drawn in column i - 1, so a row needs no more
			// data fields than there are column widths.
			for (int i = 1; i < temp.length - offset; i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: Text " + i + ": >" + temp[i] + "<");
				g.setColor(aktColor);
				// The cell rectangle covers one font height and ends just below the baseline at y,
				// taking leading and descent into account.
				g.fillRect(x, (y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1), spaltenbreitenPixel[i - 1],
						fm.getHeight());
				g.setColor(Color.BLACK);
				g.drawRect(x, (y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1), spaltenbreitenPixel[i - 1],
						fm.getHeight());
				// Text starts paddingLeft points inside the cell and is shortened to fit the cell
				// width minus that padding.
				g.drawString(verkuerzeString(temp[i], fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);

				/*
				 * Prüfe, ob Trennlinien erstellt werden sollen.
				 */
				if (trennlinien) {
					// The second-to-last field marks a line along the top of the cell, and the
					// last field marks a line along the bottom. Both are inset 2 points on each
					// side.
					if (temp[temp.length - 2].equalsIgnoreCase("true")) {
						g.drawLine(x + 2, y + 1 - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1,
								x + spaltenbreitenPixel[i - 1] - 2, y + 1 - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1);
					}
					if (temp[temp.length - 1].equalsIgnoreCase("true")) {
						// - 2, erhält linken/rechten Abstand
						g.drawLine(x + 2, y + fm.getLeading() + fm.getDescent(), x + spaltenbreitenPixel[i - 1] - 2,
								y + fm.getLeading() + fm.getDescent());
					}
				}
				// The next cell starts right at the edge of this one, so neighbouring cells share
				// an outline.
				x = x + spaltenbreitenPixel[i - 1];
			}
		}

		/**
		 * Wandle die "Prozent" in Pixel um (Spalten).
		 * 
		 * @param pf
		 *          Pageformat wird übergeben.
		 * @param spaltenbreiten
		 *          Spaltenbreiten werden übergeben.
		 * 
		 * @return pixel
		 */
		private int[] prozent2pixel(PageFormat pf, int[] spaltenbreiten) {
			int[] pixels = new int[spaltenbreiten.length];
			int sum = 0;
			for (int i = 0; i < spaltenbreiten.length; i++) {
				// Each width is rounded up. For 508.32 points: 8% gives 41, 20% gives 102, 17%
				// gives 87 and 15% gives 77, for a total of 511.
				pixels[i] = (int) Math.ceil(((pf.getImageableWidth() * 1.0) * (spaltenbreiten[i] * 1.0)) / 100);
				sum = sum + pixels[i];
			}
			/*
			 * Ist die Summe der aufgerundeten Spalten breiter als der druckbare
			 * Bereich, wird die letzte Spalte entsprechend gekürzt.
			 */
			int diff = sum - (int) pf.getImageableWidth();
			if (diff > 0) {
				// In that example, diff is 511 − 508 = 3, and the last column shrinks from 77 to
				// 73. The extra −1 keeps the right outline inside the printable area.
				pixels[pixels.length - 1] = pixels[pixels.length - 1] - diff - 1;
			}
			Hilfsfunktionen.myDebug("DRUCKEN: SUMME: " + (sum - diff) + " BREITE GESAMT: " + pf.getImageableWidth());
			return pixels;
		}
	}

	/**
	 * These defaults apply only until a constructor assigns the field. All three constructors
	 * overwrite format and drucktyp.
	 */
	private String format = "portrait";
	private String drucktyp = "Plan";
	private int[] spaltenbreiten;
	private JLabel statustext;
	private boolean trennlinien = false;
	private boolean gesamtplan = false;
}
