/*
 * Holds no fields of its own, only what BaseResponse2 carries.
 */
package app.fitness.core.model.response;

public class ChannelListResponse extends BaseResponse2 {

}
