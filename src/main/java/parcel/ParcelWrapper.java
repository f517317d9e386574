/*
 * Reads and writes values on an Android Parcel in a field-tagged layout. Each field starts with a
 * two-int header, the field's size in bytes and then its id, so a reader can skip fields it does
 * not need. When writing, beginField records where a header starts, and closeField later patches
 * in the size once the field's data is written. When reading, findField walks the headers from
 * nextRead up to endOffset, jumping by each stored size. Values go straight to the Parcel's own
 * sequential read and write calls, so reads within a field must follow the write order.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public final class ParcelWrapper extends ParcelBase {

    /**
     * Exclusive end of the region this wrapper scans; findField stops once nextRead reaches it.
     */
    public final int endOffset;
    /**
     * Id of the field whose header was written last, or -1 while no field is open; closeField does
     * nothing while it is -1.
     */
    public int lastHeaderPosition = -1;
    /**
     * Maps each field id to the parcel position of its size slot.
     */
    public final SparseIntArray markers = new SparseIntArray();

    /**
     * Id from the header read most recently, or -1 before any header has been read.
     */
    public int fieldId = -1;

    /**
     * Position of the next header to read, advanced by each header's stored size.
     */
    public int nextRead;

    public final int offset;

    /**
     * A string that grows by two spaces in each nested wrapper.
     */
    public final String startOffset;

    public final Parcel parcel;

    public ParcelWrapper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    public ParcelWrapper(Parcel parcel, int offset, int endOffset,
                         String startOffset, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                         ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.offset = offset;
        this.endOffset = endOffset;
        this.nextRead = offset;
        this.startOffset = startOffset;
    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        // A negative length, which writeByteArray writes as -1 for null, reads back as null.
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        this.parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    // Skips forward over field headers until the field with the given id is reached.
    @Override
    public final boolean findField(int value) {
        while (true) {
            if (this.nextRead >= this.endOffset) {
                break;
            } else if (this.fieldId == value) {
                return true;
            } else {
                // Ids are compared as decimal strings, and the scan stops when the current id
                // sorts after the wanted one. For example, looking for 5 while at 7 returns false,
                // but at 12 the scan goes on because "12" sorts before "5".
                if (String.valueOf(this.fieldId).compareTo(String.valueOf(value)) > 0) {
                    return false;
                }
                // The size is counted from the start of the header, so adding it to nextRead lands
                // exactly on the next header.
                this.parcel.setDataPosition(this.nextRead);
                int readInt = this.parcel.readInt();
                this.fieldId = this.parcel.readInt();
                this.nextRead += readInt;
            }
        }
        // Once endOffset is reached, the last header read decides the result.
        return this.fieldId == value;
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final ParcelWrapper createNested() {
        Parcel parcel = this.parcel;
        // The nested wrapper starts at the current data position and ends at this wrapper's next
        // header, or at this wrapper's end if no header has been read yet; it shares the three
        // method caches.
        return new ParcelWrapper(parcel, parcel.dataPosition(),
                this.nextRead == this.offset ? this.endOffset : this.nextRead, this.startOffset + "  ",
                readCache, writeCache, parcelizerCache);
    }

    @Override
    public final void beginField(int value) {
        // Closing the open field first means fields are written one after another and never
        // overlap.
        closeField();
        this.lastHeaderPosition = value;
        this.markers.put(value, this.parcel.dataPosition());
        // Zero is a placeholder for the size, which closeField overwrites.
        writeInt(0);
        writeInt(value);
    }

    @Override
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            this.parcel.writeInt(bArr.length);
            this.parcel.writeByteArray(bArr);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    // Writes the size of the field that is currently open into its header.
    public final void closeField() {
        // For example, a header written at position 100 with data ending at 140 gets 40 in its
        // size slot, and the position returns to 140 so writing continues after the field.
        if (this.lastHeaderPosition >= 0) {
            int intValue = this.markers.get(this.lastHeaderPosition);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(intValue);
            this.parcel.writeInt(dataPosition - intValue);
            this.parcel.setDataPosition(dataPosition);
        }
    }
}
