/*
 * Shows the build's version name and returns to the main page from its back button or the back
 * key. Both paths go through backToMain, which brings MainActivity forward and then finishes this
 * page.
 */
package com.drabevan.lee.count3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The maker's page, opened from the main page's menu. It shows the maker's name and the app's
 * version.
 */
public class MainActivity5 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity5);

        TextView version = (TextView) findViewById(R.id.version);
        version.setText(BuildConfig.VERSION_NAME);

        Button btn_goBack = (Button) findViewById(R.id.goBackPage);
        btn_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
    }

    private void backToMain() {
        Intent i = new Intent();
        i.setClass(MainActivity5.this, MainActivity.class);
        // REORDER_TO_FRONT brings a MainActivity already in the task forward instead of stacking a
        // second copy. Finishing then drops this page, so the back key on the main page does not
        // land here again.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        MainActivity5.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
        }
        return super.onKeyDown(keyCode, event);
    }
}
