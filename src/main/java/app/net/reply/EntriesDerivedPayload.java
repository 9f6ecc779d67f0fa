/*
 * Parses a counted list of maps exactly as EntriesPayload does, here for id 8, tag 23.
 */
package app.net.reply;

import a.g.a.d.response.ResponseType;
import app.net.message.EntriesPayload;

@ResponseType(id = 8, tags = {"23"})
public class EntriesDerivedPayload extends EntriesPayload {
}
