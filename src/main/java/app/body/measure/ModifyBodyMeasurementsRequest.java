/*
 * Sends body measurements to /modifyBodyMeasurements. Every field can be null, and prepareParams
 * adds a parameter only for the fields that are non-null, so a caller can pass null for any value
 * it does not want to send. Numbers are sent as decimal text.
 */
package app.body.measure;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 修改统计数据
 */
public class ModifyBodyMeasurementsRequest extends ServiceRequest {

    Integer weight;
    Integer bodyFatRate;
    Integer bust;
    Integer waist;
    Integer hips;
    Integer upperArm;
    Integer thigh;
    Integer shin;
    String photoId;
    Long date;

    /**
     * The arguments follow the field order. The Context is only passed on to ServiceRequest, which
     * picks the base URL from the path.
     */
    public ModifyBodyMeasurementsRequest(Context context, Integer weight, Integer bodyFatRate, Integer bust, Integer waist, Integer hips, Integer upperArm, Integer thigh, Integer shin, String photoId, Long date) {
        super(context);
        this.weight = weight;
        this.bodyFatRate = bodyFatRate;
        this.bust = bust;
        this.waist = waist;
        this.hips = hips;
        this.upperArm = upperArm;
        this.thigh = thigh;
        this.shin = shin;
        this.photoId = photoId;
        this.date = date;
    }

    @Override
    public String getPath() {
        return "/modifyBodyMeasurements";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Each field is checked in a fixed order. For example, weight 60, waist 70 and every other
        // field null produce only weight=60 and waist=70.
        if (weight != null) {
            AbstractRequest.addToParames(params, "weight", ""+ weight);
        }

        if (bodyFatRate != null) {
            // The body fat rate is sent under the short key "bfr", not under its field name.
            AbstractRequest.addToParames(params, "bfr", ""+ bodyFatRate);
        }

        if (bust != null) {
            AbstractRequest.addToParames(params, "bust", ""+ bust);
        }

        if (waist != null) {
            AbstractRequest.addToParames(params, "waist", ""+ waist);
        }

        if (hips != null) {
            AbstractRequest.addToParames(params, "hips", ""+ hips);
        }

        if (upperArm != null) {
            // Camel-case field names become snake-case keys here, and the same happens for
            // photo_id below.
            AbstractRequest.addToParames(params, "upper_arm", ""+ upperArm);
        }

        if (thigh != null) {
            AbstractRequest.addToParames(params, "thigh", ""+ thigh);
        }

        if (shin != null) {
            AbstractRequest.addToParames(params, "shin", ""+ shin);
        }

        if (photoId != null) {
            AbstractRequest.addToParames(params, "photo_id", ""+ photoId);
        }

        if (date != null) {
            // date is a Long, so it is sent as its full decimal value with no date formatting.
            AbstractRequest.addToParames(params, "date", ""+ date);
        }
    }
}
