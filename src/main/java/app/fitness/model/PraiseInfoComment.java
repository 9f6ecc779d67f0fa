package app.fitness.model;

/**
 * A praise given to a comment on an info.
 */
public class PraiseInfoComment extends PraiseComment {

}
