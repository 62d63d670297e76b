package dtypes;

/**
 * Value object for one room, holding its name, note, building and a count of assigned rooms.
 */
public class Room {

    private String roomname;
    private String roomnote;
    /**
     * Defaults to "" rather than null, so the two-argument constructor still yields a non-null
     * building.
     */
    private String roomgebaeude = "";
    private int anzahlZugeordneterRaeume = 0;

    public String getRoomname() {
        return roomname;
    }

    /**
     * The parameter is named keyname but sets the room name.
     */
    public void setRoomname(String keyname) {
        this.roomname = keyname;
    }

    public String getRoomnote() {
        return roomnote;
    }

    public void setRoomnote(String keynote) {
        this.roomnote = keynote;
    }

    public int getAnzahlZugeordneterRaeume() {
        return anzahlZugeordneterRaeume;
    }

    public void setAnzahlZugeordneterRaeume(int anzahlZugeordneterRaeume) {
        this.anzahlZugeordneterRaeume = anzahlZugeordneterRaeume;
    }

    public String getRoomgebaeude() {
        return roomgebaeude;
    }

    public void setRoomgebaeude(String roomgebaeude) {
        this.roomgebaeude = roomgebaeude;
    }

    /**
     * Building stays "" and the count stays 0.
     */
    public Room(String name, String note) {
        this.roomname = name;
        this.roomnote = note;
    }

    public Room(String name, String note, String gebaeude, int anzahl) {
        this.roomname = name;
        this.roomnote = note;
        this.roomgebaeude = gebaeude;
        this.anzahlZugeordneterRaeume = anzahl;
    }

    public Room(String name, String note, String gebaeude) {
        this.roomname = name;
        this.roomnote = note;
        this.roomgebaeude = gebaeude;
    }

}
