/*
 * Reuses DetailPayloadR's parse and getDetail for id 8, tag 2.
 */
package app.net.reply;

import a.g.a.d.response.ResponseType;
import app.net.message.DetailPayloadR;

@ResponseType(id = 8, tags = {"2"})
public class DerivedPayloadS extends DetailPayloadR {
}
