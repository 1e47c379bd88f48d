/*
 * Reads a slice of a string in natural order: index i maps to text position start + i, and
 * dropping leading chars moves start forward.
 */
package app.text;

public class ForwardSegment extends StringSegment {
    public ForwardSegment(String text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public char charAt(int index) {
        if (index >= length()) {
            throw new StringIndexOutOfBoundsException();
        }
        return text.charAt(start + index);
    }

    @Override
    public StringSegment dropFirst(int index) {
        // For a slice [3, 8), dropFirst(2) gives [5, 8); dropping more than the length makes start
        // exceed end, and the constructor throws.
        return new ForwardSegment(text, start + index, end);
    }

    @Override
    public boolean isReversed() {
        return false;
    }
}
