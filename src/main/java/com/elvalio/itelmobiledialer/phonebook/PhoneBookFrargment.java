/*
 * Shows the phone book as a two-page swipe view with favourites at index 0 and contacts at index
 * 1, opening on contacts. The two tab layouts act as buttons that set the matching indicator and
 * page. A TabPageChangeListener built around this fragment is attached to the pager.
 * onPageSelected reloads the list on the chosen page, but only while the activity holds a
 * ShowDetailsFragment under the showdetails_fragment id.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.util.ArrayList;

public class PhoneBookFrargment extends Fragment implements View.OnClickListener, OnTabSelectedListener {
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private LinearLayout contactsTab, favouritesTab;
    View contactsIndicator, favouritesIndicator, rootView;

    private ContactListFragment contactsFragment;
    private FavouritesFragment favouritesFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phonebook_main, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        // List order fixes the page indices used everywhere else in this class: favourites is 0
        // and contacts is 1.
        ArrayList fragmentList = new ArrayList<>();
        favouritesFragment = new FavouritesFragment();
        contactsFragment = new ContactListFragment();

        fragmentList.add(favouritesFragment);
        fragmentList.add(contactsFragment);
        pagerAdapter = new TabPagerAdapter(this, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Starts on contacts, matching the indicator states set just below.
        viewPager.setCurrentItem(1);

        contactsIndicator = rootView.findViewById(R.id.contacts_indicator);
        favouritesIndicator = rootView.findViewById(R.id.favourites_indicator);
        contactsIndicator.setVisibility(View.VISIBLE);
        favouritesIndicator.setVisibility(View.INVISIBLE);

        contactsTab = (LinearLayout) rootView.findViewById(R.id.contacts);
        favouritesTab = (LinearLayout) rootView.findViewById(R.id.favourites);
        contactsTab.setOnClickListener(this);
        favouritesTab.setOnClickListener(this);

        // Clearing first leaves exactly one change listener on this pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        return rootView;
    }

    @Override
    public final void onPageSelected(int position) {

        // The reload only happens when the details fragment sits in the activity layout under this
        // id; one added only by tag through showDetails is not found here, so no reload occurs.
        ShowDetailsFragment detailsFragment = (ShowDetailsFragment) this.getActivity().getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);

        if (detailsFragment != null) {
            // instantiateItem is called with the same index as the position, and each cast relies
            // on the list order from onCreateView; any other position does nothing.
            if (position == 1) {
                Log.d("Mkhan", "From Contact View");
                ((ContactListFragment) pagerAdapter.instantiateItem(viewPager, 1)).reloadContacts();
            } else if (position == 0) {
                Log.d("Mkhan", "From Show Fav");
                ((FavouritesFragment) pagerAdapter.instantiateItem(viewPager, 0)).reloadFavourites();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(final View view) {
        Log.v("Tab id", "" + view.getId());
        // A tap sets both indicators before moving the pager, so exactly one indicator is visible
        // afterwards; ids other than the two tabs are ignored.
        switch (view.getId()) {
            case R.id.contacts:
                contactsIndicator.setVisibility(View.VISIBLE);
                favouritesIndicator.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
                break;

            case R.id.favourites:
                contactsIndicator.setVisibility(View.INVISIBLE);
                favouritesIndicator.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

}
