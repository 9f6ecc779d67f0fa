package app.fitness.model.response;

/**
 * The encouragement the info service gives the user.
 */
public class Encourage {

}
