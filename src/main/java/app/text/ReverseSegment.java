/*
 * Reads a slice of a string backwards: index i maps to start + length - 1 - i, so dropping leading
 * chars trims the slice's end.
 */
package app.text;

public class ReverseSegment extends StringSegment {
    public ReverseSegment(String text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public char charAt(int index) {
        if (index >= length()) {
            throw new StringIndexOutOfBoundsException();
        }
        // For "abcdef" with start 1 and end 4 ("bcd"), the length is 3, so charAt(0) reads
        // position 3 + 1 - 0 - 1 = 3, which is 'd'.
        return text.charAt(length() + start - index - 1);
    }

    @Override
    public StringSegment dropFirst(int index) {
        // The first chars in reading order sit at the slice's tail, so shrinking end removes them.
        return new ReverseSegment(text, start, end - index);
    }

    @Override
    public boolean isReversed() {
        return true;
    }
}
