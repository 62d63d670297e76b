/*
 * Turns a list of tagged text lines into A4 pages and sends them to a printer chosen in the print
 * dialog. In each line, the text before the first "###" selects a row type, such as a heading,
 * subtext, wrapped normal text or table row; the markers "BLOCKANFANG", "BLOCKENDE" and "newpage"
 * steer page breaks. Each constructor stores its settings and starts a worker thread. That thread
 * cuts the content into pages with berechneNaechsteZeileBis, wraps each page in a TextPrintable
 * and collects the pages in a Book. When the print system calls TextPrintable.print, it draws rows
 * through makeRow, and table rows through makeTableRow, using column widths given in percent.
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

public class Drucken_Formular_Person
{
  /**
   * Height in pixels of an "abstand" row; both the page-break estimate and makeRow use it, so the
   * two stay in step.
   */
  private final int       ABSTAND              = 20;

  boolean                 farbig               = false;
  private ArrayList<String> inhalt;
  private PrinterJob           pjob;
  /**
   * Word-wrap limit in characters, counted without spaces, for "normal" rows; the estimate and the
   * drawing code both use it, choosing the landscape value for any format other than "portrait".
   */
  int                     anzZeichenPortrait   = 60;
  int                     anzZeichenLandscape  = 90;

  int                     zeilenAbstand        = 10;

  /**
   * These sizes are read once, when the fonts below are built during field initialisation, so
   * changing them later has no effect on the fonts.
   */
  int                     sizeHeading1         = 18;
  int                     sizeHeading2         = 14;
  int                     sizeSubtext          = 10;
  int                     sizeDefault          = 12;
  int                     sizeNormal           = 14;
  int                     sizeCopyright        = 8;
  int                     sizeLicence          = 8;
  int                     sizePrinttime        = 8;
  int                     paddingLeft          = 2;
  int                     abstandFooter        = 5;
  /**
   * Row-shading toggle for table rows; it lives on the outer object, so every TextPrintable shares
   * it.
   */
  boolean                 gray                 = true;

  private Font            headerfont1          = new Font( "Arial", Font.BOLD, sizeHeading1 );
  private Font            headerfont2          = new Font( "Arial", Font.BOLD, sizeHeading2 );
  private Font            subtextfont          = new Font( "Arial", Font.PLAIN, sizeSubtext );
  private Font            textfont             = new Font( "Arial", Font.PLAIN, sizeDefault );
  private Font            normalfont           = new Font( "Arial", Font.PLAIN, sizeNormal );
  private Font            normalfettfont       = new Font( "Arial", Font.BOLD, sizeNormal );
  private Font            protokollfont        = new Font( "Arial", Font.PLAIN, sizeNormal );
  private Font            copyrightfont        = new Font( "Arial", Font.PLAIN, sizeCopyright );
  private Font            licencefont          = new Font( "Arial", Font.PLAIN, sizeLicence );
  private Font            printtimefont        = new Font( "Arial", Font.PLAIN, sizePrinttime );
  private Font            pageHeadingFont      = new Font( "Arial", Font.PLAIN, 14 );

  /**
   * Margins in inches; they are multiplied by 72 to give points for the Paper's imageable area.
   */
  double                  leftMargin           = 0.6;
  double                  rightMargin          = 0.6;
  double                  topMargin            = 0.6;
  double                  bottomMargin         = 0.6;

  int                     letzteZeile          = 0;
  private String          format               = "portrait";
  private String          drucktyp             = "Plan";

  /**
   * Column widths in percent of the imageable width, one per table cell; prozent2pixel turns them
   * into pixels on each page print.
   */
  private int[] spaltenbreiten;

  /**
   * Optional label for the final result message; null with the first constructor, so run checks it
   * before use.
   */
  private JLabel statustext;

  private boolean trennlinien = false;
  /**
   * Only the third constructor sets this, and it also sets trennlinien; with it, the last two
   * "###" fields of a table row are flags for lines, not cell data.
   */
  private boolean gesamtplan = false;

public int getLetzteZeile() {
	return letzteZeile;
}

public void setLetzteZeile(int letzteZeile)
{
	this.letzteZeile = letzteZeile;
}

/**
 * Leaves statustext null, so the user sees no result text once printing ends or is cancelled.
 */
