package app.fitness.model;

/**
 * A user's place on the leaderboard, uploaded as JSON.
 */
public class RankSnapshot {

}
