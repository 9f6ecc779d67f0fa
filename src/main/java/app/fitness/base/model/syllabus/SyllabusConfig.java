package app.fitness.base.model.syllabus;

/**
 * Settings of the syllabus trainings.
 */
public class SyllabusConfig {

}
