/*
 * Prints a list of rows as titled, paginated pages on A4 paper through the Java print API. Each
 * row is a string whose cells are separated by "###", and the first cell picks the style: h1, h2,
 * sub, copy, print and licence rows become centred lines, and any other type becomes a shaded
 * table row whose cells follow percentage column widths. A constructor stores the widths,
 * orientation, title and rows, then starts a worker thread. That thread splits the rows into pages
 * using fixed height estimates per type, wraps each page in a TextPrintable, collects the pages in
 * a Book and shows the print dialog. BLOCKANFANG and BLOCKENDE marker rows keep a group on one
 * page where possible, and a newpage row ends a page.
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

public class Drucken_Schluesselliste
{

	/**
	 * Rows to print, kept as the caller's list; the worker thread reads it after the constructor
	 * returns, so any change the caller makes before pagination finishes shows up in the output.
	 */
	private ArrayList<String> inhalt;

	/**
	 * Assigned only inside the worker thread, so it stays null until that thread runs.
	 */
	private PrinterJob pjob;

	/*
	 * formatierung
	 */
	// Zeilenabstand in Punkt
	int zeilenAbstand = 10;

	// Schriftgroessen
	int sizeHeading1 = 18;
	int sizeHeading2 = 14;
	int sizeSubtext = 12;
	int sizeDefault = 11;
	int sizeCopyright = 8;
	int sizeLicence = 8;
	int sizePrinttime = 8;
	// linker abstand beim einruecken der Textspalten
	int paddingLeft = 2;
	// Abstand des Footers
	int abstandFooter = 5;
	// abwechselnd grau/weiss bei zeilen im multipaging
	boolean gray = true;

	// Fonts
	private final Font headerfont1 = new Font("Arial", Font.BOLD, sizeHeading1);
	/**
	 * Field initialisers run in declaration order, so these fonts take the size fields above at
	 * construction; assigning a size field later does not change any font.
	 */
	private final Font headerfont2 = new Font("Arial", Font.BOLD, sizeHeading2);
	private final Font subtextfont = new Font("Arial", Font.PLAIN, sizeSubtext);
	private final Font textfont = new Font("Arial", Font.PLAIN, sizeDefault);
	private final Font copyrightfont = new Font("Arial", Font.PLAIN,
			sizeCopyright);
	private final Font licencefont = new Font("Arial", Font.PLAIN,
			sizeLicence);
	private final Font printtimefont = new Font("Arial", Font.PLAIN,
			sizePrinttime);
	/**
	 * Used only for the page heading that shows the title and page number on every page.
	 */
	private final Font pageHeadingFont = new Font("Monospaced", Font.BOLD, 16);

	/**
	 * Margins are in inches; the worker multiplies them by 72 to get the points that Paper
	 * expects.
	 */
	double leftMargin = 0.6;
	double rightMargin = 0.6;
	double topMargin = 0.6;
	double bottomMargin = 0.6;

	int letzteZeile = 0;

	private String format = "portrait";
	private String drucktyp = "Plan";

	/**
	 * Percent of the imageable width for each text cell, so entry k sizes the cell at index k+1 of
	 * a split row; TextPrintable converts them to points again for every page.
	 */
	private int[] spaltenbreiten;

	private JLabel statustext;
	
	/**
	 * Only the six-argument constructor sets these; when gesamtplan is true, the last two cells of
	 * each table row are flags that are not printed.
	 */
	private boolean trennlinien = false;
	private boolean gesamtplan = false;
	
	// Konstruktor, der die Liste als Schluesselliste druckt und eine eigene
	// Fortschrittsanzeige benutzt
		public Drucken_Schluesselliste(
			ArrayList<String> liste)
	{

		// Erste Daten-Zeile zur Tabellendefinition holen
		liste.add(0,"def###Schließung###Schlüssel-Bezeichnung###Notiz###zug. Räume###ausgegeben");
		
		
		// Progress Bar erstellen
		// Anzeigen
				GUI_Progress pgFrame = new GUI_Progress();
				// The caller's list now starts with a def row that holds the column titles; it
				// counts 15 points in pagination and is drawn as the first, gray-shaded table row.
				MyProgressBar myPB;

				myPB = new MyProgressBar();
				myPB.setVisible(true);
				myPB.setStringPainted(true);
				myPB.setIndeterminate(true);

				pgFrame.addToPanel(myPB);
				pgFrame.setMeldungstext("Seiten werden generiert. Bitte warten.");
				pgFrame.setVisible(true);

		
		// Five widths that add up to 100 percent, one for each title cell of the def row inserted
		// above.
		int[] headings = new int[5];
		headings[0] = 20;
		headings[1] = 40;
		headings[2] = 20;
		headings[3] = 10;
		headings[4] = 10;
		
	// The printing is done by this second instance and its worker thread; this object keeps the
	// default fields and starts no thread of its own.
	new Drucken_Schluesselliste(headings, "portrait", "Schlüsselliste", liste);
		
		// The nested constructor returns as soon as its worker thread has started, so this frame
		// closes before the print dialog appears and does not stay open for the printing.
		myPB.killPB();
		pgFrame.dispose();
	}

	// Konstruktor Schluesselplan
	public Drucken_Schluesselliste(
			int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> evtArrayList)
	{
		// Werte setzen
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = evtArrayList;

		// Dumps every row with its index, the same numbering that the pagination debug output
		// uses.
		if (PConfig.getDebug())
		{
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < evtArrayList.size(); i++)
			{
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ evtArrayList.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try
		{
			getPrinter();
		}

		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker",
					"Fehler", JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 1: "
					+ e.getLocalizedMessage());
		}
	}

	// Konstruktor zum Drucken mit StatusNotifier
	public Drucken_Schluesselliste(
			int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> evtArrayList,
			JLabel statustext)
	{
		// Werte setzen
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = evtArrayList;
		// The worker writes a final message into this label; it stays null for the four-argument
		// constructor, and then no message is set.
		this.statustext = statustext;

		if (PConfig.getDebug())
		{
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < evtArrayList.size(); i++)
			{
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ evtArrayList.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try
		{
			getPrinter();
		}

		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker",
					"Fehler", JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 2: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Table-plan variant: gesamtplan is forced to true, so the last two cells of every table row
	 * serve as top and bottom separator flags, and trennlinien decides whether those lines are
	 * drawn.
	 */
	public Drucken_Schluesselliste(
			int[] spaltenbreiten, String format,
			String drucktyp, ArrayList<String> evtArrayList,
			JLabel statustext, boolean trennlinien)
	{
		// Werte setzen
		this.format = format;
		this.spaltenbreiten = spaltenbreiten;
		this.drucktyp = drucktyp;
		this.inhalt = evtArrayList;
		this.statustext = statustext;
		this.trennlinien = trennlinien;
		this.gesamtplan = true;

		if (PConfig.getDebug())
		{
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for (int i = 0; i < evtArrayList.size(); i++)
			{
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": "
						+ evtArrayList.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}

		try
		{
			getPrinter();
		}

		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker",
					"Fehler", JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 3: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Despite the name and the throws clause, this only starts a worker thread. Printer errors are
	 * handled inside runVerarbeitung, so the constructors' catch blocks never see them.
	 */
	private void getPrinter() throws PrinterException
	{
		Thread t = new Thread(runVerarbeitung);
		t.start();
	}

	/**
	 * Runs on the thread that getPrinter starts, after the constructor has set every field, so it
	 * reads the final widths, format and rows.
	 */
	Runnable runVerarbeitung = new Runnable()
	{

		public void run()
		{
			// Progress Bar erstellen
			GUI_Progress pgFrame = new GUI_Progress();
			MyProgressBar myPB;

			// Anzeigen
			myPB = new MyProgressBar();
			myPB.setVisible(true);
			myPB.setMaximum(100);
			myPB.setString("drucke...");
			myPB.setIndeterminate(true);

			pgFrame.addToPanel(myPB);
			// The frame is only made visible after the user confirms the print dialog.
			pgFrame.setMeldungstext("Seiten werden gedruckt. Bitte warten.");

			// Daten drucken
			Hilfsfunktionen.myDebug("DRUCKEN: GET PRINTER");
			pjob = PrinterJob.getPrinterJob();

			// A4-Papier mit Raendern einrichten
			Paper a4Paper = new Paper();
			PageFormat pf = new PageFormat();
			// A4 in inches; times 72 this gives 594.72 x 841.68 points, and with 0.6-inch margins
			// the imageable area is 508.32 x 755.28 points.
			double paperWidth = 8.26;
			double paperHeight = 11.69;
			a4Paper.setSize(paperWidth * 72, paperHeight * 72);
			a4Paper.setImageableArea(leftMargin * 72, topMargin * 72,
					(paperWidth - leftMargin - rightMargin) * 72,
					(paperHeight - topMargin - bottomMargin) * 72);
			// Any format other than "portrait" (case ignored) gives landscape, which swaps the
			// imageable sides so a page has 755.28 points of width and 508.32 of height.
			if (format.equalsIgnoreCase("portrait"))
			{
				pf.setOrientation(PageFormat.PORTRAIT);
			}
			else
			{
				pf.setOrientation(PageFormat.LANDSCAPE);
			}
			pf.setPaper(a4Paper);

			// **********************************************************************************************
			// Seiten hinzufuegen einfuegen

			Hilfsfunktionen.myDebug("DRUCKEN: +++ FORMAT: " + format);
			Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGESIZE  : H\u00f6he="
					+ a4Paper.getHeight() + " Breite=" + a4Paper.getWidth());
			Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGEFORMAT: H\u00f6he="
					+ pf.getImageableHeight() + " Breite="
					+ pf.getImageableWidth());

			Book book = new Book();

			ArrayList<String> temp = new ArrayList<String>();
			// letzteZeile is zero here, so the second loop condition holds whenever the list is
			// not empty.
			setLetzteZeile(0);
			int vonZeile = 0;
			int bisNaechsteZeile = 0;

			// Holds one TextPrintable per page in row order; each page gets its own copy of its
			// slice of rows.
			ArrayList<TextPrintable> tpList = new ArrayList<TextPrintable>();

			// Inhalt auf Seiten aufteilen
			while (vonZeile < inhalt.size()
					&& getLetzteZeile() <= inhalt.size())
			{

				// seiten werden in zeilen pro seite geteilt
				bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile, inhalt,
						pf);
				// Seite neu anlegen
				temp = new ArrayList<String>();

				Hilfsfunktionen.myDebug("DRUCKEN: +++ Drucke von Zeile " + vonZeile
						+ " bis " + bisNaechsteZeile + " +++\n\n");

				// berechneNaechsteZeileBis returns the index of the last row of the page,
				// inclusive; the increment below makes it an exclusive bound, so a result of 46
				// copies rows 0 to 46.
				System.out.println("vonZeile: " + vonZeile
						+ " bisNaechsteZeile: " + bisNaechsteZeile
						+ " inhalt.size(): " + inhalt.size());

				// Endzeile einschliessen
				bisNaechsteZeile++;

				// Zeile zur seite hinzufuegen und von Zeile incrementieren!
				while (vonZeile < bisNaechsteZeile
						&& vonZeile < inhalt.size())
				{
					Hilfsfunktionen.myDebug("DRUCKEN: --->>> F\u00fcge hinzu Zeile "
							+ vonZeile + ": " + inhalt.get(vonZeile));
					temp.add(inhalt.get(vonZeile));
					// incrementieren
					
					vonZeile++;
				}
				Hilfsfunktionen.myDebug("DRUCKEN: Zeilen hinzugef\u00fcgt");

				// neue Startzeile: die Zeile nach der Endzeile
				vonZeile = bisNaechsteZeile;
				Hilfsfunktionen.myDebug("DRUCKEN: Setze neue Startzeile (vonZeile): "
						+ vonZeile);

				// leere Seite: abbrechen, damit keine endlos vielen leeren
				// Seiten entstehen
				if (temp.size() <= 0)
					break;

				// A page is only added when it received at least one row.
				tpList.add(new TextPrintable(temp));
			}

			// seiten zum druckjob anhaengen
			for (int j = 0; j < tpList.size(); j++)
			{
				Hilfsfunktionen.myDebug("DRUCKEN: +++ h\u00e4nge Seite an: " + j);
				// Every page shares the same PageFormat, so Book hands it to each
				// TextPrintable.print call.
				book.append(tpList.get(j), pf);
			}

			// seitenanzahl
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Seiten: "
					+ book.getNumberOfPages() + "\n");

			// Book (seitenliste) dem druckjob uebergeben
			pjob.setPageable(book);

			// Stays false only if the dialog was confirmed and print() returned without an
			// exception.
			boolean abbruch = false;
			// Dialog anzeigen
			if (pjob.printDialog())
			{
				try
				{
					// Anzeigen der PB
					pgFrame.setVisible(true);

					// Drucken
					pjob.print();
				}
				catch (Exception e)
				{
					Hilfsfunktionen.myDebug("DRUCKEN: Fehler im Druckdialog: "
							+ e.getLocalizedMessage() + "\n\n");
					Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
					JOptionPane.showMessageDialog(null, "Fehler beim Drucken: "
							+ e.getLocalizedMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
					abbruch = true;
				}
			}
			else
			{
				Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
				abbruch = true;
			}

			// Fortschrittsanzeige schliessen
			myPB.killPB();
			pgFrame.dispose();

			// Statustext setzen
			if (statustext != null)
			{
				if (abbruch)
				{
					statustext.setText("Das Drucken wurde abgebrochen.");
				}
				else
				{
					statustext.setText("Die Pl\u00e4ne wurden gedruckt.");
				}
			}

		}
	};

	/**
	 * Returns the index of the last row that fits on the page starting at vonZeile, by adding
	 * fixed point heights per row type until the imageable height is reached. A type that is not
	 * listed adds no height and only logs an error, and a newpage row ends the scan at once and
	 * becomes the page's last row. Precondition: vonZeile must be a valid index, because
	 * inhalt.get(i) is read first.
	 */
	private int berechneNaechsteZeileBis(
			int vonZeile, ArrayList<String> inhalt, PageFormat pf)
	{
		int i = vonZeile;
		Hilfsfunktionen.myDebug("DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt ber\u00fccksichtigt wird: ("
				+ i + ") " + inhalt.get(i));

		
		// The 43 points cover the title line, the rule under it and the gap that
		// TextPrintable.print draws before the first row.
		int sumHeight = 43; // aufschlag fuer die kopfzeile der seite
		int druckenBisZeile = i + 1;
		Hilfsfunktionen.myDebug("DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i
				+ ", maxZeilenanzahl=" + inhalt.size());
		Hilfsfunktionen.myDebug("DRUCKEN: Druckparameter: sumHeight=" + sumHeight
				+ " pageformatHeight=" + pf.getImageableHeight());
		// These track the block markers seen on this page: whether any marker occurred, whether
		// the most recent marker was BLOCKENDE, and the absolute index and running height at the
		// last BLOCKENDE.
		boolean blockbeendet = false;
		boolean benutztBlockElement = false;
		int letzterBlockEndeZeilennummer = 0;
		int sumHeightVonLetztemBlock = 0;


		// pruefen, ob der reine Inhalt der Zeilen zusammen die Seite soweit
		// fuellen, dass die Seite voll ist
		while (i < inhalt.size() && sumHeight < (pf.getImageableHeight()))
		{
			Hilfsfunktionen.myDebug("DRUCKEN: untersuche Zeile " + i + " mit Inhalt: "
					+ inhalt.get(i));

			if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")
					|| inhalt.get(i).equalsIgnoreCase("BLOCKENDE"))
			{
				benutztBlockElement = true; // auch fuer BLOCKENDe, da vor
											// jedem BLOCKENDE ein BLOCKANFANG
											// ist

				// nur fuer BLOCKENDE: Zeile und Hoehe des letzten
				// vollstaendigen Blocks merken
				if (inhalt.get(i).equalsIgnoreCase("BLOCKENDE"))
				{
					letzterBlockEndeZeilennummer = i;
					blockbeendet = true;
					sumHeightVonLetztemBlock = sumHeight;
				}

				// reset bei jedem BLOCKANFANG
				if (inhalt.get(i).equalsIgnoreCase("BLOCKANFANG"))
					blockbeendet = false;
			}
			else
			{
				// The type is the text before the first "###"; a row without a separator is its
				// own type.
				if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1"))
					sumHeight += 22;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h2"))
					sumHeight += 17;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("sub"))
					sumHeight += 15;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("copy"))
					sumHeight += 20;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("print"))
					sumHeight += 10;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("licence"))
					sumHeight += 10;
				else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("def"))
					sumHeight += 15;
				else if (inhalt.get(i).split("###")[0]
						.equalsIgnoreCase("newpage"))
				{
					// wenn seitenumbruch dann return
					druckenBisZeile = i;
					Hilfsfunktionen.myDebug("DRUCKEN: ### NEWPAGE ### Zeile: "
							+ druckenBisZeile + " H\u00f6he: "
							+ sumHeight);
					return druckenBisZeile;
				}
				else
				{
					Hilfsfunktionen.myDebug("DRUCKEN: ### ERROR ### ("
							+ inhalt.get(i).split("###")[0] + ")");
				}
			}
			Hilfsfunktionen.myDebug("DRUCKEN: sumHeight=" + sumHeight );
			i++;
		}

		
		
		// letzte passende Zeile: i - 1 ohne Überlauf, sonst die Zeile vor der übergelaufenen,
		// aber mindestens die erste Zeile der Seite
		int hoehenEnde = sumHeight < pf.getImageableHeight() ? i - 1 : Math.max(i - 2, vonZeile);
		// nur wenn block benutzt.. und auf dieser Seite ein Block endete, sonst nach der Höhe
		if (benutztBlockElement && (!blockbeendet) && letzterBlockEndeZeilennummer > 0)
		{
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt g\u00fcltigen Block:"
					+ "\nsumHeight="
					+ sumHeight
					+ " sumHeightVLB="
					+ sumHeightVonLetztemBlock
					+ "\nzeilenAnzahl="
					+ druckenBisZeile
					+ " letzterBlockEndeZeilennummer="
					+ letzterBlockEndeZeilennummer);

			// The restored height only appears in the debug line below; the caller uses nothing
			// but the returned index.
			sumHeight = sumHeightVonLetztemBlock;
			druckenBisZeile = letzterBlockEndeZeilennummer;
		}
		else
		{
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist beendet");

			// -1 weil im wehrend der berechnung i++ ist
			druckenBisZeile = hoehenEnde;
		}

		Hilfsfunktionen.myDebug("DRUCKEN: ### drucken bis Zeile: " + druckenBisZeile
				+ " (Inhalt: \"" + inhalt.get(druckenBisZeile)
				+ "\"), Gesamth\u00f6he der Zeilen: " + sumHeight);
		return druckenBisZeile;
	}

	/**
	 * Renders one page of rows. It reads the enclosing object's widths, title, flags and shading
	 * toggle, and keeps the current FontMetrics in a field that each row's drawing code reuses.
	 */
	class TextPrintable implements Printable
	{

		// Pixelbreiten pro Spalte
		int[] spaltenbreitenPixel;

		// Parameter
		FontMetrics fm;

		// Zeilen dieser Seite
		ArrayList<String> list;

		// Constructor
		public TextPrintable(ArrayList<String> list)
		{
			Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());

			this.list = list;
		}

		/**
		 * Book calls this with the zero-based index of the page; the result is always PAGE_EXISTS
		 * because the Book already fixes how many pages there are. Each row's drawing returns the
		 * height that y then moves down.
		 */
		public int print(
				Graphics g, PageFormat pageFormat, int pageIndex)
		{

			Hilfsfunktionen.myDebug("####################### DRUCKEN-START ##############################\n\n");
			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);

			// This resets shared state on every page. letzteZeile is used only in the debug output
			// below. The shading starts anew, as a page may be rendered more than once.
			setLetzteZeile(0);
			gray = true;
			// Paradigmenwechsel Prozent->Pixel
			spaltenbreitenPixel = prozent2pixel(pageFormat, spaltenbreiten);

			// Startkoordinaten
			int x = (int) pageFormat.getImageableX();
			int y = (int) pageFormat.getImageableY();

			Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);

			g.setFont(pageHeadingFont);
			// Moving down by the font height first puts the baseline of the heading inside the
			// imageable area instead of above it.
			y += g.getFontMetrics().getHeight();
			g.drawString(drucktyp + " - Seite " + (pageIndex + 1), x, y);

			// Linie zeichnen
			y += 3;
			// The line spans the imageable width from x.
			g.drawLine(x, y, (int) pageFormat.getImageableWidth()
					+ x, y);
			y += 7;

			for (int i = 0; i < list.size(); i++)
			{
				// hier zeilenformatierung
				if (!list.get(i).equalsIgnoreCase("BLOCKANFANG")
						&& !list.get(i).equalsIgnoreCase("BLOCKENDE"))
				{
					// Jedes Element von List zeichnen
					Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: "
							+ (getLetzteZeile() + i) + " ###");
					y += makeRow(list.get(i), g, pageFormat, x, y);
				}
			}

			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex
					+ " - BEENDET\n\n");
			return PAGE_EXISTS;
		}

		
		private int makeRow(
			String zeile, Graphics g, PageFormat pf, int x, int y)
		{
			Hilfsfunktionen.myDebug("DRUCKEN: makeRow: >" + zeile + "<");

			// Zeile zerlegen
			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Zellen: " + temp.length);

			// setzen
			if (temp[0].equalsIgnoreCase("h1"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			}
			else if (temp[0].equalsIgnoreCase("h2"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			}
			else if (temp[0].equalsIgnoreCase("sub"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			}
			else if (temp[0].equalsIgnoreCase("copy"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading()
						+ abstandFooter;
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);

				// copyright gibt die Hoehe inkl. Footerabstand zurueck
				return fm.getHeight() + abstandFooter;
			}
			else if (temp[0].equalsIgnoreCase("print"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			} else if (temp[0].equalsIgnoreCase("licence"))
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();
				x += centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
			}
			else if (temp[0].equalsIgnoreCase("BLOCK"))
			{
			}
			else
			{
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y += fm.getAscent() + fm.getDescent() - fm.getLeading();

				// Any other type, including def and data rows, is drawn as a table row at this
				// baseline with the default text font.
				makeTableRow(g, zeile, x, y);
			}

			// Hoehe zurueckgeben
			return fm.getHeight();
		}

		
		
		/**
		 * Returns the offset from the imageable left edge that centres the text. Example: width
		 * 508.32 and text 100 wide give 254.16 - 50 = 204.16, rounded to 204. Text wider than the
		 * page gives a negative offset.
		 */
		private int centerString(
				String text, FontMetrics fm, PageFormat pf)
		{
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: width="
					+ pf.getImageableWidth() + " stringWidth="
					+ fm.stringWidth(text));
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: xneu="
					+ (int) ((pf.getImageableWidth() / 2.0) - (fm
							.stringWidth(text) / 2.0)));
			return (int) (Math.round((pf.getImageableWidth() / 2.0)
					- (fm.stringWidth(text) / 2.0)));
		}

		private Font getFont(String rowType)
		{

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
			
				// Every type that is not listed, including def and table rows, gets the default
				// text font.
				return textfont;
		}

		// kuerzt den Text mit "..." bis er in die Spalte passt
		private String verkuerzeString(
				String ttemp, FontMetrics fm, int spaltenbreite)
		{
			String ttemp2 = ttemp;

			// while nur, wenn text laenger ist als spalte
			if (fm.stringWidth(ttemp) >= spaltenbreite)
			{
				int b = 0;

				do
				{
					ttemp2 = ttemp.substring(0, ttemp.length() - b).trim()
							+ "...";
					b++;
				}
				while (fm.stringWidth(ttemp2) >= spaltenbreite);
			}

			ttemp = ttemp2;

			return ttemp;
		}

		private Color aktColor;

		private void makeTableRow(
				Graphics g, String zeile, int x, int y)
		{
			// The one-point shift keeps the first cell's left border inside the page edge.
			x = x + 1;
			// Zeile zerlegen
			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile
					+ ", L\u00e4nge von temp=" + temp.length);

			// Abwechselnd grau/weiss hintergrund wechseln
			if (gray)
			{
				aktColor = Color.LIGHT_GRAY;
				gray = !gray;
			}
			else
			{
				aktColor = Color.WHITE;
				gray = !gray;
			}

			// offset fuer gesamtplan: die letzten beiden spalten werden nicht
			// als text ausgegeben
			int offset = 0;

			if (gesamtplan)
			{
				offset = 2;
			}

			// The cells from index 1 are printed, and cell i uses width entry i-1, so a row must
			// not carry more printed cells than there are widths.
			for (int i = 1; i < temp.length - offset; i++)
			{
				Hilfsfunktionen.myDebug("DRUCKEN: Text " + i + ": >" + temp[i] + "<");

				// Hintergrund zeichnen
				g.setColor(aktColor);
				// fillRect(int x, int y, int width, int height)
				g.fillRect(x, ((y - fm.getHeight()) + fm.getLeading() + fm
						.getDescent()) + 1, spaltenbreitenPixel[i - 1],
						fm.getHeight());
				// darueber den Rahmen
				g.setColor(Color.BLACK);
				g.drawRect(x, ((y - fm.getHeight()) + fm.getLeading() + fm
						.getDescent()) + 1, spaltenbreitenPixel[i - 1],
						fm.getHeight());
				// dann Text
				g.drawString(verkuerzeString(temp[i], fm,
						(spaltenbreitenPixel[i - 1] - paddingLeft)), x
						+ paddingLeft, y);

				// vorletzte und letzte spalte geben an, ob trennlinien
				// oben/unten gezeichnet werden sollen
				if (trennlinien)
				{
					// The top line sits one point below the box top and the bottom line sits at
					// the descent plus leading under the baseline; both keep 2 points of inset
					// from each column edge.
					if (temp[(temp.length - 2)].equalsIgnoreCase("true"))
						g.drawLine(x + 2, (y + 1 - fm.getHeight()
								+ fm.getLeading() + fm.getDescent()) + 1, x
								+ spaltenbreitenPixel[i - 1] - 2, (y + 1
								- fm.getHeight() + fm.getLeading() + fm
								.getDescent()) + 1);

					if (temp[temp.length - 1].equalsIgnoreCase("true"))
						g.drawLine(x + 2, y + fm.getLeading() + fm.getDescent(),
								x + spaltenbreitenPixel[i - 1] - 2, y
										+ fm.getLeading() + fm.getDescent());
				}

				// neue x-Koordinate fuer naechsten Text
				x += spaltenbreitenPixel[i - 1];
			}
		}

		
		/**
		 * Converts percentages to points by rounding each one up, then takes any excess beyond the
		 * floored imageable width, plus one point, off the last column. Example in portrait with
		 * 20/40/20/10/10 on 508.32: 102+204+102+51+51 = 510, diff 2, and the last column becomes
		 * 48, for a total of 507.
		 */
		private int[] prozent2pixel(
				PageFormat pf, int[] spaltenbreiten)
		{
			int[] pixels = new int[spaltenbreiten.length];
			int sum = 0;

			for (int i = 0; i < spaltenbreiten.length; i++)
			{
				pixels[i] = (int) Math.ceil(((pf.getImageableWidth() * 1.0) * spaltenbreiten[i] * 1.0) / 100);
				sum += pixels[i];
			}

			// ueberschuessige Pixel von der letzten Spalte abziehen
			int diff = sum - (int) pf.getImageableWidth(); 
			if (diff > 0)
				pixels[pixels.length - 1] -= (1 + diff);

			Hilfsfunktionen.myDebug("DRUCKEN: SUMME: " + (sum - diff) + " BREITE GESAMT: "
					+ pf.getImageableWidth());

			return pixels;
		}

	}

	/**
	 * Read by the pagination loop condition and the per-row debug output; pagination and each page
	 * render reset it to zero.
	 */
	public int getLetzteZeile()
	{
		return letzteZeile;
	}

	public void setLetzteZeile(int letzteZeile)
	{
		this.letzteZeile = letzteZeile;
	}

}