public Drucken_Formular_Person( int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt )
{
	this.format = format;
    this.spaltenbreiten = spaltenbreiten;
	this.drucktyp = drucktyp;
	this.inhalt = inhalt;
	// Writes every content line with its index to the debug log before pagination starts.
	PConfig.setDebug( true );
	if( PConfig.getDebug() )
    {
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
		for( int i = 0; i < inhalt.size(); i++ )
			Hilfsfunktionen.myDebug( "DRUCKEN: " + i + ": " + inhalt.get( i ) );
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
   }
	try{
		// Returns as soon as the worker thread starts; printing, the dialog and the status update
		// all happen on that thread.
		getPrinter();
	} catch( PrinterException e ) {
		JOptionPane.showMessageDialog( null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE );
		Hilfsfunktionen.myDebug( "DRUCKEN: Fehler beim Drucken in Konstruktor 1: " + e.getLocalizedMessage() );
	}
}

public Drucken_Formular_Person( int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt, JLabel statustext )
{
	this.format = format;
    this.spaltenbreiten = spaltenbreiten;
	this.drucktyp = drucktyp;
	this.inhalt = inhalt;
	this.statustext = statustext;
	PConfig.setDebug( true );
	if( PConfig.getDebug() )
    {
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
		for( int i = 0; i < inhalt.size(); i++ )
			Hilfsfunktionen.myDebug( "DRUCKEN: " + i + ": " + inhalt.get( i ) );
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
    }
	try{
		getPrinter();
	} catch( PrinterException e ) {
		JOptionPane.showMessageDialog( null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE );
		Hilfsfunktionen.myDebug( "DRUCKEN: Fehler beim Drucken in Konstruktor 2: " + e.getLocalizedMessage() );
	}
}

/**
 * Enables table separator lines and the two trailing flag fields per table row.
 */
public Drucken_Formular_Person( int[] spaltenbreiten, String format, String drucktyp, ArrayList<String> inhalt, JLabel statustext, boolean trennlinien )
{
	this.format = format;
    this.spaltenbreiten = spaltenbreiten;
	this.drucktyp = drucktyp;
	this.inhalt = inhalt;
	this.statustext = statustext;
	this.trennlinien = trennlinien;
	this.gesamtplan = true;
	PConfig.setDebug( true );
	if( PConfig.getDebug() )
    {
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
		for( int i = 0; i < inhalt.size(); i++ )
			Hilfsfunktionen.myDebug( "DRUCKEN: " + i + ": " + inhalt.get( i ) );
		Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
    }
	try{
		getPrinter();
	} catch( PrinterException e ) {
		JOptionPane.showMessageDialog( null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE );
		Hilfsfunktionen.myDebug( "DRUCKEN: Fehler beim Drucken in Konstruktor 3: " + e.getLocalizedMessage() );
	}

}

private void getPrinter() throws PrinterException
{
	// The thread runs pagination and printing in the background, so the caller is not blocked
	// while the dialog is open.
	Thread t = new Thread( runVerarbeitung );
	t.start();
}

/**
 * Pagination builds pages with end indices from berechneNaechsteZeileBis, then the pages are
 * printed; the progress frame is created here but is shown only after the dialog is accepted.
 */
