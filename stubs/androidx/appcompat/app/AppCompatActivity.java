package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which the registries here do not serve.
 * Everything MainActivity and Main6Activity call on it is android.app.Activity's own.
 */
public class AppCompatActivity extends Activity {
}
