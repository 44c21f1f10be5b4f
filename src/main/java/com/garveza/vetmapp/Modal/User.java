/*
 * ParseUser subclass mapped to Parse's "_User" class, adding profile, veterinary, pet and flag
 * fields under keys read from string resources. App.startSendingOneSingalTags casts the current
 * user to this type and reads getIsVet. For that cast to work, App.initializeParse registers this
 * subclass before Parse starts.
 */
package com.garveza.vetmapp.Modal;

import com.garveza.vetmapp.R;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

import org.parceler.Parcel;

@ParseClassName("_User")
@Parcel(analyze = {User.class})
public class User extends ParseUser {

    // Public no-argument constructor, as Parse subclassing and User$$Parcelable.read both
    // construct users this way.
    public User() {
    }


    public String getNameSurname() {
        return getString(getParseStrings(R.string.nameSurname));
    }

    public void setNameSurname(String nameSurname) {
        put(getParseStrings(R.string.nameSurname), nameSurname);
    }


    public String getPhoneNumber() {
        return getString(getParseStrings(R.string.phoneNumber));
    }

    public void setPhoneNumber(String phoneNumber) {
        put(getParseStrings(R.string.phoneNumber), phoneNumber);
    }


    // Typed as a plain ParseObject, even though the setter stores a Veterinary.
    public ParseObject getVeterinary() {
        return getParseObject(getParseStrings(R.string.veterinary));
    }

    public void setVeterinary(Veterinary veterinary) {
        put(getParseStrings(R.string.veterinary), veterinary);
    }


    // Pets are kept as a list field on the user record, and getList applies no check on the
    // element type.
    public List<Pet> getPets() {
        return getList(getParseStrings(R.string.pets));
    }

    public void setPets(List<Pet> pets) {
        put(getParseStrings(R.string.pets), pets);
    }


    public Boolean getWithFacebook() {
        return getBoolean(getParseStrings(R.string.withFacebook));
    }

    public void setWithFacebook(Boolean isWithFacebook) {
        put(getParseStrings(R.string.withFacebook), isWithFacebook);
    }

    // ParseObject.getBoolean returns a primitive, so these boxed flag getters never return null.
    public Boolean getIsVet() {return getBoolean(getParseStrings(R.string.isVet));}

    public void setIsVet(Boolean isVet) {this.put(getParseStrings(R.string.isVet), isVet);}

    public Boolean getIsTrusted() {return getBoolean(getParseStrings(R.string.isTrusted));}

    public void setIsTrusted(Boolean isTrusted) {this.put(getParseStrings(R.string.isTrusted), isTrusted);}


    // region Private Helper

    /**
     * @param resource .. Integer string resource
     * @return string from resource
     */
    private String getParseStrings(Integer resource) {
        return App.getContext().getResources().getString(resource);
    }

    // endregion Private Helper
}
