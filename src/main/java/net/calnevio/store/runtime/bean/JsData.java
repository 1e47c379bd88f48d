/*
 * An id and score pair, both held as strings. @Keep stops shrinking from removing or renaming the
 * class.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

@Keep
public class JsData {
    public String id;
    public String score;

    @Override
    public String toString() {
        return "JsData{" +
                "id='" + id + '\'' +
                ", score='" + score + '\'' +
                '}';
    }
}
