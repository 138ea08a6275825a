// Stand-in for the platform's service interface (the platform cannot be had):
// the lifecycle that the host calls on a plug-in's service.
package com.nokia.em.poseidon.plugin.service;

public interface Service {

    void start();

    void stop();

    void destroy();
}
