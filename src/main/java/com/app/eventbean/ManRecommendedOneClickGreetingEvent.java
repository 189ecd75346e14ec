package com.app.eventbean;

/**
 * Posted by the one-click greeting overlay; type "1": the greeting is done and the overlay may go.
 */
public class ManRecommendedOneClickGreetingEvent {
    private String type;

    public ManRecommendedOneClickGreetingEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
