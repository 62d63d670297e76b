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
 * Klasse, die Schlüsseldetails druckt
 * <p>
 * Format: A4
 */

public class Drucken_Schluesseldetails
{

   private final int ABSTAND = 20;
   boolean farbig = false;
   private ArrayList< String > inhalt;
   private PrinterJob pjob;
   // Anzahl der Zeichen, die in eine Druckzeile passen
   int anzZeichenPortrait = 60;
   int anzZeichenLandscape = 90;

   // Zeilenabstand im Plan
   int zeilenAbstand = 10;

   // Schriftgrößen der einzelnen Elemente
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
   boolean gray = true;

   // Schriftarten
   private Font headerfont1 = new Font( "Arial" , Font.BOLD , sizeHeading1 );
   private Font headerfont2 = new Font( "Arial" , Font.BOLD , sizeHeading2 );
   private Font subtextfont = new Font( "Arial" , Font.PLAIN , sizeSubtext );
   private Font textfont = new Font( "Arial" , Font.PLAIN , sizeDefault );
   private Font normalfont = new Font( "Arial" , Font.PLAIN , sizeNormal );
   private Font normalfettfont = new Font( "Arial" , Font.BOLD , sizeNormal );
   private Font protokollfont = new Font( "Arial" , Font.PLAIN , sizeNormal );
   private Font copyrightfont = new Font( "Arial" , Font.PLAIN , sizeCopyright );
   private Font licencefont = new Font( "Arial" , Font.PLAIN , sizeLicence );
   private Font printtimefont = new Font( "Arial" , Font.PLAIN , sizePrinttime );
   private Font pageHeadingFont = new Font( "Arial" , Font.PLAIN , 14 );

   double leftMargin = .6;
   double rightMargin = .6;
   double topMargin = .6;
   double bottomMargin = .6;
   int letzteZeile = 0;
   // Format des Planes: "portrait" oder sonst Landscape
   private String format = "portrait";

   private String drucktyp = "Plan";
   private int[] spaltenbreiten;
   private JLabel statustext;
   private boolean trennlinien = false;
   private boolean gesamtplan = false;


   public int getLetzteZeile( )
   {

      return letzteZeile;
   }


   public void setLetzteZeile( int letzteZeile )
   {

      this.letzteZeile = letzteZeile;
   }


   /**
    * Konstruktor von Drucken_Schluesseldetails
    * Übergibt die Spaltenbreiten, das Format und den zu druckenden Inhalt
    * und startet den Druck
    */
   public Drucken_Schluesseldetails( int[] spaltenbreiten , String format ,
                                     ArrayList< String > inhalt )
   {

      // Erhalte notwendige Daten zur Formatierung des Planes
      this.format = format;
      this.spaltenbreiten = spaltenbreiten;
      this.inhalt = inhalt;

      // Falls Debug aktiv, gib Daten, die gedruckt werden, als "debug"-Ausgabe aus
      if ( PConfig.getDebug( ) )
      {
         Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
         for ( int i = 0; i < inhalt.size( ); i ++ )
         {
            Hilfsfunktionen.myDebug( "DRUCKEN: " + i + ": " + inhalt.get( i ) );
         }
         Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
      }

      try
      {
         // Verbindung zum Drucker
         this.getPrinter( );
      }
      catch ( PrinterException e )
      {
         // Keine Verbindung zum Drucker
         // FEHLER
         JOptionPane.showMessageDialog( null ,
                                        "Keine Verbindung zum Drucker" , "Fehler" ,
                                        JOptionPane.ERROR_MESSAGE );
         Hilfsfunktionen.myDebug( "DRUCKEN: Fehler beim Drucken in Konstruktor 1: " +
                                  e.getLocalizedMessage( ) );
      }
   }


   /**
    * Startet den Druck in einem eigenen Thread
    */
   private void getPrinter( ) throws PrinterException
   {

      // Printing runs off the calling thread, so the constructor returns before the dialog appears
      // and a print failure can never reach its catch block.
      Thread t = new Thread( runVerarbeitung );
      t.start( );
   }

