package app.fitness.model;

/**
 * An item a user can buy to reward a coach.
 */
public class RewardItem {

}
