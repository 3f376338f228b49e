/*
 * Contract for an object that can be started with a Context and can list its ServiceEntry items.
 */
package service;

import android.content.Context;

import java.util.List;

public interface ServiceProvider {

    void start(Context context);

    List<ServiceEntry> getServices(Context context);
}
