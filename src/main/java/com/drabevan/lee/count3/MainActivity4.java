/*
 * Plays one looping audio track at a time from a grid of thirty-one buttons, each paired with its
 * own MediaPlayer and an index from 0 to 30. A tap goes from the shared click listener to play,
 * which pauses one other playing track and then toggles the tapped one, colouring its button blue
 * while playing and black when paused, and storing the chosen index in shared preferences. The
 * last tapped player and button are kept in mp and PTB so the call-state listener can pause that
 * track when the phone rings and resume it when the line is idle again. The back button and the
 * back key both stop a playing track and return to MainActivity, and onDestroy unregisters the
 * listener and releases every player.
 */
package com.drabevan.lee.count3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Listens for call state from onCreate until onDestroy; every player is created in onCreate and
 * must not be used after onDestroy releases it.
 */
public class MainActivity4 extends Activity {

    /**
     * Players are indexed 00 to 30, matching button PTBxx and the MpNum passed to play. mp has no
     * track of its own: it is null until the first tap, then points at the last tapped player.
     */
    MediaPlayer mp, mp00, mp01, mp02, mp03, mp04, mp05, mp06, mp07, mp08, mp09;
    MediaPlayer mp10, mp11, mp12, mp13, mp14, mp15, mp16, mp17, mp18, mp19;
    MediaPlayer mp20, mp21, mp22, mp23, mp24, mp25, mp26, mp27, mp28, mp29, mp30;
    /**
     * Button text colour shows state: blue after start, black after pause. PTB holds the button of
     * the last tapped player, alongside mp.
     */
    Button PTB, PTB00, PTB01, PTB02, PTB03, PTB04, PTB05, PTB06, PTB07, PTB08, PTB09;
    Button PTB10, PTB11, PTB12, PTB13, PTB14, PTB15, PTB16, PTB17, PTB18, PTB19;
    Button PTB20, PTB21, PTB22, PTB23, PTB24, PTB25, PTB26, PTB27, PTB28, PTB29, PTB30;

    /**
     * Set only when a ringing call paused mp, so the idle callback resumes playback only in that
     * case and leaves a track the user paused by hand alone.
     */
    private boolean mpPause = false;
    /**
     * Kept in a field so the same instance passed to listen in onCreate can be unregistered with
     * LISTEN_NONE in onDestroy.
     */
    private final MyPhoneListener phoneListener = new MyPhoneListener();

