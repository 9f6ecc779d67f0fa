/*
 * Base class for response decoders: a subclass reads its payload in parse, while the packet stored
 * through setConnection supplies the status, code and flags the getters report. Each getter falls
 * back to a fixed value (0, or 500 for getErrorCode) when no connection is set. ResponseHolder
 * copies a packet under a new code and checks its header ranges.
 */
package a.g.a.d.response;

import app.codec.RawPacket;
import app.codec.pack.PackReader;

public abstract class ResponseHandler {

    /**
     * Set only through setStatus; kept apart from the packet's own status, which isHttpOk and
     * getErrorCode read.
     */
    protected int status;
    protected RawPacket connection;

    public RawPacket getConnection() {
        return connection;
    }

    /**
     * Subclasses read their fields from the reader in wire order; each one shown returns null.
     */
    public abstract PackReader parse(PackReader packReader);

    public void setStatus(int status) {
        this.status = status;
    }

    // 连接数据
    public void setConnection(RawPacket connection) {
        this.connection = connection;
    }

    /**
     * With the base isRetryable always false, success comes down to the packet status being 200; a
     * subclass that overrides isRetryable can succeed without a connection.
     */
    public boolean isSuccessful() {
        return isRetryable() || isHttpOk();
    }

    public int getStatus() {
        return status;
    }

    /**
     * 默认返回 false
     */
    protected boolean isRetryable() {
        return false;
    }

    public boolean isHttpOk() {
        return this.connection != null
                && this.connection.getStatus() == 200;
    }

    /**
     * 获取响应主状态码
     *
     * @return 无连接时为 0
     */
    public short getStatusCode() {
        return this.connection != null ? this.connection.getCode() : 0;
    }

    /**
     * 获取标识
     * @return 无连接时为 0
     */
    public byte getFlags() {
        return this.connection != null ? this.connection.getFlags() : 0;
    }

    /**
	 * 获取状态码
	 *
	 * @return 无连接时为 500
	 */
    public short getErrorCode() {
        // Uses the same packet status that isHttpOk compares to 200, so a connected 200 response
        // reports 200 here.
        return this.connection != null
                ? this.connection.getStatus()
                : 500;
    }

    /**
     * 连接副本及其载荷
     */
    public static final class ResponseHolder {

        public RawPacket connection;
        public PackReader payload;
        public int status;

        // 复制连接并写入给定的状态码
        public static ResponseHolder of(RawPacket connection, short errCode) {
            // A null packet yields a null holder rather than one with an empty connection.
            if (connection != null) {
                ResponseHolder holder = new ResponseHolder();
                // Copies before setCode so the caller's packet keeps its original code.
                connection = connection.copy();
                connection.setCode(errCode);
                holder.connection = connection;
                return holder;
            } else {
                return null;
            }
        }

        /**
         * 校验包头各字段的取值范围
         *
         * @return 全部在范围内时为 true
         */
        public boolean isValid() {
            // The length limit is 1048576 * 20 = 20971520 bytes; type must fall in 0..127, and
            // flags and status must not be negative.
            return connection != null

                    // 包大小上限，20M
                    && connection.getLength() <= 1048576 * 20
                    && connection.getType() >= 0
                    && connection.getType() <= 127
                    && connection.getFlags() >= 0
                    && connection.getStatus() >= 0;
        }
    }
}
