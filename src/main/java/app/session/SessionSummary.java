/*
 * Session summary decoded from a tagged element: tag 1 is the type, 2 the time, 102 the content
 * and 105 the update time.
 */
package app.session;

import app.codec.model.ElementData;
import app.sdk.session.model.SessionSummaryBase;

public class SessionSummary extends SessionSummaryBase {

    public SessionSummary(ElementData elementData) {
        readFields(elementData);
    }

    /**
     * Fields whose tags are missing keep their current values.
     */
    public void readFields(ElementData elementData) {
        if (elementData.has(1)) {
            type = elementData.getInteger(1);
        }
        if (elementData.has(105)) {
            updateTime = elementData.getLong(105);
        }
        if (elementData.has(102)) {
            content = elementData.getString(102);
        }
        if (elementData.has(2)) {
            time = elementData.getLong(2);
        }
    }
}
