/*
 * An answer that carries only the common status, message and last fields.
 */
package app.fitness.base.model.common;

import app.fitness.core.model.response.BaseResponse2;

public class RankShareResponse extends BaseResponse2 {

}
