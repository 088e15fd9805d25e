package unnamed;

public final class ii2 {
    private ii2() {
    }

    /** Whether the text is empty or holds only whitespace. */
    public static boolean E0(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether s starts with prefix. */
    public static boolean L0(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
