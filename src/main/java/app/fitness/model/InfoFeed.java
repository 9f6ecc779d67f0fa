package app.fitness.model;

/**
 * An entry of the info feed.
 */
public class InfoFeed {

}
