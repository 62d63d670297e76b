/*
 * Starts the program: sets PConfig's debug and dev flags from a debug_on marker file in the
 * program directory or from the first argument, configures FlatLaf through system properties,
 * installs the light theme and then builds the start window on the event thread.
 */
package keyadmin;

import com.formdev.flatlaf.FlatLightLaf;

import gui.StartFrame;

import java.io.File;

public class KeyAdmin {
    
    public static void main(String[] args) {
    
        if (new File(PConfig.getVerzeichnis() + "debug_on").exists()) {
            System.out.println("--- STARTE DEBUG-MODUS ---");
            PConfig.setDebug(true);  
            PConfig.setDev(true);
        }
        
        // Only args[0] is checked, and by substring, so a single argument such as "--debug--dev"
        // sets both flags; the marker file sets both as well.
        if (args.length > 0) {
            if (args[0].trim().contains("--debug")) {
                System.out.println("--- STARTE DEBUG-MODUS ---");
                PConfig.debug = true;
            }
            if (args[0].trim().contains("--dev")) {
                System.out.println("--- STARTE DEV-MODUS ---");
                PConfig.dev = true;
                
            }       
        } 
        
        // These properties are set before FlatLightLaf.setup() so that the look and feel reads
        // them when it is installed.
        System.setProperty("flatlaf.animation", "true");
        System.setProperty("flatlaf.uiScale.enabled", "true");

         System.setProperty("flatlaf.useWindowDecorations", "true");
    
        System.setProperty("flatlaf.menuBarEmbedded", "false");
        System.setProperty("flatlaf.useTextYCorrection", "true");
		System.out.println("INFO UISCALE: " + System.getProperty("flatlaf.uiScale"));
        FlatLightLaf.setup();
        // Built on the event thread: built on the main thread, the window could deadlock with the
        // event thread over its HTML text panes while it was shown.
        java.awt.EventQueue.invokeLater(StartFrame::getInstance);
        
    }
}
