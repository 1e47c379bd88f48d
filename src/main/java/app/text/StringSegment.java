package app.text;

/**
 * View of text from start (inclusive) to end (exclusive). It is read forward or backward over the
 * same String without taking a substring.
 */
public abstract class StringSegment {
    protected String text;
    protected int start;
    protected int end;

    public StringSegment(String text, int start, int end) {
        // Only the order and sign of the bounds are checked. An end beyond the text length fails
        // later, in charAt.
        if (start > end || start < 0 || end < 0) {
            throw new StringIndexOutOfBoundsException(
                "Cannot create negative-length string .");
        }
        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * Returns the char value at the specified index, counted in this segment's reading
     * direction.
     *
     * @param index the index of the {@code char} value.
     * @return the {@code char} value at the specified index of this segment.
     * @throws StringIndexOutOfBoundsException if the {@code index} argument is not less than
     *                                         the length of this segment.
     */
    abstract public char charAt(int index);

    public static StringSegment of(String text) {
        return new ForwardSegment(text, 0, text.length());
    }

    /**
     * Returns the length of this character sequence.  The length is the number of 16-bit
     * {@code char}s in the sequence.
     *
     * @return the number of {@code char}s in this sequence
     */
    public int length() {
        return end - start;
    }

    public abstract boolean isReversed();

    /**
     * Flips the direction over the same range, so reversing twice gives a forward segment again.
     */
    public StringSegment reverse() {
        if (isReversed()) {
            return new ForwardSegment(text, start, end);
        } else {
            return new ReverseSegment(text, start, end);
        }
    }

    public abstract StringSegment dropFirst(int index);
}
