package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dorsabex.zhiliaoyoufang.fragment.MessageFragment;

/**
 * Base of the one-to-one patient chat (P2PMessageActivity). It lays out the subclass's content
 * view, keeps the chat account of the "account" extra in sessionId, lets the subclass set up its
 * toolbar and puts the subclass's MessageFragment into the container the fragment names. Back
 * first goes to the fragment (to close the input panel). When enableSensor() is true, holding the
 * phone to the ear plays voice messages through the earpiece and taking it away through the
 * speaker.
 */
public abstract class BaseMessageActivity extends AppCompatActivity {

    protected String sessionId;

    private MessageFragment messageFragment;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        sessionId = getIntent().getStringExtra("account");
        initToolBar();

        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();

        if (enableSensor()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proximitySensor != null) {
            sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximitySensor != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * A reading below the sensor's maximum range means something (the ear) is close.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            boolean near = event.values[0] < proximitySensor.getMaximumRange();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(!near);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * Shown under the title where the theme has an action bar; the app's theme has none, and the
     * layouts carry their own title views.
     */
    protected void setSubTitle(String subTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * The chat's pickers are started from this activity (ImagePickerLauncher with the activity),
     * so their results are handed on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
