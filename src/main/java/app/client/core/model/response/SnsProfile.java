package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * A user's social profile.
 */
public class SnsProfile extends BaseResponse2 {

}
