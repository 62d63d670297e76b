/*
 * Room holds a room's name, note, building and assigned-key count. One of three constructors fills
 * it, setters change it, and no getter alters the stored value.
 */
package dtypes;

/**
 * Value object for one room, holding its name, note, building and a count of assigned keys.
 */
public class Room {

    private String roomname;
    private String roomnote;
    /**
     * Starts as "" rather than null, so a room built with the two-argument constructor returns ""
     * for its building until a setter changes it.
     */
    private String roomgebaeude = "";
    private int anzahlZugeordneterSchluessel = 0;

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomnote() {
        return roomnote;
    }

    public void setRoomnote(String roomnote) {
        this.roomnote = roomnote;
    }

    public int getAnzahlZugeordneterSchluessel() {
        return anzahlZugeordneterSchluessel;
    }

    public void setAnzahlZugeordneterSchluessel(int anzahlZugeordneterSchluessel) {
        this.anzahlZugeordneterSchluessel = anzahlZugeordneterSchluessel;
    }

    public String getRoomgebaeude() {
        return roomgebaeude;
    }

    public void setRoomgebaeude(String roomgebaeude) {
        this.roomgebaeude = roomgebaeude;
    }

    /**
     * The building stays "" and the key count stays 0.
     */
    public Room(String name, String note) {
        this.roomname = name;
        this.roomnote = note;
    }

    public Room(String name, String note, String gebaeude, int anzahl) {
        this.roomname = name;
        this.roomnote = note;
        this.roomgebaeude = gebaeude;
        this.anzahlZugeordneterSchluessel = anzahl;
    }

    /**
     * The key count stays 0.
     */
    public Room(String name, String note, String gebaeude) {
        this.roomname = name;
        this.roomnote = note;
        this.roomgebaeude = gebaeude;
    }

}
