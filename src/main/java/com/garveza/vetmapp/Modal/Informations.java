/*
 * Parse object of class "Information" whose typed getters and setters read and write fields under
 * keys taken from string resources. Every access resolves its key through App.getContext(), so
 * these methods only work after the App has been created. The @Parcel annotation pairs the class
 * with Informations$$Parcelable for passing it through Android parcels.
 */
package com.garveza.vetmapp.Modal;

import com.garveza.vetmapp.R;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

import org.parceler.Parcel;

@ParseClassName("Information")
@Parcel(analyze = {Informations.class})
public class Informations extends ParseObject {

	// put changes only the local copy; the value reaches the server only when the object is saved
	// through Parse.
	public void setPosition(int position) {
		put(App.getContext().getResources().getString(R.string.info_position), position);
	}

	public int getPosition() {
		return getInt(App.getContext().getResources().getString(R.string.info_position));
	}

	public void setName(String name) {
		put(App.getContext().getResources().getString(R.string.info_name), name);
	}

	public String getName() {
		return getString(App.getContext().getResources().getString(R.string.info_name));
	}

	public void setSubname(String subname) {
		put(App.getContext().getResources().getString(R.string.info_subname), subname);
	}

	public String getSubname() {
		return getString(App.getContext().getResources().getString(R.string.info_subname));
	}

	public void setLogo(ParseFile logo) {
		put(App.getContext().getResources().getString(R.string.info_logo), logo);
	}

	public ParseFile getLogo() {
		return getParseFile(App.getContext().getResources().getString(R.string.info_logo));
	}

	// Titles and HTML URLs are stored as two independent lists. Any pairing by index between them
	// has to be kept by whoever sets them.
	public void setTitles(List<String> titles) {
		put(App.getContext().getResources().getString(R.string.info_titles), titles);
	}

	public List<String> getTitles() {
		return getList(App.getContext().getResources().getString(R.string.info_titles));
	}

	public void setHtmlURLs(List<String> htmlURLs) {
		put(App.getContext().getResources().getString(R.string.info_html_urls), htmlURLs);
	}

	public List<String> getHtmlURLs() {
		return getList(App.getContext().getResources().getString(R.string.info_html_urls));
	}

	// forVets and forLovers are separate flags, so one entry can be marked for both audiences or
	// for neither.
	public void setForVets(boolean forVets) {
		put(App.getContext().getResources().getString(R.string.info_for_vets), forVets);
	}

	public boolean getForVets() {
		return getBoolean(App.getContext().getResources().getString(R.string.info_for_vets));
	}

	public void setForLovers(boolean forLovers) {
		put(App.getContext().getResources().getString(R.string.info_for_lovers), forLovers);
	}

	public boolean getForLovers() {
		return getBoolean(App.getContext().getResources().getString(R.string.info_for_lovers));
	}

	// Stored exactly as passed in; no locale format is checked here.
	public void setLocaleIdentifier(String localeIdentifier) {
		put(App.getContext().getResources().getString(R.string.info_locale_identifier), localeIdentifier);
	}

	public String getLocaleIdentifier() {
		return getString(App.getContext().getResources().getString(R.string.info_locale_identifier));
	}
}
