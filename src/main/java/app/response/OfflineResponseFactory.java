/*
 * Maps each response class to the handler that processes it, sharing one handler object across
 * each family of related reply types. Contact replies share one ContactResponseHandler, the sync
 * family shares one SyncHandler, and session items share one SyncResponseHandler. Cache lists,
 * message status, recent sessions and received messages each get their own handler.
 */
package app.response;

import a.g.a.d.response.item.EmptyItemHandler;
import a.g.a.d.response.item.NameItemHandler;
import a.g.a.d.response.item.NamedItemHandler;
import a.g.a.d.response.item.RefItemHandler;
import a.g.a.d.response.item.ValueListItemHandler;
import app.im.sdk.sync.dispatch.handler.CacheListHandler;
import app.im.sdk.sync.dispatch.handler.ContactResponseHandler;
import app.im.sdk.sync.dispatch.handler.SyncHandler;
import app.net.message.DetailPayloadQ;
import app.session2.MessageReceiveHandler;
import list.FlagSet;
import list.IndexedList;
import list.TimedElement;
import protocol.reply.CounterMessage;
import protocol.reply.EmptyMessage;
import protocol.reply.EntryMessage;
import protocol.reply.ItemListMessage;
import protocol.reply.ItemListReply;
import protocol.reply.LongValueMessage;
import protocol.reply.TextFlagEvent;
import protocol.reply.TextFlagMessage;
import protocol.reply.TimedEntryMessage;
import protocol.reply.TimedEntryReply;
import protocol.reply.TimedItemListReply;

/**
 * create(false) 使用的响应工厂: 联系人、同步、会话状态与消息
 */
class OfflineResponseFactory extends ResponseFactory {

    /**
     * Holder idiom: the single instance is built when InstanceHolder is first used, and JVM class
     * initialization makes that happen only once.
     */
    public static class InstanceHolder {
        static OfflineResponseFactory instance = new OfflineResponseFactory();
    }

    @Override
    protected void registerAll() {
        // One handler object serves all four contact reply types, so any state it keeps is shared
        // across them.
        ContactResponseHandler contact = new ContactResponseHandler();
        registerHandler(ItemListMessage.class, contact);
        registerHandler(EmptyMessage.class, contact);
        registerHandler(LongValueMessage.class, contact);
        registerHandler(CounterMessage.class, contact);
        registerHandler(ItemListReply.class, new CacheListHandler());
        // The same SyncHandler object receives all eight sync reply classes registered below.
        SyncHandler sync = new SyncHandler();
        registerHandler(FlagSet.class, sync);
        registerHandler(TimedItemListReply.class, sync);
        registerHandler(TimedEntryMessage.class, sync);
        registerHandler(TimedEntryReply.class, sync);
        registerHandler(TimedElement.class, sync);
        registerHandler(TextFlagMessage.class, sync);
        registerHandler(TextFlagEvent.class, sync);
        registerHandler(EntryMessage.class, sync);
        // EmptyItemHandler replies go to their own MessageStatusHandler, not to the session
        // handler registered next.
        registerHandler(EmptyItemHandler.class, new MessageStatusHandler());
        SyncResponseHandler sessions = new SyncResponseHandler();
        registerHandler(NamedItemHandler.class, sessions);
        registerHandler(NameItemHandler.class, sessions);
        registerHandler(RefItemHandler.class, sessions);
        registerHandler(ValueListItemHandler.class, sessions);
        registerHandler(IndexedList.class, new RecentSessionHandler());
        // DetailPayloadQ replies carry received messages; MessageReceiveHandler casts to this
        // type, so the pairing must stay.
        registerHandler(DetailPayloadQ.class, new MessageReceiveHandler());
    }
}
