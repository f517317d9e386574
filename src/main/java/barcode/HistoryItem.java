/*
 * Plain immutable triple of label, value and kind, used as one row of a result list.
 */
package barcode;

/**
 * One labelled row of a result list. kind tells what the value is (2 email, 4 phone, 7 text,
 * 8 URL); the item made without values is the blank row that ends a list of more than three.
 */
public final class HistoryItem {
    public final String label;
    public final String value;
    public final int kind;

    public HistoryItem() {
        // The blank row has a null label and value and kind 0.
        this(null, null, 0);
    }

    public HistoryItem(String label, String value, int kind) {
        this.label = label;
        this.value = value;
        this.kind = kind;
    }
}
