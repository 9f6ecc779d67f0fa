/*
 * An answer with only the inherited status, message and last fields.
 */
package app.fitness.core.model.response;

public class LabelRecommendResult extends BaseResponse2 {

}