Runnable runVerarbeitung = new Runnable()
{
	public void run()
	{
		GUI_Progress pgFrame = new GUI_Progress();
		MyProgressBar myPB = new MyProgressBar();
		myPB.setVisible( true );
		myPB.setMaximum( 100 );
		myPB.setString( "drucke..." );
		myPB.setIndeterminate( true );
		pgFrame.addToPanel( myPB );
		pgFrame.setMeldungstext( "Seiten werden gedruckt. Bitte warten." );
			
		Hilfsfunktionen.myDebug( "DRUCKEN: GET PRINTER" );
		pjob = PrinterJob.getPrinterJob();
		Paper a4Paper = new Paper(); // A4 assumed otherwise
		PageFormat pf = new PageFormat();

		// A4 in inches; times 72 this gives 594.72 x 841.68 points, and with 0.6 inch margins the
		// imageable area is 508.32 x 755.28 points.
		double paperWidth = 8.26;
		double paperHeight = 11.69;

		a4Paper.setSize( paperWidth * 72.0, paperHeight * 72.0 );
		a4Paper.setImageableArea( leftMargin * 72.0, topMargin * 72.0, (paperWidth - leftMargin - rightMargin) * 72.0, (paperHeight - topMargin - bottomMargin) * 72.0 );
		// In landscape, PageFormat swaps the axes, so the imageable height used for page breaks
		// becomes 508.32 instead of 755.28.
		if( format.equalsIgnoreCase( "portrait" ) )
			pf.setOrientation( PageFormat.PORTRAIT );
		else
			pf.setOrientation( PageFormat.LANDSCAPE );
		pf.setPaper( a4Paper );

		Hilfsfunktionen.myDebug( "DRUCKEN: +++ FORMAT: " + format );
		Hilfsfunktionen.myDebug( "DRUCKEN: +++ PAGESIZE  : H\u00f6he=" + a4Paper.getHeight() + " Breite=" + a4Paper.getWidth() );
		Hilfsfunktionen.myDebug( "DRUCKEN: +++ PAGEFORMAT: H\u00f6he=" + pf.getImageableHeight() + " Breite=" + pf.getImageableWidth() );

		Book book = new Book();
		ArrayList<String> temp = new ArrayList<String>();

		// vonZeile is the first index of the page being built; bisNaechsteZeile is its end index,
		// which is not included.
		setLetzteZeile( 0 ); // Merken, wo wir mit dem Drucken aufhörten für eine spätere Fortsetzung des Druckens
		int vonZeile = 0; // ACHTUNG: beim Start der aktuellen Seite erfolgt der Druck ab dieser Zeile
		int bisNaechsteZeile = 0; // und so lange an, bis es nicht mehr weiter geht (bzw. wir die maximale Zeilenanzahl erreicht haben)
		ArrayList<TextPrintable> tpList = new ArrayList<>();

		while( vonZeile < inhalt.size() && (letzteZeile <= inhalt.size()) )
		{
			// Precondition: vonZeile is below inhalt.size(), which the loop condition ensures; the
			// method reads that line at once.
			bisNaechsteZeile = berechneNaechsteZeileBis( vonZeile, inhalt, pf );
			temp = new ArrayList<String>();
			Hilfsfunktionen.myDebug( "DRUCKEN: +++ Drucke von Zeile " + vonZeile + " bis " + bisNaechsteZeile + " +++\n\n" );

			// Copies the lines from vonZeile up to but not including the end index; afterwards,
			// vonZeile sits on the first line not yet placed.
			while( (vonZeile < bisNaechsteZeile) && (vonZeile < inhalt.size()) )
			{
				Hilfsfunktionen.myDebug( "DRUCKEN: --->>> F\u00fcge hinzu Zeile " + vonZeile + ": " + inhalt.get( vonZeile ) );
				temp.add( inhalt.get( vonZeile ) );
				vonZeile++;
			}

			Hilfsfunktionen.myDebug( "DRUCKEN: Zeilen hinzugef\u00fcgt" );

			// A "newpage" or "BLOCKENDE" marker at the returned end index goes onto neither page;
			// any other line there starts the next page.
			if( vonZeile < inhalt.size() && (inhalt.get( vonZeile ).equalsIgnoreCase( "BLOCKENDE" ) || inhalt.get( vonZeile ).split( "###" )[ 0 ].equalsIgnoreCase( "newpage" )) )
				vonZeile++; // +1 damit mit neuer Zeile auf neuer Seite weitergeht

			Hilfsfunktionen.myDebug( "DRUCKEN: Setze neue Startzeile (vonZeile): " + vonZeile );

			// An empty page, e.g. a "newpage" line right after a page break, is left out, so the
			// Book never holds a page without lines; its marker was skipped, so the loop moves on.
			if( temp.size() > 0 ) // Adde Seite in Buch
			{
				tpList.add( new TextPrintable( temp ) );
			}
			else
				continue;
		}
		// Every page gets the same PageFormat, so all pages share one orientation and margin set.
		for( int j = 0; j < tpList.size(); j++ )
		{
			Hilfsfunktionen.myDebug( "DRUCKEN: +++ h\u00e4nge Seite an: " + j );
			book.append( tpList.get( j ), pf );
		}
		Hilfsfunktionen.myDebug( "DRUCKEN: Anzahl Seiten: " + book.getNumberOfPages() + "\n" );

		boolean abbruch = false;

		// The Book is attached before the dialog opens, so the dialog can offer the page range.
		pjob.setPageable( book ); // Aufruf Drucken

		// Cancelling the dialog or a PrinterException during print is reported as an abort in
		// statustext.
		if( pjob.printDialog() )
		{
			try
			{
				pgFrame.setVisible( true );
				// Blocks until the job is spooled; the print system calls TextPrintable.print for
				// each page index, possibly more than once.
				pjob.print();
			}
			catch( PrinterException e )
			{
				Hilfsfunktionen.myDebug( "DRUCKEN: Fehler im Druckdialog: " + e.getLocalizedMessage() + "\n\n" );
				Hilfsfunktionen.myDebug( "DRUCKEN: Printing aborted..." );
				JOptionPane.showMessageDialog( null, "Fehler beim Drucken: " + e.getLocalizedMessage(), "Fehler", JOptionPane.ERROR_MESSAGE );
				abbruch = true;
			}
		}
		else
		{
			Hilfsfunktionen.myDebug( "DRUCKEN: Printing aborted..." );
			abbruch = true;
	   }

		// The progress display is closed on success, on cancel and after an error alike.
		myPB.killPB();
		pgFrame.dispose();

		if( statustext != null )
		{
			if( abbruch )
				statustext.setText( "Das Drucken wurde abgebrochen." );
			else
				statustext.setText( "Die Pl\u00e4ne wurden gedruckt." );
		}
	}
};

