/*
 * Implemented by the activity. The picked contact arrives as one bundle so the details can open in
 * the same screen.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

/**
 * An activity that shows a contact's details beside its list. The bundle holds name, _id and
 * lookup.
 */
public interface ShowDetailsListener {
	void showDetails(Bundle data);
}
