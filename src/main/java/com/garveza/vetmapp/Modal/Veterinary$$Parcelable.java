/*
 * Wraps a Veterinary so it can pass through an Android Parcel, using Parceler's IdentityCollection
 * to give each instance an integer key within one write or read pass. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and hand off to the static write and read methods. Only
 * that integer key moves through the parcel; no Veterinary field values are written. getParcel
 * returns the wrapped instance.
 */
package com.garveza.vetmapp.Modal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Veterinary$$Parcelable implements Parcelable, ParcelWrapper<Veterinary> {

    private Veterinary veterinary;

    /**
     * Android looks up this static field to rebuild the wrapper; createFromParcel reads a
     * Veterinary with a new IdentityCollection and wraps it.
     */
    public static final Parcelable.Creator<Veterinary$$Parcelable> CREATOR = new Parcelable.Creator<Veterinary$$Parcelable>() {
        @Override

        public Veterinary$$Parcelable createFromParcel(Parcel parcel) {
            return new Veterinary$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Veterinary$$Parcelable[] newArray(int size) {
            return new Veterinary$$Parcelable[size];
        }

    };

    public Veterinary$$Parcelable(Veterinary veterinary$$0) {
        veterinary = veterinary$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(veterinary, parcel, flags, new IdentityCollection());
    }

    public static void write(Veterinary veterinary$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 when this instance has not been seen yet in the current pass, so the
        // same instance met twice is written with one shared key.
        int identity = identityCollection.getKey(veterinary$$1);
        if (identity != -1) {
            // If the object currently exists on the identity collection, just write the identity.
            parcel.writeInt(identity);
        } else {
            // Write the identity to the parcel and to the collection so that it can be reconstructed later.
            parcel.writeInt(identityCollection.put(veterinary$$1));
        }
    }

    @Override
    public Veterinary getParcel() {
        return veterinary;
    }

    public static Veterinary read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A key already in the collection returns the instance built earlier in this pass; a key
        // that is only reserved means its object is still being built, which would loop, so it
        // throws instead.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Veterinary)identityCollection.get(identity));
        } else {
            // A new slot is reserved, then the new empty Veterinary is stored under that slot and
            // under the key read from the parcel, so a later read of the same key returns this
            // same object.
            int id = identityCollection.reserve();
            Veterinary veterinary$$0 = new Veterinary();
            identityCollection.put(id, veterinary$$0);
            identityCollection.put(identity, veterinary$$0);
            return veterinary$$0;
        }
    }

}
