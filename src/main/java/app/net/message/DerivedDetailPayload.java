/*
 * Reuses DetailPayloadQ's parse and getDetail unchanged, so the body is read as one map, here for
 * id 7 with tag 3.
 */
package app.net.message;

import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"3"})
public class DerivedDetailPayload extends DetailPayloadQ {
}
