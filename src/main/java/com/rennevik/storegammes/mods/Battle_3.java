/*
 * Screen that steps through six stacked images as one button is tapped, animating the top visible
 * image each time, and opens Battle_2 on the seventh tap. An Audience Network interstitial is
 * loaded in onCreate, shown on a tap when one is ready, reloaded after each dismissal and released
 * in onDestroy. While the screen is started, a Firebase listener on the happyadd node copies two
 * string fields into the "activity" shared preferences. MainActivity writes the same file and
 * keys.
 */
package com.rennevik.storegammes.mods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Battle_3 extends AppCompatActivity {
    //Annonce inter
    private InterstitialAd interstitialAd;
    //Shared
    SharedPreferences shPref;
    /**
     * Created once in onCreate and reused by every onDataChange call, so each update writes
     * through the same editor before commit.
     */
    SharedPreferences.Editor editor;
    //Btns
    ImageButton skip_dailly;
    //Images daily
    ImageView dailly1,dailly2,dailly3,dailly4,dailly5,dailly6;
    /**
     * Counts taps and chooses the branch in the click handler: 0 to 5 animate dailly6 down to
     * dailly1, and 6 opens Battle_2. It is never reset, so taps after that match no branch.
     */
    int taps = 0 ;
    Animation move_animation;

    //Firebase
    DatabaseReference mDatabase;
    /**
     * Keeps the instance added in onStart so that onStop can pass that same object to
     * removeEventListener.
     */
    ValueEventListener settingsListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_3);

        // Sets up the Audience Network SDK before the interstitial is created and loaded below.
        AudienceNetworkAds.initialize(this);
//---------------------------Pub interst -----------

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Reloading after dismissal lets a later tap show another ad, since the click handler
            // shows one only when isAdLoaded is true.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // load the ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        //Annimation
        move_animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
        //Shared preferences and Firebase
        shPref = getSharedPreferences("activity",
                Context.MODE_PRIVATE);
        editor = shPref.edit();
        // Both activities listen on this same child node and map its value to AnnotationData in
        // onDataChange.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("happyadd");

        //Btns
        skip_dailly = findViewById(R.id.skip_dailly);
        //Img
        dailly6 = findViewById(R.id.dailly6);
        dailly1 = findViewById(R.id.dailly1);
        dailly2 = findViewById(R.id.dailly2);
        dailly3 = findViewById(R.id.dailly3);
        dailly4 = findViewById(R.id.dailly4);
        dailly5 = findViewById(R.id.dailly5);
        skip_dailly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is skipped only on the tap where taps is 6, which opens Battle_2. It is
                // shown on taps 0 to 5, and again on any tap after 6, whenever an ad is loaded.
                if (interstitialAd.isAdLoaded() && taps != 6) {
                    interstitialAd.show();
                }
               // Each branch hides every image above the current one and animates the next. For
               // example, when taps is 2, dailly6 and dailly5 are hidden and dailly4 animates.
               // Hiding images already hidden on earlier taps changes nothing.
               if(taps == 0){
                   // Nothing is hidden yet, so dailly6 animates and stays visible until the next
                   // tap hides it.
                   dailly6.startAnimation(move_animation);

               }else if(taps == 1){
                   dailly6.setVisibility(View.INVISIBLE);
                   dailly5.startAnimation(move_animation);
               }
                else if(taps == 2){
                   dailly6.setVisibility(View.INVISIBLE);
                   dailly5.setVisibility(View.INVISIBLE);
                   dailly4.startAnimation(move_animation);
               }
                else if(taps == 3){
                   dailly6.setVisibility(View.INVISIBLE);
                   dailly5.setVisibility(View.INVISIBLE);
                   dailly4.setVisibility(View.INVISIBLE);
                   dailly3.startAnimation(move_animation);
               }
                else if(taps == 4){
                   dailly6.setVisibility(View.INVISIBLE);
                   dailly5.setVisibility(View.INVISIBLE);
                   dailly4.setVisibility(View.INVISIBLE);
                   dailly3.setVisibility(View.INVISIBLE);
                   dailly2.startAnimation(move_animation);
               }
                else if(taps == 5){
                   dailly6.setVisibility(View.INVISIBLE);
                   dailly5.setVisibility(View.INVISIBLE);
                   dailly4.setVisibility(View.INVISIBLE);
                   dailly3.setVisibility(View.INVISIBLE);
                   dailly2.setVisibility(View.INVISIBLE);
                   dailly1.startAnimation(move_animation);
               }
                else if(taps == 6){
                    // Runs only once, because taps is past 6 on every later tap.
                    startActivity(new Intent(Battle_3.this, Battle_2.class));

               }


                // The increment comes after the branches, so each test sees the number of earlier
                // taps.
                taps=taps+1;
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        //Firebase
        settingsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue maps the snapshot onto AnnotationData and returns null when the node
                // holds no value. The getter call then throws inside the try, and the catch shows
                // the exception message in a toast.
                AnnotationData data = snapshot.getValue(AnnotationData.class);

                try{
                    editor.putString("addInterr", data.getAddInterr());
                    editor.putString("package",data.getPack());
                    // commit writes both keys in one synchronous step on the main thread. Its
                    // boolean result is not checked.
                    editor.commit();

                }
                catch (Exception e){
                    Toast.makeText(Battle_3.this,
                            "Eroor : "+e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

            // A failed or cancelled read does nothing here, so the preferences keep their last
            // stored values.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        // Fires once with the current value and again on every change while attached. A new
        // listener is added on each start and removed in onStop.
        mDatabase.addValueEventListener(settingsListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing the same instance detaches it, so this screen stops writing preferences while it
        // is not visible.
        mDatabase.removeEventListener(settingsListener);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate before the activity itself is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
