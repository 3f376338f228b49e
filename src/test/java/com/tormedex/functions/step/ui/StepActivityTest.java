package com.tormedex.functions.step.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.lib.utils.permission.RequestPermissionComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

import app.config.AppState;
import app.config.remote.ConfigRequester;
import app.core.PrefsStore;
import app.core.TimeUtils;
import app.reader.BookApi;
import app.route.AppPageRouter;
import app.step.StepCounter;
import server.StandInServer;

/** Walk to earn: on once the server names the activity; steps counted by the sensor are exchanged for coins by the server's rule. */
@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void countsTheStepsAndExchangesThemForCoinsUpToTheDaysLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigRequester.requestAllConfigs();
        assertTrue(StepActivity.isStepAvailable());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("id", AppState.stepConfig);
        AppPageRouter.routePage(host, "step", bundle);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(StepActivity.class.getName(), opened.getComponent().getClassName());

        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        PrefsStore.getInstance().setStepCountDate(TimeUtils.formatDate("yyyy-MM-dd"));
        StepActivity page = Robolectric.buildActivity(StepActivity.class, opened).setup().get();
        await(() -> page.stepInfo != null);
        StepCounter.getInstance().onSensorChanged(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(new float[]{5600}).setTimestamp(1).build());
        TextView status = page.findViewById(R.id.tv_status);
        assertEquals("5600", ((TextView) page.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("现在可以兑换10看点", status.getText().toString());

        int vouchers = BookApi.getDefault().getUserAccountInfo().vouchers;
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(510);
            status.performClick();
            int given = 10 * i;
            await(() -> String.valueOf(given).equals(((TextView) page.findViewById(R.id.tv_award)).getText().toString()));
        }
        // The fifth exchange was the day's last: the server's rule allows no more, whatever the steps.
        assertEquals("已完成今日挑战", status.getText().toString());
        assertEquals(vouchers + 50, BookApi.getDefault().getUserAccountInfo().vouchers);
    }

    /** Asked for a step permission it already has, the page is left with no explanation card over it. */
    @Test
    public void aGrantedPermissionLeavesNoCardOverThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        StepActivity page = Robolectric.buildActivity(StepActivity.class).setup().get();
        page.requestActivityRecognition();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            assertFalse(decor.getChildAt(i) instanceof RequestPermissionComponent);
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
