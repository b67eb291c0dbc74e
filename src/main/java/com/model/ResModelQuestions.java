package com.model;

import java.util.List;

/** The survey questions of a session, read by Gson. */
public class ResModelQuestions {

    public List<Question> questions;

    public static class Question {
        public String question;
        public List<String> options;
    }
}
