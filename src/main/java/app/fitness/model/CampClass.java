package app.fitness.model;

/**
 * The camp class a plan belongs to.
 */
public class CampClass {

}
