/*
 * Keeps a daily step total from the platform step-counter sensor, stores it in PrefsStore, and
 * notifies the registered StepListeners when a reading arrives. The hardware counter reports a
 * running value. Each reading is compared with the stored reference value, and the difference is
 * added to the day's total. The first reading on a new date instead resets the total to a random
 * start from 2000 to 4000. register calls initSensor on first use to obtain the sensor manager.
 * Listeners sit in a concurrent map keyed by string, whose iteration does not fail if a listener
 * is added or removed during dispatch.
 */
package app.step;

import app.config.AppState;
import app.core.PrefsStore;
import app.core.TimeUtils;
import app.widget.ToastUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dz.lib.utils.ALog;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StepCounter implements SensorEventListener {
    public static StepCounter instance;
    public boolean registered = false;
    public ConcurrentHashMap<String, StepListener> listeners = new ConcurrentHashMap<>();
    public SensorManager sensorManager;
    public Sensor stepSensor;


    /**
     * Creates the single instance lazily and checks again under the class lock, so two threads
     * racing on the first call create only one instance.
     */
    public static StepCounter getInstance() {
        if (instance == null) {
            synchronized (StepCounter.class) {

                if (instance == null) {
                    instance = new StepCounter();
                }
            }
        }

        return instance;
    }


    /**
     * Unregisters only if initSensor found a step sensor. The registered flag stays true, so a
     * later register uses the same sensor without looking it up again.
     */
    public void unregister() {
        if (sensorManager != null && stepSensor != null) {
            sensorManager.unregisterListener(this);
        } else {
            ALog.debug("没有注册，无需解除");
        }
    }


    /**
     * The flag is set before the lookup, so the lookup is not repeated even when getDefaultSensor
     * returns null on a device without a step counter.
     */
    public final void initSensor() {
        if (registered) {
            return;
        }
        registered = true;
        Context appContext = AppState.getContext();
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * The first listener for a key stays; a later add with the same key is ignored rather than
     * replacing it.
     */
    public void addListener(String key, StepListener listener) {
        if (!listeners.containsKey(key)) {
            listeners.put(key, listener);
        }
    }


    public void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }

        if (event.values == null || event.values.length <= 0) {
            return;
        }


        int sensorType = event.sensor.getType();
        ALog.debug("StepSensorManager:onSensorChanged:sensorType:" + sensorType);
        if (sensorType != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        for (int i = 0; i < event.values.length; i++) {
            ALog.debug("StepSensorManager:onSensorChanged:event.values[" + i + "]:" + event.values[i]);
        }
        float currentStepValue = event.values[0];

        PrefsStore prefs = PrefsStore.getInstance();
        float lastStepValue = prefs.getStepCountRefer();

        //步数与上次相同，只通知监听者后返回
        if (currentStepValue != 0 && lastStepValue == currentStepValue) {
            if (listeners != null && listeners.size() > 0) {
                for (Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                    StepListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onStepChanged();
                    }
                }
            }
            return;
        }

        String stepCountDate = prefs.getStepCountDate();
        String currentDate = TimeUtils.formatDate("yyyy-MM-dd");
        if (stepCountDate.equals(currentDate)) {

            float currentStepCount = prefs.getStepCountRealNum();

            // When the counter rises, the difference is added: with reference 5200 and reading
            // 5350, the total grows by 150. A reading at or below the reference, as after a
            // counter restart, is added whole: with reference 5350 and reading 40, the total grows
            // by 40.
            if (currentStepValue > lastStepValue) {
                //本次上报的步数比上次步数大，设置步数增量
                float addValue = currentStepValue - lastStepValue;
                prefs.setStepCountReal(currentStepCount + addValue);
            } else {
                prefs.setStepCountReal(currentStepCount + currentStepValue);
            }

            // The reading becomes the reference for the next difference.
            prefs.setStepCountRefer(currentStepValue);

        } else {
            //新的一天，以随机步数作为初始值
            prefs.setStepCountDate(currentDate);
            prefs.setStepCountRefer(currentStepValue);
            // The day's first reading only sets the reference, so steps counted before it on the
            // new date are not added to the random start.
            float currentStepCount = randomStep(4000, 2000);
            ALog.debug("StepSensorManager:onSensorChanged:defaultStepNum:" + currentStepCount);
            prefs.setStepCountReal(currentStepCount);
        }

        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                StepListener listener = entry.getValue();
                if (listener != null) {
                    listener.onStepChanged();
                }
            }
        }


    }


    /**
     * Initialises the sensor on first use, then registers this instance's onSensorChanged at
     * SENSOR_DELAY_NORMAL.
     */
    public void register() {


        if (!registered) {
            initSensor();
        }

        if (sensorManager == null || stepSensor == null) {
            ToastUtils.showShortGravity("注册前需要初始化传感器");
        }

        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Checks the declared features for either a step counter or a step detector. initSensor itself
     * looks up only the counter type.
     */
    public boolean isStepCounterAvailable() {
        Context appContext = AppState.getContext();
        PackageManager manager = appContext.getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) || manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }


    /**
     * nextInt(max - min + 1) + min gives min to max inclusive. With (4000, 2000) that is 2001
     * possible values, 2000 to 4000, returned as a float.
     */
    public final float randomStep(int maxStep, int minStep) {
        Random random = new Random();
        int value = maxStep - minStep + 1;
        return random.nextInt(value) + minStep;
    }

}
