/*
 * Wraps a non-blocking SocketChannel for one pipeline Channel and handles its connect, read,
 * queued writes and close. The order of calls matters: open must run first, because it creates the
 * channel and applies options. register must then run before connect, because doConnect and the
 * write path change interest ops on the SelectionKey that register stores. Writes go into
 * pendingWrites and flushPending drains them strictly in order, turning on OP_WRITE while the
 * socket's send buffer is full and turning it off once the queue is empty. close fails every write
 * still in the queue.
 */
package app.net.socket;

import app.net.pipeline.channel.Channel;
import app.net.pipeline.channel.ChannelFuture;
import app.net.socket.util.SocketUtils;

import android.util.SparseArray;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.LinkedList;
import java.util.List;

public class SocketConnection {
    /**
     * Pipeline channel given to the constructor: it receives write exceptions, provides the event
     * loop for deferred flushes, and is used to pick the failure cause in close.
     */
    private Channel context;
    private SocketChannel channel;
    private SelectionKey selectionKey;
    /**
     * True only while the flushPending loop is running; isWriting reports it.
     */
    private boolean flushing= false;
    /**
     * FIFO queue of outgoing buffers: only the head is written, and it is removed only once fully
     * sent.
     */
    private final List<PendingWrite> pendingWrites= new LinkedList<>();

    public SocketConnection(Channel context){
        this.context= context;
    }

    // 应用socket选项到channel
    private <T> boolean applyOption(int option, Object value) throws SocketException {
        // Option keys are compared with the SocketOptions constants and unknown keys are silently
        // ignored; a value of the wrong type throws ClassCastException. The method always returns
        // true.
        if (option == SocketOptions.SO_RCVBUF) {
            channel.socket().setReceiveBufferSize((Integer)value);
        } else if (option == SocketOptions.SO_SNDBUF) {
            channel.socket().setSendBufferSize((Integer)value);
        } else if (option == SocketOptions.TCP_NODELAY) {
            channel.socket().setTcpNoDelay((Boolean) value);
        } else if (option == SocketOptions.SO_KEEPALIVE) {
            channel.socket().setKeepAlive((Boolean)value);
        } else if (option == SocketOptions.SO_REUSEADDR) {
            channel.socket().setReuseAddress((Boolean)value);
        } else if (option == SocketOptions.SO_LINGER) {
            int linger = (Integer) value;
            // A positive value turns linger on for that many seconds (for example 5 gives
            // setSoLinger(true, 5)); zero or a negative value turns it off.
            channel.socket().setSoLinger(linger > 0, linger);
        } else if (option == SocketOptions.IP_TOS) {
            channel.socket().setTrafficClass((Integer)value);
        }
        return true;
    }

    // 应用所有option
    private void applyOptions(SparseArray<Object> options) throws SocketException {
        for(int i=0;i< options.size();i++){
            applyOption(options.keyAt(i), options.valueAt(i));
        }
    }

    // 注册到EventLoop的selector
    public SelectionKey register(Selector eventLoopSelector,Channel context) throws ClosedChannelException {
        // Interest set starts at 0; connect sets OP_CONNECT, then OP_READ once connected.
        selectionKey= channel.register(eventLoopSelector,0,context); // interest填0,暂不关注任何事件
        return selectionKey;
    }

    public <T> void open(SparseArray<Object> options) throws IOException {
        channel= SelectorProvider.provider().openSocketChannel();
        channel.configureBlocking(false);
        applyOptions(options);
    }

    public int read(ByteBuffer buffer) throws IOException { return channel.read(buffer); }

    public void enqueueWrite(ByteBuffer buffer,ChannelFuture success){
        pendingWrites.add(new PendingWrite(buffer,success));
        // If a flush is already running (for example this was called from a write callback), the
        // call returns at once and the running loop picks up the new buffer.
        flushPending();
    }

    public boolean isOpen(){ return channel!=null && channel.isOpen(); }
    public boolean connect(SocketAddress address) throws IOException{
        return doConnect(address);
    }

    public boolean isConnected(){
        return channel!=null && channel.isOpen()==true && channel.isConnected()==true;
    }

