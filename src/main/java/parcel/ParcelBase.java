/*
 * Abstract reader and writer of a parcel's fields. Subclasses supply the reads and writes of
 * booleans, ints, strings, char sequences, byte arrays and Parcelables, plus the int-keyed
 * findField and beginField steps and createNested. The constructor stores the three maps it is
 * given, so every instance built from the same maps works on one set of reflection caches.
 */
package parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Field-by-field reading and writing; the caches are shared with nested readers.
 */
public abstract class ParcelBase {

    // Read methods found by reflection, by class name
    public final ArrayMap<String, Method> readCache;
    // Write methods found by reflection, by class name
    public final ArrayMap<String, Method> writeCache;
    // Parcelizer classes, by class name
    public final ArrayMap<String, Class> parcelizerCache;

    public ParcelBase(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                      ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean findField(int value);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /**
     * createNested returns another ParcelBase; passing it these same maps is how nested readers
     * share the caches.
     */
    public abstract ParcelBase createNested();

    public abstract void beginField(int value);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] bArr);

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable p);

    public abstract void writeString(String value);
}
