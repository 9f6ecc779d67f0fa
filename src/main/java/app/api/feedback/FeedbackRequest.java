/*
 * Builds the /feedback request from free text, optional topic, feed, image and type values, a list
 * of URLs and a ping string. Each optional field is added only when it is non-null.
 */
package app.api.feedback;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class FeedbackRequest extends ServiceRequest {

	private String content;
	private Long topicId;
	private Long feedId;
	private Integer type;
	private String image;
	private String imageDesc;
	private Collection<String> badUrls;
	private String ping;
	
	public FeedbackRequest(Context context, String content, Long topicId, Long feedId, Integer type,
			String image, String imageDesc, Collection<String> badUrls, String ping) {
		super(context);
		this.content = content;
		this.topicId = topicId;
		this.feedId = feedId;
		this.type = type;
		this.image = image;
		this.imageDesc = imageDesc;
		this.badUrls = badUrls;
		this.ping = ping;
	}
	
	/**
	 * Shortcut for reporting URLs: content, ids and image stay null and type is fixed at 1001, so
	 * prepareParams sends type, bad_url and ping.
	 */
	public FeedbackRequest(Context context, Collection badUrls, String ping) {
		super(context);
		this.badUrls = badUrls;
		this.ping = ping;
		this.type = 1001;
	}
	
	@Override
	public String getPath() {
		return "/feedback";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Unlike every other field, content is added without a null check.
		params.add(new NameValuePair<String, String>("content", content));
		if (topicId != null) {
			params.add(new NameValuePair<String, String>("topic_id", topicId + ""));
		}
		if (feedId != null) {
			params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
		}
		if (type != null) {
			params.add(new NameValuePair<String, String>("type", type + ""));
		}
		if (image != null) {
			AbstractRequest.addToParames(params, "image", image);
		}
		if (imageDesc != null) {
			AbstractRequest.addToParames(params, "image_desc", imageDesc);
		}
		// The URLs are joined with commas and no trailing separator, e.g. ["a", "b"] gives "a,b",
		// and an empty collection gives "". The result is sent as one bad_url value.
		if (badUrls != null) {
			String burl = "";
			for (String url : badUrls) {
				if (burl.length() > 0) {
					burl += ",";
				}
				burl += url;
			}
			AbstractRequest.addToParames(params, "bad_url", burl);
		}
		if (ping != null) {
			AbstractRequest.addToParames(params, "ping", ping);
		}
	}

}
