/*
 * Gson fills this from the JSON that AppController keeps under "event". The class has only
 * getters, so Gson sets the fields by reflection. Any key missing from the JSON, tabName included,
 * leaves its field null.
 */
package com.model;

/** The current event. */
public class EventModel {

    private String eventID;
    private String eventName;
    private String eventStatus;
    private TabName tabName;

    public String getEventID() {
        return eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public TabName getTabName() {
        return tabName;
    }

    /** The names that the event gives its tabs. */
    public static class TabName {

        private String speakerTab;

        public String getSpeakerTab() {
            return speakerTab;
        }
    }
}
