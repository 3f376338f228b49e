// Stand-in for the settings an SDK takes when it starts (callback.SdkInitializer); no SDK here reads any.
package sdk;

public class SdkConfig {
}
