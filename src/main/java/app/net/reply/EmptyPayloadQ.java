/*
 * Adds only the id 8, tag 4 annotation; all of its behaviour comes from SortedListByOffset.
 */
package app.net.reply;

import a.g.a.d.response.ResponseType;
import list.SortedListByOffset;

@ResponseType(id = 8, tags = {"4"})
public class EmptyPayloadQ extends SortedListByOffset {
}
