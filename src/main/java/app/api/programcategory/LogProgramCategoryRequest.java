/*
 * Logs a program category: the constructor keeps the category id, and prepareParams sends it under
 * the generic name id. The value goes through String.valueOf, so category 12 goes out as "12".
 */
package app.api.programcategory;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class LogProgramCategoryRequest extends ServiceRequest {

    int categoryId;

    public LogProgramCategoryRequest(Context context, int categoryId) {
        super(context);

        this.categoryId = categoryId;
    }

    @Override
    public String getPath() {
        return "/logProgramCategory";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "id", String.valueOf(categoryId));
    }
}
