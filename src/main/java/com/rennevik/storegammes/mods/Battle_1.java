/*
 * Shows a menu of seven image tiles and opens Battle_2 with an "action" extra of 1, 2 or 3 chosen
 * by the tapped tile. A tap plays a shared animation, disables all tiles and builds the intent. It
 * then shows an Audience Network interstitial if one is loaded, or else calls start directly. The
 * intent field is shared between the tap path and the ad listener, so dismissing the ad launches
 * whatever the last tap prepared. Navigation only happens in start, which waits one second,
 * launches Battle_2 and re-enables the tiles.
 */
package com.rennevik.storegammes.mods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Battle_1 extends AppCompatActivity implements View.OnClickListener{
    ImageView zoom1, zoom2, zoom3, zoom4, zoom5, zoom6, zoom7;
    Animation animation;
    /**
     * Holds the next screen to open. It is replaced on every tile tap and read later by the ad
     * listener and by start.
     */
    Intent intent;
    private InterstitialAd interstitialAd;
    SharedPreferences shPref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_1);
        // Default target with no "action" extra; Battle_2 then falls back to action 1.
        intent=new Intent(Battle_1.this, Battle_2.class);
        AudienceNetworkAds.initialize(this);
        // Same "activity" preferences file that Battle_2 writes the "package" value into, which
        // clean1 reads.
        shPref = getSharedPreferences("activity", MODE_PRIVATE);
        editor = shPref.edit();

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
              // When an ad was shown, openCategory does not call start itself, so this callback is
              // the only way the navigation continues after the ad.
              start(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Loading starts in onCreate so an ad may already be ready by the first tap; openCategory
        // checks isAdLoaded rather than waiting.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        zoom1=findViewById(R.id.zoom1);
        zoom2=findViewById(R.id.zoom2);
        zoom3=findViewById(R.id.zoom3);
        zoom4=findViewById(R.id.zoom4);
        zoom5=findViewById(R.id.zoom5);
        zoom6=findViewById(R.id.zoom6);
        zoom7=findViewById(R.id.zoom7);
        // A single Animation instance is shared by all seven tiles, so only the tile that last
        // started it is animating.
        animation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        zoom1.setOnClickListener(this);
        zoom2.setOnClickListener(this);
        zoom3.setOnClickListener(this);
        zoom4.setOnClickListener(this);
        zoom5.setOnClickListener(this);
        zoom6.setOnClickListener(this);
        zoom7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom1:
                zoom1.startAnimation(animation);
                openCategory(1);
                break;
            case R.id.zoom2:
                zoom2.startAnimation(animation);
                openCategory(2);
                break;
            case R.id.zoom3:
                zoom3.startAnimation(animation);
                openCategory(3);
                break;
            case R.id.zoom4:
                zoom4.startAnimation(animation);
                openCategory(4);
                break;
            case R.id.zoom5:
                zoom5.startAnimation(animation);
                openCategory(5);
                break;
            case R.id.zoom6:
                zoom6.startAnimation(animation);
                openCategory(6);
                break;
            case R.id.zoom7:
                zoom7.startAnimation(animation);
                openCategory(7);
                break;
        }
    }

    /**
     * Disables every tile first, so another tap during the ad or the delay cannot start a second
     * navigation. start enables them again once Battle_2 is opened.
     */
    private void openCategory(int pos) {
        zoom1.setEnabled(false);
        zoom2.setEnabled(false);
        zoom3.setEnabled(false);
        zoom4.setEnabled(false);
        zoom5.setEnabled(false);
        zoom6.setEnabled(false);
        zoom7.setEnabled(false);
        // Tiles map to actions 1, 2, 3, 2, 3, 1, 2 in order. For example, tapping zoom4 gives pos
        // 4, which puts action 2 (the casino set in Battle_2) in the intent.
        switch (pos) {
            case 1:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",1);
                break;
            case 2:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",2);
                break;
            case 3:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",3);
                break;
            case 4:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",2);
                break;
            case 5:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",3);
                break;
            case 6:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",1);
                break;
            case 7:
                intent=new Intent(Battle_1.this, Battle_2.class);
                intent.putExtra("action",2);
                break;
        }
      // If an ad is ready, it is shown and the launch waits for onInterstitialDismissed. Otherwise
      // start runs at once, with the tiles still disabled.
      if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
      } else start(intent);
    }
    /**
     * The no-argument Handler posts to the looper of the calling thread, which is the UI thread
     * here. After 1000 ms it starts the activity and only then re-enables the tiles, so they stay
     * locked for the whole delay.
     */
    private  void start(final Intent intent) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                enableAll();
            }
        }, 1000);
    }

    private void enableAll(){
        zoom1.setEnabled(true);
        zoom2.setEnabled(true);
        zoom3.setEnabled(true);
        zoom4.setEnabled(true);
        zoom5.setEnabled(true);
        zoom6.setEnabled(true);
        zoom7.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for a fresh ad each time the screen becomes visible, including on return from
        // Battle_2 after an ad has been used.
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Empty body, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void clean1(View view) {
        // Acts only when the stored package name is longer than 8 characters; with the empty
        // default, the tap does nothing.
        if (shPref.getString("package","").length()>8) {
            try {
                // The store-app link is tried first. If no app can handle it, startActivity
                // throws, and the catch opens the web page for the same id instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + shPref.getString("package", "")))));
            } catch (Exception ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + shPref.getString("package", "")))));

            }
        }
    }

    public void clean2(View view) {
        try {
            // Same app-then-web fallback as clean1, but with a fixed package id and no length
            // check.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=com.example.battlegame"))));
        } catch (Exception ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=com.example.battlegame"))));
        }
    }
}