/**
 * Returns the end index, not included, of the page that starts at vonZeile. It adds a fixed
 * estimated height per row type until the imageable height is reached, a "newpage" appears or the
 * list ends, then moves the cut back to the last closed block if needed. The estimates are
 * separate from the real drawing in makeRow, so a new row type needs an entry in both places.
 */
private int berechneNaechsteZeileBis( int vonZeile, ArrayList<String> inhalt, PageFormat pf )
{
	int i = vonZeile;
	int druckenBisZeile;
	Hilfsfunktionen.myDebug( "DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt ber\u00fccksichtigt wird: (" + i + ") " + inhalt.get( i ) );
	// The sum starts at 43 rather than 0, so the rows can fill only the imageable height minus 43.
	int sumHeight=43;

	druckenBisZeile = i + 1;

	Hilfsfunktionen.myDebug( "DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i + ", maxZeilenanzahl=" + inhalt.size() );

	Hilfsfunktionen.myDebug( "DRUCKEN: Druckparameter: sumHeight=" + sumHeight + " pageformatHeight=" + pf.getImageableHeight() );

	// blockbeendet is true only while the last marker seen was a BLOCKENDE;
	// sumHeightVonLetztemBlock is at least 43 once any BLOCKENDE is seen.
	boolean blockbeendet = false;
	boolean benutztBlockElement = false;
	int letzterBlockEndeZeilennummer = 0;
	int sumHeightVonLetztemBlock = 0;
	// The height is checked before each line, so the line that crosses the limit is still counted
	// and i has moved past it when the loop ends.
	while( i < inhalt.size() && sumHeight < pf.getImageableHeight())
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: untersuche Zeile " + i + " mit Inhalt: " + inhalt.get( i ) );
		if( inhalt.get( i ).equalsIgnoreCase( "BLOCKANFANG" ) || inhalt.get( i ).equalsIgnoreCase( "BLOCKENDE" ) )
		{ // markiere Blockanfang und -ende
			benutztBlockElement = true;
			if( inhalt.get( i ).equalsIgnoreCase( "BLOCKENDE" ) )
			{
				letzterBlockEndeZeilennummer = i;
				blockbeendet = true;
				sumHeightVonLetztemBlock = sumHeight;
			}
			if( inhalt.get( i ).equalsIgnoreCase( "BLOCKANFANG" ) )
			{
				blockbeendet = false;
			}
		}
		else
		{
			// An unknown type adds no height and is only logged, so it never forces a page break.
			if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h1" ) ) // Überschrift 1
				sumHeight += 22;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "abstand" ) ) // Abstand nach Normaltext
				sumHeight += ABSTAND;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h1l" ) ) // Überschrift 1 links
				sumHeight += 30;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h2" ) ) // Überschrift 2
				sumHeight += 17;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "sub" ) ) // Subtext
				sumHeight += 15;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "subr" ) ) // Subtext RECHTSBÜNDIG
				sumHeight += 20;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "copy" ) ) // Copyright
				sumHeight += 20;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "print" ) ) // Druckzeit
				sumHeight += 10;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "licence" ) )// Lizenz
				sumHeight += 10;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "normal" ) )// NormalText
			{
				String[] text = null;
				try{
					// A "normal" line without a text field throws here; text stays null and the
					// line adds no height.
					text = Hilfsfunktionen.trenneString( inhalt.get( i ).split( "###" )[ 1 ], " " );// Zeilenumbruch testen
				} catch( ArrayIndexOutOfBoundsException e ) {}
				if( text != null )
				{
					int anzZeichen = 0;
					if( format.equalsIgnoreCase( "portrait" ) )
						anzZeichen = anzZeichenPortrait;
					else
						anzZeichen = anzZeichenLandscape;
					int aktBreite = 0;
					int j = 0, counter = 0;
					// Words are added while the running character count is at most anzZeichen, so
					// a line may go over it. With a limit of 60 and words of 25 characters: 25,
					// then 50, then 75 gives 3 words per line; 7 words give 3 lines.
					while( j < text.length ) // Anzahl der Zeilenumbrüche berechnen
					{
						while( j < text.length && aktBreite <= anzZeichen )
						{
							aktBreite += text[ j ].length();
							j++;
						}
						aktBreite = 0;
						counter++;
						Hilfsfunktionen.myDebug( "DRUCKEN: +++ COUNTER=" + counter );
					}
					// Each wrapped line counts 15; the 7-word example adds 45.
					sumHeight = sumHeight + (counter * 15);
				}
			}
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "normalfett" ) ) // Fetter NormalText
				sumHeight += 25;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "protokoll" ) ) // Protokoll-Text
				sumHeight += 35;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "def" ) ) // Standardzeile
				sumHeight += 15;
			else if( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "newpage" ) )
			{
				// Returns the marker's own index, so the page ends before it and the caller skips
				// the marker.
				druckenBisZeile = i;
				Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: ### NEWPAGE ### Zeile: " + druckenBisZeile + " H\u00f6he: " + sumHeight );
				return druckenBisZeile;
			}
			else Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: ### ERROR ### (" + inhalt.get( i ).split( "###" )[ 0 ] + ")" );
	   }
		Hilfsfunktionen.myDebug( "DRUCKEN: sumHeight="  + sumHeight );
		
		i++;
	}

	// Without overflow all lines up to i fit; else the page ends before the line that went over
	// the limit, but holds at least its first line.
	int hoehenEnde = sumHeight < pf.getImageableHeight() ? i : Math.max( i - 1, vonZeile + 1 );
	// The page would end inside an open block, so it is cut back to the last BLOCKENDE. If no
	// block was closed before (stored height 0), the page ends by height, like the normal case.
	if( benutztBlockElement && !blockbeendet )
	{ // es wurde ein Blockelement in der aktuellen Zeile benutzt, aber der Block ist nicht beendet
// -> setze Stand auf letzter Block, sollte der der Seite entsprechen
		Hilfsfunktionen.myDebug( "DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt g\u00fcltigen Block:\nsumHeight=" + sumHeight + " sumHeightVLB=" + sumHeightVonLetztemBlock + "\nzeilenAnzahl=" + druckenBisZeile + " letzterBlockEndeZeilennummer=" + letzterBlockEndeZeilennummer );
		// Example: the limit is passed at index 20 while a block opened at 17 and the last
		// BLOCKENDE was at 14; the page ends at 14, and the caller skips that marker, so the next
		// page starts at the block at 15.
		if( sumHeightVonLetztemBlock > 0 )
		{
			sumHeight = sumHeightVonLetztemBlock;
			druckenBisZeile = letzterBlockEndeZeilennummer;
		 }
		else druckenBisZeile = hoehenEnde;
	}
	else
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: BLOCK ist beendet" );
		// i is one past the last line that was measured. So the page ends before the line that
		// made the height go over the limit, or at the end of the list.
		druckenBisZeile = hoehenEnde;
	}

	Hilfsfunktionen.myDebug( "DRUCKEN: ### drucken bis Zeile: " + druckenBisZeile + " (Inhalt: \"" + (druckenBisZeile < inhalt.size() ? inhalt.get( druckenBisZeile ) : "") + "\"), Gesamth\u00f6he der Zeilen: " + sumHeight );

	return druckenBisZeile;
}

