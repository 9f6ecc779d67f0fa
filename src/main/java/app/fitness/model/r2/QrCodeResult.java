/*
 * Adds no fields or methods; everything it carries comes from BaseResponse2.
 */
package app.fitness.model.r2;

import app.fitness.core.model.response.BaseResponse2;

public class QrCodeResult extends BaseResponse2 {

}
