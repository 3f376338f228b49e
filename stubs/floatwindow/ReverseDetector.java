// Stand-in for the Huawei game buoy SDK's flip detector (the SDK can't be had): with an accelerometer, tells when the phone is turned
// face down and back up again.
package floatwindow;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ReverseDetector implements SensorEventListener {

    public interface ReverseListener {
        void onReverseUp();
    }

    private static final ReverseDetector INSTANCE = new ReverseDetector();

    private SensorManager sensors;
    private ReverseListener listener;
    private boolean faceDown;

    public static ReverseDetector getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context) {
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void start(ReverseListener listener) {
        this.listener = listener;
        faceDown = false;
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z < -8) {
            faceDown = true;
        } else if (faceDown && z > 8) {
            faceDown = false;
            if (listener != null) {
                listener.onReverseUp();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
