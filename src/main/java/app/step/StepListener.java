/*
 * Callback StepCounter invokes, without arguments, after each step-counter reading.
 */
package app.step;

public interface StepListener {
    void onStepChanged();
}