    /**
     * Builds each player from a raw resource, wires every track button to the one shared listener,
     * sets up the back button and then starts listening for call state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity4);

        // Index 0 uses its own resource. From index 1 onward the resource number runs one ahead of
        // the index, so mp01 plays bb2 and mp30 plays bb31.
        mp00 = MediaPlayer.create(this, R.raw.amitabha);
        PTB00 = findViewById(R.id.btn_mp00);
        PTB00.setOnClickListener(onClickListener);

        mp01 = MediaPlayer.create(this, R.raw.bb2);
        PTB01 = findViewById(R.id.btn_mp01);
        PTB01.setOnClickListener(onClickListener);

        mp02 = MediaPlayer.create(this, R.raw.bb3);
        PTB02 = findViewById(R.id.btn_mp02);
        PTB02.setOnClickListener(onClickListener);

        mp03 = MediaPlayer.create(this, R.raw.bb4);
        PTB03 = findViewById(R.id.btn_mp03);
        PTB03.setOnClickListener(onClickListener);

        mp04 = MediaPlayer.create(this, R.raw.bb5);
        PTB04 = findViewById(R.id.btn_mp04);
        PTB04.setOnClickListener(onClickListener);

        mp05 = MediaPlayer.create(this, R.raw.bb6);
        PTB05 = findViewById(R.id.btn_mp05);
        PTB05.setOnClickListener(onClickListener);

        mp06 = MediaPlayer.create(this, R.raw.bb7);
        PTB06 = findViewById(R.id.btn_mp06);
        PTB06.setOnClickListener(onClickListener);

        mp07 = MediaPlayer.create(this, R.raw.bb8);
        PTB07 = findViewById(R.id.btn_mp07);
        PTB07.setOnClickListener(onClickListener);

        mp08 = MediaPlayer.create(this, R.raw.bb9);
        PTB08 = findViewById(R.id.btn_mp08);
        PTB08.setOnClickListener(onClickListener);

        mp09 = MediaPlayer.create(this, R.raw.bb10);
        PTB09 = findViewById(R.id.btn_mp09);
        PTB09.setOnClickListener(onClickListener);

        mp10 = MediaPlayer.create(this, R.raw.bb11);
        PTB10 = findViewById(R.id.btn_mp10);
        PTB10.setOnClickListener(onClickListener);

        mp11 = MediaPlayer.create(this, R.raw.bb12);
        PTB11 = findViewById(R.id.btn_mp11);
        PTB11.setOnClickListener(onClickListener);

        mp12 = MediaPlayer.create(this, R.raw.bb13);
        PTB12 = findViewById(R.id.btn_mp12);
        PTB12.setOnClickListener(onClickListener);

        mp13 = MediaPlayer.create(this, R.raw.bb14);
        PTB13 = findViewById(R.id.btn_mp13);
        PTB13.setOnClickListener(onClickListener);

        mp14 = MediaPlayer.create(this, R.raw.bb15);
        PTB14 = findViewById(R.id.btn_mp14);
        PTB14.setOnClickListener(onClickListener);

        mp15 = MediaPlayer.create(this, R.raw.bb16);
        PTB15 = findViewById(R.id.btn_mp15);
        PTB15.setOnClickListener(onClickListener);

        mp16 = MediaPlayer.create(this, R.raw.bb17);
        PTB16 = findViewById(R.id.btn_mp16);
        PTB16.setOnClickListener(onClickListener);

        mp17 = MediaPlayer.create(this, R.raw.bb18);
        PTB17 = findViewById(R.id.btn_mp17);
        PTB17.setOnClickListener(onClickListener);

        mp18 = MediaPlayer.create(this, R.raw.bb19);
        PTB18 = findViewById(R.id.btn_mp18);
        PTB18.setOnClickListener(onClickListener);

        mp19 = MediaPlayer.create(this, R.raw.bb20);
        PTB19 = findViewById(R.id.btn_mp19);
        PTB19.setOnClickListener(onClickListener);

        mp20 = MediaPlayer.create(this, R.raw.bb21);
        PTB20 = findViewById(R.id.btn_mp20);
        PTB20.setOnClickListener(onClickListener);

        mp21 = MediaPlayer.create(this, R.raw.bb22);
        PTB21 = findViewById(R.id.btn_mp21);
        PTB21.setOnClickListener(onClickListener);

        mp22 = MediaPlayer.create(this, R.raw.bb23);
        PTB22 = findViewById(R.id.btn_mp22);
        PTB22.setOnClickListener(onClickListener);

        mp23 = MediaPlayer.create(this, R.raw.bb24);
        PTB23 = findViewById(R.id.btn_mp23);
        PTB23.setOnClickListener(onClickListener);

        mp24 = MediaPlayer.create(this, R.raw.bb25);
        PTB24 = findViewById(R.id.btn_mp24);
        PTB24.setOnClickListener(onClickListener);

        mp25 = MediaPlayer.create(this, R.raw.bb26);
        PTB25 = findViewById(R.id.btn_mp25);
        PTB25.setOnClickListener(onClickListener);

        mp26 = MediaPlayer.create(this, R.raw.bb27);
        PTB26 = findViewById(R.id.btn_mp26);
        PTB26.setOnClickListener(onClickListener);

        mp27 = MediaPlayer.create(this, R.raw.bb28);
        PTB27 = findViewById(R.id.btn_mp27);
        PTB27.setOnClickListener(onClickListener);

        mp28 = MediaPlayer.create(this, R.raw.bb29);
        PTB28 = findViewById(R.id.btn_mp28);
        PTB28.setOnClickListener(onClickListener);

        mp29 = MediaPlayer.create(this, R.raw.bb30);
        PTB29 = findViewById(R.id.btn_mp29);
        PTB29.setOnClickListener(onClickListener);

        mp30 = MediaPlayer.create(this, R.raw.bb31);
        PTB30 = findViewById(R.id.btn_mp30);
        PTB30.setOnClickListener(onClickListener);

        // Leaves the page: stops a playing track, then returns to MainActivity.
        Button Mp3BackBtn = findViewById(R.id.goBackPage);
        Mp3BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else-if chain stops at the first player found playing, checked in order 00
                // to 30. For example, with mp05 playing, mp00 to mp04 are checked, mp05 is stopped
                // and the rest are not checked.
                if (mp00.isPlaying()) {
                    mp00.stop();
                } else if (mp01.isPlaying()) {
                    mp01.stop();
                } else if (mp02.isPlaying()) {
                    mp02.stop();
                } else if (mp03.isPlaying()) {
                    mp03.stop();
                } else if (mp04.isPlaying()) {
                    mp04.stop();
                } else if (mp05.isPlaying()) {
                    mp05.stop();
                } else if (mp06.isPlaying()) {
                    mp06.stop();
                } else if (mp07.isPlaying()) {
                    mp07.stop();
                } else if (mp08.isPlaying()) {
                    mp08.stop();
                } else if (mp09.isPlaying()) {
                    mp09.stop();
                } else if (mp10.isPlaying()) {
                    mp10.stop();
                } else if (mp11.isPlaying()) {
                    mp11.stop();
                } else if (mp12.isPlaying()) {
                    mp12.stop();
                } else if (mp13.isPlaying()) {
                    mp13.stop();
                } else if (mp14.isPlaying()) {
                    mp14.stop();
                } else if (mp15.isPlaying()) {
                    mp15.stop();
                } else if (mp16.isPlaying()) {
                    mp16.stop();
                } else if (mp17.isPlaying()) {
                    mp17.stop();
                } else if (mp18.isPlaying()) {
                    mp18.stop();
                } else if (mp19.isPlaying()) {
                    mp19.stop();
                } else if (mp20.isPlaying()) {
                    mp20.stop();
                } else if (mp21.isPlaying()) {
                    mp21.stop();
                } else if (mp22.isPlaying()) {
                    mp22.stop();
                } else if (mp23.isPlaying()) {
                    mp23.stop();
                } else if (mp24.isPlaying()) {
                    mp24.stop();
                } else if (mp25.isPlaying()) {
                    mp25.stop();
                } else if (mp26.isPlaying()) {
                    mp26.stop();
                } else if (mp27.isPlaying()) {
                    mp27.stop();
                } else if (mp28.isPlaying()) {
                    mp28.stop();
                } else if (mp29.isPlaying()) {
                    mp29.stop();
                } else if (mp30.isPlaying()) {
                    mp30.stop();
                }
                Intent intFromMain4ToMain = new Intent();
                intFromMain4ToMain.setClass(MainActivity4.this, MainActivity.class);
                // Brings an existing MainActivity in the task to the front instead of creating
                // another instance on top of this one.
                intFromMain4ToMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intFromMain4ToMain);
                // Finishing here lets onDestroy run, which unregisters the call listener and
                // releases all players.
                finish();
            }
        });
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Unregisters before releasing, so no call-state callback can reach mp after its player is
     * released.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        // Releases every player, playing or not, including the one mp refers to; mp and PTB are
        // not cleared.
        for (MediaPlayer player : new MediaPlayer[] {mp00, mp01, mp02, mp03, mp04, mp05, mp06,
                mp07, mp08, mp09, mp10, mp11, mp12, mp13, mp14, mp15, mp16, mp17, mp18, mp19, mp20,
                mp21, mp22, mp23, mp24, mp25, mp26, mp27, mp28, mp29, mp30}) {
            player.release();
        }
        super.onDestroy();
    }


    /**
     * Adds the items from menu_main_activity4 and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity4, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // The settings item is consumed here with no further action; any other item falls through
        // to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles the hardware back key the same way as the back button, stopping a playing track
     * before going to MainActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same first-match chain as the back button: only the first player found playing, in
            // order 00 to 30, is stopped.
            if (mp00.isPlaying()) {
                mp00.stop();
            } else if (mp01.isPlaying()) {
                mp01.stop();
            } else if (mp02.isPlaying()) {
                mp02.stop();
            } else if (mp03.isPlaying()) {
                mp03.stop();
            } else if (mp04.isPlaying()) {
                mp04.stop();
            } else if (mp05.isPlaying()) {
                mp05.stop();
            } else if (mp06.isPlaying()) {
                mp06.stop();
            } else if (mp07.isPlaying()) {
                mp07.stop();
            } else if (mp08.isPlaying()) {
                mp08.stop();
            } else if (mp09.isPlaying()) {
                mp09.stop();
            } else if (mp10.isPlaying()) {
                mp10.stop();
            } else if (mp11.isPlaying()) {
                mp11.stop();
            } else if (mp12.isPlaying()) {
                mp12.stop();
            } else if (mp13.isPlaying()) {
                mp13.stop();
            } else if (mp14.isPlaying()) {
                mp14.stop();
            } else if (mp15.isPlaying()) {
                mp15.stop();
            } else if (mp16.isPlaying()) {
                mp16.stop();
            } else if (mp17.isPlaying()) {
                mp17.stop();
            } else if (mp18.isPlaying()) {
                mp18.stop();
            } else if (mp19.isPlaying()) {
                mp19.stop();
            } else if (mp20.isPlaying()) {
                mp20.stop();
            } else if (mp21.isPlaying()) {
                mp21.stop();
            } else if (mp22.isPlaying()) {
                mp22.stop();
            } else if (mp23.isPlaying()) {
                mp23.stop();
            } else if (mp24.isPlaying()) {
                mp24.stop();
            } else if (mp25.isPlaying()) {
                mp25.stop();
            } else if (mp26.isPlaying()) {
                mp26.stop();
            } else if (mp27.isPlaying()) {
                mp27.stop();
            } else if (mp28.isPlaying()) {
                mp28.stop();
            } else if (mp29.isPlaying()) {
                mp29.stop();
            } else if (mp30.isPlaying()) {
                mp30.stop();
            }
            // Same explicit intent as the back button, with reorder-to-front so an existing
            // MainActivity is reused.
            Intent intFromMain4ToMain = new Intent();
            intFromMain4ToMain.setClass(MainActivity4.this, MainActivity.class);
            intFromMain4ToMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intFromMain4ToMain);
            finish();
        }
        // Every key is still passed on to the default handling and its result returned, including
        // back after finish has been called.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * One listener is shared by all thirty-one track buttons; it maps the clicked view's id to its
     * player, button and index.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ids are compared one at a time; a view whose id matches none of the buttons does
            // nothing.
            if (v.getId() == R.id.btn_mp00) {
                // play runs before mp and PTB are updated, so during play these fields still refer
                // to the previously tapped track.
                play(mp00, PTB00, 0);
                // Recorded for the call-state listener, which pauses and resumes whichever player
                // was tapped last, whether the tap left it playing or paused.
                mp = mp00;
                PTB = PTB00;
            } else if (v.getId() == R.id.btn_mp01) {
                play(mp01, PTB01, 1);
                mp = mp01;
                PTB = PTB01;
            } else if (v.getId() == R.id.btn_mp02) {
                play(mp02, PTB02, 2);
                mp = mp02;
                PTB = PTB02;
            } else if (v.getId() == R.id.btn_mp03) {
                play(mp03, PTB03, 3);
                mp = mp03;
                PTB = PTB03;
            } else if (v.getId() == R.id.btn_mp04) {
                play(mp04, PTB04, 4);
                mp = mp04;
                PTB = PTB04;
            } else if (v.getId() == R.id.btn_mp05) {
                play(mp05, PTB05, 5);
                mp = mp05;
                PTB = PTB05;
            } else if (v.getId() == R.id.btn_mp06) {
                play(mp06, PTB06, 6);
                mp = mp06;
                PTB = PTB06;
            } else if (v.getId() == R.id.btn_mp07) {
                play(mp07, PTB07, 7);
                mp = mp07;
                PTB = PTB07;
            } else if (v.getId() == R.id.btn_mp08) {
                play(mp08, PTB08, 8);
                mp = mp08;
                PTB = PTB08;
            } else if (v.getId() == R.id.btn_mp09) {
                play(mp09, PTB09, 9);
                mp = mp09;
                PTB = PTB09;
            } else if (v.getId() == R.id.btn_mp10) {
                play(mp10, PTB10, 10);
                mp = mp10;
                PTB = PTB10;
            } else if (v.getId() == R.id.btn_mp11) {
                play(mp11, PTB11, 11);
                mp = mp11;
                PTB = PTB11;
            } else if (v.getId() == R.id.btn_mp12) {
                play(mp12, PTB12, 12);
                mp = mp12;
                PTB = PTB12;
            } else if (v.getId() == R.id.btn_mp13) {
                play(mp13, PTB13, 13);
                mp = mp13;
                PTB = PTB13;
            } else if (v.getId() == R.id.btn_mp14) {
                play(mp14, PTB14, 14);
                mp = mp14;
                PTB = PTB14;
            } else if (v.getId() == R.id.btn_mp15) {
                play(mp15, PTB15, 15);
                mp = mp15;
                PTB = PTB15;
            } else if (v.getId() == R.id.btn_mp16) {
                play(mp16, PTB16, 16);
                mp = mp16;
                PTB = PTB16;
            } else if (v.getId() == R.id.btn_mp17) {
                play(mp17, PTB17, 17);
                mp = mp17;
                PTB = PTB17;
            } else if (v.getId() == R.id.btn_mp18) {
                play(mp18, PTB18, 18);
                mp = mp18;
                PTB = PTB18;
            } else if (v.getId() == R.id.btn_mp19) {
                play(mp19, PTB19, 19);
                mp = mp19;
                PTB = PTB19;
            } else if (v.getId() == R.id.btn_mp20) {
                play(mp20, PTB20, 20);
                mp = mp20;
                PTB = PTB20;
            } else if (v.getId() == R.id.btn_mp21) {
                play(mp21, PTB21, 21);
                mp = mp21;
                PTB = PTB21;
            } else if (v.getId() == R.id.btn_mp22) {
                play(mp22, PTB22, 22);
                mp = mp22;
                PTB = PTB22;
            } else if (v.getId() == R.id.btn_mp23) {
                play(mp23, PTB23, 23);
                mp = mp23;
                PTB = PTB23;
            } else if (v.getId() == R.id.btn_mp24) {
                play(mp24, PTB24, 24);
                mp = mp24;
                PTB = PTB24;
            } else if (v.getId() == R.id.btn_mp25) {
                play(mp25, PTB25, 25);
                mp = mp25;
                PTB = PTB25;
            } else if (v.getId() == R.id.btn_mp26) {
                play(mp26, PTB26, 26);
                mp = mp26;
                PTB = PTB26;
            } else if (v.getId() == R.id.btn_mp27) {
                play(mp27, PTB27, 27);
                mp = mp27;
                PTB = PTB27;
            } else if (v.getId() == R.id.btn_mp28) {
                play(mp28, PTB28, 28);
                mp = mp28;
                PTB = PTB28;
            } else if (v.getId() == R.id.btn_mp29) {
                play(mp29, PTB29, 29);
                mp = mp29;
                PTB = PTB29;
            } else if (v.getId() == R.id.btn_mp30) {
                play(mp30, PTB30, 30);
                mp = mp30;
                PTB = PTB30;
            }


        }//onClick

    };


    /**
     * Toggles the given player: it first pauses one other playing player, then pauses this one if
     * it is playing or starts it looping if not. MpNum must equal the index of mp and PTB so the
     * other-player check skips the tapped track. For example, tapping index 3 while mp07 plays
     * pauses mp07 and turns PTB07 black. It then finds mp03 idle, starts it, colours PTB03 blue
     * and saves 3.
     */
    private void play(MediaPlayer mp, Button PTB, int MpNum) {

        // Only the first match in order 00 to 30 is paused. The tapped index is excluded so that
        // tapping the playing track falls through to the toggle below, which pauses it.
        if (mp00.isPlaying() && MpNum != 0) {
            mp00.pause();
            PTB00.setTextColor(Color.BLACK);
        } else if (mp01.isPlaying() && MpNum != 1) {
            mp01.pause();
            PTB01.setTextColor(Color.BLACK);
        } else if (mp02.isPlaying() && MpNum != 2) {
            mp02.pause();
            PTB02.setTextColor(Color.BLACK);
        } else if (mp03.isPlaying() && MpNum != 3) {
            mp03.pause();
            PTB03.setTextColor(Color.BLACK);
        } else if (mp04.isPlaying() && MpNum != 4) {
            mp04.pause();
            PTB04.setTextColor(Color.BLACK);
        } else if (mp05.isPlaying() && MpNum != 5) {
            mp05.pause();
            PTB05.setTextColor(Color.BLACK);
        } else if (mp06.isPlaying() && MpNum != 6) {
            mp06.pause();
            PTB06.setTextColor(Color.BLACK);
        } else if (mp07.isPlaying() && MpNum != 7) {
            mp07.pause();
            PTB07.setTextColor(Color.BLACK);
        } else if (mp08.isPlaying() && MpNum != 8) {
            mp08.pause();
            PTB08.setTextColor(Color.BLACK);
        } else if (mp09.isPlaying() && MpNum != 9) {
            mp09.pause();
            PTB09.setTextColor(Color.BLACK);
        } else if (mp10.isPlaying() && MpNum != 10) {
            mp10.pause();
            PTB10.setTextColor(Color.BLACK);
        } else if (mp11.isPlaying() && MpNum != 11) {
            mp11.pause();
            PTB11.setTextColor(Color.BLACK);
        } else if (mp12.isPlaying() && MpNum != 12) {
            mp12.pause();
            PTB12.setTextColor(Color.BLACK);
        } else if (mp13.isPlaying() && MpNum != 13) {
            mp13.pause();
            PTB13.setTextColor(Color.BLACK);
        } else if (mp14.isPlaying() && MpNum != 14) {
            mp14.pause();
            PTB14.setTextColor(Color.BLACK);
        } else if (mp15.isPlaying() && MpNum != 15) {
            mp15.pause();
            PTB15.setTextColor(Color.BLACK);
        } else if (mp16.isPlaying() && MpNum != 16) {
            mp16.pause();
            PTB16.setTextColor(Color.BLACK);
        } else if (mp17.isPlaying() && MpNum != 17) {
            mp17.pause();
            PTB17.setTextColor(Color.BLACK);
        } else if (mp18.isPlaying() && MpNum != 18) {
            mp18.pause();
            PTB18.setTextColor(Color.BLACK);
        } else if (mp19.isPlaying() && MpNum != 19) {
            mp19.pause();
            PTB19.setTextColor(Color.BLACK);
        } else if (mp20.isPlaying() && MpNum != 20) {
            mp20.pause();
            PTB20.setTextColor(Color.BLACK);
        } else if (mp21.isPlaying() && MpNum != 21) {
            mp21.pause();
            PTB21.setTextColor(Color.BLACK);
        } else if (mp22.isPlaying() && MpNum != 22) {
            mp22.pause();
            PTB22.setTextColor(Color.BLACK);
        } else if (mp23.isPlaying() && MpNum != 23) {
            mp23.pause();
            PTB23.setTextColor(Color.BLACK);
        } else if (mp24.isPlaying() && MpNum != 24) {
            mp24.pause();
            PTB24.setTextColor(Color.BLACK);
        } else if (mp25.isPlaying() && MpNum != 25) {
            mp25.pause();
            PTB25.setTextColor(Color.BLACK);
        } else if (mp26.isPlaying() && MpNum != 26) {
            mp26.pause();
            PTB26.setTextColor(Color.BLACK);
        } else if (mp27.isPlaying() && MpNum != 27) {
            mp27.pause();
            PTB27.setTextColor(Color.BLACK);
        } else if (mp28.isPlaying() && MpNum != 28) {
            mp28.pause();
            PTB28.setTextColor(Color.BLACK);
        } else if (mp29.isPlaying() && MpNum != 29) {
            mp29.pause();
            PTB29.setTextColor(Color.BLACK);
        } else if (mp30.isPlaying() && MpNum != 30) {
            mp30.pause();
            PTB30.setTextColor(Color.BLACK);
        }


        // Tapping a playing track pauses it, and tapping a paused or never-started track starts
        // it, so repeated taps on one button alternate.
        if (mp.isPlaying()) {
            mp.pause();
            PTB.setTextColor(Color.BLACK);
        } else {
            mp.start();
            // Looping is set on every start, so the track repeats until paused, stopped or
            // released.
            mp.setLooping(true);
            PTB.setTextColor(Color.BLUE);
            // The index and the button's current text are saved only on start, not on pause, so
            // the stored value is the last track started.
            savePre200(MpNum, String.valueOf(PTB.getText()));
        }

    }


