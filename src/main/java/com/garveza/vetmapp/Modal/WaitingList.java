/*
 * Maps one row of the WaitingPermission Parse class holding a pending request: the vet name, the
 * requesting user's username, full name and email, links to a ParseUser and a veterinary
 * ParseObject, and an isNew flag. Each accessor looks up its column key from a string resource
 * through App's context on every call, so App must be set up first, and renaming a resource
 * changes the stored column.
 */
package com.garveza.vetmapp.Modal;

import com.garveza.vetmapp.R;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("WaitingPermission")
public class WaitingList extends ParseObject {

    /**
     * The name is plain text, kept apart from the pointer set by setWaitingListVeterinary; this
     * class does not keep the two in step.
     */
    public void setVeterinaryName(String veterinaryName) {
        put(App.getContext().getResources().getString(R.string.waitingListVetName), veterinaryName);
    }

    public String getVeterinaryName() {
        return getString(App.getContext().getResources().getString(R.string.waitingListVetName));
    }

    public void setUsername(String username) {
        put(App.getContext().getResources().getString(R.string.waitingListUsername), username);
    }

    public String getUsername() {
        return getString(App.getContext().getResources().getString(R.string.waitingListUsername));
    }

    public void setUsernameAndSurname(String usernameAndSurname) {
        put(App.getContext().getResources().getString(R.string.waitingListNameSurname), usernameAndSurname);
    }

    public String getUsernameAndSurname() {
        return getString(App.getContext().getResources().getString(R.string.waitingListNameSurname));
    }

    public void setWaitingListUser(ParseUser user) {
        put(App.getContext().getResources().getString(R.string.waitingListUser), user);
    }

    public ParseUser getWaitingListUser() {
        return getParseUser(App.getContext().getResources().getString(R.string.waitingListUser));
    }

    /**
     * Accepts any ParseObject, Veterinary included, and stores it as a pointer; the getter hands
     * it back typed only as ParseObject.
     */
    public void setWaitingListVeterinary(ParseObject parseObject) {
        put(App.getContext().getResources().getString(R.string.waitingListVeterinary), parseObject);
    }

    public ParseObject getWaitingListVeterinary() {
        return getParseObject(App.getContext().getResources().getString(R.string.waitingListVeterinary));
    }

    public void setIsNew(boolean isNew) {
         put(App.getContext().getResources().getString(R.string.waitingListIsNew), isNew);
    }

    /**
     * Primitive boolean, so a missing field reads as false.
     */
    public boolean getIsNew() {
        return getBoolean(App.getContext().getResources().getString(R.string.waitingListIsNew));
    }

    public void setEmail(String email) {
        put(App.getContext().getResources().getString(R.string.waitingListEmail), email);
    }

    public String getEmail() {
        return getString(App.getContext().getResources().getString(R.string.waitingListEmail));
    }

}
