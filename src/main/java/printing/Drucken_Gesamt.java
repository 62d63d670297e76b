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
 * Druckklasse, um Zeilenlisten als Tabellen auf DIN A4 Blaetter zu drucken
 * 
 */
public class Drucken_Gesamt{
	// Zu druckende Zeilen
	private ArrayList<String> inhalt; // Zeilenformat: typ###spalte1###spalte2...
	// Druckerjob
	private PrinterJob pjob;
	// Standard Zeilenabstand
	int zeilenAbstand = 10;
	int sizeHeading1 = 18;
	int sizeHeading2 = 14;
	int sizeSubtext = 12;
	int sizeDefault = 10;
	int sizeCopyright = 8;
	int sizeLicence = 8;
	int sizePrinttime = 8;
	int paddingLeft = 2; // Padding (nur)auf der linken Seite einer Zelle
	int abstandFooter = 5; // Abstand zwischen Footer und letzter Zelle
	boolean gray = true; // Merker, ob die aktuelle Zeile grau ist (>fuer
	// alternierende Graus<)

	// Fonts sowie deren Groesse
	// ( Name, Type, Size )
	private final Font headerfont1 = new Font("Arial", Font.BOLD, sizeHeading1);
	private final Font headerfont2 = new Font("Arial", Font.BOLD, sizeHeading2);
	private final Font subtextfont = new Font("Arial", Font.PLAIN, sizeSubtext);
	private final Font textfont = new Font("Arial", Font.PLAIN, sizeDefault);
	private final Font copyrightfont = new Font("Arial", Font.PLAIN, sizeCopyright);
	private final Font licencefont = new Font("Arial", Font.PLAIN, sizeLicence);
	private final Font printtimefont = new Font("Arial", Font.PLAIN, sizePrinttime);
	private final Font pageHeadingFont = new Font(Font.MONOSPACED, Font.BOLD, 16);
	// leftMargin, rightMargin, topMargin, bottomMargin (in inch)
	// DIN A4 Seitengroesse: 21.0 x 29.7 cm
	double leftMargin = 0.6;
	double rightMargin = 0.6;
	double topMargin = 0.6;
	double bottomMargin = 0.6;

	/** Letzte Zeile des Inhalts, die gedruckt wurde */
	int letzteZeile = 0;

	/** Druckformat: Portrait oder Landscape */
	private String format = "portrait";
	/** Druckausgabetyp: Planausgabe, Gesamtplan, usw. */
	private String drucktyp = "Plan";
	/** Spaltenbreiten */
	private int[] spaltenbreiten;

	/** Statustext ist der Text aus dem Controler, in dem Statusmeldungen angezeigt werden */
	private JLabel statustext;
	/**
	 * Boolean, ob Trennlinien in der Tabelle gezeichnet werden sollen oder nicht
	 * true = zeichnen
	 * false = nicht zeichnen
	 */
	private boolean trennlinien = false;
	private boolean gesamtplan = false;

	public int getLetzteZeile() {
		return letzteZeile;
	}

	public void setLetzteZeile(int letzteZeile) {
		this.letzteZeile = letzteZeile;
	}

	
	
	/**
	 * Konstruktor fuer Komplette Liste
	 * 
	 * 
	 * @param liste
	 */
	
	
	public Drucken_Gesamt(ArrayList<String> liste) {

		// The list is copied, so the heading row at index 0 does not end up in the caller's list.
		ArrayList<String> druckGesamt = new ArrayList<String>(liste);
		druckGesamt
				.add(0,
						"def###Name###Schlie\u00dfung###Bezeichnung###Information###Nr###Notiz###Status");

		GUI_Progress pgFrame = new GUI_Progress();
		MyProgressBar myPB = new MyProgressBar();
		myPB.setVisible(true);
		myPB.setStringPainted(true);
		myPB.setIndeterminate(true);
		pgFrame.addToPanel(myPB);
		pgFrame.setMeldungstext("Seiten werden generiert. Bitte warten.");
		pgFrame.setVisible(true);

		
		// The widths are percentages of the printable width and add up to 100. There are seven
		// values because the heading row has seven fields after the type marker "def".
		int[] headings = new int[7];
			headings[0] = 12;
			headings[1] = 25;
			headings[2] = 12;
			headings[3] = 18;
			headings[4] = 5;
			headings[5] = 16;
			headings[6] = 12;

		// This constructor only starts the print thread and returns at once, so the progress frame
		// below is closed before pages are built or printed.
		new Drucken_Gesamt(headings,"landscape", "Gesamtliste" , druckGesamt);

		myPB.killPB();
		pgFrame.dispose();

	}
	
