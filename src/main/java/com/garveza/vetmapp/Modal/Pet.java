/*
 * Parse object of class "Pets" describing a user's pet through typed accessors. Each field key
 * comes from a string resource resolved by getParseStrings. Like the other model classes, it
 * depends on App.getContext() and cannot be used before the application is created.
 */
package com.garveza.vetmapp.Modal;

import com.garveza.vetmapp.R;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

import org.parceler.Parcel;

@ParseClassName("Pets")
@Parcel(analyze = {Pet.class})
public class Pet extends ParseObject {

	// Parse subclassing needs a public no-argument constructor, and Pet$$Parcelable.read also
	// calls it.
	public Pet() {
	}


	public String getName() {
		return getString(getParseStrings(R.string.petName));
	}

	public void setName(String name) {
		put(getParseStrings(R.string.petName), name);
	}


	public String getBreed() {
		return getString(getParseStrings(R.string.petBreed));
	}

	public void setBreed(String breed) {
		put(getParseStrings(R.string.petBreed), breed);
	}


	public String getKind() {
		return getString(getParseStrings(R.string.petKind));
	}

	public void setKind(String kind) {
		put(getParseStrings(R.string.petKind), kind);
	}


	// Stored as a pointer to the owning Parse user.
	public ParseUser getUser() {
		return getParseUser(getParseStrings(R.string.petUser));
	}

	public void setUser(ParseUser user) {
		put(getParseStrings(R.string.petUser), user);
	}


	public ParseFile getPicture() {
		return getParseFile(getParseStrings(R.string.petPicture));
	}

	public void setPicture(ParseFile image) {
		put(getParseStrings(R.string.petPicture), image);
	}


	public Date getBirthdate() {
		return getDate(getParseStrings(R.string.petBirthdate));
	}

	public void setBirthdate(Date birthdate) {
		put(getParseStrings(R.string.petBirthdate), birthdate);
	}


	// Autoboxed from the primitive returned by ParseObject.getBoolean, so the result is never
	// null.
	public Boolean getIsNeutered() {
		return getBoolean(getParseStrings(R.string.petIsNeutered));
	}

	public void setIsNeutered(Boolean isNeutered) {
		put(getParseStrings(R.string.petIsNeutered), isNeutered);
	}


	// region Private Helper

	/**
	 * @param resource .. Integer string resource
	 * @return string from resource
	 */
	private String getParseStrings(Integer resource) {
		// Looks the key up on every call and fails while App.getContext() is still null.
		return App.getContext().getResources().getString(resource);
	}

	// endregion Private Helper
}
