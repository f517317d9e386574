/*
 * One spinner choice: label is shown to the user, and value is what gets stored in the field.
 */
package app.selrarex;

public final class SpinnerOption {

    public final String label;
    public final String value;

    public SpinnerOption(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
