/*
 * Parcelable wrapper for User that follows the same identity-key scheme as the other wrappers. The
 * user travels as an integer key, and a new key on reading produces a default-constructed User.
 * Repeated keys within one parcel operation resolve to one shared instance.
 */
package com.garveza.vetmapp.Modal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<com.garveza.vetmapp.Modal.User> {

	private com.garveza.vetmapp.Modal.User user$$0;

	public User$$Parcelable(com.garveza.vetmapp.Modal.User user$$2) {
		user$$0 = user$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		write(user$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(com.garveza.vetmapp.Modal.User user$$1, android.os.Parcel parcel$$2, int flags, IdentityCollection identitySet$$0) {
		// A known User writes its existing key; an unknown one is added to the collection first.
		int identity$$0 = identitySet$$0.getKey(user$$1);
		if (identity$$0 != -1) {
			parcel$$2.writeInt(identity$$0);
		} else {
			int identity$$1 = identitySet$$0.put(user$$1);
			parcel$$2.writeInt(identity$$1);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.garveza.vetmapp.Modal.User getParcel() {
		return user$$0;
	}

	public static com.garveza.vetmapp.Modal.User read(android.os.Parcel parcel$$3, IdentityCollection identitySet$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identitySet$$1.containsKey(identity$$2)) {
			if (identitySet$$1.isReserved(identity$$2)) {
				// The key is still only reserved, so the User it refers to is unfinished and
				// reading stops here.
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				return (com.garveza.vetmapp.Modal.User) identitySet$$1.get(identity$$2);
			}
		} else {
			// The new User is registered under both the reservation and the parcel key, so later
			// reads of that key return it.
			int reservation$$0 = identitySet$$1.reserve();
			com.garveza.vetmapp.Modal.User user$$3 = new com.garveza.vetmapp.Modal.User();
			identitySet$$1.put(reservation$$0, user$$3);
			identitySet$$1.put(identity$$2, user$$3);
			return user$$3;
		}
	}

	/**
	 * Static creator that Android uses to restore User$$Parcelable objects; each call reads with
	 * an empty IdentityCollection.
	 */
	public static final android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.User$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.garveza.vetmapp.Modal.User$$Parcelable>() {
		@Override
		public com.garveza.vetmapp.Modal.User$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
			return new com.garveza.vetmapp.Modal.User$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}

		@Override
		public com.garveza.vetmapp.Modal.User$$Parcelable[] newArray(int size) {
			return new com.garveza.vetmapp.Modal.User$$Parcelable[size];
		}
	};
}
