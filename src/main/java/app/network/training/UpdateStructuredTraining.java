/*
 * Sends a partial update of one training to "/updateStructuredTraining" through ServiceRequest.
 * The three constructors fill different subsets of fields. One is a full edit with title,
 * countdown, JSON-serialized items, repeat and status; one changes only the status; one is a
 * want-be-driver update with its own title and content. prepareParams always sends id and sends
 * every other field only when set, so fields a constructor leaves null or false stay out of the
 * request.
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

public class UpdateStructuredTraining extends ServiceRequest {
    private String content;
    private Integer countDown;
    private long id;
    private Integer repeat;
    private Integer status;
    private String title;
    private String wbdContent;
    private String wbdTitle;
    private boolean wantBeDriver;

    public UpdateStructuredTraining(Context context, long id, String title, Integer countDown, List<TrainingItem> items, Integer repeat, Integer status) {
        super(context);
        this.id = id;
        this.title = title;
        this.countDown = countDown;
        this.content = JsonUtil.toJsonString(items);
        this.repeat = repeat;
        this.status = status;
    }

    /**
     * The Long id is unboxed here, so passing null throws NullPointerException. With 5L and status
     * 2, the request sends only id=5 and status=2.
     */
    public UpdateStructuredTraining(Context context, Long id, Integer status) {
        super(context);
        this.id = id.longValue();
        this.status = status;
    }

    /**
     * The title and content go into wbdTitle and wbdContent, so they are sent as wbd_title and
     * wbd_content, not as title and content.
     */
    public UpdateStructuredTraining(Context context, long id, boolean wantBeDriver, String title, String content) {
        super(context);
        this.id = id;
        this.wantBeDriver = wantBeDriver;
        this.wbdTitle = title;
        this.wbdContent = content;
    }

    @Override
    public String getPath() {
        return "/updateStructuredTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "id", this.id + "");
        if (this.title != null) {
            addToParames(params, "title", this.title);
        }
        if (this.countDown != null) {
            addToParames(params, "count_down", this.countDown + "");
        }
        if (this.content != null) {
            addToParames(params, "content", this.content);
        }
        if (this.repeat != null) {
            addToParames(params, "repeat", this.repeat + "");
        }
        if (this.status != null) {
            addToParames(params, "status", this.status + "");
        }
        // A false flag, the default in the first two constructors, is left out rather than sent as
        // "0".
        if (this.wantBeDriver) {
            addToParames(params, "want_be_driver", "1");
        }
        if (this.wbdTitle != null) {
            addToParames(params, "wbd_title", this.wbdTitle);
        }
        if (this.wbdContent != null) {
            addToParames(params, "wbd_content", this.wbdContent);
        }
    }
}
