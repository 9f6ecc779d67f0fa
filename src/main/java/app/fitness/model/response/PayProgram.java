package app.fitness.model.response;

/**
 * The user's purchase of a program.
 */
public class PayProgram {

}
