/*
 * Serializable offline push settings with public fields. Enabled defaults to true, and title and
 * content start null.
 */
package model;

import java.io.Serializable;

public class OfflinePushInfo implements Serializable {
    public boolean enabled = true;
    public String title;
    public String content;
}
