/*
 * Builds the request for the /addLabels endpoint: the constructor keeps the label collection and
 * prepareParams turns it into form parameters, one per label.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

/**
 *  添加标签
 */
public class AddLabelsRequest extends ServiceRequest {

    private Collection<String> labels;

    public AddLabelsRequest(Context context, Collection<String> labels) {
        super(context);
        this.labels = labels;

    }

    @Override
    public String getPath() {
        return "/addLabels";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection adds no parameters; otherwise every element is added under the same
        // name labels, so three labels give three pairs that share that name.
        if (labels != null) {
            for (String label : labels) {
                params.add(new NameValuePair<String, String>("labels", "" + label));
            }
        }
    }


}
