package app.client.base.model.info;

/**
 * The last ids the context info query has seen.
 */
public class LastIds {

}
