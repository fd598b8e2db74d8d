/*
 * Holds one AudienceSequence chain. add either starts the chain or appends a segment and generates
 * its curve, and queryCurrentCount reads the simulated count for a second. Any failure surfaces as
 * AudienceException.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.AbstractBaseCore;

public class AudienceSimulationImpl extends AbstractBaseCore implements IAudienceSimulation {

    protected AudienceSequence mAudienceSequence;

    @Override
    public int queryCurrentCount(int time) throws AudienceException {
        // The missing-data AudienceException is itself caught below and rewrapped, so callers see
        // it as the cause of another AudienceException.
        try {
            if (mAudienceSequence == null) {
                throw new AudienceException("You have not add audience data.");
            }

            return mAudienceSequence.get(time);
        } catch (Exception e) {
            throw new AudienceException(e);
        }
    }

    @Override
    public void add(int startTime, int duration, int audienceCount) throws AudienceException {
        // Zero startTime and audienceCount pass this check. Duration must be positive.
        if (startTime < 0 || duration <= 0 || audienceCount < 0) {
            throw new AudienceException("StartTime or duration or audienceCount must bigger than 0");
        }

        // Appending and generating run as one step under the instance lock.
        synchronized (this) {
            try {
                if (mAudienceSequence == null) {
                    mAudienceSequence = new AudienceSequence(startTime, duration, audienceCount);
                    mAudienceSequence.create();
                } else {
                    AudienceSequence nextAudienceSequence = new AudienceSequence(startTime, duration, audienceCount);
                    // Appending first sets the new segment's start value, which create() needs.
                    mAudienceSequence.addToNext(nextAudienceSequence);
                    nextAudienceSequence.create();
                }

            } catch (Exception e) {
                throw new AudienceException(e);
            }
        }
    }

    @Override
    public void clean() {
        mAudienceSequence = null;
    }
}
