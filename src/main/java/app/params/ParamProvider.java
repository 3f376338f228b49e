/*
 * Supplies a map of extra string parameters for a given request URL.
 */
package app.params;

import java.util.Map;

public interface ParamProvider {

    Map<String, String> getParams(String url);
}
