package com.nokia.em.bts.rp.master.connection;

/**
 * A message exchange with the BTS.
 */
public class Scenario {

    private final int id;

    /**
     * Fixed when the scenario is built; it never changes afterwards.
     */
    private final boolean interrupted;

    public Scenario(int id, boolean interrupted) {
        this.id = id;
        this.interrupted = interrupted;
    }
}
