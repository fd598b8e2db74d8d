/*
 * Contract for feeding audience segments, querying the simulated count at a time, and dropping all
 * data.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

public interface IAudienceSimulation extends IBaseCore {

    int queryCurrentCount(int time) throws AudienceException;

    void add(int startTime, int duration, int audienceCount) throws AudienceException;

    void clean();

}
