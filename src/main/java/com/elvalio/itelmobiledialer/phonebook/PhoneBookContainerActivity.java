/*
 * Hosts the phone book screen and routes contact detail display and the back key. onCreate
 * inflates the container layout and, on a fresh start, adds a PhoneBookFrargment. showDetails
 * either refreshes a ShowDetailsFragment already in the layout or adds a new one by tag.
 * onBackPressed and hideOptionsOrBack share one rule: when a details fragment exists, the first
 * back press hides its options panel and a second press pops the back stack.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

public class PhoneBookContainerActivity extends FragmentActivity implements ShowDetailsListener {
    /**
     * Set only on a fresh start in onCreate; after recreation it stays null because the fragment
     * manager restores the fragment itself.
     */
    private PhoneBookFrargment phoneBookFragment;

    @Override
    public final void showDetails(Bundle data) {
        // A details fragment found by this id is updated in place, so no transaction is needed;
        // the tag used below is what the back handlers search for when it is absent.
        ShowDetailsFragment detailsFragment = (ShowDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);

        if (detailsFragment != null) {
            detailsFragment.updateContact(data);
        } else {
            detailsFragment = new ShowDetailsFragment();
            detailsFragment.setArguments(data);

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(detailsFragment, "showDetailsFragment");
            // Putting the transaction on the back stack lets super.onBackPressed in the back
            // handlers remove this fragment again.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public final void hideOptionsOrBack() {
        // Looks up both the layout id and the tag because showDetails can produce either; unlike
        // onBackPressed, nothing happens when neither is found.
        boolean hasFragment = this.getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment) != null
                || this.getSupportFragmentManager().findFragmentByTag("showDetailsFragment") != null;
        if (hasFragment) {
            final View optionsLayout = this.findViewById(R.id.show_options_layout);
            final ListView phoneList = (ListView) this.findViewById(R.id.phoneno);

            if (optionsLayout != null) {
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.setVisibility(View.GONE);
                    phoneList.setClickable(true);
                } else
                    super.onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean hasFragment = this.getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment) != null
                || this.getSupportFragmentManager().findFragmentByTag("showDetailsFragment") != null;
        if (hasFragment) {
            final View optionsLayout = this.findViewById(R.id.show_options_layout);
            final ListView phoneList = (ListView) this.findViewById(R.id.phoneno);

            if (optionsLayout != null) {
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.setVisibility(View.GONE);
                    phoneList.setClickable(true);
                } else
                    super.onBackPressed();
                // Returns only when the options view exists; with no details fragment or no
                // options view, control passes to the parent activity, so this activity must run
                // as a child whose getParent() is a RootActivity.
                return;
            }
        }
        ((RootActivity) this.getParent()).handleBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_book_container);
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the fragment, so adding it again here
            // would stack a second copy.
            if (savedInstanceState == null) {
                phoneBookFragment = new PhoneBookFrargment();
                phoneBookFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, phoneBookFragment).commit();
            }
        } else {
            // Layouts without fragment_container get no list fragment; only the title view is
            // hidden.
            findViewById(R.id.title).setVisibility(View.GONE);
        }
    }


}
