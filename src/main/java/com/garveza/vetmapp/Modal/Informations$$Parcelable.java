/*
 * Parcelable wrapper that lets an Informations object travel through an Android Parcel. It gives
 * each instance an integer key held in a Parceler IdentityCollection. writeToParcel writes only
 * that key, and read turns a key back into an instance. A key already seen returns the same
 * object; a new key creates a default-constructed Informations registered under it. Each
 * writeToParcel and createFromParcel call starts its own IdentityCollection, so keys are shared
 * only within one parcel operation.
 */
package com.garveza.vetmapp.Modal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Informations$$Parcelable implements Parcelable, ParcelWrapper<com.garveza.vetmapp.Modal.Informations> {

	private com.garveza.vetmapp.Modal.Informations informations$$0;

	public Informations$$Parcelable(com.garveza.vetmapp.Modal.Informations informations$$2) {
		informations$$0 = informations$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		write(informations$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(com.garveza.vetmapp.Modal.Informations informations$$1, android.os.Parcel parcel$$2, int flags, IdentityCollection identitySet$$0) {
		// getKey returns -1 for an instance not yet seen; otherwise the existing key is written
		// again, so repeated references share one key.
		int identity$$0 = identitySet$$0.getKey(informations$$1);
		if (identity$$0 != -1) {
			parcel$$2.writeInt(identity$$0);
		} else {
			int identity$$1 = identitySet$$0.put(informations$$1);
			parcel$$2.writeInt(identity$$1);
		}
	}

	@Override
	public int describeContents() {
		// 0 states that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public com.garveza.vetmapp.Modal.Informations getParcel() {
		return informations$$0;
	}

	public static com.garveza.vetmapp.Modal.Informations read(android.os.Parcel parcel$$3, IdentityCollection identitySet$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identitySet$$1.containsKey(identity$$2)) {
			if (identitySet$$1.isReserved(identity$$2)) {
				// A reserved key marks an instance that is still being built, so a reference back
				// to it cannot be resolved.
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.garveza.vetmapp.Modal.Informations) identitySet$$1.get(identity$$2);
			}
		} else {
			// The object is first stored under a reservation and then under the key read from the
			// parcel, so a later read of that key returns this same instance.
			int reservation$$0 = identitySet$$1.reserve();
			com.garveza.vetmapp.Modal.Informations informations$$3 = new com.garveza.vetmapp.Modal.Informations();
			identitySet$$1.put(reservation$$0, informations$$3);
			identitySet$$1.put(identity$$2, informations$$3);
			return informations$$3;
		}
	}

	/**
	 * Android looks up this static field by name to rebuild the wrapper; getParcel then yields the
	 * Informations inside.
	 */
	public static final android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.Informations$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.Informations$$Parcelable>() {
		@Override
		public com.garveza.vetmapp.Modal.Informations$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
			return new com.garveza.vetmapp.Modal.Informations$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}

		@Override
		public com.garveza.vetmapp.Modal.Informations$$Parcelable[] newArray(int size) {
			return new com.garveza.vetmapp.Modal.Informations$$Parcelable[size];
		}
	};
}
