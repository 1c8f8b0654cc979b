/*
 * Groups two plain data classes: Updata holds an arbitrary object and Login holds an int code,
 * which defaults to 0.
 */
package org.calmedex;

/**
 * <p>
 * Event
 */
public class Event {

    public static class Updata {

        public Object obj;
    }

    public static class Login {

        public int code;

        public Login() {
        }

        public Login(int code) {
            this.code = code;
        }
    }

}
