/*
 * Status of a QR code, carried only as a BaseResponse2 subclass.
 */
package app.fitness.model;

import app.fitness.core.model.response.BaseResponse2;

public class QrStatusInfo extends BaseResponse2 {

}
