/*
 * Serializable so that an Agenda can travel as an Intent extra. SaveNotes reads one from
 * "agenda_model" and stores its note under the agenda id, so sessions that share an id also share
 * one note.
 */
package com.model;

import java.io.Serializable;

/** The session that the notes screen is opened for. */
public class Agenda implements Serializable {

    private String agendaID;
    private String title;
    private String des;

    public String getAgendaID() {
        return agendaID;
    }

    public void setAgendaID(String agendaID) {
        this.agendaID = agendaID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
