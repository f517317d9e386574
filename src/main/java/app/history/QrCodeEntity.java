/*
 * Immutable value holder for one history row. It is built either before an insert, with id unset,
 * or from a query row, with id then filled in by the reader.
 */
package app.history;

/**
 * One saved code, a row of the history table.
 */
public final class QrCodeEntity {
    // Row id, known once the row is read back from the table
    public long id;
    public final int type;
    public final String content;
    public final String title;
    public final String description;
    public final String imagePath;
    public final boolean favorite;
    // Save time in milliseconds; the list shows the newest first
    public final long time;

    /**
     * Arguments follow the table's column order after _id, and both InsertTask and LoadTask rely
     * on that order.
     */
    public QrCodeEntity(int type, String content, String title, String description, String imagePath, boolean favorite, long time) {
        this.type = type;
        this.content = content;
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
        this.favorite = favorite;
        this.time = time;
    }
}