    /**
     * Stores mpNum under PrayId in the private preCount3File preferences and shows a short toast
     * with a label followed by trackName. apply writes the change asynchronously, and each later
     * start overwrites the value.
     */
    private void savePre200(int mpNum, String trackName) {
        SharedPreferences preCount3DB = this.getSharedPreferences("preCount3File",
                MODE_PRIVATE);
        preCount3DB.edit().putInt("PrayId", mpNum).apply();
        Toast.makeText(MainActivity4.this, "念佛曲目：" + trackName, Toast.LENGTH_SHORT).show();
    }


    /**
     * Pauses mp when a call starts ringing and resumes it when the call state returns to idle,
     * using mpPause to remember that the pause came from the call.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 空闲，空状态，没有任何活动的
                    // Resumes only if the ringing branch paused the track. mp is non-null here
                    // because mpPause is set only after the null check below.
                    if (mpPause) {
                        mp.start();
                        mp.setLooping(true);
                        PTB.setTextColor(Color.BLUE);
                        mpPause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    // The null check covers a call that arrives before any track was tapped. A
                    // track that is not playing is left alone and mpPause stays false, so the idle
                    // state will not start it.
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        PTB.setTextColor(Color.BLACK);
                        mpPause = true;
                    }
                    break;
                // Other states, such as an answered call, change nothing; a track paused by
                // ringing stays paused until the idle state arrives.
                default:
            }
        }
    }
}
