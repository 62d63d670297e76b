/*
 * Immutable value object: all ten values are set once through the constructor and only read
 * through getters. To change a person, the data layer saves the new values and a new object is
 * built, as PersonEdit does when it fills its form from getPerson.
 */
package dtypes;

/**
 * Value object for one person, holding the contact data, type, note and the number of keys
 * handed out to the person.
 */
public class Person {

    /**
     * Numeric id of the person. PersonEdit passes it to PersonAddKey when keys are handed out.
     */
    private final int pid;
    private final String nachname;
    private final String vorname;
    private final String adresse;
    private final String email;
    private final String telefon1;
    private final String telefon2;
    private final String typ;
    private final String info;
    private final int anzahlSchluessel;

    /**
     * Takes every value as given and checks none of them, so a null string comes back unchanged
     * from its getter.
     */
    public Person(int pid, String nachname, String vorname, String adresse, String email, String telefon1, String telefon2, String typ, String info, int anzahlSchluessel) {
        this.pid = pid;
        this.nachname = nachname;
        this.vorname = vorname;
        this.adresse = adresse;
        this.email = email;
        this.telefon1 = telefon1;
        this.telefon2 = telefon2;
        this.typ = typ;
        this.info = info;
        this.anzahlSchluessel = anzahlSchluessel;
    }

    public int getPid() {
        return pid;
    }

    public String getNachname() {
        return nachname;
    }

    public String getVorname() {
        return vorname;
    }

    public String getAdresse() {
        return adresse;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefon1() {
        return telefon1;
    }

    public String getTelefon2() {
        return telefon2;
    }

    public String getTyp() {
        return typ;
    }

    public String getInfo() {
        return info;
    }

    public int getAnzahlSchluessel() {
        return anzahlSchluessel;
    }
}
