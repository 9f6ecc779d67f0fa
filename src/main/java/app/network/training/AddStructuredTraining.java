/*
 * Creates a training at "/addStructuredTraining" through ServiceRequest from a title, countdown,
 * repeat count and list of items. The item list becomes a JSON string inside the constructor, so
 * prepareParams sends that string and not the list. Changes made to the list after construction
 * are therefore not sent. Optional values are dropped when null or, for the two ids, when zero.
 */
package app.network.training;

import app.net.base.ServiceRequest;
import app.fitness.model.NameValuePair;
import app.fitness.core.model.training.TrainingItem;

import android.content.Context;

import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class AddStructuredTraining extends ServiceRequest {
    private String title;
    private String content;
    private int countDown;
    private int repeat;
    private Long parentId;
    private Integer status;
    private Long fromDriver;
    private boolean wantBeDriver;

    public AddStructuredTraining(Context context, String title, int countDown, int repeat, List<TrainingItem> items, Long parentId, Integer status, Long fromDriver, boolean wantBeDriver) {
        super(context);
        this.title = title;
        this.countDown = countDown;
        this.content = JsonUtil.toJsonString(items);
        this.repeat = repeat;
        this.parentId = parentId;
        this.status = status;
        this.fromDriver = fromDriver;
        this.wantBeDriver = wantBeDriver;
    }

    @Override
    public String getPath() {
        return "/addStructuredTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "title", this.title);
        addToParames(params, "count_down", this.countDown + "");
        addToParames(params, "content", this.content);
        addToParames(params, "repeat", this.repeat + "");
        // Both null and 0 leave parent_id out: a parentId of 0L equals Long.valueOf(0), so nothing
        // is added.
        if (this.parentId != null && !this.parentId.equals(Long.valueOf(0))) {
            addToParames(params, "parent_id", this.parentId + "");
        }
        if (this.status != null) {
            addToParames(params, "status", this.status + "");
        }
        // Follows the same rule as parent_id but compares by value, so a fromDriver of 0 or null
        // leaves from_driver out.
        if (this.fromDriver != null && this.fromDriver.longValue() != 0) {
            addToParames(params, "from_driver", this.fromDriver + "");
        }
        // Only a true flag is sent, as "1", and false sends nothing rather than "0".
        if (this.wantBeDriver) {
            addToParames(params, "want_be_driver", "1");
        }
    }
}
