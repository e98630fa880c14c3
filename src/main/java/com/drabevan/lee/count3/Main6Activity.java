/*
 * Plays a looping audio track chosen from a spinner and counts its repetitions by polling the
 * playback position every 100 ms. A one-second timer adds up playing time and can end the app
 * after a set number of minutes. The spinner position picks both the track and the spacing in
 * milliseconds between counts, so getMp must create the player before anything touches
 * mediaPlayer. The count, spinner position, total seconds and stop minutes live in the
 * "preCount3File" preferences and are reloaded in onCreate, so they carry over between visits.
 * Playback starts from the button, from a spinner change while playing, or when a call ends, and
 * each of these starts is paired with a setAutoCounter call.
 */
package com.drabevan.lee.count3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Main6Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Repetitions counted so far, restored from and saved under "autoCounter" after every change.
     */
    int autoCounter = 0;
    TextView showCount;
    Button prayToBuddhaButton;
    Button voiceButton;
    MediaPlayer mediaPlayer;
    /**
     * Touch-down and touch-up points that onTouchEvent uses to classify a swipe.
     */
    float downX, downY, upX, upY;
    boolean WEST, EAST, mDirection, mNextDirection;
    /**
     * While true, the one-second task adds to autoTsec; it is set true whenever playback starts
     * and false when it is paused.
     */
    private boolean startflag = false;
    /**
     * When true, the poll in setAutoCounter writes duration and position to timerView.
     */
    private boolean vFlag = false;
    private TextView atimer;
    /**
     * Set only when a ringing call paused playback, so the idle state resumes just what the call
     * interrupted.
     */
    private boolean mpPause = false;
    private final MyPhoneListener phoneListener = new MyPhoneListener();
    /**
     * Total playing seconds, saved on every tick, so it keeps growing across visits until toZero
     * or the stop limit resets it.
     */
    private int autoTsec = 0;
    /**
     * Scratch fields filled by secTimeFormat on each call.
     */
    private int csec = 0;
    private int cmin = 0;
    private int chour = 0;
    /**
     * Built while the activity is constructed, so the no-argument Handler is bound to the main
     * looper and handleMessage may update views that the Timer thread must not touch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView atimer = findViewById(R.id.tiTimer);
            if (msg.what == 1) {
                atimer.setText(secTimeFormat());
            }
        }
    };
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread once per second from onCreate; the tick keeps firing while
            // paused, but nothing is added.
            if (startflag) {
                autoTsec++;
                savePre(3);
                // stopTime is in minutes and is compared with the total seconds, which include
                // earlier visits; e.g. stopTime 30 gives 1800, so the app ends on the tick that
                // makes autoTsec 1801. Zero or a negative value means no limit.
                if (stopTime > 0){
                    int stopsec = stopTime * 60;
                    if (autoTsec > stopsec ){
                        // The total is cleared and saved before exiting, so the next launch starts
                        // from zero.
                        autoTsec = 0;
                        savePre(3);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        finish();
                        System.exit(0);
                    }
                }
                // The view is only updated through the handler, because this code runs off the
                // main thread.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };
    Spinner spinner;
    TextView timerView;
    Timer timer;
    int countInterval, rangeEnd, rangeStart, pray_id, stopTime, keepScreenOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);
        readPre(105);// 是否保持螢幕開機

        // "DCB4" reads as 1 when nothing is stored, so the screen stays on by default.
        if (keepScreenOn == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        readPre(3);// 取得上次計時數值
        TextView atimer = findViewById(R.id.tiTimer);
        atimer.setText(secTimeFormat());
        // The task starts at once, but it adds nothing until startflag becomes true when playback
        // begins.
        Timer tmr = new Timer();
        tmr.schedule(task, 0, 1000);
        // pray_id must be read before setSelection so the spinner opens on the stored track.
        readPre(2);
        // 取得上次勾選的項目
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.pray,
                android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(pray_id);
        // onItemSelected uses mediaPlayer, which only exists after getMp further down.
        spinner.setOnItemSelectedListener(this);
        readPre(1); // 取得上次計數
        showCount = (TextView) findViewById(R.id.showCount);
        showCount.setText(String.valueOf(autoCounter));// 顯示上次計數視窗
        timerView = (TextView) findViewById(R.id.tvTimer);
        // Creates the player and countInterval for pray_id; every later use of mediaPlayer depends
        // on this call.
        getMp();// 開始拜佛秒數設定
        prayToBuddhaButton = (Button) findViewById(R.id.PrayToBuddha); // 拜佛按鈕
        prayToBuddhaButton.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Pausing keeps the position, so the next start
                                                      // resumes mid-track and setAutoCounter keeps the old
                                                      // count window. start() comes before setAutoCounter
                                                      // because its poll cancels itself as soon as it sees
                                                      // the player not playing.
                                                      if (mediaPlayer.isPlaying()) {
                                                          mediaPlayer.pause();
                                                          prayToBuddhaButton.setTextColor(Color.BLACK);
                                                          startflag = false;
                                                      } else {
                                                          mediaPlayer.start();
                                                          mediaPlayer.setLooping(true);
                                                          prayToBuddhaButton.setTextColor(Color.BLUE);
                                                          setAutoCounter();
                                                          startflag = true;
                                                      }

                                                  }
                                              }
                ); // 拜佛按鈕結束
        voiceButton = (Button) findViewById(R.id.showVoice); // 顯示秒數按鈕
        voiceButton.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // The poll writes to timerView only while vFlag is
                                                      // true, so turning the display off leaves a fixed
                                                      // placeholder.
                                                      if (vFlag){
                                                          voiceButton.setTextColor(Color.BLACK);
                                                          vFlag = false;
                                                          timerView.setText("0.0 : 0.0");
                                                      } else {
                                                          voiceButton.setTextColor(Color.BLUE);
                                                          vFlag = true;
                                                      }

                                                  }
                                              }
        ); // 顯示秒數按鈕結束

        // 設定程式停止的時間
        readPre(4);// 取得上次設定停止的時間
        EditText stopMin = (EditText) findViewById(R.id.stopMin);
        stopMin.setText(String.valueOf(stopTime));

        // Added after the field is filled, so the initial setText is not saved back.
        stopMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Empty text keeps the previous stopTime. Text that is not an int, such as
                    // "abc" or a number past Integer.MAX_VALUE, throws and is ignored. A negative
                    // value such as -5 is kept in memory, where the task treats it as no limit,
                    // but it is not saved.
                    if (s.length()>0)
                        stopTime=Integer.valueOf(s.toString());
                    if (stopTime >= 0)
                        savePre(4);

                    }catch(Exception e){
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same exit as a left swipe: stop playback, bring MainActivity forward, then finish this
        // page.
        Button goBackButton = (Button) findViewById(R.id.goBackPage);
        goBackButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (mediaPlayer.isPlaying()) {
                                                  mediaPlayer.stop();
                                              }
                                              Intent intent = new Intent();
                                              intent.setClass(Main6Activity.this, MainActivity.class);
                                              // REORDER_TO_FRONT brings an existing MainActivity
                                              // forward instead of stacking a new one.
                                              intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                              startActivity(intent);
                                              overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                              finish();
                                          }
                                      }
        );
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // A finished page stops counting its time, so it no longer saves "autoTsec" or stops the
        // app, and gives back its player and its call listener. The poll ends itself once the
        // player is gone.
        task.cancel();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * Starts a 100 ms poll that adds one count each time the position enters a 200 ms window at
     * the next multiple of countInterval, then moves the window one interval on. With the default
     * 3850: the window is 3850–4050, a poll at 3900 counts 1 and moves it to 7700–7900, and when
     * the loop wraps below 200 ms it goes back to 3850–4050.
     */
    public void setAutoCounter() {
        // A track resumed mid-way keeps the window it was paused at; one that starts from the top
        // waits for its first repetition.
        if (mediaPlayer.getCurrentPosition() < 200) {
            // This first window is 500 ms wide; the first poll near the start narrows it to 200.
            rangeStart = countInterval;
            rangeEnd = countInterval + 500;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run() {
                // The Timer thread hops to the UI thread and then posts again through timerView,
                // so player reads and view writes all happen on the main thread.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            timerView.post(new Runnable () {
                                @Override
                                public void run() {
                                    int cp = mediaPlayer.getCurrentPosition();
                                    int dp = mediaPlayer.getDuration();
                                    // A position under 200 ms means the loop has wrapped to the
                                    // top, so the window returns to the first repetition.
                                    if (cp < 200){
                                        rangeStart = countInterval;
                                        rangeEnd = rangeStart + 200;
                                    }
                                    if (vFlag){
                                        // Both values are milliseconds divided by 10; e.g. a
                                        // position of 3850 ms shows as 385.0.
                                        timerView.setText(String.valueOf(dp/10f) + " : " + String.valueOf(cp/10f));
                                    }
                                    // If no poll lands inside the window, the window is not moved,
                                    // and counting picks up again only after the next wrap.
                                    if (cp >= rangeStart && cp <=rangeEnd) {
                                        autoCounter++;
                                        rangeStart = rangeStart + countInterval;
                                        rangeEnd = rangeStart + 200;
                                        showCount.setText(String.valueOf(autoCounter));
                                        savePre(1);
                                    }
                                }
                            });
                        } else {
                            // Stopping, pausing or releasing the player ends this poll, so each
                            // new start needs a fresh setAutoCounter call.
                            timer.cancel();
                            timer.purge();// 清除timer中已取消的工作
                        }
                    }
                });
            }
        }, 0, 100 );// 延遲 0 毫秒後開始，每 100 毫秒執行一次
    }

    /**
     * Maps the spinner position to a raw track and its count spacing in milliseconds; position 0
     * and any position above 30 fall to the default track. Callers release the previous player
     * first, as this only overwrites the field.
     */
    public void getMp() {
        switch (pray_id) {
            case 1:
                countInterval = 7580;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb2);
                break;
            case 2:
                countInterval = 13510;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb3);
                break;
            case 3:
                countInterval = 8060;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb4);
                break;
            case 4:
                countInterval = 3420;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb5);
                break;
            case 5:
                countInterval = 9460;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb6);
                break;
            case 6:
                countInterval = 5590;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb7);
                break;
            case 7:
                countInterval = 1920;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb8);
                break;
            case 8:
                countInterval = 7990;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb9);
                break;
            case 9:
                countInterval = 5400;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb10);
                break;
            case 10:
                countInterval = 1380;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb11);
                break;
            case 11:
                countInterval = 5900;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb12);
                break;
            case 12:
                countInterval = 8850;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb13);
                break;
            case 13:
                countInterval = 5970;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb14);
                break;
            case 14:
                countInterval = 5400;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb15);
                break;
            case 15:
                countInterval = 2700;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb16);
                break;
            case 16:
                countInterval = 6450;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb17);
                break;
            case 17:
                countInterval = 6020;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb18);
                break;
            case 18:
                countInterval = 9540;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb19);
                break;
            case 19:
                countInterval = 8920;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb20);
                break;
            case 20:
                countInterval = 9550;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb21);
                break;
            case 21:
                countInterval = 7820;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb22);
                break;
            case 22:
                countInterval = 5530;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb23);
                break;
            case 23:
                countInterval = 3630;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb24);
                break;
            case 24:
                countInterval = 2000;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb25);
                break;
            case 25:
                countInterval = 4000;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb26);
                break;
            case 26:
                countInterval = 750;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb27);
                break;
            case 27:
                countInterval = 4248;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb28);
                break;
            case 28:
                countInterval = 3352;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb29);
                break;
            case 29:
                countInterval = 6909;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb30);
                break;
            case 30:
                countInterval = 3949;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.bb31);
                break;
            default:
                countInterval = 3850;
                mediaPlayer = MediaPlayer.create(Main6Activity.this, R.raw.amitabha);
                break;
        }
    }

    /**
     * Clears both the count and the total seconds and saves them at once. The text written matches
     * what secTimeFormat gives for 0. Playback and the count window are left as they are.
     */
    public void toZero (View view){
        TextView showCount = (TextView) findViewById(R.id.showCount);
        autoCounter = 0;
        savePre(1);// 進行寫入基數
        showCount.setText(String.valueOf(autoCounter));

        TextView atimer = (TextView) findViewById(R.id.tiTimer);
        autoTsec = 0;
        savePre(3);// 進行寫入基數
        atimer.setText("00:00:00");

    }

    /**
     * Splits autoTsec into hours, minutes and seconds and pads each to two digits; e.g. 3725 gives
     * 1, 2 and 5, so the result is "01:02:05". From 100 hours on, the hours print with three
     * digits.
     */
    private String secTimeFormat(){
        if (autoTsec >= 3600) {
            chour = autoTsec/3600;
            cmin = (autoTsec - chour * 3600)/60;
            csec = autoTsec%60;
        } else {
            chour = 0;
            cmin = autoTsec / 60;
            csec = autoTsec%60;
        }
        String hours , hoursMinutes;
        hours = chour < 10 ? "0" + chour : "" + chour ;
        hoursMinutes = cmin < 10 ? hours + ":0" + cmin:  hours + ":" + cmin;
        return csec < 10 ? hoursMinutes + ":0" + csec : hoursMinutes + ":" + csec ;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action; other items get the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "你選擇：" +
                parent.getItemAtPosition(position), Toast.LENGTH_SHORT).show();
        // The new position is saved first, so it is restored next time even if the player swap
        // below is cut short.
        pray_id = position;
        savePre(2);// 進行寫入基數
        // A playing track is replaced by the new one and started at once with a fresh poll. An
        // idle one is only rebuilt, so the next start plays the new track. In both cases the old
        // player is released before getMp overwrites the field.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            getMp();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);

            prayToBuddhaButton.setTextColor(Color.BLUE);

            setAutoCounter();// 開始拜佛秒數設定

            startflag = true;
        } else {
            prayToBuddhaButton.setTextColor(Color.BLACK);
            mediaPlayer.release();
            getMp();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Writes one value per call, chosen by cCode, with apply(), which updates the in-memory copy
     * at once and writes to disk in the background; any other code writes nothing.
     */
    private void savePre(int cCode) {// 進行寫入基數
        SharedPreferences preCounts = getSharedPreferences("preCount3File", MODE_PRIVATE);
        if (cCode == 1) {// 1代表 自動計數
            preCounts.edit().putInt("autoCounter", autoCounter).apply();
        } else if (cCode == 2){// 2代表儲存 拜佛種類(旗標)
            preCounts.edit().putInt("autoPrayId", pray_id).apply();
        } else if (cCode == 3){// 3代表儲存 計時秒數
            preCounts.edit().putInt("autoTsec", autoTsec).apply();
        } else if (cCode == 4){// 4代表儲存 停止時間
            preCounts.edit().putInt("stopTime", stopTime).apply();
        }
    }

    /**
     * Uses the same keys as savePre; codes without a match leave the fields untouched. Missing
     * keys read as 0, except "DCB4", which reads as 1.
     */
    private void readPre(int cCode){// 進行讀取基數
        SharedPreferences preCounts = getSharedPreferences("preCount3File", MODE_PRIVATE);
        if (cCode == 1){// 1代表 自動計數
            autoCounter = preCounts.getInt("autoCounter", 0);
        }else if (cCode == 2){// 2代表讀取 拜佛種類(旗標)
            pray_id = preCounts.getInt("autoPrayId", 0);
        } else if (cCode == 3){// 3代表讀取 計時秒數
            autoTsec = preCounts.getInt("autoTsec", 0);
        } else if (cCode == 4){// 4代表讀取 停止時間
            stopTime = preCounts.getInt("stopTime", 0);
        } else if (cCode == 105){// DCB4設定是否螢幕常開
            keepScreenOn = preCounts.getInt("DCB4", 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN must return true, or the later MOVE and UP events of the gesture are not
        // delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: // 移動
                return true;
            case MotionEvent.ACTION_UP: // 放開
                upX = event.getX();
                upY = event.getY();
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                double rate = deltaY / length;
                // degree is the swipe's angle from horizontal, between 0 and 90; e.g. dx 100 and
                // dy 50 give rate 0.447 and degree 27, a horizontal swipe. A tap with no movement
                // gives 0/0 = NaN, which Math.round turns into 0, and since neither x test holds,
                // nothing happens.
                int degree = Math.round((float) (Math.asin(rate) / Math.PI * 180));
                // Only a left swipe leaves the page; vertical swipes and right swipes change
                // nothing on screen.
                if (upY < downY && degree > 45) { // 上滑
                } else if (upY > downY && degree > 45) { // 下滑
                } else if (upX < downX && degree <= 45) { // 左滑，返回主頁面
                    if (mDirection == EAST) {
                    } else {
                        mNextDirection = WEST;
                    }
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    Intent intent = new Intent();
                    intent.setClass(Main6Activity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                } else if (upX > downX && degree <= 45) {// 右滑
                    if (mDirection == WEST) {
                    } else {
                        mNextDirection = EAST;
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }


    /*
          * 電話管理類別:
          * 如果發現有電話播入，為了避免吵雜，先將音軌停止。
          */
    private final class MyPhoneListener extends PhoneStateListener {
        //當電話狀態有改變時進行判斷
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only RINGING pauses, and only while the track is playing. Answering (OFFHOOK) leaves
            // it paused, and the return to IDLE resumes with a new poll, where setAutoCounter
            // keeps the window if the track was paused mid-way.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 無任何狀態時
                    if (mpPause) {// 如果原先在播放狀態
                        mediaPlayer.start();//才恢復播放
                        mediaPlayer.setLooping(true);
                        prayToBuddhaButton.setTextColor(Color.BLUE);
                        setAutoCounter();
                        startflag = true;
                        // Cleared so that a later idle state with no call-caused pause does not
                        // start playback.
                        mpPause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接起電話時
                    break;
                case TelephonyManager.CALL_STATE_RINGING://電話撥進時
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        prayToBuddhaButton.setTextColor(Color.BLACK);
                        startflag = false;
                        mpPause = true;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops playback and brings MainActivity to the front again rather than
        // starting a new one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 監聽到返回鍵，關閉目前視窗並回到主視窗
            if (mediaPlayer.isPlaying()) {//只有在播放狀態才將mediaPlayer停止
                mediaPlayer.stop();//停止mediaPlayer
            }
            Intent intent = new Intent();
            intent.setClass(Main6Activity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        // The event is still passed to the default handling after finish() has been called.
        return super.onKeyDown(keyCode, event);
    }

}
