/*
 * Runs a tap counter, a stopwatch and a looping recitation track on one screen, and keeps the
 * count and the stopwatch seconds in the "preCount3File" SharedPreferences so both survive
 * restarts. onCreate first reads the stored track choice, sound modes and screen flag, then
 * restores the count and seconds, builds the buttons and starts a one-second Timer. The Timer's
 * task runs on its own thread and only counts while startflag is set; it saves tsec and posts a
 * message, and the main-thread handler then redraws the time with secTimeFormat. Navigation by
 * button, menu item or horizontal swipe stops the track if it is playing, brings another activity
 * to the front and finishes this one, and onDestroy then releases the players and the call
 * listener. A call-state listener pauses the track while the phone rings and resumes it when the
 * call ends.
 */
package com.drabevan.lee.count3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Time in milliseconds of the last Back press; starting at 0 means the first press is always
     * more than 2000 ms later, so it only shows the toast.
     */
    private long exitTime = 0;
    /**
     * Written on the main thread and read by the Timer thread; the zero button changes it while
     * holding the task's lock, the same lock run() holds.
     */
    private boolean startflag = false;
    /**
     * Set only when the ringing case pauses a playing track, so the idle case resumes just what
     * the call interrupted.
     */
    private boolean mpPause = false;
    /**
     * Sound modes read from "SRB2" and "SRB1" (default 1): 2 plays musId, 3 plays ensId, any other
     * value plays nothing. SRB1v is used by the count button, SRB2v by the other buttons.
     */
    int SRB2v;
    int SRB1v;
    /**
     * Tap count, saved under "counter" after every change.
     */
    int counter = 0;
    /**
     * tsec is the total stopwatch time in seconds; csec, cmin and chour are scratch fields that
     * secTimeFormat overwrites on every call.
     */
    private int tsec = 0, csec = 0, cmin = 0, chour = 0;
    /**
     * Track choice from "PrayId"; default 0 selects the amitabha track in onCreate.
     */
    int pray_id;
    SoundPool mySound;
    int ensId, musId;
    MediaPlayer mp;
    float downX, upX, downY, upY;
    boolean EAST, WEST, mDirection, mNextDirection;
    /**
     * DCB1v comes from "DCB1" with default 1, and 1 keeps the screen on.
     */
    int DCB1v, DCB2v;
    int btHeight;
    /**
     * Play/pause button; its text is blue while the track plays and black once it is paused or
     * stopped.
     */
    Button PTB;
    private TextView timer;
    private Button start, stop, zero;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it is held in
     * a final field.
     */
    private final MyPhoneListener phoneListener = new MyPhoneListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Track choice, SRB2v and DCB1v are read before they are used below.
        readPre(200);
        readPre(103);
        readPre(100);

        // Keeps the screen on for as long as this window is shown, but only when DCB1v is 1.
        if (DCB1v==1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readPre(1);
        TextView showCount = (TextView) findViewById(R.id.showCount);
        showCount.setText(String.valueOf(counter));
        Button clickBtn = (Button) findViewById(R.id.click_btn);

        // Uses the same parity colors as the tap handler, so after a restart the button shows the
        // color of the last stored count.
        if (counter % 2 == 1) {
            clickBtn.setBackgroundColor(Color.parseColor("#ffffbba8"));
        } else {
            clickBtn.setBackgroundColor(Color.parseColor("#ffa1c9ff"));
        }

        // Restores tsec but leaves startflag false, so the restored time stays frozen until Start
        // is pressed.
        readPre(2);
        TextView tvTimer = (TextView) findViewById(R.id.tvTimer);
        tvTimer.setText(secTimeFormat());

        // The pool allows one stream at a time, so a new click sound can cut off one that is still
        // playing.
        mySound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        ensId = mySound.load(this, R.raw.ens, 1);
        musId = mySound.load(this, R.raw.mus, 1);

        Button start = (Button) findViewById(R.id.startTimeBtn);
        Button stop = (Button) findViewById(R.id.stopTimeBtn);
        Button zero = (Button) findViewById(R.id.zeroTimeBtn);

        /*讓秒表動起來-------------------------*/
        Timer timer = new Timer();
        // First run is immediate and then every 1000 ms on the Timer's thread; the task runs
        // whether or not the stopwatch is started and simply skips the tick when it is not.
        timer.schedule(task, 0, 1000); //每1秒執行一次task任務
        start.setOnClickListener(onClickListener);
        stop.setOnClickListener(onClickListener);
        zero.setOnClickListener(onClickListener);

        // Choices 1 to 30 map to bb2 to bb31, one number higher, e.g. 5 gives bb6; any other
        // value, including the default 0, gives the amitabha track.
        switch (pray_id) {
            case 1:
                mp = MediaPlayer.create(this, R.raw.bb2);
                break;
            case 2:
                mp = MediaPlayer.create(this, R.raw.bb3);
                break;
            case 3:
                mp = MediaPlayer.create(this, R.raw.bb4);
                break;
            case 4:
                mp = MediaPlayer.create(this, R.raw.bb5);
                break;
            case 5:
                mp = MediaPlayer.create(this, R.raw.bb6);
                break;
            case 6:
                mp = MediaPlayer.create(this, R.raw.bb7);
                break;
            case 7:
                mp = MediaPlayer.create(this, R.raw.bb8);
                break;
            case 8:
                mp = MediaPlayer.create(this, R.raw.bb9);
                break;
            case 9:
                mp = MediaPlayer.create(this, R.raw.bb10);
                break;
            case 10:
                mp = MediaPlayer.create(this, R.raw.bb11);
                break;
            case 11:
                mp = MediaPlayer.create(this, R.raw.bb12);
                break;
            case 12:
                mp = MediaPlayer.create(this, R.raw.bb13);
                break;
            case 13:
                mp = MediaPlayer.create(this, R.raw.bb14);
                break;
            case 14:
                mp = MediaPlayer.create(this, R.raw.bb15);
                break;
            case 15:
                mp = MediaPlayer.create(this, R.raw.bb16);
                break;
            case 16:
                mp = MediaPlayer.create(this, R.raw.bb17);
                break;
            case 17:
                mp = MediaPlayer.create(this, R.raw.bb18);
                break;
            case 18:
                mp = MediaPlayer.create(this, R.raw.bb19);
                break;
            case 19:
                mp = MediaPlayer.create(this, R.raw.bb20);
                break;
            case 20:
                mp = MediaPlayer.create(this, R.raw.bb21);
                break;
            case 21:
                mp = MediaPlayer.create(this, R.raw.bb22);
                break;
            case 22:
                mp = MediaPlayer.create(this, R.raw.bb23);
                break;
            case 23:
                mp = MediaPlayer.create(this, R.raw.bb24);
                break;
            case 24:
                mp = MediaPlayer.create(this, R.raw.bb25);
                break;
            case 25:
                mp = MediaPlayer.create(this, R.raw.bb26);
                break;
            case 26:
                mp = MediaPlayer.create(this, R.raw.bb27);
                break;
            case 27:
                mp = MediaPlayer.create(this, R.raw.bb28);
                break;
            case 28:
                mp = MediaPlayer.create(this, R.raw.bb29);
                break;
            case 29:
                mp = MediaPlayer.create(this, R.raw.bb30);
                break;
            case 30:
                mp = MediaPlayer.create(this, R.raw.bb31);
                break;
            default:
                mp = MediaPlayer.create(this, R.raw.amitabha);
        }

        PTB = (Button) findViewById(R.id.PrayToBuddha);
        PTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles playback; the click sound from SRB2v plays on both pause and start.
                if (mp.isPlaying()) {
                    mp.pause();
                    PTB.setTextColor(Color.BLACK);
                } else {
                    mp.start();
                    // Looping is set after start so the track keeps repeating until it is paused
                    // or stopped.
                    mp.setLooping(true);
                    PTB.setTextColor(Color.BLUE);
                }
                if (SRB2v == 2) {
                    mySound.play(musId, 1, 1, 1, 0, 1);
                } else if (SRB2v == 3) {
                    mySound.play(ensId, 1, 1, 1, 0, 1);
                }
            }
        });

        Button btPageToBuddha = (Button) findViewById(R.id.PageToBuddha);
        btPageToBuddha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops rather than pauses, since this activity finishes right after and onDestroy
                // releases the player.
                if (mp.isPlaying()) mp.stop();
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MainActivity2.class);
                // REORDER_TO_FRONT brings an existing instance of the target forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                // Called right after startActivity so the switch slides toward the right-hand
                // page; the swipe-left path uses the same pair.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        Button btBuddhistSongs = (Button) findViewById(R.id.BuddhistSongsBtn);
        btBuddhistSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) mp.stop();
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MainActivity4.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });

        Button btAutoCount = (Button) findViewById(R.id.btAutoCount);
        btAutoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) mp.stop();
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, Main6Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });

        // SRB1v is loaded only here, just before the tap handler that reads it is attached.
        readPre(102);

        clickBtn.setOnClickListener(new View.OnClickListener() {
            // The listener looks up its views once, when it is created, and keeps them in its own
            // fields.
            TextView showCount = (TextView) findViewById(R.id.showCount);
            Button clickBtn = (Button) findViewById(R.id.click_btn);
            @Override
            public void onClick(View view) {
                // Pre-increment, then display and save on every tap, so a killed app keeps the
                // count; e.g. 4 becomes 5, which is odd and picks the first color.
                showCount.setText(String.valueOf(++counter));
                savePre(1);
                if (counter % 2 == 1) {
                    clickBtn.setBackgroundColor(Color.parseColor("#ffffbba8"));
                } else {
                    clickBtn.setBackgroundColor(Color.parseColor("#ffa1c9ff"));
                }
                if (SRB1v == 2) {
                    mySound.play(musId, 1, 1, 1, 0, 1);
                } else if (SRB1v == 3) {
                    mySound.play(ensId, 1, 1, 1, 0, 1);
                }
            }
        });
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // A finished page stops its stopwatch, so it no longer saves "tsec" over a newer page's,
        // and gives back its players and its call listener.
        task.cancel();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        // Released even if the track was stopped earlier; the SoundPool is released too.
        mp.release();
        mySound.release();
        super.onDestroy();
    }
    /*讓秒表動起來的子程式
     * 结果：String很漂亮的時間格式
     */
    private String secTimeFormat() {
        // Splits tsec into hours, minutes and seconds; e.g. 3725 gives chour 1, cmin (3725 - 3600)
        // / 60 = 2, csec 5, and 75 gives 0, 1, 15.
        if (tsec >= 3600) {
            chour = tsec / 3600;
            cmin = (tsec - chour * 3600) / 60;
            csec = tsec % 60;
        } else {
            chour = 0;
            cmin = tsec / 60;
            csec = tsec % 60;
        }
        // Each part below 10 gets a leading zero, so 3725 becomes "01:02:05"; hours of 100 or more
        // print in full, e.g. "100:00:00".
        String maxf = "";
        if (chour < 10) {
            maxf = maxf + "0" + chour + ":";
        } else {
            maxf = maxf + chour + ":";
        }
        if (cmin < 10) {
            maxf = maxf + "0";
        }
        maxf = maxf + cmin + ":";
        if (csec < 10) {
            maxf = maxf + "0";
        }
        maxf = maxf + csec;
        return maxf;
    }


    //接下來建造Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item stops the track if playing, resets the play button to black, opens its
        // page and finishes; other ids go to the superclass.
        int id = item.getItemId();
        Intent intent = new Intent();

        //noinspection SimplifiableIfStatement
        if (id == R.id.title_activity_main6) {
            if (mp.isPlaying()) {
                mp.stop();
                PTB.setTextColor(Color.BLACK);
            }
            intent.setClass(MainActivity.this, Main6Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }

        if (id == R.id.BuddhistSongs) {
            if (mp.isPlaying()) {
                mp.stop();
                PTB.setTextColor(Color.BLACK);
            }
            intent.setClass(MainActivity.this, MainActivity4.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }


        if (id == R.id.PageToBuddha) {
            if (mp.isPlaying()) {
                mp.stop();
                PTB.setTextColor(Color.BLACK);
            }
            intent.setClass(MainActivity.this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }


        if (id == R.id.action_settings) {
            if (mp.isPlaying()) {
                mp.stop();
                PTB.setTextColor(Color.BLACK);
            }
            intent.setClass(MainActivity.this, MainActivity3.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }


        if (id == R.id.DrabeVanPage) {
            if (mp.isPlaying()) {
                mp.stop();
                PTB.setTextColor(Color.BLACK);
            }
            intent.setClass(MainActivity.this, MainActivity5.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the count to 0 and saves it at once; the button color is not changed here.
     */
    public void toZero(View v) {
        TextView showCount = (TextView) findViewById(R.id.showCount);
        counter = 0;
        savePre(1);
        showCount.setText(String.valueOf(counter));
        if (SRB2v == 2) {
            mySound.play(musId, 1, 1, 1, 0, 1);
        } else if (SRB2v == 3) {
            mySound.play(ensId, 1, 1, 1, 0, 1);
        }
    }

    public void decOne(View v) {
        TextView showCount = (TextView) findViewById(R.id.showCount);
        // The count never goes below 0; at 0 the count is still saved and the click sound still
        // plays.
        if (counter>0) {
            --counter;
        }
        savePre(1);
        showCount.setText(String.valueOf(counter));
        if (SRB2v == 2) {
            mySound.play(musId, 1, 1, 1, 0, 1);
        } else if (SRB2v == 3) {
            mySound.play(ensId, 1, 1, 1, 0, 1);
        }
    }

    //要有一組子程式能夠發揮記錄counter的功能，另外負責存取秒表資料
    private void savePre(int prekey) {
        // Key 1 saves counter and key 2 saves tsec; any other key writes nothing. apply() writes
        // in the background.
        SharedPreferences preCount3P = getSharedPreferences
                ("preCount3File", Context.MODE_PRIVATE);
        if (prekey == 1) {
            preCount3P.edit().putInt("counter", counter).apply();
        } else if (prekey == 2) {
            preCount3P.edit().putInt("tsec", tsec).apply();
        }
    }

    /**
     * Maps numeric keys to stored settings, each with its own default when the entry is missing;
     * an unknown key changes no field.
     */
    private void readPre(int prekey) {
        SharedPreferences preCount3P = getSharedPreferences
                ("preCount3File", Context.MODE_PRIVATE);
        if (prekey == 1) {
            counter = preCount3P.getInt("counter", 0);
        } else if (prekey == 2) {
            tsec = preCount3P.getInt("tsec", 0);
        } else if (prekey == 100) {
            DCB1v = preCount3P.getInt("DCB1", 1);
        } else if (prekey == 101) {
            DCB2v = preCount3P.getInt("DCB2", 1);
        } else if (prekey == 102) {
            SRB1v = preCount3P.getInt("SRB1", 1);
        } else if (prekey == 103) {
            SRB2v = preCount3P.getInt("SRB2", 1);
        } else if (prekey == 200) {
            pray_id = preCount3P.getInt("PrayId", 0);
        } else if (prekey == 201) {
            btHeight = preCount3P.getInt("btHeight", 190);
        }
    }

    /*為了要用手勢控制，必須加入這組子程式 */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down records the start point, move is consumed, and up decides the swipe direction from
        // the start and end points.
        switch (event.getAction()) {
            //Touch down
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();       //取得觸摸點X軸坐標
                downY = event.getY();       //取得觸摸點Y軸坐標
                return true;                //消費掉完成的事件
            //Touch move
            case MotionEvent.ACTION_MOVE:
                return true;
            //Touch up
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                // rate is the sine of the swipe's angle from horizontal; e.g. dx 100, dy 30 gives
                // 30 / 104.4 = 0.287, asin about 16.7 degrees, rounded 17, which counts as
                // horizontal.
                double rate = deltaY / Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // A tap with no movement gives 0/0 = NaN, and Math.round of a NaN float is 0, so
                // angle is 0; neither X comparison is then true and nothing happens.
                int angle = Math.round((float) (Math.asin(rate) / Math.PI * 180));
                // Swipes steeper than 45 degrees, up or down, do nothing; exactly 45 counts as
                // horizontal.
                if (downY > upY && angle > 45) {          //downward俯视
                } else if (downY < upY && angle > 45) {  //everse仰视
                } else if (downX > upX && angle <= 45) {     // Left slide to the left
                    if (mDirection != EAST) {
                        mNextDirection = WEST;
                    }
                    // A left swipe opens the same page, with the same animation, as the
                    // PageToBuddha button.
                    if (mp.isPlaying()) mp.stop();
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MainActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish(); 
                } else if (downX < upX && angle <= 45) {     // Right sliding and right sliding
                    if (mDirection != WEST) {
                        mNextDirection = EAST;
                    }
                    // A right swipe opens the same page as the auto-count button.
                    if (mp.isPlaying()) mp.stop();
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, Main6Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
                return true;
        }
        // Reached only for actions other than down, move and up, such as a cancel.
        return super.onTouchEvent(event);
    }

    /*任務一*/
    private TimerTask task = new TimerTask() {
        @Override
        public synchronized void run() {
            if (startflag) {
                tsec = tsec + 1;
                // Saving on every tick means at most the last second is lost if the process dies.
                savePre(2);
                Message mes = new Message();
                mes.what = 1;
                // Views may only change on the main thread, so the tick posts a message instead of
                // setting text here.
                handler.sendMessage(mes);

            }
        }
    };
    /**
     * The handler is built in the field initializer on the main thread and so handles messages
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            /* tvTimer是android中主要用來顯示秒表的顯示介面，詳情可以參照android中
            View的說明 */
            TextView tvTimer = (TextView) findViewById(R.id.tvTimer);

            /* here is the position we defined fon the handleMessage's what,
            *  if it is 1 then we set the text for the tvTimer */
            if (msg.what == 1){
                tvTimer.setText(secTimeFormat());
            }
        }
    };

    /* 任務二 */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TextView tvTimer = (TextView) findViewById(R.id.tvTimer);
            Button start = (Button) findViewById(R.id.startTimeBtn);
            Button stop = (Button) findViewById(R.id.stopTimeBtn);

            switch (v.getId()) {
                case R.id.startTimeBtn:
                    // Counting resumes at the next scheduled tick, up to one second later; the red
                    // text marks the active button.
                    startflag = true;
                    if (SRB2v == 2) {
                        mySound.play(musId,1,1,1,0,1);
                    } else if (SRB2v == 3) {
                        mySound.play(ensId,1,1,1,0,1);
                    }
                    start.setTextColor(Color.RED);
                    stop.setTextColor(Color.BLACK);
                    break;
                case R.id.stopTimeBtn:
                    startflag = false;
                    if (SRB2v == 2) {
                        mySound.play(musId,1,1,1,0,1);
                    } else if (SRB2v == 3) {
                        mySound.play(ensId,1,1,1,0,1);
                    }
                    start.setTextColor(Color.BLACK);
                    stop.setTextColor(Color.RED);
                    break;
                case R.id.zeroTimeBtn:
                    // With the task's lock held, no tick can run between clearing the flag and
                    // saving 0, and run() sees startflag false afterwards and adds nothing.
                    synchronized (task) {
                        startflag = false;
                        tsec = 0;
                        savePre(2);
                    }
                    // Set directly; it is the same text secTimeFormat gives for 0.
                    tvTimer.setText("00:00:00");
                    if (SRB2v == 2) {
                        mySound.play(musId,1,1,1,0,1);
                    } else if (SRB2v == 3) {
                        mySound.play(ensId,1,1,1,0,1);
                    }
                    break;
                    default:
                        break;
            }
        }
    };

    /*來電響鈴時暫停音樂，掛斷後恢復播放的子程式 */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing and idle are handled, so a call answered after ringing keeps the track
            // paused until the line goes idle.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING://Phone ringing
                    if (mp.isPlaying()) {
                        mp.pause();
                        PTB.setTextColor(Color.BLACK);
                        mpPause = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE://Hang up the phone call
                    if (mpPause) {
                        mp.start();
                        mp.setLooping(true);
                        PTB.setTextColor(Color.BLUE);
                        mpPause = false;
                    }
                    break;
            }
        }

    }

    /* 為了要讓返回鍵在主頁面被短時間內連續點選兩下才退出程式 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows the toast and records the
            // time; a second press within 2000 ms finishes and ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the Back key, so the default handling does not also close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
