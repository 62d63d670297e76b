/*
 * Splits a list of "###"-separated row strings into A4 pages and sends them to a printer. The work
 * runs on a background thread, which shows a progress window and a print dialog, then reports the
 * result in an optional status label. berechneNaechsteZeileBis estimates row heights to find where
 * each page ends. It honours "newpage" rows and keeps BLOCKANFANG/BLOCKENDE groups together. Each
 * page slice becomes a TextPrintable that draws a heading, then each row by its type (the first
 * field), then table rows as shaded, bordered cells sized from percentage column widths.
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

public class Drucken_Formular_ALLE {
	/**
	 * Height of an "abstand" row, used both when estimating page height and when drawing, so the
	 * two stay in step.
	 */
	private final int ABSTAND=20;
	boolean farbig=false;
	
	/**
	 * Each entry is either a bare BLOCKANFANG/BLOCKENDE marker or "type###text..." where the first
	 * field picks layout and font; table rows carry one cell per further field.
	 */
	private ArrayList<String> inhalt;
	
	private PrinterJob pjob;
	/**
	 * Character budget per wrapped line of a "normal" row, counting word lengths only, not spaces.
	 */
	int anzZeichenPortrait=60;
	int anzZeichenLandscape=90;
	int zeilenAbstand = 10;
	int sizeHeading1 = 18;
	int sizeHeading2 = 14;
	int sizeSubtext = 10;
	int sizeDefault = 12;
	int sizeNormal = 14;
	int sizeCopyright = 8;
	int sizeLicence = 8;
	int sizePrinttime = 8;
	int paddingLeft = 2;
	int abstandFooter = 5;
	
	/**
	 * Shading toggle shared by all pages; makeTableRow flips it per table row and print resets it
	 * to true.
	 */
	boolean gray=true;
	
	private Font headerfont1 = new Font("Arial", Font.BOLD, sizeHeading1);
	private Font headerfont2 = new Font("Arial", Font.BOLD, sizeHeading2);
	private Font subtextfont = new Font("Arial", Font.PLAIN, sizeSubtext);
	private Font textfont = new Font("Arial", Font.PLAIN, sizeDefault);
	private Font normalfont = new Font("Arial", Font.PLAIN, sizeNormal);
	private Font normalfettfont = new Font("Arial", Font.BOLD, sizeNormal);
	private Font protokollfont = new Font("Arial", Font.PLAIN, sizeNormal);
	private Font copyrightfont = new Font("Arial", Font.PLAIN, sizeCopyright);
	private Font licencefont = new Font("Arial", Font.PLAIN, sizeLicence);
	private Font printtimefont = new Font("Arial", Font.PLAIN, sizePrinttime);
	private Font pageHeadingFont = new Font("Arial", Font.PLAIN, 14);
	

	/**
	 * Margins in inches; the run method multiplies them by 72 to get points.
	 */
	double leftMargin = 0.6;
	double rightMargin = 0.6;
	double topMargin = 0.6;
	double bottomMargin = 0.6;
	
	/**
	 * Shared counter that is reset to 0 before pagination and on each print call; it is only read
	 * in the pagination loop condition and in debug output.
	 */
	int letzteZeile=0;
	
	/**
	 * Compared ignoring case: "portrait" gives portrait orientation and a 60-character wrap
	 * budget; any other value gives landscape and 90.
	 */
	private String format="portrait";
	private String drucktyp="Plan";
	/**
	 * Column widths in percent of the imageable width, one per table cell; prozent2pixel turns
	 * them into points for each page.
	 */
	private int[] spaltenbreiten;
	/**
	 * Optional label that gets the final status text; while it is null, no status is shown.
	 */
	private JLabel statustext;
	private boolean trennlinien=false;
	
	/**
	 * When true, makeTableRow leaves the last two fields of a table row out of the cells.
	 */
	private boolean gesamtplan=false;

	public int getLetzteZeile() {
		return letzteZeile;
	}

	public void setLetzteZeile(int letzteZeile) {
		this.letzteZeile = letzteZeile;
	}
	
	
	/**
	 * Konstruktor zum Designen und Drucken
	 */
