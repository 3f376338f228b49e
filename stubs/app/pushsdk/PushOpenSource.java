package app.pushsdk;

/** Part of the push wrapper stand-in (see pushsdk.PushClient): its name marks a screen opened from a push. */
public class PushOpenSource {
}
