/*
 * Shows one contact's details inside a fragment, and can be refilled in place for another contact.
 * onCreateView inflates the details layout and takes the contact from the fragment arguments or
 * from state saved under dataKey. It fills the name, numbers, favourite star and photo only when a
 * contact was found. updateContact replaces the shown contact on the same views and reloads the
 * photo into the ParallaxScrollView. The options panel starts hidden, and its buttons broadcast a
 * dialer intent locally and then hide it again.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.ParallaxScrollView;
import com.elvalio.itelmobiledialer.util.ContactHelper;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.util.ArrayList;

public class ShowDetailsFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * The bundle the shown contact came from; onSaveInstanceState stores it so a recreated
     * fragment without arguments can still find it.
     */
    private Bundle arguments;
    /**
     * Static, so shared by every instance; updateContact sets it to true and nothing in this class
     * sets it back.
     */
    public static boolean loadedFromActivity = false;
    /**
     * Static and rewritten by each onCreateView, so it reflects the most recently created
     * instance.
     */
    public static boolean noArguments;
    private ImageButton favButton = null;

    private String contactName = null;
    Long contactId = null;
    /**
     * Package-private, and within this class only cleaned and read in onClick; it starts empty.
     */
    String phoneNumber = "";

    LinearLayout optionsLayout = null;

    private ImageButton callButton = null;
    ImageButton smsButton = null;
    ImageButton imsButton = null;

    private Handler mainHandler;

    private Bitmap photo = null;
    private ImageView contactImage;

    private TextView nameView;
    ListView phoneList;
    /**
     * Assigned in onCreateView when a contact is present, otherwise on first use in
     * loadContactPhoto.
     */
    ParallaxScrollView scrollView;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no contact was ever set, so a recreated empty fragment stays
        // empty.
        if (arguments != null)
            outState.putBundle("dataKey", arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phonebook_show_details, container, false);

        Bundle tempArgs = null;
        // Arguments win; saved state is read only when the fragment has no arguments.
        if (this.getArguments() != null) {
            tempArgs = this.getArguments();
        } else if (savedInstanceState != null) {
            tempArgs = savedInstanceState.getBundle("dataKey");
        }

        noArguments = tempArgs == null;

        if (!noArguments) {
            arguments = tempArgs;
            this.contactName = arguments.getString("name");
            // A missing _id reads as -1, which reaches ContactHelper as the string "-1".
            this.contactId = arguments.getLong("_id", -1);
        }
        mainHandler = new Handler(getActivity().getMainLooper());

        optionsLayout = (LinearLayout) rootView.findViewById(R.id.show_options_layout);
        callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);
        smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
        smsButton.setOnClickListener(this);
        imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
        imsButton.setOnClickListener(this);
        optionsLayout.setVisibility(View.GONE);

        //register broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
        nameView = (TextView) rootView.findViewById(R.id.display_name);
        phoneList = (ListView) rootView.findViewById(R.id.phoneno);

        favButton = (ImageButton) rootView.findViewById(R.id.fav);
        favButton.setOnClickListener(new DetailsFavouriteClickListener(this));

        //Contact Details
        contactImage = (ImageView) rootView.findViewById(R.id.contact_image);

        // Both blocks need a contact; without one the views stay empty until updateContact fills
        // them.
        if (!noArguments) {
            scrollView = (ParallaxScrollView) rootView.findViewById(R.id.scrollView);

            loadContactPhoto();
        }

        if (!noArguments) {
            updateFavouriteIcon();
            final ArrayList numbers = ContactHelper.getPhoneNumbers(getActivity(), "" + contactId);

            nameView.setText(contactName);
            phoneList.setAdapter(new PhoneNumberAdapter(this, getActivity(), numbers));
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onResume() {
        super.onResume();
        com.elvalio.itelmobiledialer.util.ForegroundTracker.activityResumed();
    }


    final void updateFavouriteIcon() {
        boolean favouritBoolean = false;
        try {
            favouritBoolean = ContactHelper.isFavourite(getActivity(), "" + contactId);
        } catch (Exception e) {
            Log.e("ShowDetailsActivity", "Could not load favourite data. cause (" + e.getMessage() + ")");
        }

        if (favouritBoolean) {
            favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
        } else {
            favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * Requires onCreateView to have run, since it writes to nameView, phoneList and contactImage
     * directly. It also replaces arguments, so the next onSaveInstanceState saves this contact.
     */
    public final void updateContact(Bundle data) {
        loadedFromActivity = true;
        arguments = data;
        this.contactName = arguments.getString("name");
        this.contactId = arguments.getLong("_id", -1);

        updateFavouriteIcon();
        final ArrayList numbers = ContactHelper.getPhoneNumbers(getActivity(), "" + contactId);
        nameView.setText(contactName);
        phoneList.setAdapter(new PhoneNumberAdapter(ShowDetailsFragment.this, getActivity(), numbers));

        loadContactPhoto();
    }

    private void loadContactPhoto() {

        // The loader is chosen by SDK level. When no photo loads, the placeholder image is shown.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            photo = ContactHelper.loadPhoto(getActivity(), contactId);
        } else {
            photo = ContactHelper.loadPhotoCompat(getActivity(), contactId);
        }

        if (photo != null) {
            contactImage.setImageBitmap(photo);
        } else {
            contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
        }

        // Needed when the fragment was created without a contact: onCreateView then skipped this
        // lookup, and updateContact is the first caller.
        if (scrollView == null) {
            scrollView = (ParallaxScrollView) rootView.findViewById(R.id.scrollView);
        }

        // Runs after each load so the scroll view gets the image view holding the new bitmap or
        // the placeholder.
        scrollView.setParallaxImage(contactImage);
    }

    @Override
    public void onClick(final View v) {
        // Non-digits are stripped first, so "+12 345-67" becomes "1234567". Unlike the activity,
        // the fragment stays open and only hides the panel after any tap, including ids not
        // listed.
        phoneNumber = phoneNumber.replaceAll("\\D", "");
        switch (v.getId()) {
            case R.id.call_button:
                sendDialerIntent("startcall", phoneNumber);
                Log.d("Call", phoneNumber);
                break;

            case R.id.sms_button:
                sendDialerIntent("startsms", phoneNumber);
                Log.d("Call", phoneNumber);
                break;

            case R.id.ims_button:
                sendDialerIntent("startims", phoneNumber);
                Log.d("Call", phoneNumber);
                break;
            default:
                break;
        }
        optionsLayout.setVisibility(View.GONE);
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView(). Both calls must use this same instance.
     */
    private BroadcastReceiver receiver = new DetailsDialpadReceiver(this);

    @Override
    public final void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }


    /**
     * The action name becomes the extra key and the number its value; only receivers in this
     * process registered for the dialerguiintent action get it.
     */
    private void sendDialerIntent(final String actionName, final String phoneNumber) {
        Intent dialPadIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        dialPadIntent.putExtra(actionName, phoneNumber);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(dialPadIntent);
    }

}
