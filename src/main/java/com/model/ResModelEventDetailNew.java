/*
 * Mirrors the event detail JSON so that Gson can fill it by field name. data holds the schedule,
 * and each session carries its speakers, the user's rating and the answers to its questionnaire. A
 * key that is absent leaves its field null, or 0 for id.
 */
package com.model;

import java.util.List;

/** The event detail answer, read by Gson. */
public class ResModelEventDetailNew {

    public Data data;

    public static class Data {

        public List<Schedule> schedule;

        public static class Schedule {
            public int id;
            public String title;
            public String description;
            /**
             * Gson matches field names exactly, so this field is filled only from a key spelled
             * "Start_time" with a capital S, unlike end_time.
             */
            public String Start_time;
            public String end_time;
            public String type;
            public String color;
            public String hall;
            public Follow follow;
            public List<Delegate> delegate;
            public List<AgendaQuestionnaire> agendaQuestionnaire;

            /** The user's own rating of the session. */
            public static class Follow {
                public String rating;
            }

            /** A speaker of the session. */
            public static class Delegate {
                public String name;
                public String title;
                public String image;
                public Location location;

                public static class Location {
                    public String city;
                    public String country;
                }
            }

            public static class AgendaQuestionnaire {
                public UserAnswer userAnswer;

                public static class UserAnswer {
                    public String answer;
                }
            }
        }
    }
}