	/**
	 * Konstruktor, der den Druck der uebergebenen Zeilen startet.
	 * 
	 * @param spaltenbreiten
	 * @param format
	 * @param drucktyp
	 * @param inhalt
	 */
	public Drucken_Gesamt(int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> inhalt) {
		// Druckorientierung
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		// Bezeichnung des Druckauftrags
		this.drucktyp = drucktyp;

		// Druckinhalt
		this.inhalt = inhalt;
		// Debugoutput
		if (PConfig.getDebug()) {
			Hilfsfunktionen
					.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try {
			// Printer-Job wird gestartet
			getPrinter();
		} catch (PrinterException e) {
			// Printer konnte nicht gekoppelt werden (oder andere Fehler)
			JOptionPane.showMessageDialog(null,
					"Keine Verbindung zum Drucker", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 1: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Konstruktor, der den Druck der uebergebenen Zeilen startet und das
	 * Ergebnis im Statustext meldet.
	 * 
	 * @param spaltenbreiten
	 * @param format
	 * @param drucktyp
	 * @param inhalt
	 * @param statustext
	 */
	public Drucken_Gesamt(int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> inhalt, JLabel statustext) {
		// Druckorientierung
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		// Bezeichnung des Druckauftrags
		this.drucktyp = drucktyp;

		// Druckinhalt
		this.inhalt = inhalt;

		this.statustext = statustext;

		// Debugoutput
		if (PConfig.getDebug()) {
			Hilfsfunktionen
					.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try {
			// Printer-Job wird gestartet
			getPrinter();
		} catch (PrinterException e) {
			// Printer konnte nicht gekoppelt werden (oder andere Fehler)
			JOptionPane.showMessageDialog(null,
					"Keine Verbindung zum Drucker", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 2: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Konstruktor fuer den Gesamtplan.
	 * 
	 * @param spaltenbreiten
	 * @param format
	 * @param drucktyp
	 * @param inhalt
	 * @param statustext
	 * @param trennlinien
	 *            >true< fuer Trennlinien
	 *            >false< fuer keine Trennlinien
	 */
	public Drucken_Gesamt(int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> inhalt, JLabel statustext,
			boolean trennlinien) {
		// Druckorientierung
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		// Bezeichnung des Druckauftrags
		this.drucktyp = drucktyp;

		// Druckinhalt
		this.inhalt = inhalt;

		this.statustext = statustext;

		this.trennlinien = trennlinien;
		this.gesamtplan = true;

		// Debugoutput
		if (PConfig.getDebug()) {
			Hilfsfunktionen
					.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < inhalt.size(); i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try {
			// Printer-Job wird gestartet
			getPrinter();
		} catch (PrinterException e) {
			// Printer konnte nicht gekoppelt werden (oder andere Fehler)
			JOptionPane.showMessageDialog(null,
					"Keine Verbindung zum Drucker", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 3: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Startet Printerjob
	 * 
	 * @throws PrinterException
	 */
	private void getPrinter() throws PrinterException {

		// Pagination, the print dialog and printing all run on this new thread, so every
		// constructor returns before printing has finished.
		Thread t = new Thread(runVerarbeitung);
		t.start();

	}

	/**
	 * Druck-Thread.
	 */
	Runnable runVerarbeitung = new Runnable() {
		@Override
		public void run() {
			// Statusdialog
			GUI_Progress pgFrame = new GUI_Progress();
			MyProgressBar myPB = new MyProgressBar();
			myPB.setVisible(true);
			myPB.setMaximum(100);
			myPB.setString("drucke...");
			myPB.setIndeterminate(true);
			pgFrame.addToPanel(myPB);
			pgFrame.setMeldungstext("Seiten werden gedruckt. Bitte warten.");

			Hilfsfunktionen.myDebug("DRUCKEN: GET PRINTER");
			// Druckerauswahl
			pjob = PrinterJob.getPrinterJob();
			// Paper ist die Seite an sich
			Paper a4Paper = new Paper();
			PageFormat pf = new PageFormat();

			// Groesse ist in Inch (Zoll) angegeben:
			// 1cm = 0,3937 inch
			// DIN A4 = 21,0cm X 29,7cm ( = 8,26inch x 11,69 inch)
			double paperWidth = 8.26;
			double paperHeight = 11.69;
			// Java printing measures in points, 72 per inch. So A4 here is 8.26 * 72 = 594.72 by
			// 11.69 * 72 = 841.68.
			a4Paper.setSize(paperWidth * 72.0, paperHeight * 72.0);
			// Das Paper ist in inch (zoll) angegeben, entsprechend muss
			// die Umrechnungsformel 72.0/inch sein
			a4Paper.setImageableArea(leftMargin * 72.0, topMargin * 72.0,
					(paperWidth - leftMargin - rightMargin) * 72.0,
					(paperHeight - topMargin - bottomMargin) * 72.0);

			// Formatwahl (Portrait oder Landscape)
			if (format.equalsIgnoreCase("portrait")) {
				pf.setOrientation(PageFormat.PORTRAIT);
			} else {
				pf.setOrientation(PageFormat.LANDSCAPE);
			}

			// The orientation is set before the paper. In landscape the imageable width is (11.69
			// - 1.2) * 72 = 755.28 and the height is (8.26 - 1.2) * 72 = 508.32, and
			// berechneNaechsteZeileBis and prozent2pixel both work from these turned values.
			pf.setPaper(a4Paper);

			Hilfsfunktionen.myDebug("DRUCKEN: +++ FORMAT: " + format);
			Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGESIZE  : H\u00f6he="
					+ a4Paper.getHeight() + " Breite=" + a4Paper.getWidth());
			Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGEFORMAT: H\u00f6he="
					+ pf.getImageableHeight() + " Breite="
					+ pf.getImageableWidth());

			// "book" haelt unsere Seiten
			Book book = new Book();

			ArrayList<String> temp = new ArrayList<String>();

			// Vorbereitet
			setLetzteZeile(0);
			int vonZeile = 0;
			int bisNaechsteZeile = 0;

			// Liste mit Textprintables
			ArrayList<TextPrintable> tpList = new ArrayList<TextPrintable>();

			// Each pass builds one page from vonZeile up to and including the index that
			// berechneNaechsteZeileBis returns.
			while (vonZeile < inhalt.size()
					&& getLetzteZeile() <= inhalt.size()) {
				// Berechnung der naechsten Zeilen
				bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile,
						inhalt, pf);

				// Temp leeren
				temp = new ArrayList<String>();

				// Hinzufuegen der Zeilen
				Hilfsfunktionen.myDebug("DRUCKEN: +++ Drucke von Zeile "
						+ vonZeile + " bis " + bisNaechsteZeile
						+ " +++\n\n");
				String ausgabe = "vonZeile: " + vonZeile
						+ " bisNaechsteZeile: " + bisNaechsteZeile
						+ " inhalt.size(): " + inhalt.size();
				System.out.println(ausgabe);

				// The returned index is inclusive, so it is raised by one to serve as the
				// exclusive bound of the copy loop.
				bisNaechsteZeile++;
				while (vonZeile < bisNaechsteZeile
						&& vonZeile < inhalt.size()) {
					Hilfsfunktionen.myDebug("DRUCKEN: --->>> F\u00fcge hinzu Zeile "
							+ vonZeile + ": " + inhalt.get(vonZeile));
					temp.add(inhalt.get(vonZeile));
					vonZeile++;
				}
				Hilfsfunktionen.myDebug("DRUCKEN: Zeilen hinzugef\u00fcgt");

				// Neue Startzeile setzen: the row after the returned index
				vonZeile = bisNaechsteZeile;
				Hilfsfunktionen
						.myDebug("DRUCKEN: Setze neue Startzeile (vonZeile): "
								+ vonZeile);

				// An empty page ends the loop, so a pass that copies nothing cannot repeat
				// forever.
				if (!temp.isEmpty()) {
					tpList.add(new TextPrintable(temp));
				} else {
					break;
				}
			}

			// Verteile die einzelnen Seiten auf die zu druckenden
			for (int j = 0; j < tpList.size(); j++) {
				Hilfsfunktionen.myDebug("DRUCKEN: +++ h\u00e4nge Seite an: " + j);
				book.append(tpList.get(j), pf);
			}
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Seiten: "
					+ book.getNumberOfPages() + "\n");

			// Seitenanzahl wird der Druckerseite uebergeben
			pjob.setPageable(book);

			// Merker, ob der Druckdialog abgebrochen wurde
			boolean abbruch = false;

			// The dialog is shown only after all pages are in the Book. Cancelling it skips
			// printing, and the status text then reports the abort.
			if (pjob.printDialog()) {
				try {
					pgFrame.setVisible(true);
					pjob.print();
				} catch (Exception e) {
					Hilfsfunktionen.myDebug("DRUCKEN: Fehler im Druckdialog: "
							+ e.getLocalizedMessage() + "\n\n");
					Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
					JOptionPane.showMessageDialog(null, "Fehler beim Drucken: "
							+ e.getLocalizedMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
					abbruch = true;
				}
			} else {
				Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
				abbruch = true;
			}

			myPB.killPB();
			pgFrame.dispose();

			// Statustext setzen
			if (statustext != null) {
				if (abbruch) {
					statustext.setText("Das Drucken wurde abgebrochen.");
				} else {
					statustext.setText("Die Pl\u00e4ne wurden gedruckt.");
				}
			}
		}
	};

	/**
	 * Funktion berechnet, bis zu welcher Zeile die Ausgabe auf EINE Seite max.
	 * geht.
	 * Bloecke (BLOCKANFANG bis BLOCKENDE) werden nicht ueber Seiten
	 * hinweg getrennt.
	 * 
	 * @param vonZeile
	 * @param inhalt
	 * @param pf
	 * @return
	 */
	private int berechneNaechsteZeileBis(int vonZeile,
			ArrayList<String> inhalt, PageFormat pf) {
		int i = vonZeile;
		Hilfsfunktionen
				.myDebug("DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt ber\u00fccksichtigt wird: ("
						+ i + ") " + inhalt.get(i));
		// Starthoehe fuer den Seitenkopf
		int sumHeight = 43;
		// i starts at vonZeile, so inhalt.get(i) above needs vonZeile < inhalt.size(). The
		// caller's loop condition ensures this.
		int druckenBisZeile = i + 1;

		Hilfsfunktionen
				.myDebug("DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i
						+ ", maxZeilenanzahl=" + inhalt.size());
		Hilfsfunktionen.myDebug("DRUCKEN: Druckparameter: sumHeight="
				+ sumHeight + " pageformatHeight="
				+ pf.getImageableHeight());

		boolean blockbeendet = false; // war letztes Block-Element der
										// Blockanfang oder das Ende? (false
										// = Blockanfang)
		boolean benutztBlockElement = false; // wird, sobald das erste
												// Block-Element in die
												// Berechnung aufgenommen wird
												// auf true gesetzt (und
												// bleibt dann true)
		int letzterBlockEndeZeilennummer = 0; // Zeilennummer, des letzten
												// beendeten Blocks
		int sumHeightVonLetztemBlock = 0; // Hoehe bis zum Ende des
											// letzten Blocks

		while (i < inhalt.size() && sumHeight < pf.getImageableHeight()) {

			Hilfsfunktionen.myDebug("DRUCKEN: untersuche Zeile " + i + " mit Inhalt: "
					+ inhalt.get(i));

			// Block-Elemente haben keine Hoehe, merken sich aber die
			// Blockgrenzen
			if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")
					|| inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
				benutztBlockElement = true;

				if (inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
					letzterBlockEndeZeilennummer = i;
					blockbeendet = true;
					sumHeightVonLetztemBlock = sumHeight;
				}

				if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")) {
					blockbeendet = false;
				}

			} else // es ist KEIN Blockelement
			if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1")) {
				sumHeight += 22;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("h2")) {
				// H2
				sumHeight += 17;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("sub")) {
				// Subheading
				sumHeight += 15;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("copy")) {
				// Copyright
				sumHeight += 20;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("print")) {
				// Printinformation
				sumHeight += 10;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("licence")) {
				// Lizenzangabe
				sumHeight += 10;
			} else if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("def")) {
				// def: nun die Elemente
				sumHeight += 15;
			} else // Seitenumbruch erzwingen
			if (inhalt.get(i).split("###")[0]
					.equalsIgnoreCase("newpage")) {
				// A "newpage" row ends the page at once and returns its own index without any
				// block adjustment.
				druckenBisZeile = i;
				Hilfsfunktionen
						.myDebug("DRUCKEN: ### NEWPAGE ### Zeile: "
								+ druckenBisZeile + " H\u00f6he: "
								+ sumHeight);
				return druckenBisZeile;
			} else {
				// An unknown type adds no height, so it does not count toward filling the page.
				Hilfsfunktionen.myDebug("DRUCKEN: ### ERROR ### ("
						+ inhalt.get(i).split("###")[0] + ")");
			}
			Hilfsfunktionen.myDebug("DRUCKEN: sumHeight=" + sumHeight);
			i++;
		}
		// The last row that fit: i - 1 without overflow, else the row before the one that
		// overflowed, but at least the page's first row.
		int hoehenEnde = sumHeight < pf.getImageableHeight() ? i - 1 : Math.max(i - 2, vonZeile);
		// If no block marker was seen, the last marker was BLOCKENDE, or no block ended on this
		// page (the open block is then split), the page ends at the last row that fit.
		if (!benutztBlockElement || blockbeendet || letzterBlockEndeZeilennummer == 0) {
			// Block, wenn er beendet wurde oder es gar kein Block-Element
			// war
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist beendet");
			druckenBisZeile = hoehenEnde;
		} else // ein angefangener Block wird auf die naechste Seite
				// verschoben
		if (benutztBlockElement && !blockbeendet) {
			// der Block ist NICHT beendet - es stehen NICHT alle Werte in
			// der Summe
			Hilfsfunktionen
					.myDebug("DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt g\u00fcltigen Block:\nsumHeight="
							+ sumHeight
							+ " sumHeightVLB="
							+ sumHeightVonLetztemBlock
							+ "\nzeilenAnzahl="
							+ druckenBisZeile
							+ " letzterBlockEndeZeilennummer="
							+ letzterBlockEndeZeilennummer);
			// With an unclosed block, the page ends at the last BLOCKENDE on this page.
			sumHeight = sumHeightVonLetztemBlock; // korrigiere das
			// Ergebnis
			druckenBisZeile = letzterBlockEndeZeilennummer;
		}

		Hilfsfunktionen.myDebug("DRUCKEN: ### drucken bis Zeile: "
				+ druckenBisZeile + " (Inhalt: \""
				+ inhalt.get(druckenBisZeile) + "\"), Gesamth\u00f6he der Zeilen: "
				+ sumHeight);
		return druckenBisZeile;
	}

	/**
	 * Klasse, die einen Printable darstellt. (Nimmt die Liste mit den
	 * Textinformationen entgegen und erstellt Seite mit der angegebenen
	 * Information)
	 */
	class TextPrintable implements Printable {
		/** Breite der Spalten in Pixel (wird beim Drucken gesetzt) */
		int[] spaltenbreitenPixel;
		/**
		 * Fontmetrics, um Groesse der Zeile sowie deren Offset berechnen zu
		 * koennen
		 */
		FontMetrics fm;
		/** Liste der Zeilen, die pro Seite gedruckt werden sollen */
		ArrayList<String> list;

		/** Farbe, die verwendet wird */
		private Color aktColor;

		/**
		 * Konstruktor. Setzt Liste mit allen zu druckenden Zeilen.
		 * 
		 * @param list
		 */
		public TextPrintable(ArrayList<String> list) {
			Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());
			this.list = list;
		}

		/**
		 * Hauptfunktion, die die Zeilen auf die Seite zeichnet.
		 * Zuerst wird die Seitenueberschrift mit Seitennummer gezeichnet,
		 * danach Zeile fuer Zeile von oben nach unten.
		 */
		@Override
		public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
			Hilfsfunktionen.myDebug("DRUCKEN: \n\n");
			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);



			// This resets the same field that the pagination loop uses. It only affects the row
			// number in the debug output below.
			setLetzteZeile(0);
			// The row shading starts anew on each call, as the print system may print a page
			// twice.
			gray = true;

			// Widths are worked out again for each page from the page format passed in, so they
			// follow the real orientation.
			spaltenbreitenPixel = prozent2pixel(pageFormat, spaltenbreiten);

			// Setzen der Koordinaten (fuer GUI)
			int x = (int) pageFormat.getImageableX();
			int y = (int) pageFormat.getImageableY();
			Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);

			// Einzeichnen der ersten Zeile
			g.setFont(pageHeadingFont);
			// drawString places the baseline at y, so the font height is added first to keep the
			// title inside the top margin.
			y += g.getFontMetrics().getHeight();
			g.drawString(drucktyp + " - Seite " + (pageIndex + 1), x, y);

			// Linie unter dieser Zeile
			y += 3;
			g.drawLine(x, y, (int) pageFormat.getImageableWidth()
					+ x, y);

			// Offset unter der Zeile
			y += 7;

			/* Einzeichnen der einzelnen Zellen ab der ersten Zelle */
			for (int i = 0; i < list.size(); i++) {

				/*
				 * ignoriere bei der Ausgabe die BLOCKANFANG und BLOCKENDE
				 * Elemente
				 */
				if (list.get(i).equalsIgnoreCase("BLOCKANFANG")
						|| list.get(i).equalsIgnoreCase("BLOCKENDE")) {
					// Wird ignoriert, da wir diese Informationen nicht
					// benoetigen
				} else {
					Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: "
							+ (getLetzteZeile() + i) + " ###");

					// makeRow returns the height of the row it drew. Adding it moves y to the next
					// row.
					y += makeRow(list.get(i), g, pageFormat, x, y);
				}
			}

			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n");

			return Printable.PAGE_EXISTS;
		}

		/**
		 *=#=#=#= MAKEROW =#=#=#=
		 * 
		 * @param zeile
		 * @param g
		 * @param pf
		 * @param x
		 * @param y
		 * @return Hoehe der gezeichneten Zeile.
		 *         Ueberschriften und Fusszeilen werden zentriert gezeichnet,
		 *         alle anderen Zeilen werden mit makeTableRow als
		 *         Tabellenzeile gezeichnet.
		 */
		private int makeRow(String zeile, Graphics g,
				PageFormat pf, int x, int y) {
			Hilfsfunktionen.myDebug("DRUCKEN: makeRow: >" + zeile + "<");
			// Field 0 is the row type, such as h1, h2, sub, copy, print, licence, or any other
			// table type. Centred types read their text from field 1, so they need at least two
			// fields.
			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Zelle: "
					+ temp.length);

			// H1
			if (temp[0].equalsIgnoreCase("h1")) {
				// Setze Font fest und Attribute
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				// This moves y to the baseline of the new row: ascent plus descent, minus leading.
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				// Zentriere den String horizontal
				x += centerString(temp[1], fm, pf);
				// Zeichne Heading1
				g.drawString(temp[1], x, y);

			} else
			// H2
			if (temp[0].equalsIgnoreCase("h2")) {
				// Setze Font fest und Attribute
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				// Zentriere den String horizontal
				x += centerString(temp[1], fm, pf);
				// Zeichne
				g.drawString(temp[1], x, y);
			} else {
				// Subheading
				if (temp[0].equalsIgnoreCase("sub")) {
					g.setFont(getFont(temp[0]));
					fm = g.getFontMetrics();
					y += fm.getAscent() + fm.getDescent() - fm.getLeading();
					// Zentriere den String horizontal
					x += centerString(temp[1], fm, pf);
					// Zeichne
					g.drawString(temp[1], x, y);
				} else {
					// Copyright
					if (temp[0].equalsIgnoreCase("copy")) {
						g.setFont(getFont(temp[0]));
						fm = g.getFontMetrics();
						y += fm.getAscent() + fm.getDescent()
								- fm.getLeading() + abstandFooter;
						// Zentriere den String horizontal
						x += centerString(temp[1], fm, pf);
						// Zeichne
						g.drawString(temp[1], x, y);
						// Returns early because abstandFooter was also added to y, so the next row
						// moves down by the same extra gap.
						return fm.getHeight() + abstandFooter; // skip
						// rest
					}
					// Printtime
					if (temp[0].equalsIgnoreCase("print")) {
						g.setFont(getFont(temp[0]));
						fm = g.getFontMetrics();
						y += fm.getAscent() + fm.getDescent()
								- fm.getLeading();
						// Zentriere den String horizontal
						x += centerString(temp[1], fm, pf);
						// Zeichne
						g.drawString(temp[1], x, y);
					} else
					// Lizenz
					if (temp[0].equalsIgnoreCase("licence")) {
						g.setFont(getFont(temp[0]));
						fm = g.getFontMetrics();
						y += fm.getAscent() + fm.getDescent()
								- fm.getLeading();
						// Zentriere den String horizontal
						x += centerString(temp[1], fm, pf);
						// Zeichne
						g.drawString(temp[1], x, y);

					} else if (!temp[0].equalsIgnoreCase("BLOCK")) {
						// Alles andere:
						g.setFont(getFont(temp[0]));
						fm = g.getFontMetrics();
						y += fm.getAscent() + fm.getDescent()
								- fm.getLeading();
						// Here fm holds the metrics for this row's font. makeTableRow reads fm to
						// size its cells.
						makeTableRow(g, zeile, x, y);
					}
				}
			}

			// This uses fm from the last row drawn. A row of type "BLOCK" draws nothing but still
			// returns that height.
			return fm.getHeight();
		}

