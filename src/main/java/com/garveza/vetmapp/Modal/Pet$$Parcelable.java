/*
 * Wraps a Pet so that it can travel through an Android Parcel. Integer keys from a Parceler
 * IdentityCollection stand for each instance. Writing emits the instance's key. Reading maps a
 * known key back to the same object and a new key to a freshly constructed Pet. Every top-level
 * write or read starts a new collection.
 */
package com.garveza.vetmapp.Modal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Pet$$Parcelable implements Parcelable, ParcelWrapper<com.garveza.vetmapp.Modal.Pet> {

	private com.garveza.vetmapp.Modal.Pet pet$$0;

	public Pet$$Parcelable(com.garveza.vetmapp.Modal.Pet pet$$2) {
		pet$$0 = pet$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		write(pet$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(com.garveza.vetmapp.Modal.Pet pet$$1, android.os.Parcel parcel$$2, int flags, IdentityCollection identitySet$$0) {
		// A result of -1 means this Pet has not been seen in the current collection, so put
		// assigns it a new key.
		int identity$$0 = identitySet$$0.getKey(pet$$1);
		if (identity$$0 != -1) {
			parcel$$2.writeInt(identity$$0);
		} else {
			int identity$$1 = identitySet$$0.put(pet$$1);
			parcel$$2.writeInt(identity$$1);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.garveza.vetmapp.Modal.Pet getParcel() {
		return pet$$0;
	}

	public static com.garveza.vetmapp.Modal.Pet read(android.os.Parcel parcel$$3, IdentityCollection identitySet$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identitySet$$1.containsKey(identity$$2)) {
			if (identitySet$$1.isReserved(identity$$2)) {
				// The key is reserved but not yet filled, which means a reference points back to
				// an object still under construction.
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.garveza.vetmapp.Modal.Pet) identitySet$$1.get(identity$$2);
			}
		} else {
			// The reservation is stored before the key mapping, so a loop is detected if the same
			// key is read again.
			int reservation$$0 = identitySet$$1.reserve();
			com.garveza.vetmapp.Modal.Pet pet$$3 = new com.garveza.vetmapp.Modal.Pet();
			identitySet$$1.put(reservation$$0, pet$$3);
			identitySet$$1.put(identity$$2, pet$$3);
			return pet$$3;
		}
	}

	/**
	 * Creator that Android requires in order to rebuild a Pet$$Parcelable from a Parcel.
	 */
	public static final android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.Pet$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.Pet$$Parcelable>() {
		@Override
		public com.garveza.vetmapp.Modal.Pet$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
			return new com.garveza.vetmapp.Modal.Pet$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}

		@Override
		public com.garveza.vetmapp.Modal.Pet$$Parcelable[] newArray(int size) {
			return new com.garveza.vetmapp.Modal.Pet$$Parcelable[size];
		}
	};
}
