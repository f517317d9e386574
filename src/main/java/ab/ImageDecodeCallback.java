package ab;

/**
 * Set on ActivityHolder.callback when a picked image is to be scanned.
 */
public interface ImageDecodeCallback {
}
