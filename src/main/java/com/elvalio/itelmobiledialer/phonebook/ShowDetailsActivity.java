/*
 * Shows one contact on its own screen: name, phone numbers, favourite star and a header photo,
 * plus a hidden panel of call, SMS and ims buttons. onCreate reads the contact from intent extras
 * and loads its numbers and photo through ContactHelper. It scales the photo to screen width and
 * crops it equally top and bottom to a 160 dp band. A GestureDetector fed from onTouchEvent widens
 * that band while the user drags down, and lifting the finger restores the first crop. Button taps
 * broadcast a local dialer intent and close the activity, while back first hides the options
 * panel.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ContactHelper;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShowDetailsActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {

    private ImageButton favButton = null;

    private String contactName = null;
    private String lookupKey = null;
    /**
     * Read with a default of -1 in onCreate, so a missing _id extra becomes the string "-1"
     * wherever it is concatenated for ContactHelper.
     */
    Long contactId = null;
    /**
     * Package-private, and within this class only cleaned and read in onClick; it starts empty, so
     * the dialer gets an empty string unless other code sets it.
     */
    String phoneNumber = "";

    /**
     * Package-private and hidden in onCreate; onBackPressed uses its visibility to choose between
     * hiding it and leaving.
     */
    LinearLayout optionsLayout = null;
    private LinearLayout detailsLayout = null;

    private ImageButton callButton = null;
    private ImageButton smsButton = null;
    private ImageButton imsButton = null;

    private Handler mainHandler;

    private Bitmap photo = null;
    private ImageView contactImage;

    private GestureDetector gestureDetector;
    /**
     * Read once in onCreate; every scaled bitmap is made exactly this wide.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Pixels cut from the top and, equally, from the bottom of the scaled photo; onScroll lowers
     * it and onTouchEvent resets it.
     */
    private int scrollOffset;
    /**
     * Height after scaling, kept so the crop offset can be recomputed on finger up.
     */
    private float scaledHeight;

    ListView phoneList;
    /**
     * The first centred crop, kept so the view can be restored without cropping again.
     */
    private Bitmap croppedPhoto = null;
    /**
     * Set by onScroll and cleared on ACTION_UP, so the reset runs only after a real drag.
     */
    private boolean scrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phonebook_show_details);
        mainHandler = new Handler(getMainLooper());

        // Read contact name, ID and lookup key from the intent
        this.contactName = getIntent().getStringExtra("name");
        this.contactId = getIntent().getLongExtra("_id", -1);
        this.lookupKey = getIntent().getStringExtra("lookup");

        optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
        callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);
        smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
        smsButton.setOnClickListener(this);
        imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
        imsButton.setOnClickListener(this);
        optionsLayout.setVisibility(View.GONE);

        detailsLayout = (LinearLayout) findViewById(R.id.show_details);

        //register broadcast receiver
        LocalBroadcastManager.getInstance(ShowDetailsActivity.this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

        favButton = (ImageButton) findViewById(R.id.fav);
        favButton.setOnClickListener(new FavouriteClickListener(this));
        // Sets the star from the stored favourite state before the user can tap it.
        updateFavouriteIcon();

        //Contact Details
        final ArrayList numbers = ContactHelper.getPhoneNumbers(ShowDetailsActivity.this, "" + contactId);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        // getSize exists from API 13; older devices fall back to the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;

        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        gestureDetector = new GestureDetector(this, this);

        contactImage = (ImageView) findViewById(R.id.contact_image);
        // The 160 dp minimum matches the band height used for the crop below.
        contactImage.setMinimumHeight((int) dpToPx(160, this));

        final Uri photoUri = ContactHelper.getPhotoUri(ShowDetailsActivity.this, contactId);

        if (photoUri == null) {
            photo = BitmapFactory.decodeResource(getResources(), R.drawable.pic_phonebook_no_image);
        } else {
            BufferedInputStream photoDataStream = null;
            try {
                photoDataStream = new BufferedInputStream(getContentResolver().openInputStream(photoUri));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                photoDataStream = null;
            }
            photo = ContactHelper.decode(photoDataStream);
            if (photo == null) {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.pic_phonebook_no_image);
            }
        }
        // Only photos narrower than the screen are enlarged with their aspect kept; a wider photo
        // keeps its height while its width is set to the screen width. Example: a 360x480 photo on
        // a 1080 px wide screen gives factor 3, so scaledHeight is 1440.
        float scalingFactor;
        if (photo.getWidth() < screenWidth) {
            scalingFactor = screenWidth / photo.getWidth();
        } else {
            scalingFactor = 1;
        }
        scaledHeight = photo.getHeight() * scalingFactor;
        photo = Bitmap.createScaledBitmap(photo, (int) screenWidth, (int) scaledHeight, false);

        // Crop equally from top and bottom so the visible part stays centred
        scrollOffset = (int) ((scaledHeight - dpToPx(160, this)) / 2.0f);
        // Continuing the example at 480 dpi, 160 dp is 480 px, so the offset is (1440 - 480) / 2 =
        // 480 and the crop keeps rows 480 to 959, a 480 px band. A photo no taller than the band
        // gives a negative value, clamped to 0 so the whole photo is shown.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
        }
        croppedPhoto = Bitmap.createBitmap(photo, 0, scrollOffset, photo.getWidth(), photo.getHeight() - scrollOffset * 2);
        contactImage.setImageBitmap(croppedPhoto);

        final TextView nameView = (TextView) findViewById(R.id.display_name);
        phoneList = (ListView) findViewById(R.id.phoneno);
        nameView.setText(contactName);
        phoneList.setAdapter(new ContactDetailsAdapter(this, this, numbers));
    }

    /**
     * Multiplies dp by densityDpi / 160, the baseline density. Example: at 320 dpi, 5 dp becomes
     * 10 px. Results below one pixel are raised to 1, so the scroll step is never 0.
     */
    private static float dpToPx(float dp, Context context) {
        float pixel = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return pixel < 1 ? 1 : pixel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityLeft in onUserLeaveHint.
        com.elvalio.itelmobiledialer.util.ForegroundTracker.activityResumed();
    }

    /**
     * Any exception from the favourite lookup is logged and treated as not favourite, so the off
     * star is shown.
     */
    final void updateFavouriteIcon() {
        boolean favouritBoolean = false;
        try {
            favouritBoolean = ContactHelper.isFavourite(this, "" + contactId);
        } catch (Exception e) {
            Log.e("ShowDetailsActivity", "Could not load favourite data. cause (" + e.getMessage() + ")");
        }

        if (favouritBoolean) {
            favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
        } else {
            favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the options panel and re-enables clicks on the number list; only a
        // second press leaves the screen.
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.GONE);
            phoneList.setClickable(true);
        } else
            super.onBackPressed();
    }


    /**
     * Created with the instance, before onCreate registers it for the dialpad filter; onDestroy
     * must unregister this same object.
     */
    private BroadcastReceiver receiver = new DialpadIntentReceiver(this);

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(ShowDetailsActivity.this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        com.elvalio.itelmobiledialer.util.ForegroundTracker.activityLeft();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for the
     * dialerguiintent action get it; the action name becomes the extra key and the number its
     * value.
     */
    private void sendDialerIntent(final String actionName, final String phoneNumber) {
        Intent dialPadIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        dialPadIntent.putExtra(actionName, phoneNumber);
        LocalBroadcastManager.getInstance(ShowDetailsActivity.this).sendBroadcast(dialPadIntent);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrolling = true;
        int scrollAmount = (int) dpToPx(5, this);
        // distanceY is the previous minus the current position, so it is negative while the finger
        // moves down. Each such event reveals another 5 dp above and below, until the offset is
        // smaller than one step. Example: an offset of 480 with a 10 px step reaches 0 after 48
        // events.
        if (distanceY < 0 && scrollOffset >= scrollAmount) {
            scrollOffset -= scrollAmount;
            contactImage.setImageBitmap(Bitmap.createBitmap(photo, 0, scrollOffset, photo.getWidth(), photo.getHeight() - scrollOffset * 2));
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Debug", "on Up");
            // After a drag, the offset is recomputed from scaledHeight and the saved crop is shown
            // again.
            if (scrolling) {
                scrolling = false;
                scrollOffset = (int) ((scaledHeight - dpToPx(160, this)) / 2.0f);
                contactImage.setImageBitmap(croppedPhoto);
            }
        }
        // Every event, ACTION_UP included, still goes to the detector.
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    public void onClick(final View v) {
        // Non-digits are stripped before dispatch, so "+12 345-67" becomes "1234567"; the cleaned
        // value is stored back into the field.
        phoneNumber = phoneNumber.replaceAll("\\D", "");
        switch (v.getId()) {
            case R.id.call_button:
                sendDialerIntent("startcall", phoneNumber);
                // Each option closes this screen once its broadcast is sent.
                finish();
                Log.d("Call", phoneNumber);
                break;

            case R.id.sms_button:
                sendDialerIntent("startsms", phoneNumber);
                finish();
                Log.d("Call", phoneNumber);
                break;

            case R.id.ims_button:
                sendDialerIntent("startims", phoneNumber);
                finish();
                Log.d("Call", phoneNumber);
                break;
            default:
                break;
        }
    }

}
