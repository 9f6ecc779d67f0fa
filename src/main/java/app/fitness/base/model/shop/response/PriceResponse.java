/*
 * Only the inherited status, message and last flag; no payload fields.
 */
package app.fitness.base.model.shop.response;

import app.fitness.core.model.response.BaseResponse2;

public class PriceResponse extends BaseResponse2 {

}
