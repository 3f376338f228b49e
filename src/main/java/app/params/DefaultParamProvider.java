/*
 * ParamProvider that adds nothing: returns a new empty map for any url.
 */
package app.params;

import java.util.HashMap;
import java.util.Map;

public class DefaultParamProvider implements ParamProvider {

    @Override
    public Map<String, String> getParams(String url) {
        return new HashMap<>();
    }
}