/**
 * One printed page. list holds only that page's lines, and drawing uses the outer object's fonts,
 * format and shared toggle.
 */
class TextPrintable implements Printable
{
	int[]            spaltenbreitenPixel;
	/**
	 * Set by makeRow before each drawing step; makeTableRow reads it, so it must be called only
	 * after makeRow has set the font.
	 */
	FontMetrics      fm;
	ArrayList<String> list;
	private Color aktColor;

	public TextPrintable( ArrayList<String> list )
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: TEXTPRINTABLE: " + list.size() );
		this.list = list;
	}

	/**
	 * Draws the drucktyp title with a rule under it, then each row, moving y down by the height
	 * makeRow returns. Block markers are not drawn, and pageIndex is only logged because the Book
	 * maps each index to its own TextPrintable. It always returns PAGE_EXISTS, since the Book
	 * decides how many pages there are.
	 */
	public int print( Graphics g, PageFormat pageFormat, int pageIndex )
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: \n\n" );
		Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex );

		setLetzteZeile( 0 );
		// The row shading starts anew on each call, as the print system may print a page twice.
		gray = true;

		// Prozentangaben in Spaltenbreiten in Pixel umwandeln
		spaltenbreitenPixel = prozent2pixel( pageFormat, spaltenbreiten );

		// Draw Text
		int x = (int) pageFormat.getImageableX();
		// Coordinates are absolute on the page, starting at the top-left corner of the imageable
		// area.
		int y = (int) pageFormat.getImageableY();
		
		Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);
			
		// drawString places text on its baseline, so y moves down by the font height before the
		// title is drawn.
		g.setFont(pageHeadingFont);
		y += g.getFontMetrics().getHeight();
		g.drawString( drucktyp, x, y );
		y += 3; // 3 Pixel Abstand zur Linie
		g.drawLine( x, y, (int)pageFormat.getImageableWidth() + 42, y );
		y += 7; // 7 pixel daunter noch frei lassen
		
		for( int i = 0; i < list.size(); i++ )
		{
			if( !(list.get( i ).equalsIgnoreCase( "BLOCKANFANG" ) || list.get( i ).equalsIgnoreCase( "BLOCKENDE" )) )
			{
				Hilfsfunktionen.myDebug( "DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile() + i) + " ###" );
				// Each row starts at the y where the previous row ended.
				y += makeRow( list.get( i ), g, pageFormat, x, y );
			}
		}

		Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n" );
		return PAGE_EXISTS;
	}

	/* *
	 * Erzeuge für eine Tabellenzeile die passende Formatierung
	 *
	 */
	private int makeRow( String zeile, Graphics g, PageFormat pf, int x, int y )
	{
		// Returns the vertical space the row uses, in pixels. Every branch except "normal" reads
		// temp[1], so a line with only a type field throws ArrayIndexOutOfBoundsException there.
		Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: makeRow: >" + zeile + "<" );
		String[] temp = zeile.split( "###" );
		int abstandReturn = 0;
		int yalt = y;
		Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: Anzahl Zelle: " + temp.length );

		if( temp[ 0 ].equalsIgnoreCase( "abstand" ) )
			return ABSTAND;
		else if( temp[ 0 ].equalsIgnoreCase( "h1" ) )
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			// Moves y to this row's baseline; ascent plus descent minus leading is the text height
			// without the gap between lines.
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			x += centerString( temp[ 1 ], fm, pf );
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "h1l" ) )
		{
			g.setFont( getFont( "h1" ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "h2" ) )
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			x += centerString( temp[ 1 ], fm, pf );
			g.drawString( temp[ 1 ], x, y );
			// h2 adds 5 extra pixels below the heading.
			abstandReturn = y - yalt + 5;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "sub" ) ) // Seitenangabe
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			// The extra 20 pixels put space above the subtext and count toward the returned
			// height.
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading()) + 20;
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "subr" ) ) // Seitenangabe RECHTSBÜNDIG
		{
			g.setFont( getFont( "subr" ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			x += rightString( temp[ 1 ], fm, pf );
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "copy" ) ) // Copyright
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading()) + abstandFooter;
			x += centerString( temp[ 1 ], fm, pf );
			// The text is drawn 30 pixels below the baseline, but only the font height plus
			// abstandFooter is returned, so later rows are placed as if it were not shifted.
			g.drawString( temp[ 1 ], x, y+30 );
			return fm.getHeight() + abstandFooter;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "protokoll" ) ) // Beginn Protokoll-Seite
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			// The text is drawn 20 below the baseline and the rule 5 below it; as with "copy",
			// only the font height plus abstandFooter is returned.
			g.drawString( temp[ 1 ], x, y+20 );
			g.drawLine( x, y + 5, x + 200, y + 5 );
			return fm.getHeight() + abstandFooter;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "print" ) ) // Druckzeit zentriert
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			x += centerString( temp[ 1 ], fm, pf );
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "normal" ) ) // Normaltext mit Zeilenumbruch
		{
			// A "normal" line with no text field draws nothing and returns 0.
			if( temp.length > 1 )
			{
				g.setFont( getFont( temp[ 0 ] ) );
				fm = g.getFontMetrics();
				int aktBreite=0;
				String[] textArray = Hilfsfunktionen.trenneString(temp[1], " ");
				
				int anzZeichen=0;
				if( format.equalsIgnoreCase( "portrait" ) )
					anzZeichen=anzZeichenPortrait;
				else
					anzZeichen=anzZeichenLandscape;
					
				int j=0;
				String text2="";
				
				// Each pass makes one output line and moves y down by one text height, so the
				// return value grows with the number of wrapped lines.
				while(j<textArray.length )
				{
					y += (fm.getAscent()+fm.getDescent()-fm.getLeading());

					while(j<textArray.length && aktBreite <= anzZeichen)
					{
						// A "<br>" token ends the current output line early and is not drawn.
						if(textArray[j].equalsIgnoreCase("<br>"))
						{
							Hilfsfunktionen.myDebug("DRUCK BR ERSETZT");
							j++;
							break;
						}
					
						aktBreite+=textArray[j].length();
						text2+=(textArray[j] + " ");
						j++;
						Hilfsfunktionen.myDebug("DRUCKEN: +++ WEITER +++");
					}
					// The collected words are drawn with a trailing space each; aktBreite counts
					// only word characters, as in the estimate.
					g.drawString( text2, x, y );
					
					aktBreite=0;
					text2="";
				}
				abstandReturn = y - yalt;
			 }
		}
		else if( temp[ 0 ].equalsIgnoreCase( "normalfett" ) ) // Fett Normal
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading()) + 10;
			g.drawString( temp[ 1 ], x, y );
			abstandReturn = y - yalt;
		}
		else if( temp[ 0 ].equalsIgnoreCase( "licence" ) ) // Licence
		{
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			x += centerString( temp[ 1 ], fm, pf );
			g.drawString( temp[ 1 ], x, y+30 );
			abstandReturn = y - yalt;
		}
		else // Tabelle
		{
			// For table rows temp[0] is a row type, not cell data; unknown types fall back to
			// textfont.
			g.setFont( getFont( temp[ 0 ] ) );
			fm = g.getFontMetrics();
			y += (fm.getAscent() + fm.getDescent() - fm.getLeading());
			makeTableRow( g, zeile, x, y );
			abstandReturn = y - yalt;
	    }

		return abstandReturn;
	}

	/**
	 * Offset from the left edge of the imageable area that centres the text: for a width of 508.32
	 * and text 100 wide, 254.16 - 50 = 204.16, rounded to 204.
	 */
	private int centerString( String text, FontMetrics fm, PageFormat pf )
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth=" + fm.stringWidth( text ) );
		Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: xneu=" + (int) ((pf.getImageableWidth() / 2.0) - ((fm.stringWidth( text ) / 2.0))) );
		return (int) Math.round(pf.getImageableWidth() / 2.0 - fm.stringWidth( text ) / 2.0);
	}
	
	private int rightString( String text, FontMetrics fm, PageFormat pf )
	{
		Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: width=" + pf.getImageableWidth() + " stringWidth=" + fm.stringWidth( text ) );
		Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: xneu=" + (int) ((pf.getImageableWidth() / 2.0) - ((fm.stringWidth( text ) / 2.0))) );
		// Offset that puts the end of the text on the right edge of the imageable area.
		return (int) Math.round(pf.getImageableWidth() - fm.stringWidth( text ) );
	}
	
	/**
	 * Only six types have their own font; "subr", "normal", "normalfett", "protokoll" and table
	 * rows all get textfont.
	 */
	private Font getFont( String rowType )
	{
		if( rowType.equalsIgnoreCase( "h1" ) )
			return headerfont1;
		else if( rowType.equalsIgnoreCase( "h2" ) )
			return headerfont2;
		else if( rowType.equalsIgnoreCase( "sub" ) )
			return subtextfont;
		else if( rowType.equalsIgnoreCase( "copy" ) )
			return copyrightfont;
		else if( rowType.equalsIgnoreCase( "print" ) )
			return printtimefont;
		else if( rowType.equalsIgnoreCase( "licence" ) )
			return licencefont;

		return textfont;
	}

	/**
	 * Removes one character at a time from the end and adds "..." until the text is narrower than
	 * spaltenbreite, or only "..." is left. Text that already fits comes back as it is.
	 */
	private String verkuerzeString( String ttemp, FontMetrics fm, int spaltenbreite )
	{
		String ttemp2 = ttemp;

		if( fm.stringWidth( ttemp ) >= spaltenbreite )
			// Länge anpassen
		{
			int b = 0;
			do
			{
				// b is the number of characters cut; the first pass keeps the whole text plus
				// "...". trim drops trailing spaces before the dots, and the loop stops at an
				// empty prefix at the latest.
				ttemp2 = ttemp.substring( 0, (ttemp.length() - b) ).trim() + "...";
				b++;
	    } while( fm.stringWidth( ttemp2 ) >= spaltenbreite && b <= ttemp.length() );
		}

		ttemp = ttemp2;
		return ttemp;
	}

	/**
	 * Erzeuge eine Tabellenzeile
	 */
	private void makeTableRow( Graphics g, String zeile, int x, int y )
	{
		// Shifts the row one pixel right of the imageable edge.
		x++;
		String[] temp = zeile.split( "###" );
		Hilfsfunktionen.myDebug( "DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", L\u00e4nge von temp=" + temp.length );

		// gray lives on the outer object and flips on every table row; print resets it, so row
		// shading alternates within a page.
		if( gray )
		{
			aktColor = Color.LIGHT_GRAY;
			gray = !gray;
		}
		else
		{
			aktColor = Color.WHITE;
			gray = !gray;
	 }
		
		int offset = 0; // nicht alle Plandaten werden gedruckt
		// Leaves out the two trailing flag fields; cells run from temp[1], so cell i takes column
		// width i-1, and a row with more cells than columns throws ArrayIndexOutOfBoundsException.
		if( gesamtplan ) offset = 2;
		
		for( int i = 1; i < temp.length - offset; i++ ) // suche nur die Tabellendaten (erstes und letzte beiden Zelle enthalten "AutorInfo" usw.)
			// nun gefüllte Tabelle
		{
			Hilfsfunktionen.myDebug( "DRUCKEN: Text " + i + ": >" + temp[ i ] + "<" );
			g.setColor( aktColor );
			// The top of the box is worked out from the baseline so that the fm.getHeight() tall
			// box encloses the text.
			g.fillRect( x, y - fm.getHeight() + fm.getLeading() + fm.getDescent()+1, spaltenbreitenPixel[ i - 1 ], fm.getHeight() );
			g.setColor( Color.BLACK );
			g.drawRect( x, y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1, spaltenbreitenPixel[ i - 1 ], fm.getHeight() ); // Border
			g.drawString( verkuerzeString( temp[ i ], fm, spaltenbreitenPixel[ i - 1 ] - paddingLeft ), x + paddingLeft, y );
			if( trennlinien ) // drucke Trennlinien (oben und unten) z.B. fuer Gesamtplan
			{
				// The flags are the last two fields: "true" in the second-to-last draws a top line
				// in each cell, in the last a bottom line, inset 2 pixels on both sides.
				if( temp[temp.length-2].equalsIgnoreCase("true") ) // oben
					g.drawLine( x + 2, y + 1 - fm.getHeight() + fm.getLeading() + fm.getDescent()+1, x + spaltenbreitenPixel[ i - 1 ] - 2, y + 1 - fm.getHeight() + fm.getLeading() + fm.getDescent()+1 );
				if( temp[temp.length-1].equalsIgnoreCase("true") ) // unten
					g.drawLine( x + 2, y + fm.getLeading() + fm.getDescent() , x + spaltenbreitenPixel[ i - 1 ] - 2, y + fm.getLeading() + fm.getDescent() );
			}
			// The next cell starts at the right edge of this one, so the cells touch.
			x += spaltenbreitenPixel[ i - 1 ];
	}
	}

	/**
	 * Converts percent widths to pixels, rounding each up, then takes the overshoot plus one off
	 * the last column. Example: width 508.32 with 50/50 gives 255 + 255 = 510; diff 510 - 508 = 2,
	 * so the last column becomes 252. If the percentages total under 100, diff is not positive and
	 * nothing is changed.
	 */
	private int[] prozent2pixel( PageFormat pf, int[] spaltenbreiten )
	{
		int[] pixels = new int[ spaltenbreiten.length ];
		int sum = 0;

		for( int i = 0; i < spaltenbreiten.length; i++ )
		{
			pixels[ i ] = (int) Math.ceil( pf.getImageableWidth() * 1.0 * spaltenbreiten[ i ] * 1.0 / 100.0 );
			sum += pixels[ i ];
		 }

		int diff = sum - (int) pf.getImageableWidth();

		if( diff > 0 )
			pixels[ pixels.length - 1 ] = pixels[ pixels.length - 1 ] - (diff + 1);

		Hilfsfunktionen.myDebug( "DRUCKEN: SUMME: " + (sum - diff) + " BREITE GESAMT: " + pf.getImageableWidth() );

		return pixels;
	}
}

}
