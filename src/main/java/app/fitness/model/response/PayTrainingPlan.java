package app.fitness.model.response;

/**
 * The user's purchase of a training plan; failureTime is when it ends (ms).
 */
public class PayTrainingPlan {

	/**
	 * Boxed: null means no end time was given, and unboxing it then throws.
	 */
	private Long failureTime;

	public Long getFailureTime() {
		return failureTime;
	}

	public void setFailureTime(Long failureTime) {
		this.failureTime = failureTime;
	}

}
