/*
 * Shows one of three categories, picked by the "action" extra with a default of 1, as a header
 * icon plus four tiles. Tapping a tile reveals its two buttons; one shows the tile's text and the
 * other its price in a panel. Each button tap first tries to show an interstitial, AdMob before
 * Audience Network. The AdMob unit id and an on/off flag come from the shared "activity"
 * preferences. While started, the activity listens to the Firebase node "happyadd" and copies its
 * ad unit id and package name into those preferences, so a changed unit id takes effect the next
 * time onCreate runs. A simulation button opens Battle_3, and clean1/clean2 open store pages.
 */
package com.rennevik.storegammes.mods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;

public class Battle_2 extends AppCompatActivity implements View.OnClickListener{
    LinearLayout continer1,continer2,continer3,continer4;
    ImageButton aa1,aa2,aa3,aa4,bb1,bb2,bb3,bb4,simulation;
    ScrollView hide1,hide2,hide3,hide4;
    ImageView icon;

    DatabaseReference mDatabase;
    ValueEventListener settingsListener;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    SharedPreferences shPref;
    SharedPreferences.Editor editor;
    TextView action1, action2, action3,action4;
    /**
     * In each drawable array, index 0 is the header icon and indexes 1 to 4 are the backgrounds of
     * continer1 to continer4.
     */
    int[] sports = {R.drawable.sport,R.drawable.sport1,R.drawable.sport2,R.drawable.sport3,R.drawable.sport4};
    int[] casinos = {R.drawable.casino,R.drawable.casino1,R.drawable.casino2,R.drawable.casino3,R.drawable.casino4};
    int[] actions = {R.drawable.img_action,R.drawable.roi1,R.drawable.roi2,R.drawable.roi3,R.drawable.roi4};
    /**
     * Each text and price array has one string id per tile, at index tile number minus one.
     */
    int[] sports_price = {R.string.sport_price1,R.string.sport_price2,R.string.sport_price3,R.string.sport_price4};
    int[] casino_price = {R.string.casino_price1,R.string.casino_price2,R.string.casino_price3,R.string.casino_price4};
    int[] actions_price = {R.string.action_price1,R.string.action_price2,R.string.action_price3,R.string.action_price4};
    int[] sports_txt = {R.string.sport1,R.string.sport2,R.string.sport3,R.string.sport4};
    int[] casino_txt = {R.string.casino1,R.string.casino2,R.string.casino3,R.string.casino4};
    int[] actions_txt = {R.string.aliment,R.string.aliment2,R.string.aliment3,R.string.aliment4};
    /**
     * Filled by showCategory. When action is not 1, 2 or 3, they stay all zero.
     */
    int[] prices = new int[4];
    /**
     * Index i holds the text id for tile i+1 and is read by replace_txt in mode 1, as prices is in
     * mode 2.
     */
    int[] txts = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_2);

        shPref = getSharedPreferences("activity", MODE_PRIVATE);
        editor = shPref.edit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd  = new com.google.android.gms.ads.InterstitialAd(this);
        // The unit id is read once here; before Firebase has written it, the empty default is
        // used.
        mInterstitialAd.setAdUnitId(shPref.getString("addInterr",""));
        // The first request is sent only when nothing is loaded or loading and "ui_ux" is true,
        // which is its default. After the no-fill handler stores false, later onCreate calls skip
        // this request.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()&&shPref.getBoolean("ui_ux",true)) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads after every close, without checking "ui_ux", so one ad can be shown per
                // button tap.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }



            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // error code 3: no fill, stop requesting AdMob ads
                if (loadAdError.getCode()==AdRequest.ERROR_CODE_NO_FILL){
                    editor.putBoolean("ui_ux",false);
                    // commit writes synchronously, so the flag is saved before any later onCreate
                    // reads it.
                    editor.commit();
                }
            }
        });

        AudienceNetworkAds.initialize(this);

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next Audience Network ad once the current one is dismissed, so a
                // later tap can use it.
                interstitialAd.loadAd();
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

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Only the reference is made here; listening starts in onStart.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("happyadd");

        icon=findViewById(R.id.icon);
        action1=findViewById(R.id.action1);
        action2=findViewById(R.id.action2);
        action3=findViewById(R.id.action3);
        action4=findViewById(R.id.action4);
        hide1=findViewById(R.id.hide1);
        hide2=findViewById(R.id.hide2);
        hide3=findViewById(R.id.hide3);
        hide4=findViewById(R.id.hide4);
        aa1=findViewById(R.id.aa1);
        bb1=findViewById(R.id.bb1);
        aa2=findViewById(R.id.aa2);
        bb2=findViewById(R.id.bb2);
        aa3=findViewById(R.id.aa3);
        simulation=findViewById(R.id.simulation);
        bb3=findViewById(R.id.bb3);
        aa4=findViewById(R.id.aa4);
        bb4=findViewById(R.id.bb4);

        continer1=findViewById(R.id.continer1);
        continer1.setOnClickListener(this);
        continer2=findViewById(R.id.continer2);
        continer2.setOnClickListener(this);
        continer3=findViewById(R.id.continer3);
        continer3.setOnClickListener(this);
        continer4=findViewById(R.id.continer4);
        continer4.setOnClickListener(this);
        aa1.setOnClickListener(this);
        bb1.setOnClickListener(this);
        aa2.setOnClickListener(this);
        bb2.setOnClickListener(this);
        aa3.setOnClickListener(this);
        bb3.setOnClickListener(this);
        aa4.setOnClickListener(this);
        bb4.setOnClickListener(this);
        simulation.setOnClickListener(this);
        // startUp hides the buttons and panels before showCategory sets the backgrounds, so each
        // tile starts closed.
        startUp();
        // When the extra is missing, category 1 is shown.
        showCategory(getIntent().getIntExtra("action",1));
    }

    /**
     * copyOf with length 4 copies the full four-entry arrays, so changes to txts or prices never
     * touch the source arrays. Example: action 2 gives casino_txt and casino_price, icon
     * casinos[0] and tile backgrounds casinos[1] to casinos[4]. Any other value leaves the
     * backgrounds from the layout.
     */
    private void showCategory(int action) {
        if (action == 1){
            txts = Arrays.copyOf(actions_txt,4);
            prices = Arrays.copyOf(actions_price,4);
            icon.setBackgroundResource(actions[0]);
            continer1.setBackgroundResource(actions[1]);
            continer2.setBackgroundResource(actions[2]);
            continer3.setBackgroundResource(actions[3]);
            continer4.setBackgroundResource(actions[4]);
        }
        else if(action == 2){
            txts = Arrays.copyOf(casino_txt,4);
            prices = Arrays.copyOf(casino_price,4);
            icon.setBackgroundResource(casinos[0]);
            continer1.setBackgroundResource(casinos[1]);
            continer2.setBackgroundResource(casinos[2]);
            continer3.setBackgroundResource(casinos[3]);
            continer4.setBackgroundResource(casinos[4]);
        }
        else if (action==3){
            txts = Arrays.copyOf(sports_txt,4);
            prices = Arrays.copyOf(sports_price,4);
            icon.setBackgroundResource(sports[0]);
            continer1.setBackgroundResource(sports[1]);
            continer2.setBackgroundResource(sports[2]);
            continer3.setBackgroundResource(sports[3]);
            continer4.setBackgroundResource(sports[4]);
        }
    }

    @Override
    public void onClick(View v) {
        // There are two switches because tiles and buttons are handled separately. The first
        // reveals a tile's aa/bb pair, and the second handles the button taps. Any id matches at
        // most one case across both.
        switch (v.getId()){
            case R.id.continer1:
                aa1.setVisibility(View.VISIBLE);
                bb1.setVisibility(View.VISIBLE);
                break;
            case R.id.continer2:
                aa2.setVisibility(View.VISIBLE);
                bb2.setVisibility(View.VISIBLE);
                break;
            case R.id.continer3:
                aa3.setVisibility(View.VISIBLE);
                bb3.setVisibility(View.VISIBLE);
                break;
            case R.id.continer4:
                aa4.setVisibility(View.VISIBLE);
                bb4.setVisibility(View.VISIBLE);
                break;
        }
        switch (v.getId()){
            case R.id.aa1:
                replace_txt(1,1);
                break;
            case R.id.aa2:
                replace_txt(2,1);
                break;
            case R.id.aa3:
                replace_txt(3,1);
                break;
            case R.id.aa4:
                replace_txt(4,1);
                break;
            case R.id.bb1:
                replace_txt(1,2);
                break;
            case R.id.bb2:
                replace_txt(2,2);
                break;
            case R.id.bb3:
                replace_txt(3,2);
                break;
            case R.id.bb4:
                replace_txt(4,2);
                break;
            case R.id.simulation:
                startActivity(new Intent(Battle_2.this,Battle_3.class));
                break;

        }
    }

    /**
     * Tries AdMob first, then Audience Network, then updates the text anyway, so the new text sits
     * behind any ad. mode 1 shows text at size 15 with padding 2. mode 2 shows the price at
     * size 35 with left padding 50.
     */
    private void replace_txt(int num,int mode) {
        // The else-if shows at most one ad per tap, with AdMob first.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
       // Example: tapping bb3 calls replace_txt(3,2), which makes hide3 visible and shows
       // getString(prices[2]) in action3.
       if(num==1 && mode==1) {
            hide1.setVisibility(View.VISIBLE);
            action1.setText(getString(txts[0]));
            action1.setTextSize(15);
            action1.setPadding(2, 2, 2, 2);
        }
        else  if(num==1 && mode==2){
            hide1.setVisibility(View.VISIBLE);
            action1.setText(getString(prices[0]));
            action1.setTextSize(35);
            action1.setPadding(50, 0, 0, 0);
        }
        else if(num==2 && mode==1){
            hide2.setVisibility(View.VISIBLE);
            action2.setText(getString(txts[1]));
            action2.setTextSize(15);
            action2.setPadding(2, 2, 2, 2);
        }
        else  if(num==2 && mode==2){
            hide2.setVisibility(View.VISIBLE);
            action2.setText(getString(prices[1]));
            action2.setTextSize(35);
            action2.setPadding(50, 0, 0, 0);
        }
        else if(num==3 && mode==1){
            hide3.setVisibility(View.VISIBLE);
            action3.setText(getString(txts[2]));
            action3.setTextSize(15);
            action3.setPadding(2, 2, 2, 2);
        }
        else  if(num==3 && mode==2){
            hide3.setVisibility(View.VISIBLE);
            action3.setText(getString(prices[2]));
            action3.setTextSize(35);
            action3.setPadding(50, 0, 0, 0);
        }
        else if(num==4 && mode==1){
            hide4.setVisibility(View.VISIBLE);
            action4.setText(getString(txts[3]));
            action4.setTextSize(15);
            action4.setPadding(2, 2, 2, 2);
        }
        else  if(num==4 && mode==2){
            hide4.setVisibility(View.VISIBLE);
            action4.setText(getString(prices[3]));
            action4.setTextSize(35);
            action4.setPadding(50, 0, 0, 0);
        }
    }

    /**
     * Hides all eight buttons and four panels so only the tiles are visible until one is tapped.
     */
    private void startUp(){
        aa1.setVisibility(View.INVISIBLE);
        bb1.setVisibility(View.INVISIBLE);
        aa2.setVisibility(View.INVISIBLE);
        bb2.setVisibility(View.INVISIBLE);
        aa3.setVisibility(View.INVISIBLE);
        bb3.setVisibility(View.INVISIBLE);
        aa4.setVisibility(View.INVISIBLE);
        bb4.setVisibility(View.INVISIBLE);
        hide1.setVisibility(View.INVISIBLE);
        hide2.setVisibility(View.INVISIBLE);
        hide3.setVisibility(View.INVISIBLE);
        hide4.setVisibility(View.INVISIBLE);
    }

     @Override
    protected void onStart() {
        super.onStart();
        // A new listener is made on each start, and onStop removes the one stored here, so
        // Firebase updates arrive only while the activity is started.
        settingsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue gives null when the node has no data. The call on data then throws, and
                // the catch reports it in a toast instead of writing prefs.
                AnnotationData data = snapshot.getValue(AnnotationData.class);
                try {
                    // The values are written into the preferences file that onCreate, clean1 and
                    // Battle_1 read.
                    editor.putString("addInterr",data.getAddInterr());
                    editor.putString("package",data.getPack());
                    editor.commit();
                }
                catch (Exception e){
                    Toast.makeText(Battle_2.this, "Eroor : "+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        // addValueEventListener delivers the node's current value first, then every later change.
        mDatabase.addValueEventListener(settingsListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the same instance added in onStart; a fresh one is made on the next start.
        mDatabase.removeEventListener(settingsListener);
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }

    public void clean1(View view) {
        // Acts only when the stored package name has at least 8 characters. With the empty
        // default, nothing opens.
        if (shPref.getString("package","").length()>7) {
            try {
                // Tries the store-app link first; if no app handles it, startActivity throws and
                // the catch opens the web page for the same id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + shPref.getString("package", "")))));
            } catch (Exception ex) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + shPref.getString("package", "")))));

            }
        }
    }

    public void clean2(View view) {
        try {
            // Fixed package id with the same app-then-web fallback and no length check.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=com.example.battlegame"))));
        } catch (Exception ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=com.example.battlegame"))));
        }
    }

}
