/*
 * Checked exception for audience-simulation failures; AudienceSimulationImpl wraps both its own
 * checks and any runtime errors in it.
 */
package com.garvato.core.mobilelive;

public class AudienceException extends Exception {
    public AudienceException() {
    }

    public AudienceException(String detailMessage) {
        super(detailMessage);
    }

    public AudienceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AudienceException(Throwable throwable) {
        super(throwable);
    }
}
