/*
 * Three roster modes, each pairing a numeric id with a lowercase label.
 */
package app.nim.session.callback;

public enum RosterMode {
    /**
     * All
     */
    ALL(0, "all"),
    /**
     * Expand
     */
    EXPAND(1, "expand"),
    /**
     * Contacts
     */
    CONTACT(2, "contact");
    /**
     * The ids run 0, 1, 2 in declaration order.
     */
    private int id;
    private String label;

    RosterMode(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
