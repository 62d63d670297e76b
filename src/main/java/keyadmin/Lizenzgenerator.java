/*
 * Turns licence data into a key. Each text field becomes a number through a letter table, and the
 * sums are combined with the numeric fields into one long. Its digits are regrouped into reversed
 * four-digit blocks, and the result is hashed with MD5 into 32 hex digits. The letter table is
 * static and filled by the constructor, so the static lookups depend on an instance having been
 * built, which getLicenceKey ensures by being an instance method.
 */
package keyadmin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Lizenzgenerator {

    /**
     * Lowercase a to z map to 1 to 26, the umlauts and ß to 27 to 30, and space, dot and hyphen to
     * 31 to 33.
     */
    static HashMap<String, Number> buchstaben = new HashMap<>();

    private void initArray() {
    	buchstaben.put("a", 1);
    	buchstaben.put("b", 2);
    	buchstaben.put("c", 3);
    	buchstaben.put("d", 4);
    	buchstaben.put("e", 5);
    	buchstaben.put("f", 6);
    	buchstaben.put("g", 7);
    	buchstaben.put("h", 8);
    	buchstaben.put("i", 9);
    	buchstaben.put("j", 10);
    	buchstaben.put("k", 11);
    	buchstaben.put("l", 12);
    	buchstaben.put("m", 13);
    	buchstaben.put("n", 14);
    	buchstaben.put("o", 15);
    	buchstaben.put("p", 16);
    	buchstaben.put("q", 17);
    	buchstaben.put("r", 18);
    	buchstaben.put("s", 19);
    	buchstaben.put("t", 20);
    	buchstaben.put("u", 21);
    	buchstaben.put("v", 22);
    	buchstaben.put("w", 23);
    	buchstaben.put("x", 24);
    	buchstaben.put("y", 25);
    	buchstaben.put("z", 26);
    	buchstaben.put("ä", 27);
    	buchstaben.put("ü", 28);
    	buchstaben.put("ö", 29);
    	buchstaben.put("ß", 30);
    	buchstaben.put(" ", 31);
    	buchstaben.put(".", 32);
    	buchstaben.put("-", 33);
    }
    
    public Lizenzgenerator() {
    	initArray();
    }
    
    /**
     * Characters missing from the table, such as digits, count as 123.
     */
    private static int buchstabeZuZahl(String b) {
    	if (buchstaben.get(b) != null) {
		return buchstaben.get(b).intValue();
    	}
	return 123;
    }
    
    // Builds a numeric value from the licence data, formats it as reversed 4-digit blocks and hashes it with MD5
    public String getLicenceKey(String schulname, String strasse, int hausnummer, int plz, String ort, int mainversion, int clients, String programmName) {
	long t1 =  wortZuZahl(schulname);
	long t2 = wortZuZahl(strasse);
	long t3 = wortZuZahl(ort);
	long t4 = wortZuZahl(programmName);
		
		// A version of 0 or below is replaced by 0x20 before it enters the formula.
		if (mainversion <= 0 ) {
			mainversion = 0x20;
		}
	
	long lkey = (t1+t2+t3+t4+mainversion+clients) * (hausnummer+1) * (clients+1) * (mainversion+1) + plz + 47110815;
    	
    	
    	

	String key = key2string(lkey);
		
	
	return code2md5(key);
    }
    	
    private String code2md5(String code) {
   
    	StringBuffer hexString = new StringBuffer();
    	try {
	    	MessageDigest md5 = MessageDigest.getInstance("MD5");
	    	md5.reset();
	    	md5.update(code.getBytes());
	    	byte[] result = md5.digest();
	    
	    	for (int i=0; i<result.length; i++) {
	    		// Bytes 0 to 15 get a leading zero so that each byte yields two hex digits;
	    		// negative bytes are masked to 128 to 255 and already give two.
	    		if (result[i] <= 0xF && result[i] >= 0) {
	    			hexString.append("0");
	    		}
	    		hexString.append(Integer.toHexString(0xFF & result[i]));
	    	}
    	} catch (NoSuchAlgorithmException ex) {
    	        Logger.getLogger(Lizenzgenerator.class.getName()).log(Level.SEVERE, null, ex);
    	}
    	return hexString.toString();
    }
    
    
    /**
     * Weights each character's value by its 1-based position, then multiplies by the length: "ab"
     * gives (1*1 + 2*2) * 2 = 10.
     */
    private static long wortZuZahl(String wort) {
    	long wert = 0;
    	wort = wort.toLowerCase();
    	for (int i=0; i < wort.length(); i++) {
            wert += buchstabeZuZahl(wort.substring(i, i+1)) * (i+1);
    	}
    	return wert*wort.length();
    }
    
    // Splits the number into blocks of four digits, each reversed and joined with "-"
    private String key2string(long lkey) {
            String key = Long.toString(lkey);
            int keyLength = key.length();
            
            // Example: 123456789 has two full blocks, "4321-" and "8765-", and the leftover "9" is
            // appended, giving "4321-8765-9".
            int mod = keyLength / 4;
            String erg = "";
            int counter = 0;
            for (int i=0; i<mod; i++) {
            		erg += reverse(key.substring(counter, counter+4)) + "-";
            		counter += 4;
            }
            
            if (keyLength % 4 == 0) {
            	erg = erg.substring(0, erg.length()-2);
            } else {
            	erg += reverse(key.substring(counter));
            }

            return erg;
    }

    /**
     * Recursively moves the last character to the front: "1234" becomes "4" + reverse("123") =
     * "4321".
     */
    private static String reverse(String text) {
    	if(text.length() <= 1) return text;
    	return text.substring(text.length()-1,text.length())+reverse(text.substring(0,text.length()-1));
    }
}
