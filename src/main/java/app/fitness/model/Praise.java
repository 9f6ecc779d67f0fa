package app.fitness.model;

/**
 * A praise as the server lists it.
 */
public class Praise extends PraiseInfoComment {

}
