/*
 * A response with no fields of its own beyond those it inherits from BaseResponse2.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;

public class CampDetailResponse extends BaseResponse2 {

}
