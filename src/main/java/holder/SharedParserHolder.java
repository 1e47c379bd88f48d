/*
 * Wraps a Parser with a reference count. acquire increments the count, release decrements it but
 * never below zero, and isInUse reports a nonzero count. The tag is only stored.
 */
package holder;

import com.transsion.json.Parser;

public class SharedParserHolder {

  private String tag;
  private Parser parser;

  private int refCount;

  public SharedParserHolder(Parser parser) {
    this.parser = parser;
    this.refCount = 0;
  }

  public void release() {
    // Clamping stops extra release calls from driving the count negative; at 0, release leaves it
    // at 0.
    refCount = Math.max(refCount - 1, 0);
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public Parser getParser() {
    return parser;
  }

  public void acquire() {
    refCount++;
  }

  public boolean isInUse() {
    return refCount != 0;
  }
}
