package barcode;

/**
 * What FieldAdapter is handed to act on a row tap; app.qrscan.ActionsHolder is the one in use.
 */
public interface ItemCallback {
}
