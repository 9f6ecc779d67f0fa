/*
 * Checks that API bodies parsed by JsonUtil into CommentsResponse are judged by
 * BaseResponse2.isSuccess. One body is a success with a nested comment list, one is a server
 * refusal, and one is text that is not JSON.
 */
package app.fitness.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Comment;

import com.talrizo.core.util.JsonUtil;

import org.junit.Test;

/**
 * An API answer as every request reads it: the body goes through JsonUtil into the response bean,
 * then BaseResponse2.isSuccess decides.
 */
public class CommentsResponseParseTest {

    @Test
    public void successBodyParsesWithNestedList() {
        // The body carries a field "unknown" that the bean must tolerate. Its "extra" value is a
        // JSON array encoded inside a string, which getExtraObj is expected to turn into objects,
        // here one with userId 11.
        String body = "{\"status\":\"1\",\"message\":\"ok\",\"last\":true,\"unknown\":3,"
                + "\"comments\":[{\"id\":5,\"userId\":7,\"feedId\":9,\"comment\":\"@ann hi\",\"praiseCount\":2,"
                + "\"extra\":\"[{\\\"type\\\":1,\\\"userId\\\":11,\\\"loc\\\":0,\\\"len\\\":4}]\"}]}";
        CommentsResponse r = JsonUtil.fromJsonString(body, CommentsResponse.class);

        assertTrue(BaseResponse2.isSuccess(r));
        assertEquals(1, r.getComments().size());
        Comment c = r.getComments().get(0);
        assertEquals(Long.valueOf(5), c.getId());
        assertEquals(9, c.getFeedId());
        assertEquals(2, c.getPraiseCount());
        assertEquals(Long.valueOf(11), c.getExtraObj().get(0).getUserId());
        // With last set to true, hasMore is expected to be false, even though the list holds
        // exactly 1 comment and the third argument is also 1.
        assertFalse(BaseResponse2.hasMore(r.isLast(), r.getComments(), 1));
    }

    @Test
    public void errorBodyIsNoSuccess() {
        CommentsResponse r = JsonUtil.fromJsonString("{\"status\":\"0\",\"message\":\"bad token\"}", CommentsResponse.class);

        assertNotNull(r);
        assertFalse(BaseResponse2.isSuccess(r));
        assertEquals("bad token", r.getMessage());
        // Status "0" fails isSuccess. For text that is not JSON, isSuccess must accept whatever
        // fromJsonString returns without throwing and still report failure.
        assertFalse(BaseResponse2.isSuccess(JsonUtil.fromJsonString("not json", CommentsResponse.class)));
    }
}