    protected boolean doConnect(SocketAddress remoteAddress) throws IOException {
        try {
            if(channel.connect(remoteAddress)){
                // The connection completed at once, so the OP_CONNECT stage is skipped and only
                // reads are watched.
                selectionKey.interestOps(SelectionKey.OP_READ);
                return true;
            }
            // The connect is still pending: false tells the caller to wait for OP_CONNECT and then
            // call finishConnect.
            selectionKey.interestOps(SelectionKey.OP_CONNECT);
            return false;
        } catch (Throwable e) {
            try {
                channel.close();
            } catch (IOException e1) {}
            throw e;
        }
    }

    //--------------------------close-------------------------------------
    public void close() throws IOException{
        channel.close();

        // Failing a copy after clearing the queue means callbacks never see or change the list
        // being iterated.
        List<PendingWrite> failed = new LinkedList<>(pendingWrites);
        pendingWrites.clear();
        for(PendingWrite pw:failed){
            pw.callback.setFailure(SocketUtils.getConnectionError(context));
        }
    }

    // 尝试发送队列中的数据,发不完时交给selector或eventLoop接着发
    public void flushPending(){
        // Guards against re-entry: a success callback may call enqueueWrite, which calls
        // flushPending while this loop is still running.
        if(flushing) return;
        flushing= true;
        while (!pendingWrites.isEmpty()) {
            // Only the head buffer is tried, so bytes from later buffers can never overtake a
            // partly sent one.
            PendingWrite pw = pendingWrites.get(0);

            // 数据发送不出去, 阻塞掉
            if(!writeBuffer(pw.buffer,pw.callback)){
                // A false result means the head still holds unsent data (already rescheduled) or
                // the write threw; either way it stays queued.
                break;
            }
            // 发出去一个移除一个
            pendingWrites.remove(pw);
        }
        // Without this, a selector watching OP_WRITE on an idle, writable socket would keep waking
        // up.
        if(pendingWrites.isEmpty() && selectionKey!=null && selectionKey.isValid()
                && (selectionKey.interestOps() & SelectionKey.OP_WRITE)!=0){
            selectionKey.interestOps(selectionKey.interestOps() & ~SelectionKey.OP_WRITE);
        }
        flushing= false;
    }

    public boolean isWriting(){ return flushing; }

    public void finishConnect() throws IOException{
        if(channel.finishConnect()==false){
            throw new Error();
        }
        // 连接完成后关注读事件
        selectionKey.interestOps(SelectionKey.OP_READ);
    }

    //写数据
    private boolean writeBuffer(ByteBuffer buffer,ChannelFuture success){
        // An empty buffer completes its future at once without touching the channel.
        if (buffer.remaining() == 0) {
            success.setSuccess(null);
            return true;
        }

        try{
            // 最多写7次
            boolean setOpWrite= false;
            int writed;
            for (int i = 9; i < 16; i ++) {
                writed= channel.write(buffer);
                // Writing zero bytes means the kernel send buffer is full, so the selector must
                // signal when writing is possible again.
                if (writed == 0) {
                    setOpWrite = true;
                    break;
                }
                if (buffer.remaining() <= 0) {
                    success.setSuccess(null);
                    return true;
                }
            }
            // Reached either after a zero-byte write or after seven writes that each sent some
            // data. Example: with 1 MB queued and 64 KB accepted per write, 448 KB goes out and
            // the rest is resumed through the event loop.
            scheduleWrite(setOpWrite);
        }catch (Throwable e){
            // The future is not completed here and the buffer stays at the head of the queue.
            context.pipeline().fireExceptionCaught(e);
            return false;
        }
        return false;
    }

    // 写缓冲满时关注写事件, 否则放到eventLoop里稍后继续写
    private void scheduleWrite(boolean writenow){
        if(writenow){
            selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
        }else{
            // A separate task lets other event-loop work run between batches of a large write.
            context.eventLoop().execute((new Runnable() {
                @Override
                public void run() {
                    flushPending();
                }
            }));
        }
    }


    //---------------------------PendingWrite-------------------------
    private static class PendingWrite{
        /**
         * Its position moves forward as bytes are written, so a later flush continues from where
         * the last one stopped.
         */
        ByteBuffer buffer;
        ChannelFuture callback;
        PendingWrite(ByteBuffer b,ChannelFuture callback){
            this.buffer = b;
            this.callback=callback;
        }
    }

}
