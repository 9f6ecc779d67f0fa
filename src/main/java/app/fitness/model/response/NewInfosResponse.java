/*
 * An empty subclass of BaseResponse2, declaring no members of its own.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

public class NewInfosResponse extends BaseResponse2 {

}
