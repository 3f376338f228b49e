/*
 * Holds a Class reference for a service and exposes it through a getter.
 */
package service;

public class ServiceEntry {

    public Class<?> serviceClass;

    public Class<?> getServiceClass() {
        return serviceClass;
    }
}
