/*
 * Reads fixed-size byte chunks at given offsets from one file, opened read-only for the reader's
 * whole life. Callers ask for each chunk by offset and call close when done to release the file
 * handle.
 */
package app.upload.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 通过「随机存取文档」方法读文件
 */
public class FileChunkReader implements Closeable {

	private final static String logTag = LogUtil2.getTag(FileChunkReader.class);

	private final File file;

	private final String fileName;

	private final RandomAccessFile randomAccessFile;

	public FileChunkReader(File file, String fileName) throws FileNotFoundException {
		this.file = file;
		this.randomAccessFile = new RandomAccessFile(file, "r");
		// A null or blank name falls back to the file's own name.
		this.fileName = fileName != null && fileName.trim().length() > 0 ? fileName : file.getName();
	}

	public long getLength() {
		return file.length();
	}

	/**
	 * 从文件中读取指定长度的块
	 *
	 * @param offset 指定文件中的偏移量
	 * @param size   指定读取的字节长度
	 * @return 返回读取的字节数组
	 */
	public byte[] readChunk(long offset, int size) throws IOException {
		// An empty file read at offset 0 with size 0 yields an empty array; otherwise any offset
		// at or past the current length yields null.
		if (offset == 0 && size == 0 && getLength() == 0) {
			return new byte[0];
		} else if (offset >= getLength()) {
			return null;
		} else {
			byte[] chunk = new byte[size];
			randomAccessFile.seek(offset);
			// The array is always size bytes long; bytes that read does not fill stay zero. For
			// example, offset 90 with size 16 on a 100-byte file returns 16 bytes, of which at
			// most 10 come from the file.
			randomAccessFile.read(chunk);
			return chunk;
		}
	}

	@Override
	public void close() throws IOException {
		randomAccessFile.close();
	}
}
