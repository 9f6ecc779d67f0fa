package app.client.base.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * The latest info changes since the ids the app last saw.
 */
public class QueryResult extends BaseResponse2 {

}
