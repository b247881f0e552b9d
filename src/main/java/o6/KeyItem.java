package o6;

/**
 * A key of the on-screen keyboard: a character, or an action with a word on it
 */
public final class KeyItem {
    public static final int CHAR = 0;
    public static final int DELETE = 1;
    public static final int CLEAR = 2;
    public static final int OK = 3;
    public static final int REGISTER = 4;

    public final String text;
    public final int action;

    public KeyItem(String text, int action) {
        this.text = text;
        this.action = action;
    }
}
