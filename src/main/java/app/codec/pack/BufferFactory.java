/*
 * Supplies the heap ByteBuffer that PackWriter starts with, through a static allocate.
 */
package app.codec.pack;

import java.nio.ByteBuffer;

public class BufferFactory {

	static BufferFactory instance = new BufferFactory();
	 
	public static ByteBuffer allocate(int initialCapacity) {
		return ByteBuffer.allocate(initialCapacity);
	}
}
