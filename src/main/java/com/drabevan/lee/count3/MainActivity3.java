/*
 * Settings page that shows and edits values stored in the "preCount3File" preferences, which
 * MainActivity2 also reads. onCreate loads each value into its field with readPre, then shows it
 * in a spinner, four checkboxes and two radio groups. The click handlers dcb and rgb and the
 * spinner callback write each new value into its field and save it at once through savePre, using
 * the same numeric ids as readPre to pick the key. A button and the back key return to
 * MainActivity, and a rightward swipe opens MainActivity2.
 */
package com.drabevan.lee.count3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity3 extends Activity implements AdapterView.OnItemSelectedListener{

    boolean mDirection;
    boolean mNextDirection;
    float downX, downY, upX, upY;
    boolean EAST;
    boolean WEST;

    /**
     * Mirror the stored preferences: DCB1v to DCB4v hold 1 or 0 for the four checkboxes, SRB1v and
     * SRB2v hold 1 to 3 for the two radio groups, and pray_id holds the spinner position.
     */
    int pray_id, DCB1v, DCB2v, DCB3v, DCB4v, SRB1v, SRB2v;
    /**
     * Read and written only through id 201 of readPre and savePre, with a default of 190.
     */
    int btHeight;

    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity3);
        // pray_id must be loaded before setSelection so the spinner opens on the stored item; when
        // nothing is stored it is 0, the first entry.
        readPre(200);
        spinner = (Spinner)findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> spinnerList= ArrayAdapter.createFromResource(this,
                R.array.pray, android.R.layout.simple_spinner_item);
        spinner.setAdapter(spinnerList);
        spinner.setSelection(pray_id);
        // onItemSelected writes the chosen position back under "PrayId", which MainActivity2 uses
        // to pick its clip.
        spinner.setOnItemSelectedListener(this);

        CheckBox cb1 = (CheckBox) findViewById(R.id.DormancyCB1);
        // Each checkbox follows the same read-then-set pattern. A missing key reads as 1, so all
        // four boxes start checked on first run.
        readPre(100);
        if(DCB1v == 1) {
            cb1.setChecked(true);
        }
        else {
            cb1.setChecked(false);
        }

        CheckBox cb2 = (CheckBox) findViewById(R.id.DormancyCB2);
        readPre(101);
        if(DCB2v == 1) {
            cb2.setChecked(true);
        }
        else {
            cb2.setChecked(false);
        }

        CheckBox cb3 = (CheckBox) findViewById(R.id.DormancyCB3);
        readPre(104);
        if(DCB3v == 1) {
            cb3.setChecked(true);
        }
        else {
            cb3.setChecked(false);
        }

        CheckBox cb4 = (CheckBox) findViewById(R.id.DormancyCB4);
        readPre(105);
        if(DCB4v == 1) {
            cb4.setChecked(true);
        }
        else {
            cb4.setChecked(false);
        }

        readPre(102);
        RadioGroup rg1 = ( RadioGroup) findViewById(R.id.RG1);
        // A stored value outside 1 to 3 matches no case and leaves the group as the layout defines
        // it; the same holds for RG2 below.
        switch( SRB1v ){
            case 1:
                rg1.check(R.id.soundRB1);
                break;
            case 2:
                rg1.check(R.id.soundRB2);
                break;
            case 3:
                rg1.check(R.id.soundRB3);
                break;
        }
        readPre(103);
        RadioGroup rg2 = ( RadioGroup) findViewById(R.id.RG2);
        switch( SRB2v ){
            case 1:
                rg2.check(R.id.soundRBa);
                break;
            case 2:
                rg2.check(R.id.soundRBb);
                break;
            case 3:
                rg2.check(R.id.soundRBc);
                break;
        }

        Button btn_goBack = (Button) findViewById(R.id.goBackPage);
        btn_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved on leaving, because each change was already saved when it was
                // made.
                Intent i = new Intent();
                i.setClass(MainActivity3.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                MainActivity3.this.finish();

            }
        });

    }

    /**
     * Expects the clicked CheckBox. Its checked state becomes 1 or 0 in the matching field and is
     * saved at once under the id readPre uses for that box; a view with any other id is ignored.
     */
    public void dcb(View v){
            boolean checked = ((CheckBox) v).isChecked();
            switch (v.getId()) {
                case R.id.DormancyCB1:
                    if (checked)
                        DCB1v = 1;
                    else
                        DCB1v = 0;
                    savePre(100);
                    break;
                case R.id.DormancyCB2:
                    if (checked)
                        DCB2v = 1;
                    else
                        DCB2v = 0;
                    savePre(101);
                    break;
                case R.id.DormancyCB3:
                    if (checked)
                        DCB3v = 1;
                    else
                        DCB3v = 0;
                    savePre(104);
                    break;
                case R.id.DormancyCB4:
                    if (checked)
                        DCB4v = 1;
                    else
                        DCB4v = 0;
                    savePre(105);
                    break;
            }
    }

    /**
     * Maps each radio button to a value of 1 to 3 for its group: soundRB1 to soundRB3 set SRB1v,
     * saved through id 102, and soundRBa to soundRBc set SRB2v, saved through id 103. Other ids
     * change nothing.
     */
    public void rgb(View v){
        switch(v.getId()){
            case R.id.soundRB1:
                SRB1v = 1;
                savePre(102);
                break;
            case R.id.soundRB2:
                SRB1v = 2;
                savePre(102);
                break;
            case R.id.soundRB3:
                SRB1v = 3;
                savePre(102);
                break;
            case R.id.soundRBa:
                SRB2v = 1;
                savePre(103);
                break;
            case R.id.soundRBb:
                SRB2v = 2;
                savePre(103);
                break;
            case R.id.soundRBc:
                SRB2v = 3;
                savePre(103);
                break;
        }
    }

    /**
     * Writes one field under a key chosen by preId: 100 DCB1, 101 DCB2, 104 DCB3, 105 DCB4, 102
     * SRB1, 103 SRB2, 200 PrayId, 201 btHeight. apply() updates the in-memory preferences at once
     * and writes to disk in the background. Any other id writes nothing.
     */
    private void savePre(int preId) {
        SharedPreferences SP = getSharedPreferences("preCount3File", MODE_PRIVATE);
        if (preId == 100) {
            SP.edit().putInt("DCB1", DCB1v).apply();
        }
        else if (preId == 101){
            SP.edit().putInt("DCB2", DCB2v).apply();
        }
        else if (preId == 102){
            SP.edit().putInt("SRB1", SRB1v).apply();
        }
        else if (preId == 103){
            SP.edit().putInt("SRB2", SRB2v).apply();
        }
        else if (preId == 104){
            SP.edit().putInt("DCB3", DCB3v).apply();
        }
        else if (preId == 105){
            SP.edit().putInt("DCB4", DCB4v).apply();
        }
        else if (preId == 200){
            SP.edit().putInt("PrayId",pray_id).apply();
        }
        else if (preId == 201){
            SP.edit().putInt("btHeight",btHeight).apply();
        }

    }

    /**
     * Reverse of savePre, with the same ids and keys. Defaults are 1 for the checkbox and radio
     * values, 0 for PrayId and 190 for btHeight. Any other id leaves the fields unchanged.
     */
    private void readPre(int preId) {
        SharedPreferences SP = getSharedPreferences("preCount3File", MODE_PRIVATE);

        if (preId == 100) {
            DCB1v = SP.getInt("DCB1",1);
        }
        else if (preId == 101) {
            DCB2v = SP.getInt("DCB2",1);
        }
        else if (preId == 102) {
            SRB1v = SP.getInt("SRB1",1);
        }
        else if (preId == 103) {
            SRB2v = SP.getInt("SRB2",1);
        }
        else if (preId == 104) {
            DCB3v = SP.getInt("DCB3",1);
        }
        else if (preId == 105) {
            DCB4v = SP.getInt("DCB4",1);
        }
        else if (preId == 200){
            pray_id = SP.getInt("PrayId", 0);
        }
        else if (preId == 201){
            btHeight = SP.getInt("btHeight", 190);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity3, menu);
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
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Shows the chosen item's text in a short toast before the position is stored.
        Toast.makeText(this, "你選擇：" + parent.getItemAtPosition(position),Toast.LENGTH_SHORT).show();
        // The spinner position is stored directly as the clip id. Position 0 gives MainActivity2's
        // default clip, and position n from 1 to 30 gives its clip bb(n+1).
        pray_id = position;
        savePre(200);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Uses the same unmasked action check and 45-degree swipe test as MainActivity2.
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
                int degree = Math.round( (float)(radians / Math.PI * 180));

                // A leftward swipe only updates mNextDirection and stays on this page.
                if(upX < downX && degree<=45) {
                    if ( (mDirection != EAST) )
                        mNextDirection = WEST;
                }
                else if(upX > downX && degree<=45) {
                    if ( (mDirection != WEST) )
                        mNextDirection = EAST;
                    // A rightward swipe of at most 45 degrees opens MainActivity2, which starts
                    // its clip, and finishes this page.
                    Intent i = new Intent();
                    i.setClass(MainActivity3.this, MainActivity2.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    MainActivity3.this.finish();
                }
                return true;
            case MotionEvent.ACTION_MOVE:

                // Moves are consumed; only the down and up points decide the swipe.
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to MainActivity and finishes this page; the event still reaches the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(MainActivity3.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            MainActivity3.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
