/*
 * Finds the APK Signing Block and splits it into its id-value pairs. Each search starts at the zip
 * End of Central Directory record, which findEocd finds by scanning the end of the file.
 * findApkSigningBlock reads the central directory offset from that record, checks the block's
 * footer magic and both size fields just before it, and returns the block buffer, which
 * findIdValues then splits. Every read goes through read at an absolute position, so the channel's
 * own position never moves.
 */
package com.quadatix.android.gatasdkbase.util.cps.v2;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取v2签名的APK Signing Block：位于zip中央目录之前，
 * 结构为 [uint64 大小][id-value 对...][uint64 大小]["APK Sig Block 42"]，均为小端。
 * 每个 id-value 对为 [uint64 长度][uint32 id][值]，长度含 id 的4字节。
 */
public final class ApkUtil {

	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int EOCD_SIZE = 22;
	/**
	 * Offset inside the EOCD record of its 4-byte central directory offset field.
	 */
	private static final int EOCD_CD_OFFSET = 16;
	/**
	 * Offset inside the EOCD record of its 2-byte comment length field.
	 */
	private static final int EOCD_COMMENT_LENGTH = 20;
	private static final String BLOCK_MAGIC = "APK Sig Block 42";
	/**
	 * The footer is the 8-byte second size field followed by the 16-byte magic.
	 */
	private static final int BLOCK_FOOTER_SIZE = 8 + 16;

	private ApkUtil() {
	}

	/**
	 * zip是否带有注释
	 */
	public static boolean checkComment(FileChannel fc) throws IOException {
		// Without a comment the EOCD record is exactly 22 bytes and ends the file, so any extra
		// bytes after it are the comment.
		return fc.size() - findEocd(fc) > EOCD_SIZE;
	}

	/**
	 * 签名块（从其开头的大小字段到魔数）及其在文件中的偏移
	 */
	public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, SignatureNotFoundException {
		// The mask reads the field as unsigned, so offsets above 2 GiB do not turn negative.
		long centralDirOffset = read(fc, findEocd(fc) + EOCD_CD_OFFSET, 4).getInt(0) & 0xffffffffL;
		// The offset must leave room for the 24-byte footer plus the 8-byte leading size field, 32
		// bytes in all.
		if (centralDirOffset < BLOCK_FOOTER_SIZE + 8) {
			throw new SignatureNotFoundException("no room for an APK Signing Block");
		}
		ByteBuffer footer = read(fc, centralDirOffset - BLOCK_FOOTER_SIZE, BLOCK_FOOTER_SIZE);
		byte[] magic = new byte[16];
		// Skips the 8-byte size field to reach the 16-byte magic.
		footer.position(8);
		footer.get(magic);
		if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
			throw new SignatureNotFoundException("no APK Signing Block before the central directory");
		}
		// This size counts everything after the leading size field (the pairs, this size field and
		// the magic), so the block starts blockSize + 8 bytes before the central directory.
		long blockSize = footer.getLong(0);
		// The size must at least cover the footer, keep blockSize + 8 within an int for the
		// buffer, and not place the block start before the file start.
		if (blockSize < BLOCK_FOOTER_SIZE || blockSize > Integer.MAX_VALUE - 8 || blockSize + 8 > centralDirOffset) {
			throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
		}
		// For example, a central directory at 10000 and blockSize 200 give a block at 9792, read
		// as 208 bytes.
		long blockOffset = centralDirOffset - blockSize - 8;
		ByteBuffer block = read(fc, blockOffset, (int) (blockSize + 8));
		if (block.getLong(0) != blockSize) {
			throw new SignatureNotFoundException("APK Signing Block sizes differ");
		}
		return new Pair<ByteBuffer, Long>(block, blockOffset);
	}

	/**
	 * 签名块中的全部 id-value 对
	 */
	public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
		// Works on a view so that the caller's position and limit stay as they were. It skips the
		// 8-byte leading size and cuts off the 24-byte footer.
		ByteBuffer pairs = block.duplicate();
		pairs.position(8);
		pairs.limit(block.capacity() - BLOCK_FOOTER_SIZE);
		// slice returns a big-endian buffer, so the order is set again.
		pairs = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
		Map<Integer, ByteBuffer> idValues = new LinkedHashMap<Integer, ByteBuffer>();
		while (pairs.hasRemaining()) {
			if (pairs.remaining() < 8) {
				throw new SignatureNotFoundException("truncated id-value pair");
			}
			long length = pairs.getLong();
			// The length includes the 4-byte id, so anything under 4 is invalid, and anything over
			// what remains would run past the pairs.
			if (length < 4 || length > pairs.remaining()) {
				throw new SignatureNotFoundException("id-value pair length out of range: " + length);
			}
			int id = pairs.getInt();
			// For example, a length of 12 means an id followed by an 8-byte value.
			int valueEnd = pairs.position() + (int) length - 4;
			ByteBuffer value = pairs.duplicate();
			value.limit(valueEnd);
			// A repeated id replaces the earlier value. The value shares content with the block
			// buffer.
			idValues.put(id, value.slice());
			pairs.position(valueEnd);
		}
		return idValues;
	}

	/**
	 * End of Central Directory 的偏移（其注释须到文件末尾）
	 */
	private static long findEocd(FileChannel fc) throws IOException {
		long size = fc.size();
		if (size < EOCD_SIZE) {
			throw new IOException("not a zip file");
		}
		// The comment can be at most 0xffff bytes, so the record starts within the last 22 + 65535
		// bytes.
		int window = (int) Math.min(size, EOCD_SIZE + 0xffff);
		ByteBuffer tail = read(fc, size - window, window);
		// Scans backward from the latest possible start, so a record nearest the end is found
		// first. A match also needs its comment length to reach exactly to the end of the file,
		// which rejects signature bytes that merely appear inside a comment.
		for (int i = window - EOCD_SIZE; i >= 0; i--) {
			if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + EOCD_COMMENT_LENGTH) & 0xffff) == window - EOCD_SIZE - i) {
				// For example, in a 1000-byte file with no comment, i is 978 with comment length
				// 0, giving offset 978.
				return size - window + i;
			}
		}
		throw new IOException("no zip End of Central Directory");
	}

	private static ByteBuffer read(FileChannel fc, long offset, int length) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.hasRemaining()) {
			// A single read can fill only part of the buffer, so it loops. A result of -1 means
			// the file is shorter than the range asked for.
			if (fc.read(buffer, offset + buffer.position()) < 0) {
				throw new EOFException("end of file at " + (offset + buffer.position()));
			}
		}
		// Flips the buffer so that callers read from index 0.
		buffer.flip();
		return buffer;
	}
}
