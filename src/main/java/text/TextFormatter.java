package text;

/** Formats a word's text for its label: surrounding blanks dropped, null stays null. */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text) {
        return text == null ? null : text.trim();
    }
}