public Drucken_Formular_ALLE(int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt) {
		
		// Fields are assigned before getPrinter starts the worker thread, because that thread
		// reads format, spaltenbreiten, drucktyp and inhalt. The constructor returns as soon as
		// the thread is started.
		this.format=format;
		this.spaltenbreiten=spaltenbreiten;
		this.drucktyp=drucktyp;
		this.inhalt=inhalt;
		
        // Debugausgabe
		if(PConfig.getDebug()) {
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
			for(int i=0;i<inhalt.size();i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": " + inhalt.get(i));
			}
			Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
		}
		try {
			getPrinter();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker", "Fehler",JOptionPane.ERROR_MESSAGE);
			Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor 1: "+e.getLocalizedMessage());
		}
	}
	
	private void getPrinter() throws PrinterException {		
		// Printing runs off the calling thread, so the constructor does not wait for the dialog or
		// the print job.
		Thread t = new Thread(runVerarbeitung);
		t.start();
	}

	/**
	 * Runnable zum freihalten der View während des Druckens
	 */
	Runnable runVerarbeitung = new Runnable() {

		@Override
		public void run() {

			// The progress frame is built now but only made visible once the user confirms the
			// print dialog.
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
	        double paperWidth = 8.26;
	        double paperHeight = 11.69;
	        // A4 in points: 8.26 × 72 = 594.72 by 11.69 × 72 = 841.68, with a 0.6 × 72 = 43.2
	        // point margin on each side. The portrait imageable area is 508.32 × 755.28.
	        a4Paper.setSize(paperWidth * 72.0, paperHeight * 72.0);
	        a4Paper.setImageableArea(leftMargin * 72.0, topMargin * 72.0,
	                (paperWidth - leftMargin - rightMargin) * 72.0,
	                (paperHeight - topMargin - bottomMargin) * 72.0);
	        // In landscape, PageFormat reports the imageable width and height swapped (755.28 ×
	        // 508.32), and both the height estimate and the column widths use these rotated
	        // values.
	        if(format.equalsIgnoreCase("portrait"))	pf.setOrientation(PageFormat.PORTRAIT);
	        else pf.setOrientation(PageFormat.LANDSCAPE);
	        pf.setPaper(a4Paper);
	        Hilfsfunktionen.myDebug("DRUCKEN: +++ FORMAT: "+format);
	        Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGESIZE  : Höhe="+a4Paper.getHeight()+" Breite="+a4Paper.getWidth());
	        Hilfsfunktionen.myDebug("DRUCKEN: +++ PAGEFORMAT: Höhe="+pf.getImageableHeight()+" Breite="+pf.getImageableWidth());
	        Book book = new Book();

			ArrayList<String> temp = new ArrayList<String>();
			// letzteZeile is reset here, so the second loop condition holds for any list.
			setLetzteZeile(0);
			int vonZeile = 0, bisNaechsteZeile=0;
			ArrayList<TextPrintable> tpList = new ArrayList<TextPrintable>();
			while (vonZeile < inhalt.size()&& getLetzteZeile()<=inhalt.size()) {
					// The returned index is exclusive, so rows vonZeile up to bisNaechsteZeile - 1
					// form the page.
					bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile,inhalt, pf);
					temp = new ArrayList<String>();
					Hilfsfunktionen.myDebug("DRUCKEN: +++ Drucke von Zeile " + vonZeile + " bis " + bisNaechsteZeile+" +++\n\n");

					for (; vonZeile < bisNaechsteZeile && vonZeile < inhalt.size(); vonZeile++) {
						Hilfsfunktionen.myDebug("DRUCKEN: --->>> Füge hinzu Zeile " + vonZeile + ": " + inhalt.get(vonZeile));
						temp.add(inhalt.get(vonZeile));
					}
					Hilfsfunktionen.myDebug("DRUCKEN: Zeilen hinzugefügt");
					// A page that ends at a "newpage" or BLOCKENDE marker skips the marker; any other
					// row at the end index starts the next page.
					if (vonZeile < inhalt.size() && (inhalt.get(vonZeile).equalsIgnoreCase("BLOCKENDE") || inhalt.get(vonZeile).split("###")[0].equalsIgnoreCase("newpage"))) vonZeile++;
					Hilfsfunktionen.myDebug("DRUCKEN: Setze neue Startzeile (vonZeile): " + vonZeile);
					
					// An empty slice, e.g. a "newpage" row directly after the previous page break,
					// adds no page; the marker was skipped, so the loop still moves on.
					if (temp.isEmpty()) continue;
					// Every non-empty slice becomes its own page object holding just those rows.
					tpList.add(new TextPrintable(temp));
			}
			for (int j = 0; j < tpList.size(); j++) {
				Hilfsfunktionen.myDebug("DRUCKEN: +++ hänge Seite an: " + j);
				// All pages share the one PageFormat, so they all have the same orientation and
				// margins.
				book.append(tpList.get(j), pf);
			}
			Hilfsfunktionen.myDebug("DRUCKEN: Anzahl Seiten: " + book.getNumberOfPages()+"\n");

			pjob.setPageable(book);

			
			boolean abbruch = false;
			// printDialog returns false when the user cancels, and that path is reported like a
			// failed print.
			if (pjob.printDialog()) {
				try {
					pgFrame.setVisible(true);
					pjob.print();				

				} catch (PrinterException e) {
					Hilfsfunktionen.myDebug("DRUCKEN: Fehler im Druckdialog: "+e.getLocalizedMessage()+"\n\n");
					Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
					JOptionPane.showMessageDialog(null, "Fehler beim Drucken: "+e.getLocalizedMessage(), "Fehler",JOptionPane.ERROR_MESSAGE);
					abbruch = true;
				}
			} else {
				Hilfsfunktionen.myDebug("DRUCKEN: Printing aborted...");
				abbruch = true;
			}

			// Progress bar and frame are closed whether printing succeeded, failed or was
			// cancelled.
			myPB.killPB();
			pgFrame.dispose();
			
			if(statustext!=null) {
				if(abbruch)	statustext.setText("Das Drucken wurde abgebrochen.");
				else statustext.setText("Die Pläne wurden gedruckt.");
			}
			
			
		}
	};

	/**
	 * Returns the exclusive end index of the page that starts at vonZeile. It adds an estimated
	 * height per row type until the imageable height is reached, ends at a "newpage" row, and
	 * pulls the end back to the last BLOCKENDE if a block is still open. vonZeile must be a valid
	 * index.
	 */
	private int berechneNaechsteZeileBis(int vonZeile, ArrayList<String> inhalt, PageFormat pf) {
		// Berechnung wie viel Platz in dem PageFormat ist
		int i = vonZeile;
		Hilfsfunktionen.myDebug("DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt berücksichtigt wird: (" + i
				+ ") " + inhalt.get(i));
		// The page starts with 43 units already counted as used before any row is added.
		int sumHeight = 43;
		int druckenBisZeile = i + 1;
		Hilfsfunktionen.myDebug("DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i + ", maxZeilenanzahl="
				+ inhalt.size());
		Hilfsfunktionen.myDebug("DRUCKEN: Druckparameter: sumHeight=" + sumHeight + " pageformatHeight="
				+ pf.getImageableHeight());
		
		// These track whether the scanned rows use block markers, whether the last marker seen was
		// BLOCKENDE, where it was, and the height reached at that point.
		boolean blockbeendet=false;
		boolean benutztBlockElement=false;
		int letzterBlockEndeZeilennummer=0;
		int sumHeightVonLetztemBlock=0;
		
		// Checked before adding each row's height, so the last row counted can push sumHeight past
		// the imageable height. The page then ends before that row (see hoehenEnde below).
		while (i < inhalt.size() && sumHeight < pf.getImageableHeight()) {
			Hilfsfunktionen.myDebug("DRUCKEN: untersuche Zeile " + (i) + " mit Inhalt: " + inhalt.get(i));
			
			// Block markers add no height; only their position and the running height are
			// recorded.
			if(inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")||inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
				benutztBlockElement=true;
				if(inhalt.get(i).equalsIgnoreCase("BLOCKENDE")) {
					letzterBlockEndeZeilennummer=i;
					blockbeendet=true;
					sumHeightVonLetztemBlock=sumHeight;
				}
				if(inhalt.get(i).equalsIgnoreCase("BLOCKANFANG")) blockbeendet=false;
				
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1")){
				sumHeight=sumHeight + 22;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("abstand")) {
				sumHeight=sumHeight + ABSTAND;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h1l")){
				sumHeight=sumHeight + 30;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("h2")){
				sumHeight=sumHeight + 17;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("sub")){
				sumHeight=sumHeight + ABSTAND+15;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("subr")){
				sumHeight=sumHeight + 20;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("copy")){
				sumHeight=sumHeight + 20;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("print")){
				sumHeight=sumHeight + 10;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("licence")){
				sumHeight=sumHeight + 10;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("normal")) {
				// Wraps by word length: words are taken while the running length is at most the
				// budget. With twenty 5-letter words in portrait, twelve words reach 60, a
				// thirteenth is still taken (65), and the rest form line two. That gives counter =
				// 2, which adds 30.
				String[] text;
				text = Hilfsfunktionen.trenneString(inhalt.get(i).split("###")[1], " ");
				int anzZeichen=0;
				if (format.equalsIgnoreCase("portrait"))	anzZeichen=anzZeichenPortrait;
				 else anzZeichen=anzZeichenLandscape;
				int aktBreite=0;
				int j=0;
				int counter=0;
				while (j<text.length) {
					while (j<text.length&&aktBreite<=anzZeichen) {
						aktBreite=aktBreite+text[j].length();
						j++;
						Hilfsfunktionen.myDebug("DRUCKEN: +++ WEITER +++");
						
					}					
					aktBreite=0;
					counter++;
					Hilfsfunktionen.myDebug("DRUCKEN: +++ COUNTER="+counter);
				}
				// Each wrapped line counts 15; an empty word list gives counter 0 and adds
				// nothing.
				sumHeight=sumHeight + 15*counter;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("normalfett")) {
				sumHeight=sumHeight + 25;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("protokoll")) {
				sumHeight=sumHeight + ABSTAND+15;
			} else if (inhalt.get(i).split("###")[0].equalsIgnoreCase("def"))	{
								// A "def" row counts as one 15-high line.
								sumHeight=sumHeight + 15;
			} else
				if(inhalt.get(i).split("###")[0].equalsIgnoreCase("newpage")) {
						{
							// A "newpage" row ends the page right here. The returned index is
							// exclusive, and the caller then skips the marker itself.
							druckenBisZeile=i;
							Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: ### NEWPAGE ### Zeile: "+druckenBisZeile+" Höhe: "+sumHeight);
							return druckenBisZeile;
						}
					} else Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: ### ERROR ### ("+inhalt.get(i).split("###")[0]+")");
						
			// Reached by every row except "newpage". A row whose type matches none of the cases
			// above adds no height and only logs a debug line.
			i++;
			Hilfsfunktionen.myDebug("DRUCKEN: sumHeight=" + sumHeight);
		}
		
		// Without overflow every row up to i fits; else the page ends before the row that
		// overflowed, but holds at least its first row.
		int hoehenEnde = sumHeight < pf.getImageableHeight() ? i : Math.max(i - 1, vonZeile + 1);
		// ist der Block beendet, oder muss er auf dem nächsten Druck beendet werden.
		if(!benutztBlockElement||blockbeendet) {
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist beendet");
			// Without block markers, or when the last marker seen was BLOCKENDE, the page ends
			// purely by height.
			druckenBisZeile=hoehenEnde;
		}
		else {
			Hilfsfunktionen.myDebug("DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt gültigen Block:\n"+
					"sumHeight="+sumHeight+" sumHeightVLB="+sumHeightVonLetztemBlock+
					"\nzeilenAnzahl=" +druckenBisZeile+" letzterBlockEndeZeilennummer="+(letzterBlockEndeZeilennummer==0?i:letzterBlockEndeZeilennummer));
			
			// The page is cut back to the last BLOCKENDE so that an open block starts on the next
			// page. If no block has ended yet, the page ends by height, which splits the block.
			sumHeight=sumHeightVonLetztemBlock==0?sumHeight:sumHeightVonLetztemBlock;
			druckenBisZeile=letzterBlockEndeZeilennummer==0?hoehenEnde:letzterBlockEndeZeilennummer;
		}
		
		// druckenBisZeile equals inhalt.size() when all remaining rows fit.
		Hilfsfunktionen.myDebug("DRUCKEN: ### drucken bis Zeile: " + druckenBisZeile + " (Inhalt: \""+(druckenBisZeile<inhalt.size()?inhalt.get(druckenBisZeile):"")+"\"), Gesamthöhe der Zeilen: " + sumHeight);
		// A slice ending at a BLOCKENDE index leaves that marker as the next row, which the caller
		// then skips.
		return druckenBisZeile;
	}
	// -----------------------------------------------------------------------------------------------------------

	/**
	 * Niedrige Klasse, die eine ArrayList mit graphischen Informationen druckt.
	 */
	class TextPrintable implements Printable {

		/**
		 * Per-page state: column widths in points, the metrics of the font currently set, the
		 * page's rows and the fill colour of the current table row.
		 */
		int[] spaltenbreitenPixel;
		FontMetrics fm;
		ArrayList<String> list;
		private Color aktColor;

		/**
		 * The list is kept as given and drawn in full on each print call.
		 */
		public TextPrintable(ArrayList<String> list) {
			Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());
			this.list = list;
		}

	
		/**
		 * Draws the drucktyp heading and a rule at the top of the imageable area, then each row
		 * below the previous one. It moves y down by the height that makeRow returns. It always
		 * returns PAGE_EXISTS, because the Book only asks for pages it holds.
		 */
		@Override
		public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

			Hilfsfunktionen.myDebug("DRUCKEN: \n\n");
			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);

			// Resets the shared counter and the row shading on every call, because the print system
			// may call print more than once for the same page. The counter is only used in the
			// debug output.
			setLetzteZeile(0);
			gray=true;

			// Column widths are recomputed from the current PageFormat on every call, so they
			// follow the actual orientation.
			this.spaltenbreitenPixel = prozent2pixel(pageFormat, spaltenbreiten);
			int x = (int) pageFormat.getImageableX();
			int y = (int) pageFormat.getImageableY();
			Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);
			
			// Seitenname ausgeben
			g.setFont(pageHeadingFont);
			// The heading takes one font height plus 3 for the rule and 7 below it before the
			// first row.
			y=y+g.getFontMetrics().getHeight();
			g.drawString(drucktyp, x, y);
			y=y+3;
			g.drawLine(x,y, (int)pageFormat.getImageableWidth()+42, y);			
			y=y+7;

			for (int i = 0; i < list.size(); i++) {
				// Block markers only steer pagination and are not drawn.
				if(list.get(i).toString().equalsIgnoreCase("BLOCKANFANG")||list.get(i).toString().equalsIgnoreCase("BLOCKENDE")) continue;
				Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile() + i) + " ###");
				
				// Rows are stacked without a bottom check; the pagination estimate decides how
				// many fit.
				y += makeRow(list.get(i), g, pageFormat, x, y);
			}

			Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n");
			return Printable.PAGE_EXISTS;
		}

		/**
		 * Draws one row at baseline-relative position y and returns how far y should advance. Most
		 * types return the baseline step, but some draw below that step without counting it. The
		 * first "###" field selects the type, and the second is the text for every type except
		 * table rows.
		 */
		private int makeRow(String zeile, Graphics g, PageFormat pf, int x, int y) {
			Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: makeRow: >"+zeile+"<");
			
			
			// Splitting on "###" gives the type in temp[0]; text types read temp[1].
			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: Anzahl Zelle: "+temp.length);
			int abstandReturn=0;
			int yalt=y;
			// Blank spacing row: nothing is drawn, and ABSTAND is also the height counted for
			// "abstand" in berechneNaechsteZeileBis.
			if(temp[0].equalsIgnoreCase("abstand"))	return ABSTAND;
			// Every text branch moves the baseline down by ascent + descent - leading of its font
			// before drawing.
			if (temp[0].equalsIgnoreCase("h1")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			} else if (temp[0].equalsIgnoreCase("h1l")) {
				// Same font and baseline as "h1", but drawn at the left edge instead of centred.
				g.setFont(getFont("h1"));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			}else if (temp[0].equalsIgnoreCase("h2")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
				// Returns 5 more than the baseline step, leaving extra space under a sub-heading.
				abstandReturn = (y-yalt+5);
			} else if (temp[0].equalsIgnoreCase("sub")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				// The extra 20 is part of y here, so it is included in the returned height.
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading()+20;
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			}
			else if (temp[0].equalsIgnoreCase("subr")) {
				// No "subr" case exists in getFont, so it gets the default textfont; the text is
				// right-aligned.
				g.setFont(getFont("subr"));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + rightString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			}
			else if (temp[0].equalsIgnoreCase("copy")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading()+abstandFooter;
				x = x + centerString(temp[1], fm, pf);
				// Drawn 30 below the baseline, but the returned height is only the font height
				// plus abstandFooter, so the next row can start above this text.
				g.drawString(temp[1], x, y+30);
				abstandReturn = fm.getHeight()+abstandFooter;
			}
			else if (temp[0].equalsIgnoreCase("protokoll")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				// The text sits 20 below the baseline and a 200-wide line is drawn at 5 below it.
				// The returned height is the font height plus abstandFooter.
				g.drawString(temp[1], x, y+20);
				g.drawLine(x, y+5, x+200, y+5);
				abstandReturn = fm.getHeight()+abstandFooter;
			}
			else if (temp[0].equalsIgnoreCase("print")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			}
			else if (temp[0].equalsIgnoreCase("normal")) {
				// Uses the same word-length wrap rule as berechneNaechsteZeileBis, so the line
				// count here matches the estimate there.
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				String[] textArray;
				textArray = Hilfsfunktionen.trenneString(temp[1], " ");
				int anzZeichen=0;
				if (format.equalsIgnoreCase("portrait"))	anzZeichen=anzZeichenPortrait;
				 else anzZeichen=anzZeichenLandscape;
				int aktBreite=0;
				int j=0;
				String text2="";
				while (j<textArray.length) {
					// Each wrapped line moves the baseline down one step before it is drawn.
					y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
					
					// A single word longer than the budget still gets its own line, because the
					// check runs before each word is added.
					while (j<textArray.length&&aktBreite<=anzZeichen) {
						aktBreite=aktBreite+textArray[j].length();
						text2=text2+textArray[j]+" ";
						j++;
						Hilfsfunktionen.myDebug("DRUCKEN: +++ WEITER +++");

					}
					g.drawString(text2, x, y);
					aktBreite=0;
					text2="";
					
				}
				abstandReturn = (y-yalt);
			}
			else if (temp[0].equalsIgnoreCase("normalfett")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				// Adds 10 extra above the bold line, and this space is counted in the returned
				// height.
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading()+10;
				g.drawString(temp[1], x, y);
				abstandReturn = (y-yalt);
			} 
			else if (temp[0].equalsIgnoreCase("licence")) {
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				x = x + centerString(temp[1], fm, pf);
				// Like "copy", the text is drawn 30 below the counted baseline.
				g.drawString(temp[1], x, y+30);
				abstandReturn = (y-yalt);
			} 

			else {
				// Any other type is treated as a table row; getFont gives textfont unless the type
				// matches one of its names.
				g.setFont(getFont(temp[0]));
				fm = g.getFontMetrics();
				y = y + fm.getAscent() + fm.getDescent() - fm.getLeading();
				makeTableRow(g, zeile, x, y);
				abstandReturn = (y-yalt);
			}
			return abstandReturn;

		}

		/**
		 * Returns the x offset that centres the text in the imageable width. For a width of 508.32
		 * and a text 100 wide: 254.16 − 50 = 204.16, rounded to 204.
		 */
		private int centerString(String text, FontMetrics fm, PageFormat pf) {
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth="
					+ fm.stringWidth(text));
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: xneu="
					+ ((int) ((pf.getImageableWidth() / 2.0) - (fm.stringWidth(text) / 2.0))));
			return (int) Math.round((pf.getImageableWidth() / 2.0) - (fm.stringWidth(text) / 2.0));
		}
		
		/**
		 * Returns the x offset that puts the text's right end at the imageable width, for example
		 * round(508.32 − 100) = 408.
		 */
		private int rightString(String text, FontMetrics fm, PageFormat pf) {
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth="
					+ fm.stringWidth(text));
			Hilfsfunktionen.myDebug("DRUCKEN: ### centerString: xneu="
					+ ((int) ((pf.getImageableWidth() / 2.0) - (fm.stringWidth(text) / 2.0))));
			return (int) Math.round((pf.getImageableWidth()) - (fm.stringWidth(text)));
		}

		/**
		 * Maps a row type to one of the preset Arial fonts; "h1l" is passed in as "h1" by makeRow.
		 */
		private Font getFont(String rowType) {
			if (rowType.equalsIgnoreCase("h1"))
				return headerfont1;
			else if (rowType.equalsIgnoreCase("h2"))
				return headerfont2;
			else if (rowType.equalsIgnoreCase("sub"))
				return subtextfont;
			else if (rowType.equalsIgnoreCase("copy"))
				return copyrightfont;
			else if (rowType.equalsIgnoreCase("print"))
				return printtimefont;
			else if (rowType.equalsIgnoreCase("licence"))
				return licencefont;
			else if (rowType.equalsIgnoreCase("normal"))
				return normalfont;
			else if (rowType.equalsIgnoreCase("normalfett"))
				return normalfettfont;
			else if (rowType.equalsIgnoreCase("protokoll"))
				return protokollfont;
			else
				return textfont;
		}

		/**
		 * Trims one character at a time and appends "..." until the text fits. A text whose width
		 * is at least the column width always comes back with "...", and a column narrower than
		 * "..." alone gets just "...".
		 */
		private String verkuerzeString(String ttemp, FontMetrics fm, int spaltenbreite) {
			String ttemp2 = ttemp;
			if (fm.stringWidth(ttemp) >= spaltenbreite) {
				int b = 0;
				do {
					// The first pass (b = 0) only adds "..." to the trimmed full text. Each later
					// pass drops one more trailing character, so "Kontakt" tries "Kontakt...",
					// "Kontak...", and so on.
					ttemp2 = ttemp.substring(0, ttemp.length() - b).trim() + "...";
					b++;
				} while (fm.stringWidth(ttemp2) >= spaltenbreite && b <= ttemp.length());
			}
			ttemp = ttemp2;
			return ttemp;
		}

		/**
		 * Draws the cells of one table row left to right at baseline y, using the width from
		 * spaltenbreitenPixel for each cell. The x shift of one point moves all cells right.
		 */
		private void makeTableRow(Graphics g, String zeile, int x, int y) {
			// Zellen um einen Pixel nach rechts versetzen
			x++;
			
			// Field 0 is the type and is not drawn; fields 1 onward are cells, and cell i goes
			// into column i - 1.
			String[] temp = zeile.split("###");
			Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", Länge von temp="
					+ temp.length);

			// The row shading alternates across the table rows of a page, starting anew on each
			// print call.
			if (gray) {
				aktColor=Color.LIGHT_GRAY;
				gray=!gray;
			}
			else {
				aktColor=Color.WHITE;
				gray=!gray;
			}
			// The offset drops the last two fields from the cells.
			int offset=0;
			if(gesamtplan) offset=2;
			
			// The cell count comes from the row, not from spaltenbreiten, so every row needs at
			// least as many column widths as it has cells.
			for (int i = 1; i < temp.length-offset; i++) {
				Hilfsfunktionen.myDebug("DRUCKEN: Text " + i + ": >" + temp[i] + "<");
				
				
				g.setColor(aktColor);
				// The box spans one font height, placed so the baseline sits inside it; the fill
				// is drawn first and the black border over it.
				g.fillRect(x,y-fm.getHeight()+fm.getLeading()+fm.getDescent()+1, spaltenbreitenPixel[i - 1], fm.getHeight());
				g.setColor(Color.BLACK);
				g.drawRect(x,y-fm.getHeight()+fm.getLeading()+fm.getDescent()+1, spaltenbreitenPixel[i - 1], fm.getHeight());
				
				// Text is shortened to the cell width minus the left padding before it is drawn.
				g.drawString(verkuerzeString(temp[i], fm, spaltenbreitenPixel[i - 1]-paddingLeft), x+paddingLeft, y);
				
				// With separator lines on, the second-to-last and last fields act as "true" flags
				// for a line at the top and a line at the bottom of each cell.
				if(trennlinien){
				if(temp[temp.length-2].equalsIgnoreCase("true")) g.drawLine(x+2, y+1-fm.getHeight()+fm.getLeading()+fm.getDescent()+1, x + spaltenbreitenPixel[i - 1]-2, y+1-fm.getHeight()+fm.getLeading()+fm.getDescent()+1);
					if(temp[temp.length-1].equalsIgnoreCase("true")) g.drawLine(x+2, y+fm.getLeading()+fm.getDescent(), x + spaltenbreitenPixel[i - 1]-2, y+fm.getLeading()+fm.getDescent());
				}

				// Columns are laid edge to edge; the next cell starts where this one ends.
				x = x + spaltenbreitenPixel[i - 1];
			}
		}

		/**
		 * Turns percentages into points, rounding each up. If the total exceeds the imageable
		 * width, the last column is cut by the excess plus one. For example, with {33,33,34} on
		 * 508.32: 168 + 168 + 173 = 509, diff = 1, and the last column becomes 171.
		 */
		private int[] prozent2pixel(PageFormat pf, int[] spaltenbreiten) {
			int[] pixels = new int[spaltenbreiten.length];
			int sum=0;

			for (int i = 0; i < spaltenbreiten.length; i++) {
				pixels[i] = (int) Math.ceil(pf.getImageableWidth()*1.0*  spaltenbreiten[i]*1.0/ 100.0);
				sum=sum+pixels[i];
			}

			// Both values are truncated to int before subtracting, so the excess is measured in
			// whole points.
			int diff = (int)sum-(int)pf.getImageableWidth();
			if(diff>0) pixels[pixels.length-1]=pixels[pixels.length-1]-(diff+1);
			
			Hilfsfunktionen.myDebug("DRUCKEN: SUMME: "+(sum-diff)+" BREITE GESAMT: "+pf.getImageableWidth());
			return pixels;
		}

	}

}
