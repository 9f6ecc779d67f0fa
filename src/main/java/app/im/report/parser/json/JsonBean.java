package app.im.report.parser.json;

/**
 * A bean whose @JsonField fields JsonBinder fills.
 */
public interface JsonBean {
}