   Runnable runVerarbeitung = new Runnable( )
   {


      public void run( )
      {

         // MyProgressBar
         GUI_Progress pgFrame = new GUI_Progress( );
         MyProgressBar myPB = new MyProgressBar( );
         myPB.setVisible( true );
         myPB.setMaximum( 100 );
         myPB.setString( "drucke..." );
         myPB.setIndeterminate( true );
         pgFrame.addToPanel( myPB );
         pgFrame.setMeldungstext( "Seiten werden gedruckt. Bitte warten." );

         Hilfsfunktionen.myDebug( "DRUCKEN: GET PRINTER" );
         // Lokaler PrinterJob
         pjob = PrinterJob.getPrinterJob( );

         // Setze Seitenformat und Papiergröße
         final Paper a4Paper = new Paper( );
         final PageFormat pf = new PageFormat( );
         double paperWidth = 8.26, paperHeight = 11.69;
         // Paper sizes are in points (1/72 inch). A4 is 8.26 × 11.69 inch, i.e. about 594.7 ×
         // 841.7 points; 0.6 inch margins are 43.2 points on each side.
         a4Paper.setSize( paperWidth * 72.0 , paperHeight * 72.0 );
         a4Paper.setImageableArea( leftMargin * 72.0 , topMargin * 72.0 ,
                                   (paperWidth - leftMargin - rightMargin) * 72.0 ,
                                   (paperHeight - topMargin - bottomMargin) * 72.0 );

         // Any value other than "portrait" (case-insensitive) gives landscape; the same rule picks
         // the characters-per-line limit.
         if ( format.equalsIgnoreCase( "portrait" ) )
         {
            pf.setOrientation( PageFormat.PORTRAIT );
         }
         else
         {
            pf.setOrientation( PageFormat.LANDSCAPE );
         }
         pf.setPaper( a4Paper );

         Hilfsfunktionen.myDebug( "DRUCKEN: +++ FORMAT: " + format );
         Hilfsfunktionen.myDebug( "DRUCKEN: +++ PAGESIZE  : Höhe=" + a4Paper.getHeight( ) +
                                  " Breite=" + a4Paper.getWidth( ) );
         Hilfsfunktionen.myDebug( "DRUCKEN: +++ PAGEFORMAT: Höhe=" +
                                  pf.getImageableHeight( ) + " Breite=" + pf.getImageableWidth( ) );
         Book book = new Book( );
         ArrayList< String > temp = new ArrayList< >( );

         // Berechne maximale Anzahl Zeilen und Seiten
         setLetzteZeile( 0 );
         int vonZeile = 0;
         int bisNaechsteZeile = 0;
         // TextPrintable-Liste
         ArrayList< TextPrintable > tpList = new ArrayList< >( );

         // Each pass builds one page. vonZeile must move forward every time, otherwise the loop
         // never ends.
         while ( vonZeile < inhalt.size( ) && getLetzteZeile( ) <= inhalt.size( ) )
         {
            // Gehe durch alle Einträge von "inhalt" und bereite den Druck vor
            bisNaechsteZeile = berechneNaechsteZeileBis( vonZeile , inhalt , pf );

            // Neue ArrayList für jede Seite erzeugen (Vorher: Seitenende berechnet)
            temp = new ArrayList< >( );

            Hilfsfunktionen.myDebug( "DRUCKEN: +++ Drucke von Zeile " + vonZeile + " bis " +
                                     bisNaechsteZeile + " +++\n\n" );
            for ( ; vonZeile < bisNaechsteZeile && vonZeile < inhalt.size( ) ; vonZeile ++ )
            {
               // Gehe von vonZeile bis bisNaechsteZeile
               Hilfsfunktionen.myDebug( "DRUCKEN: --->>> Füge hinzu Zeile " + vonZeile + ": " +
                                        inhalt.get( vonZeile ) );
               temp.add( inhalt.get( vonZeile ) );
            }

            Hilfsfunktionen.myDebug( "DRUCKEN: Zeilen hinzugefügt" );

            // Inkrementiere für neue Startzeile, wenn die Seite an einem "newpage"- oder
            // BLOCKENDE-Marker endet; jede andere Zeile dort beginnt die nächste Seite
            if ( vonZeile < inhalt.size( ) && ( inhalt.get( vonZeile ).equalsIgnoreCase( "BLOCKENDE" ) ||
                 inhalt.get( vonZeile ).split( "###" )[ 0 ].equalsIgnoreCase( "newpage" ) ) ) vonZeile ++;
            Hilfsfunktionen.myDebug( "DRUCKEN: Setze neue Startzeile (vonZeile): " + vonZeile );

            // Eine leere Seite (z. B. "newpage" direkt nach einem Seitenumbruch) wird übersprungen
            if ( temp.size( ) <= 0 ) continue;
            tpList.add( new TextPrintable( temp ) );
         }
         for ( int j = 0 ; j < tpList.size( ) ; j ++ )
         {
            Hilfsfunktionen.myDebug( "DRUCKEN: +++ hänge Seite an: " + j );
            book.append( tpList.get( j ) , pf );
         }

         Hilfsfunktionen.myDebug( "DRUCKEN: Anzahl Seiten: " + book.getNumberOfPages( ) + "\n" );

         // Setze alle gefüllten Seiten zu einem Buch zusammen
         pjob.setPageable( book );
         // Flag für einen Programmabbruch des Druckes
         boolean abbruch = false;
         // Cancelling the dialog or a PrinterException during print() counts as abbruch.
         if ( pjob.printDialog( ) )
         {
            // Drucke direkt alle Seiten
            try
            {
               pgFrame.setVisible( true );
               pjob.print( );
            }
            catch ( PrinterException e )
            {
               Hilfsfunktionen.myDebug( "DRUCKEN: Fehler im Druckdialog: " +
                                        e.getLocalizedMessage( ) + "\n\n" );
               Hilfsfunktionen.myDebug( "DRUCKEN: Printing aborted..." );
               JOptionPane.showMessageDialog( null , "Fehler beim Drucken: " + e.getLocalizedMessage( ) ,
                                              "Fehler" , JOptionPane.ERROR_MESSAGE );
               abbruch = true;
            }
         }
         // Abgebrochen?
         else
         {
            Hilfsfunktionen.myDebug( "DRUCKEN: Printing aborted..." );
            abbruch = true;
         }

         // MyProgressBar beenden
         myPB.killPB( );
         pgFrame.dispose( );

         // Status setzen:
         if ( statustext != null )
         {
            if ( !abbruch ) statustext.setText( "Die Pläne wurden gedruckt." );
            else statustext.setText( "Das Drucken wurde abgebrochen." );
         }
      }
   };