		/**
		 * Funktion, die einen uebergebenen String (alignCenter) horizontal
		 * zentriert auf der aktuellen Seite.
		 * 
		 * @param text
		 * @param fm
		 * @param pf
		 * @return
		 */
		private int centerString(String text, FontMetrics fm, PageFormat pf) {
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: width="
					+ pf.getImageableWidth() + " stringWidth="
					+ fm.stringWidth(text));
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: xneu="
					+ ((int) (pf.getImageableWidth() / 2.0 - fm
					.stringWidth(text) / 2.0)));

			// Halbe Breite des PageFormats minus halbe Stringbreite
			// => horizontal zentriert
			return (int) Math.round(pf.getImageableWidth() / 2.0
					- fm.stringWidth(text) / 2.0);
		}

		/**
		 * Gibt den Font zum uebergebenen Zeilentyp zurueck.
		 * 
		 * @param rowType
		 * @return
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
		 * Funktion, die auf die uebergebene Breite verkleinert (soll der
		 * String breiter sein) und Punkte anhaengt.
		 * 
		 * @param ttemp
		 * @param fm
		 * @param spaltenbreite
		 * @return
		 */
		private String verkuerzeString(String ttemp, FontMetrics fm,
				int spaltenbreite) {
			String ttemp2 = ttemp;
			// Text that is exactly the column width is shortened too, because the test uses >=.
			if (fm.stringWidth(ttemp) >= spaltenbreite) {

				int b = 0;
				do {
					// The first pass adds "..." to the whole text. Each further pass drops one
					// more character from the end, and trim removes spaces left before the dots.
					ttemp2 = ttemp.substring(0, ttemp.length() - b).trim()
							+ "...";
					b++;
				} while (fm.stringWidth(ttemp2) >= spaltenbreite);

			}
			ttemp = ttemp2;
			return ttemp;
		}

		/**
		 * Erstellt die Tabellenzellen einer Zeile und zeichnet die Texte,
		 * die in den Zellen stehen sollen.
		 * 
		 * Der String ist mit ### getrennt.
		 * 
		 * @param g
		 * @param zeile
		 * @param x
		 * @param y
		 */
		private void makeTableRow(Graphics g, String zeile, int x, int y) {
			// Batch an die naechste Stelle
			x++;

			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: "
					+ zeile + ", L\u00e4nge von temp=" + temp.length);

			// Setze Farbe
			if (gray) {
				aktColor = Color.LIGHT_GRAY;
				gray = !gray;
			} else {
				aktColor = Color.WHITE;
				gray = !gray;
			}

			// In the Gesamtplan the last two fields are "true"/other flags for the top and bottom
			// rule, not cells.
			int offset = 0; // Anzahl der Felder am Ende, die nicht gedruckt
							// werden sollen (fuer den Gesamtplan)
			if (gesamtplan) {
				// bei gesamtplan sind die letzten beiden Felder die
				// Trennlinien-Merker und werden nicht gedruckt
				offset = 2;
			}

			// Fuer jedes Element des Strings (nach ### aufgetrennt) wird
			// eine Zelle mit der berechneten Pixelbreite gezeichnet
			for (int i = 1; i < (temp.length) - offset; i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: Text " + (i) + ": >" + temp[i]
						+ "<");

				g.setColor(aktColor);
				// The cell runs from the top of the text line down to just below its descent. This
				// is the same box that drawRect outlines.
				g.fillRect(x, y - fm.getHeight() + fm.getLeading()
						+ fm.getDescent() + 1, spaltenbreitenPixel[i - 1],
						fm.getHeight());

				g.setColor(Color.BLACK);

				// Zeichne box um zelle
				g.drawRect(x, y - fm.getHeight() + fm.getLeading()
						+ fm.getDescent() + 1, spaltenbreitenPixel[i - 1],
						fm.getHeight());
				// Zeichne den text
				g.drawString(verkuerzeString(temp[i], fm,
						spaltenbreitenPixel[i - 1] - paddingLeft),
						x + paddingLeft, y);

				// Trennlinien zeichnen
				if (trennlinien) {
					// oben nur bei true & unten nur bei true
					if (temp[temp.length - 2].equalsIgnoreCase("true")) {
						// Zeichne Trennlinien, die nicht ueber die
						// Spaltenbreite hinaus gehen
						g.drawLine(x + 2, y + 1 - fm.getHeight()
								+ fm.getLeading() + fm.getDescent() + 1, x
								+ spaltenbreitenPixel[i - 1] - 2,
								y + 1
								- fm.getHeight() + fm.getLeading()
								+ fm.getDescent() + 1);
					}
					// Zeichne untere Linie
					if (temp[temp.length - 1].equalsIgnoreCase("true")) {
						// Zeichne Trennlinien, die nicht ueber die
						// Spaltenbreite hinaus gehen
						g.drawLine(x + 2, y + fm.getLeading()
								+ fm.getDescent(), x
								+ spaltenbreitenPixel[i - 1] - 2, y
								+ fm.getLeading() + fm.getDescent());
					}
				}
				// Batch an die naechste Stelle
				x += spaltenbreitenPixel[i - 1];

			}
		}

		/**
		 * Funktion berechnet die Breiten der Spalten in Pixel aus den
		 * Prozentwerten und der druckbaren Seitenbreite.
		 * 
		 * @param pf
		 * @param spaltenbreiten
		 * @return
		 */
		private int[] prozent2pixel(PageFormat pf, int[] spaltenbreiten) {
			int[] pixels = new int[spaltenbreiten.length];

			// Umrechnung Prozent => Pixel
			int sum = 0;
			for (int i = 0; i < spaltenbreiten.length; i++) {
				// Rounding up can make the sum larger than the width. For example, 25% of 755.28
				// is 188.82, which becomes 189.
				pixels[i] = (int) Math.ceil(1.0 * pf.getImageableWidth() * 1.0
						* spaltenbreiten[i] * 1.0 / 100.0);
				sum += pixels[i];
			}

			// int diff = abweichung der errechneten Prozentwerte in Pixel
			int diff = sum - (int) pf.getImageableWidth();
			// Any overshoot is taken off the last column plus one more point, so the row stays
			// inside the imageable width. With seven columns the overshoot is at most 7.
			if (diff > 0) {
				pixels[pixels.length - 1] -= (diff + 1); // corrigiere
				// den letzten
				// Eintrag mit
				// der
				// Differenz
				// (+1) nach
				// unten
			}
			Hilfsfunktionen.myDebug("DRUCKEN: SUMME: " + (sum - diff) //
					+ " BREITE GESAMT: " + pf.getImageableWidth());

			return pixels;
		}
	}

}
