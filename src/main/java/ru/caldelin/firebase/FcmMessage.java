/*
 * Plain data holder for a push message that describes who acted, what the action was, and on which
 * subject. The actor and the subject can each carry a picture record. Every field is public and
 * mutable, with no validation.
 */
package ru.caldelin.firebase;

public class FcmMessage {
    public static class Picture {
        public String pic;
        public String big;
        public String thumb;
        public long id;
        public String path;
        public double aspectRatio;
    }

    public static class Actor {
        public long id;
        public String nickName;
        public String displayName;
        /**
         * Defaults to 'u' when no other value is assigned.
         */
        public char gender = 'u';
        public Picture picture;
    }

    public static class Subject {
        public long id;
        public String type;
        public String data;
        public Picture picture;
        public String name;
    }

    public Actor actor;
    public String action;
    public Subject subject;
}
