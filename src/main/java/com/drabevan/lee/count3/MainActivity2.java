/*
 * Plays a looping audio clip, chosen from a stored preference, for as long as this page is open,
 * and leads the user to other pages. onCreate reads "DCB2" to decide whether the screen stays on
 * and reads "PrayId" to pick the clip. It then starts the clip and registers a call-state
 * listener. The listener pauses playback when a call rings and resumes it when the line goes idle;
 * the mpPause flag makes sure it only resumes playback that it paused itself. The back button, the
 * back key and horizontal swipes each stop the player before starting the next page and finishing,
 * and onDestroy unregisters the listener and releases the player.
 */
package com.drabevan.lee.count3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity2 extends Activity {

    /**
     * Created once in onCreate and shared by the button, touch, key and phone handlers; it is
     * released only in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Set only when the phone listener pauses a playing clip. An idle call state therefore
     * restarts only playback paused for a call, never a clip stopped by leaving the page.
     */
    private boolean mpPause = false;
    /**
     * Kept in a field so that the same instance passed to listen() in onCreate can be unregistered
     * in onDestroy.
     */
    private final MyPhoneListener phoneListener = new MyPhoneListener();

    boolean mDirection;
    boolean mNextDirection;
    /**
     * Coordinates of the last ACTION_DOWN and ACTION_UP, which onTouchEvent compares to classify a
     * swipe.
     */
    float downX, downY, upX, upY;
    boolean EAST;
    boolean WEST;

    /**
     * pray_id selects the clip and DCB2v holds the keep-screen-on choice; readPre fills both.
     */
    int pray_id, DCB2v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity2);

        // Key "DCB2" defaults to 1, so the screen stays on unless a 0 has been stored.
        readPre(101);
        if(DCB2v == 1)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readPre(200);
        // Stored ids 1 to 30 map to clip bb(id+1), so id 5 plays bb6. Id 0 and any value outside 1
        // to 30 fall to the default clip.
        switch (pray_id) {
            default:
                this.mp = MediaPlayer.create(this, R.raw.amitabha);
                break;
            case 1:
                this.mp = MediaPlayer.create(this, R.raw.bb2);
                break;
            case 2:
                this.mp = MediaPlayer.create(this, R.raw.bb3);
                break;
            case 3:
                this.mp = MediaPlayer.create(this, R.raw.bb4);
                break;
            case 4:
                this.mp = MediaPlayer.create(this, R.raw.bb5);
                break;
            case 5:
                this.mp = MediaPlayer.create(this, R.raw.bb6);
                break;
            case 6:
                this.mp = MediaPlayer.create(this, R.raw.bb7);
                break;
            case 7:
                this.mp = MediaPlayer.create(this, R.raw.bb8);
                break;
            case 8:
                this.mp = MediaPlayer.create(this, R.raw.bb9);
                break;
            case 9:
                this.mp = MediaPlayer.create(this, R.raw.bb10);
                break;
            case 10:
                this.mp = MediaPlayer.create(this, R.raw.bb11);
                break;
            case 11:
                this.mp = MediaPlayer.create(this, R.raw.bb12);
                break;
            case 12:
                this.mp = MediaPlayer.create(this, R.raw.bb13);
                break;
            case 13:
                this.mp = MediaPlayer.create(this, R.raw.bb14);
                break;
            case 14:
                this.mp = MediaPlayer.create(this, R.raw.bb15);
                break;
            case 15:
                this.mp = MediaPlayer.create(this, R.raw.bb16);
                break;
            case 16:
                this.mp = MediaPlayer.create(this, R.raw.bb17);
                break;
            case 17:
                this.mp = MediaPlayer.create(this, R.raw.bb18);
                break;
            case 18:
                this.mp = MediaPlayer.create(this, R.raw.bb19);
                break;
            case 19:
                this.mp = MediaPlayer.create(this, R.raw.bb20);
                break;
            case 20:
                this.mp = MediaPlayer.create(this, R.raw.bb21);
                break;
            case 21:
                this.mp = MediaPlayer.create(this, R.raw.bb22);
                break;
            case 22:
                this.mp = MediaPlayer.create(this, R.raw.bb23);
                break;
            case 23:
                this.mp = MediaPlayer.create(this, R.raw.bb24);
                break;
            case 24:
                this.mp = MediaPlayer.create(this, R.raw.bb25);
                break;
            case 25:
                this.mp = MediaPlayer.create(this, R.raw.bb26);
                break;
            case 26:
                this.mp = MediaPlayer.create(this, R.raw.bb27);
                break;
            case 27:
                this.mp = MediaPlayer.create(this, R.raw.bb28);
                break;
            case 28:
                this.mp = MediaPlayer.create(this, R.raw.bb29);
                break;
            case 29:
                this.mp = MediaPlayer.create(this, R.raw.bb30);
                break;
            case 30:
                this.mp = MediaPlayer.create(this, R.raw.bb31);
                break;
        }

        // Looping is set right after start, so the chosen clip repeats until it is stopped or
        // paused.
        if (!this.mp.isPlaying())
        {
            this.mp.start();
            this.mp.setLooping(true);
        }

        Button btn_goBack = (Button) findViewById(R.id.goBackPage);
        btn_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping here keeps the clip from playing on after this page finishes; the
                // player itself is released in onDestroy.
                if (mp.isPlaying())
                    mp.stop();
                Intent i = new Intent();
                i.setClass(MainActivity2.this, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity instance forward in the task
                // instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                MainActivity2.this.finish();
            }
        });

        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        // The listener is unregistered first, so no call-state callback can reach the player after
        // it is released.
        mp.release();
        super.onDestroy();
    }

    /**
     * Loads one value from "preCount3File", chosen by preId: 101 reads "DCB2" (default 1) and 200
     * reads "PrayId" (default 0). Any other id changes nothing.
     */
    private void readPre(int preId) {
        SharedPreferences SP = getSharedPreferences("preCount3File", MODE_PRIVATE);

        if (preId == 101) {
            DCB2v = SP.getInt("DCB2",1);
        }
        else if (preId == 200){
            pray_id = SP.getInt("PrayId", 0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // getAction() is compared without masking, so multi-touch pointer actions match no case
        // and go to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // angle of the swipe from the horizontal, in degrees
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                double radians = Math.asin(deltaY/length);
                // The angle from the horizontal is asin(|dy|/length). For example, dx -100 and dy
                // 50 give a length of about 111.8 and asin(0.447) of about 0.464 rad, which rounds
                // to 27 degrees, a left swipe. dx -50 and dy 100 give 63 degrees and no page
                // change. A release at the down point gives 0/0, which is NaN and rounds to 0, but
                // neither branch runs because upX equals downX.
                int degree = Math.round( (float)(radians / Math.PI * 180));

                // A leftward swipe of at most 45 degrees stops playback and opens MainActivity3,
                // sliding in from the right.
                if(upX < downX && degree<=45) {
                    if ( (mDirection != EAST) )
                        mNextDirection = WEST;
                    if (mp.isPlaying())
                        mp.stop();
                    Intent i = new Intent();
                    i.setClass(MainActivity2.this, MainActivity3.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    // Called right after startActivity so that the slide animations replace the
                    // default transition.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    MainActivity2.this.finish();
                }
                else if(upX > downX && degree<=45) {
                    if ( (mDirection != WEST) )
                        mNextDirection = EAST;
                    if (mp.isPlaying())
                        mp.stop();
                    // A rightward swipe of at most 45 degrees returns to MainActivity with the
                    // opposite slide.
                    Intent i = new Intent();
                    i.setClass(MainActivity2.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    MainActivity2.this.finish();
                }
                // Both swipe branches, and any steeper swipe, consume ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:

                // Moves are consumed without tracking; only the down and up points decide the
                // swipe.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private final class MyPhoneListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // CALL_STATE_OFFHOOK matches no case. A clip paused while the phone was ringing
            // therefore stays paused through an answered call and resumes only when the state
            // returns to idle.
            switch( state ){
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mp.isPlaying()) {
                        mp.pause();
                        mpPause = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Restarting depends on the flag, so a clip that was stopped or was not
                    // playing when the call rang stays silent.
                    if(mpPause) {
                        mp.start();
                        mp.setLooping(true);
                        mpPause = false;
                    }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the clip and reopens MainActivity; the event is still passed to the
        // superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (mp.isPlaying())
                mp.stop();
            Intent i = new Intent();
            i.setClass(MainActivity2.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            MainActivity2.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
