/*
 * Launch screen with four buttons handled by one onClick: start opens Battle_1, share sends the
 * store link through a chooser, rate opens the store listing, and the last button opens the
 * privacy page. While the screen is started, a Firebase listener on the happyadd node copies two
 * string fields into the "activity" shared preferences. These are the same keys that Battle_3
 * writes.
 */
package com.rennevik.storegammes.mods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The activity is the click listener for all four buttons, so onClick tells them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    //Shared
    SharedPreferences shPref;
    SharedPreferences.Editor editor;

    ImageButton startbutton;
    //Firebase
    DatabaseReference mDatabase;
    /**
     * Holds the listener added in onStart so that onStop removes that same instance.
     */
    ValueEventListener settingsListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //shared
        shPref = getSharedPreferences("activity",
                Context.MODE_PRIVATE);
        editor = shPref.edit();
        startbutton = findViewById(R.id.startButton);
        startbutton.setOnClickListener(this);
        findViewById(R.id.partagBtn).setOnClickListener(this);
        findViewById(R.id.etoilBtn).setOnClickListener(this);
        findViewById(R.id.prvBtn).setOnClickListener(this);
        //Firebase
        mDatabase = FirebaseDatabase.getInstance().getReference().child("happyadd");

    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but the ids differ, so only one branch runs per click.
        if (view.getId() == R.id.startButton) {
            startActivity(new Intent(MainActivity.this, Battle_1.class));
        }
        if (view.getId() == R.id.partagBtn) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the store link built from the app's package name. The chooser
            // lets the user pick which app sends it.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.rennevik.storegammes.mods");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Partage"));
        }
        if (view.getId() == R.id.etoilBtn) {
            // The market scheme targets an installed store app. If none handles it, startActivity
            // throws, and the catch opens the same listing as a web page.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" +
                        "details?id=" + "com.rennevik.storegammes.mods")));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" +
                        "details?id=" + "com.rennevik.storegammes.mods")));
            }
        }
        if (view.getId() == R.id.prvBtn) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Firebase
        settingsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Same mapping and error path as in Battle_3: an empty node gives null data, the
                // getter throws, and the toast shows the message.
                AnnotationData data = snapshot.getValue(AnnotationData.class);

                try{
                    //-------shared
                    editor.putString("addInterr", data.getAddInterr());
                    editor.putString("package",data.getPack());
                    // commit blocks until both keys are written. Either activity's listener can
                    // overwrite these values with the latest snapshot.
                    editor.commit();

                }
                catch (Exception e){
                    Toast.makeText(MainActivity.this,
                            "Eroor : "+e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Read failures are ignored, so the stored values stay as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        // Called on every start; onStop removes it, so one listener is attached while started.
        mDatabase.addValueEventListener(settingsListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this screen's preference writes once it leaves the foreground, for example while
        // Battle_1 is in front.
        mDatabase.removeEventListener(settingsListener);
    }
}
