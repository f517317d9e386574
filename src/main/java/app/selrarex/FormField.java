/*
 * Holds one entry of the QR generator form: a display label, a key written into the encoded text,
 * the entered value or date, and flags for whether the entry is required and whether it is one
 * indexed part of a multipart entry sharing its key. Each constructor sets a different mix of
 * these; QrGeneratorFragment builds the form with them and QrDialogFragment reads them back to
 * build the content.
 */
package app.selrarex;

import java.util.ArrayList;
import java.util.Calendar;

public final class FormField {
    public final String key;
    public ArrayList<SpinnerOption> choices;
    /**
     * When true, the field is one part of a multipart entry; parts with the same key are chained
     * in index order by QrDialogFragment.buildChain.
     */
    public boolean structured;
    public int index;
    public String label;
    /**
     * Values used here are 20 for text, 100 for a choice list and 300 for a date, and
     * GenerateClickListener checks only these three.
     */
    public int inputType;
    public String value;
    public Calendar date;
    public boolean required;

    public FormField(String label, String key, int inputType) {
        this.value = "";
        this.index = 0;
        this.required = false;
        this.label = label;
        this.key = key;
        this.inputType = inputType;
        this.structured = false;
        this.required = false;
    }

    public FormField(String label, String key, Object y) {
        this.value = "";
        this.index = 0;
        this.required = false;
        this.label = label;
        this.key = key;
        this.inputType = 20;
        this.structured = false;
        this.required = true;
    }

    /**
     * Key-value only: label stays null, inputType 0 and required false, so validation skips it.
     */
    public FormField(String key, String value) {
        this.index = 0;
        this.required = false;
        this.key = key;
        this.value = value;
    }

    public FormField(String label, String key, int index, int y) {
        this.value = "";
        this.index = 0;
        this.required = false;
        this.label = label;
        this.key = key;
        this.inputType = 20;
        this.structured = true;
        this.index = index;
        this.required = true;
    }

    public FormField(String label, int index, String key) {
        this.value = "";
        this.index = 0;
        this.required = false;
        this.label = label;
        this.key = key;
        this.inputType = 20;
        this.structured = true;
        this.index = index;
        this.required = false;
    }

    public FormField(String label, ArrayList<SpinnerOption> choices) {
        this.value = "";
        this.index = 0;
        this.required = false;
        this.label = label;
        this.key = "T";
        this.inputType = 100;
        this.choices = choices;
        this.structured = false;
        this.required = true;
    }
}
