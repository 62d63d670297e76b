/*
 * Holds one key's record for display and editing: sid, keynumber, keybezeichnung, keysnummer,
 * keyreceived, keydispense, note, status and a count of assigned rooms. Five constructors fill
 * different subsets of these fields. Any field a constructor does not set stays null, except
 * keynumber, which keeps "-1", and the room count, which keeps 0. Most getters return the stored
 * value unchanged, but getKeysnummer and getKeybezeichnung give "-" in place of a missing value,
 * so a table can show a placeholder.
 */
package dtypes;

public final class Key {

    private String sid;
    /**
     * "-1" marks a key without a number. The constructors without a number argument leave this
     * default in place.
     */
    private String keynumber = "-1";
    private String keybezeichnung;
    private int anzahlZugeordneterRaeume = 0;
    private String keyreceived;
    private String keydispense;
    private String keynotiz;
    private String keystatus;
    private String keysnummer;

    /**
     * Gives "-" only for the exact "-1" marker; null and every other value pass through unchanged.
     * Calling equals on the literal keeps a null field from throwing.
     */
    public String getKeysnummer() {
        if ("-1".equals(keysnummer)) {
            return "-";
        } else {
            return keysnummer;
        }
    }

    public void setKeysnummer(String keysnummer) {
        this.keysnummer = keysnummer;
    }

    /**
     * Leaves keysnummer, keyreceived, keydispense and keystatus null and the room count at 0.
     */
    public Key(String sid, String number, String bezeichnung, String notiz) {
        this.sid = sid;
        keynumber = number;
        keybezeichnung = bezeichnung;
        keynotiz = notiz;
    }

    public Key(String sid, String number, String bezeichnung, int anzahl, String notiz) {
        this.sid = sid;
        keynumber = number;
        keybezeichnung = bezeichnung;
        anzahlZugeordneterRaeume = anzahl;
        keynotiz = notiz;
    }

    /**
     * ausgabe becomes keyreceived and rueckgabe becomes keydispense.
     */
    public Key(String sid, String number, String bezeichnung, String snummer, String ausgabe, String rueckgabe, String notiz, String status) {
        // The room count is not a parameter of this constructor and stays 0.
        this.sid = sid;
        keynumber = number;
        keybezeichnung = bezeichnung;
        keysnummer = snummer;
        keyreceived = ausgabe;
        keydispense = rueckgabe;
        keynotiz = notiz;
        keystatus = status;
    }

    /**
     * With no number argument, keynumber keeps its "-1" default.
     */
    public Key(String sid, String bezeichnung, String notiz) {
        this.sid = sid;
        keybezeichnung = bezeichnung;
        keynotiz = notiz;
    }

    public Key(String sid, String bezeichnung, int anzahl, String notiz) {
        this.sid = sid;
        keybezeichnung = bezeichnung;
        anzahlZugeordneterRaeume = anzahl;
        keynotiz = notiz;
    }

    public String getKeystatus() {
        return keystatus;
    }

    public void setKeystatus(String keystatus) {
        this.keystatus = keystatus;
    }

    /**
     * Returns the raw value, so the "-1" marker comes back as is, unlike getKeysnummer.
     */
    public String getKeynumber() {
        return keynumber;
    }

    public void setKeynumber(String keynumber) {
        this.keynumber = keynumber;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Only null and "" become "-". A string of spaces counts as non-empty and is returned
     * unchanged, so " " gives " ".
     */
    public String getKeybezeichnung() {

        if (keybezeichnung == null || keybezeichnung.isEmpty()) {
            return "-";
        } else {
            return keybezeichnung;
        }
    }

    public void setKeybezeichnung(String keybezeichnung) {
        this.keybezeichnung = keybezeichnung;
    }

    public int getAnzahlZugeordneterRaeume() {
        return anzahlZugeordneterRaeume;
    }

    public void setAnzahlZugeordneterRaeume(int anzahlZugeordneterRaeume) {
        this.anzahlZugeordneterRaeume = anzahlZugeordneterRaeume;
    }

    public String getKeyReceived() {
        return keyreceived;
    }

    public void setKeyReceived(String keyreceived) {
        this.keyreceived = keyreceived;
    }

    public String getKeyDispense() {
        return keydispense;
    }

    public void setKeyDispense(String keydispense) {
        this.keydispense = keydispense;
    }

    public String getKeynotiz() {
        return keynotiz;
    }

    public void setKeynotiz(String keynotiz) {
        this.keynotiz = keynotiz;
    }
}
