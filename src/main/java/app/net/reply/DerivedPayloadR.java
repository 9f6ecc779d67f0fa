/*
 * Inherits DetailPayloadQ's single-map parse, here under id 8 with tags 3 and 102.
 */
package app.net.reply;

import a.g.a.d.response.ResponseType;
import app.net.message.DetailPayloadQ;

@ResponseType(id = 8, tags = {"3", "102"})
public class DerivedPayloadR extends DetailPayloadQ {

}
