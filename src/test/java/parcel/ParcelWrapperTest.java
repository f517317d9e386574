/*
 * Writes several numbered fields through ParcelWrapper into one Parcel, rewinds, and reads them
 * back through a second wrapper by field id. The reader is queried with ids in ascending order.
 * Field 1, read after the later ids, is reached from a rewound parcel with a new wrapper.
 */
package parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWrapperTest {

    @Test
    public void fieldsWrittenIntoAParcelAreFoundByIdAndReadBack() {
        Parcel parcel = Parcel.obtain();
        ParcelWrapper out = new ParcelWrapper(parcel);
        out.beginField(1);
        out.writeInt(42);
        out.beginField(2);
        out.writeString("hello");
        // Field 3 holds several values, including a null byte array and a Bundle, which are read
        // back in the same order they were written.
        out.beginField(3);
        out.writeBoolean(true);
        out.writeByteArray(new byte[]{1, 2, 3});
        out.writeByteArray(null);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        out.writeParcelable(bundle);
        out.beginField(5);
        out.writeCharSequence("seq");
        // Only the last field is closed explicitly; each earlier field is followed directly by the
        // next beginField.
        out.closeField();

        // Rewinds so the reading wrapper starts at the first field.
        parcel.setDataPosition(0);
        ParcelWrapper in = new ParcelWrapper(parcel);
        // Field 1 is skipped over by its stored size.
        assertTrue(in.findField(2));
        assertEquals("hello", in.readString());
        assertTrue(in.findField(3));
        assertTrue(in.readBoolean());
        assertArrayEquals(new byte[]{1, 2, 3}, in.readByteArray());
        assertNull(in.readByteArray());
        assertEquals("v", ((Bundle) in.readParcelable()).getString("k"));
        // A missing id is not found, whether it lies between two fields or past the last one.
        assertFalse(in.findField(4));
        assertTrue(in.findField(5));
        assertEquals("seq", in.readCharSequence().toString());
        assertFalse(in.findField(9));

        // Field 1 is read from a rewound parcel with a fresh wrapper.
        parcel.setDataPosition(0);
        ParcelWrapper again = new ParcelWrapper(parcel);
        assertTrue(again.findField(1));
        assertEquals(42, again.readInt());
        parcel.recycle();
    }
}