   /**
    * Diese Methode berechnet, wo Inhalte abgeschnitten werden müssen -
    * die ganze Logik findet in dieser Methode statt:
    * 1. Durchlaufe alle Zeilen
    * 2. Prüfe für jede Zeile:
    * -- passt der Inhalt der Zeile noch auf die in der PageFormat-Variable
    *    übergebene Seite? Falls ja: +++ und weiter +++
    * -- Passen die Informationen nicht mehr auf die Seite => aktuelle Zeile
    *    zurückgeben
    * 3. Zurückgegebener Wert ist die Zeile, bis zu der gezeichnet werden kann
    * <p>
    *
    * @param vonZeile
    * @param inhalt
    * @param pf
    *
    * @return Wert, bis zu welchem Index der Inhalts-Liste gedruckt werden kann
    */
   private int berechneNaechsteZeileBis( int vonZeile , ArrayList< String > inhalt ,
                                         PageFormat pf )
   {

      int i = vonZeile;
      Hilfsfunktionen.myDebug( "DRUCKEN: NAECHSTE ZEILE, ab der der Inhalt berücksichtigt wird: (" + i + ") " +
                               inhalt.get( i ) );
      // Hoehe der aktuellen Zeilen
      int sumHeight = 43; // TABELLENKOPF
      // Default end index; it is overwritten on every path except the early "newpage" return.
      int druckenBisZeile = i + 1;

      Hilfsfunktionen.myDebug( "DRUCKEN: ### berechneAnzahlZeilen ab Zeile " + i + ", maxZeilenanzahl=" +
                               inhalt.size( ) );
      Hilfsfunktionen.myDebug( "DRUCKEN: Druckparameter: sumHeight=" + sumHeight + " pageformatHeight=" +
                               pf.getImageableHeight( ) );
      // Indikatoren für das Vorhandensein eines Blocks in der Druckdatei
      boolean blockbeendet = false;
      boolean benutztBlockElement = false;
      // Indikatoren für das letzte Vorhandensein von "BLOCKENDE"
      int letzterBlockEndeZeilennummer = 0;
      int sumHeightVonLetztemBlock = 0;
      // Pagination loop: adds up estimated heights per line type until the imageable height is
      // reached, the content ends or a "newpage" line stops it. The heights here are fixed guesses
      // and must track the spacing that makeRow actually draws, otherwise pages overflow or stay
      // half empty.
      while ( i < inhalt.size( ) && sumHeight < pf.getImageableHeight( ) )
      {
         Hilfsfunktionen.myDebug( "DRUCKEN: untersuche Zeile " + i + " mit Inhalt: " + inhalt.get( i ) );
         if ( inhalt.get( i ).equalsIgnoreCase( "BLOCKANFANG" ) ||
              inhalt.get( i ).equalsIgnoreCase( "BLOCKENDE" ) )
         {
            benutztBlockElement = true;
            // Falls BLOCKENDE gefunden: setze Zeilenvariable
            if ( (inhalt.get( i ).equalsIgnoreCase( "BLOCKENDE" )) )
            {
               letzterBlockEndeZeilennummer = i;
               blockbeendet = true;
               sumHeightVonLetztemBlock = sumHeight;
            }
            if ( inhalt.get( i ).equalsIgnoreCase( "BLOCKANFANG" ) )
            {
               blockbeendet = false;
            }
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h1" ) )
         {
            sumHeight += 22; // benutze Font 1
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "abstand" ) )
         {
            sumHeight += ABSTAND;
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h1l" ) )
         {
            sumHeight += 30; // benutze Font 1
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h2l" ) )
         {
            sumHeight += 17; // benutze Font 2
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "h2" ) )
         {
            sumHeight += 17; // benutze Font 2
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "sub" ) )
         {
            sumHeight += 15; // benutze Font 3
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "subr" ) )
         {
            sumHeight += 20; // benutze Font 3
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "copy" ) )
         {
            sumHeight += 20; // benutze Font 4
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "print" ) )
         {
            sumHeight += 10; // benutze Font 5
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "licence" ) )
         {
            sumHeight += 10; // benutze Font 6
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "normal" ) )
         {
            // Prüfe, ob Text auf einzelne Zeilen passt
            String[] text = Hilfsfunktionen.trenneString( inhalt.get( i ).split( "###" )[ 1 ] , " " );
            int anzZeichen = 0;
            // Prüfe, ob Dokument Portrait oder Landscape gesetzt ist
            if ( format.equalsIgnoreCase( "portrait" ) ) anzZeichen = anzZeichenPortrait;
            else anzZeichen = anzZeichenLandscape;

            int aktBreite = 0; // aktuelle Breite der aktuellen Zeile
            int j = 0;
            int counter = 0;
            while ( j < text.length )
            {
               // Prüfe, ob String in aktuelle Zeile passt?
               while ( j < text.length && aktBreite <= anzZeichen )
               {
                  // Weiteres Wort hinzufügen
                  aktBreite += text[ j ].length( );
                  j ++;
                  Hilfsfunktionen.myDebug( "DRUCKEN: +++ WEITER +++" );
               }
               // Setze aktuelle Breite zurück
               aktBreite = 0;
               counter ++;
               Hilfsfunktionen.myDebug( "DRUCKEN: +++ COUNTER=" + counter );
            }

            // Addiere die Höhe aller benötigten Textzeilen
            sumHeight += (15 * counter);
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "normalfett" ) )
         {
            sumHeight += 25; // benutze Font 7
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "protokoll" ) )
         {
            sumHeight += 35; // benutze Font 8
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "def" ) )
         {
            sumHeight += 15;
         }
         else if ( inhalt.get( i ).split( "###" )[ 0 ].equalsIgnoreCase( "newpage" ) )
         {
            // Setze Seitenende-Zeile
            druckenBisZeile = i;
            Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: ### NEWPAGE ### Zeile: " +
                                     druckenBisZeile + " Höhe: " + sumHeight );
            // Breche ab => gebe druckenBisZeile zurück
            return druckenBisZeile;
         }
         else
         {
            // Fehlermeldung
            Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: ### ERROR ### (" +
                                     inhalt.get( i ).split( "###" )[ 0 ] + ")" );
         }
         Hilfsfunktionen.myDebug( "DRUCKEN: sumHeight=" + sumHeight );
         i ++;
      } // Ende der While-Schleife

      // Ohne Überlauf passen alle Zeilen bis i; sonst endet die Seite vor der Zeile, die
      // überlief, hält aber mindestens ihre erste Zeile
      int hoehenEnde = sumHeight < pf.getImageableHeight( ) ? i : Math.max( i - 1 , vonZeile + 1 );
      // Falls Block erkannt wurde, der nicht beendet wurde, verwende die Variable mit den Werten aus
      // der letzten Iteration, bei der "BLOCKENDE" gefunden wurde; gab es auf dieser Seite keins,
      // endet die Seite nach der Höhe
      if ( benutztBlockElement && !blockbeendet && letzterBlockEndeZeilennummer > 0 )
      {
         Hilfsfunktionen.myDebug( "DRUCKEN: BLOCK ist NICHT beendet, setzte Werte auf zuletzt gültigen Block:" +
                                  "\nsumHeight=" + sumHeight + " sumHeightVLB=" + sumHeightVonLetztemBlock +
                                  "\nzeilenAnzahl=" + druckenBisZeile + " letzterBlockEndeZeilennummer=" +
                                  letzterBlockEndeZeilennummer );
         sumHeight = sumHeightVonLetztemBlock;
         druckenBisZeile = letzterBlockEndeZeilennummer;
      }
      else
      {
         Hilfsfunktionen.myDebug( "DRUCKEN: BLOCK ist beendet" );
         // Setze letzte Druckzeile
         druckenBisZeile = hoehenEnde;
      }
      Hilfsfunktionen.myDebug( "DRUCKEN: ### drucken bis Zeile: " + druckenBisZeile + " (Inhalt: \"" +
                               ( druckenBisZeile < inhalt.size( ) ? inhalt.get( druckenBisZeile ) : "" ) + "\"), Gesamthöhe der Zeilen: " +
                               sumHeight );
      return druckenBisZeile;
   }


   /**
    * Klasse TextPrintable implements Printable
    * Implementiert das eigentliche Zeichnen des Textes auf die Seite
    * --- wichtige Elemente: ---
    * int print(Graphics g, PageFormat pf, int page): Die Formatierung und
    * "Umformulierung" von Pixelgrößen etc. ist pf (PageFormat)!!
    */
   class TextPrintable implements java.awt.print.Printable
   {
      // Breite einer einzelnen Spalte
      int[] spaltenbreitenPixel;
      // Font-Metriken der aktuell gesetzten Schrift
      FontMetrics fm;
      // Liste, welche gedruckt werden soll
      ArrayList< String > list;
      private Color aktColor;


      // Konstruktoren
      public TextPrintable( ArrayList< String > list )
      {

         Hilfsfunktionen.myDebug( "DRUCKEN: TEXTPRINTABLE: " + list.size( ) );
         this.list = list;
      }


      /**
       * Hauptzeichenfunktion => druckt pf-Basierte Version des Inhaltes
       */
      public int print( Graphics g , PageFormat pageFormat , int pageIndex )
      {

         Hilfsfunktionen.myDebug( "DRUCKEN: \n\n" );
         Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex );

         // Setze Zeilenindex auf 0, die Schattierung beginnt bei jedem Aufruf neu
         setLetzteZeile( 0 );
         gray = true;

         // Column widths are recalculated for each page, because the pageFormat passed in decides
         // the imageable width.
         spaltenbreitenPixel = prozent2pixel( pageFormat , spaltenbreiten );
         // Startkoordinaten
         int x = (int) pageFormat.getImageableX( );
         int y = (int) pageFormat.getImageableY( );
         Hilfsfunktionen.myDebug( "DRUCKEN: Startkoordinaten X=" + x + " Y=" + y );

         // Durchlaufe alle Seiteninhalte
         for ( int i = 0 ; i < list.size( ) ; i ++ )
         {
            // Block markers only steer pagination and are never drawn.
            if ( list.get( i ).toString( ).equalsIgnoreCase( "BLOCKANFANG" ) ||
                 list.get( i ).toString( ).equalsIgnoreCase( "BLOCKENDE" ) ) continue;
            Hilfsfunktionen.myDebug( "DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile( ) + i) + " ###" );
            // Each row returns the vertical space it used, and the next row is placed below it.
            y += makeRow( list.get( i ) , g , pageFormat , x , y );
         }
         Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n" );
         return Printable.PAGE_EXISTS;
      } // Ende der print-Methode


      /*
           ##### Funktion, die die angefangene Zeile erzeugt (falls Tabelle) oder die Schriftart
           erzeugt
           #
           # @param zeile
           # @param g
           # @param pf
           # @param x
           # @param y
           # @return Abstand, der mitgezählt werden muss (y-koodinatenmaß)
           ###############################################################
            */
      private int makeRow( String zeile , Graphics g , PageFormat pf , int x , int y )
      {

         Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: makeRow: >" + zeile + "<" );
         // Nimm Zeile auf, teile sie auf, speichere Zeileninhalte in temp, suche Tabellen-Modus / Textmodus raus
         // String für die Daten, die verarbeitet werden sollen
         String[] temp = zeile.split( "###" );
         Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: Anzahl Zelle: " + temp.length );

         // Rückgaben der Funktion
         int abstandReturn = 0;
         // Vorherige Koordinaten
         int yalt = y;

         // Welche Art von Zelle soll gedruckt werden?
         if ( temp[ 0 ].equalsIgnoreCase( "abstand" ) )
         {
            return ABSTAND;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "h1" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            // Baseline step is ascent + descent − leading, which is slightly less than the full
            // font height.
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // Zentriere String abhängig von seiner Breite
            x += centerString( temp[ 1 ] , fm , pf );
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "h1l" ) )
         {
            g.setFont( getFont( "h1" ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "h2l" ) )
         {
            g.setFont( getFont( "h2" ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "h2" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // Zentriere String abhängig von seiner Breite
            x += centerString( temp[ 1 ] , fm , pf );
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt + 5;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "sub" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( ) + ABSTAND;
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "subr" ) )
         {
            g.setFont( getFont( "subr" ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // Rücke nach rechts
            x += rightString( temp[ 1 ] , fm , pf );
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "copy" ) )
         {
            // Footer => mit zusätzlichem Abstand abstandFooter
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( ) + abstandFooter;
            // Zentriere String abhängig von seiner Breite
            x += centerString( temp[ 1 ] , fm , pf );

            // The copy and protokoll texts are drawn lower than the y that is returned, so they
            // extend below the space counted for them.
            g.drawString( temp[ 1 ] , x , y + 30 );
            return fm.getHeight( ) + abstandFooter;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "protokoll" ) )
         {
            // Protokollzeile mit Strich darüber
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // The line drawn at y + 5 sits between the advanced baseline and the text drawn at y +
            // 20.
            g.drawString( temp[ 1 ] , x , y + 20 );
            // Strich zur Abtrennung
            g.drawLine( x , y + 5 , x + 200 , y + 5 );
            return fm.getHeight( ) + abstandFooter;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "print" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // Zentriere String abhängig von seiner Breite
            x += centerString( temp[ 1 ] , fm , pf );

            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "normal" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            // Zu zeichnender Text wird in String[] umgewandelt => Identifiziere
            // Wortgrenze
            String[] textArray = Hilfsfunktionen.trenneString( temp[ 1 ] , " " );
            int anzZeichen = 0;
            // Prüfe, ob Dokument Portrait oder Landscape gesetzt ist
            if ( format.equalsIgnoreCase( "portrait" ) ) anzZeichen = anzZeichenPortrait;
            else anzZeichen = anzZeichenLandscape;

            int aktBreite = 0; // aktuelle Breite der aktuellen Zeile
            int j = 0;
            String text2 = "";
            while ( j < textArray.length )
            {
               // Erhöhe y-Koordinate für den Zeilenabstand
               y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
               // Prüfe, ob String in aktuelle Zeile passt?
               while ( j < textArray.length && aktBreite <= anzZeichen )
               {
                  aktBreite += textArray[ j ].length( );
                  // Folgendes Wort anhängen (mit Leerzeichen)
                  text2 += textArray[ j ] + " ";
                  j ++;
                  Hilfsfunktionen.myDebug( "DRUCKEN: +++ WEITER +++" );
               }
               // Each wrapped line is drawn after y has been advanced, so the returned distance
               // covers every line.
               g.drawString( text2 , x , y );
               // Setze aktuelle Breite zurück
               aktBreite = 0;
               text2 = "";
            }
            // Setze Abstand, der mitgezählt werden muss
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "normalfett" ) )
         {
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( ) + 10;
            g.drawString( temp[ 1 ] , x , y );
            abstandReturn = y - yalt;
         }
         else if ( temp[ 0 ].equalsIgnoreCase( "licence" ) )
         {
            // Lizenzzeile, zentriert
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );
            // Zentriere String abhängig von seiner Breite
            x += centerString( temp[ 1 ] , fm , pf );

            g.drawString( temp[ 1 ] , x , y + 30 );
            abstandReturn = y - yalt;
         }
         else
         {
            // => Tabellenzeile
            g.setFont( getFont( temp[ 0 ] ) );
            fm = g.getFontMetrics( );

            // Fontauswahl fuer Tabellen-Modus immer PLAIN
            y += fm.getAscent( ) + fm.getDescent( ) - fm.getLeading( );

            // Funktion, die eine Tabellenzeile erzeugt
            makeTableRow( g , zeile , x , y );

            // Setze Abstand, der mitgezählt werden muss (yalt = vorher!)
            abstandReturn = y - yalt;
         }

         // Gebe benötigte Zeile zurück
         return abstandReturn;

      } // ENDE: makeRow


      /*
           ##### Funktion, die Text zentriert
           #
           # @param text
           # @param fm
           # @param pf
           # @return x-Versatz für zentrierten Text
           ###############################################################
           */
      private int centerString( String text , FontMetrics fm , PageFormat pf )
      {

         Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: width=" + pf.getImageableWidth( ) +
                                  " stringWidth=" + fm.stringWidth( text ) );
         Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: xneu=" +
                                  (int) (pf.getImageableWidth( ) / 2. - (fm.stringWidth( text ) / 2.)) );
         // Offset from the left edge of the imageable area. Example: a 480-point width and a
         // 100-point string give 240 − 50 = 190.
         return (int) Math.round( pf.getImageableWidth( ) / 2. - (fm.stringWidth( text ) / 2.) );
      }


      /*
      #
      # Funktion positioniert Objekt rechts
      *
      * @param text
      * @param fm
      * @param pf
         */
      private int rightString( String text , FontMetrics fm , PageFormat pf )
      {

         Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: width=" + pf.getImageableWidth( ) +
                                  " stringWidth=" + fm.stringWidth( text ) );
         Hilfsfunktionen.myDebug( "DRUCKEN: ### centerString: xneu=" +
                                  (int) (pf.getImageableWidth( ) / 2. - (fm.stringWidth( text ) / 2.)) );
         // Right-aligns: the offset is the width minus the string width, so the text ends at the
         // right imageable edge.
         return (int) Math.round( (pf.getImageableWidth( ) - fm.stringWidth( text )) );

      } // ENDE: rightString()

      /*
         ##### Wähle Schriftart
         #
         # @param rowType
         * @return Font mit der der Text gezeichnet wird
         ###############################################################
         */


      private Font getFont( String rowType )
      {

         // startsWith matches "h1l" and "h2l" too; the check is case-sensitive, unlike the other
         // branches.
         if ( rowType.startsWith( "h1" ) )
         {
            return headerfont1;
         }
         else if ( rowType.startsWith( "h2" ) )
         {
            return headerfont2;
         }
         else if ( rowType.equalsIgnoreCase( "sub" ) )
         {
            return subtextfont;
         }
         else if ( rowType.equalsIgnoreCase( "copy" ) )
         {
            return copyrightfont;
         }
         else if ( rowType.equalsIgnoreCase( "print" ) )
         {
            return printtimefont;
         }
         else if ( rowType.equalsIgnoreCase( "licence" ) )
         {
            return licencefont;
         }

         // "subr", "normal", "normalfett", "protokoll" and table rows all use textfont.
         return textfont;
      }


      /*
           ##### Hilfsmethode, die überprüft, ob ein Text in eine Zelle passt
           => Wenn String zu groß ist, wird er gekürzt und "..." angehängt
           #
           # @param ttemp
           # @param fm
           # @param spaltenbreite
           ###############################################################
           */
      private String verkuerzeString( String ttemp , FontMetrics fm , int spaltenbreite )
      {

         String ttemp2 = ttemp;
         // Prüfe, ob String in eine Zelle passt
         if ( fm.stringWidth( ttemp ) >= spaltenbreite )
         {
            int b = 0;
            do
            {
               // ttemp wird um den letzten Buchstaben reduziert => solange, bis er in die Zelle
               // passt
               ttemp2 = ttemp.substring( 0 , ttemp.length( ) - b ).trim( ) + "...";
               b ++;
            }
            while ( fm.stringWidth( ttemp2 ) >= spaltenbreite );
         }
         ttemp = ttemp2;
         return ttemp;
      }


      /*
      #
      # Funktion, die eine Tabellenzeile zeichnet
      #
      #
              *
              * @param g
                * @param zeile
                 * @param x
                  * @param y
      */
      private void makeTableRow( Graphics g , String zeile , int x , int y )
      {

         x ++; // x-Wert um 1 erhöhen, um den linken Rand zu erzeugen
         // String
         String[] temp = zeile.split( "###" );
         Hilfsfunktionen.myDebug(
               "DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", Länge von temp=" + temp.length );
         // Zeilenfarbe abwechselnd grau / weiß
         if ( gray )
         {
            // The shading alternates across the table rows of a page; print resets it.
            aktColor = Color.LIGHT_GRAY;
            gray = !gray;
         }
         else
         {
            aktColor = Color.WHITE;
            gray = !gray;
         }

         // Beim Gesamtplan enthalten die letzten beiden Felder die Trennlinien-Angaben
         int offset = 0;
         // In the overall plan the last two fields are the separator-line flags and are not drawn
         // as cells.
         if ( gesamtplan )
         {
            offset = 2;
         }

         for ( int i = 1; i < temp.length - offset; i ++ )
         {
            Hilfsfunktionen.myDebug( "DRUCKEN: Text " + i + ": >" + temp[ i ] + "<" );
            g.setColor( aktColor );
            // The cell box is moved from the baseline up to the top of the text, so the filled
            // area covers the glyphs.
            g.fillRect( x , y - fm.getHeight( ) + fm.getLeading( ) + fm.getDescent( ) + 1 ,
                        spaltenbreitenPixel[ i - 1 ] , fm.getHeight( ) );
            // Rahmen
            g.setColor( Color.BLACK );
            g.drawRect( x , y - fm.getHeight( ) + fm.getLeading( ) + fm.getDescent( ) + 1 ,
                        spaltenbreitenPixel[ i - 1 ] , fm.getHeight( ) );
            // Überprüfe und kürze, falls nötig, eine Tabellenzeile
            g.drawString( verkuerzeString( temp[ i ] , fm ,
                                           spaltenbreitenPixel[ i - 1 ] - paddingLeft ) ,
                          x + paddingLeft , y );

            // Soll eine Rand-Linie gezeichnet werden?
            if ( trennlinien )
            {
               // The separator flags are always read from the last two fields, so a row must carry
               // them whenever trennlinien is set.
               if ( temp[ temp.length - 2 ].equalsIgnoreCase( "true" ) )
               {	// Obere Trennlinie der Zelle
                  g.drawLine( x + 2 ,
                              y + 1 - fm.getHeight( ) + fm.getLeading( ) + fm.getDescent( ) + 1 ,
                              x + spaltenbreitenPixel[ i - 1 ] - 2 ,
                              y + 1 - fm.getHeight( ) + fm.getLeading( ) + fm.getDescent( ) + 1 );
               }
               if ( temp[ temp.length - 1 ].equalsIgnoreCase( "true" ) )
               {	// Untere Trennlinie der Zelle
                  g.drawLine( x + 2 , y + fm.getLeading( ) + fm.getDescent( ) ,
                              x + spaltenbreitenPixel[ i - 1 ] - 2 ,
                              y + fm.getLeading( ) + fm.getDescent( ) );
               }
            }
            // Erhöhe x-Koordinate
            x += spaltenbreitenPixel[ i - 1 ];
         } // ENDE FOR - Schleife (Zelle füllen)

      } // ENDE: private void make TableRow


      /*
          ##### Methode wandelt Prozent-Angaben der Spaltenbreite in Pixel
          # um, bezogen auf die bedruckbare Breite des PageFormat
          #
          * @param pf
          * @param spaltenbreiten
         	* @return int[] mit Zellenbreiten in Pixeln
          ###############################################################
          */
      private int[] prozent2pixel( PageFormat pf , int[] spaltenbreiten )
      {

         // int[] mit verschiedenen int-Werten für die Spaltenbreite
         int[] pixels = new int[ spaltenbreiten.length ];
         // Gesamte Spaltenbreite
         int sum = 0;

         for ( int i = 0 ; i < spaltenbreiten.length ; i ++ )
         {
            // Percentages are rounded up per column. Example: a width of 480 and columns of 33 %
            // each give ceil(158.4) = 159, three times 477.
            pixels[ i ] = (int) Math
                  .ceil( 1. * pf.getImageableWidth( ) * spaltenbreiten[ i ] * 1. / 100 );
            sum += pixels[ i ];
         }

         // Diff => Differenz zwischen Seitenbreite und gesamter Spaltenbreite
         int diff = sum - (int) pf.getImageableWidth( );

         // If rounding made the sum wider than the page, the last column absorbs the excess plus
         // one more point. The spaltenbreiten array needs at least as many entries as there are
         // table cells.
         if ( diff > 0 )
         {
            // Ziehe die Differenz von der letzten Spaltenbreite ab
            pixels[ pixels.length - 1 ] -= diff + 1;
         }
         Hilfsfunktionen.myDebug(
               "DRUCKEN: SUMME: " + (sum - diff) + " BREITE GESAMT: " + pf.getImageableWidth( ) );
         return pixels;
      }
   }
}
