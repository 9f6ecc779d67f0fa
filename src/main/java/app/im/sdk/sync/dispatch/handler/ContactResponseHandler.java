/*
 * Routes contact-related replies by flag to one private handler each, and every handler ends with
 * reply so the waiting request completes even on failure. The list handler works solely from the
 * reply body. The others locate the originating request via findRequest, cast it to the message
 * class they expect and apply its data to ContactService or SessionHelper, with delete and update
 * also reading a value from the reply.
 */
package app.im.sdk.sync.dispatch.handler;

import app.im.report.AccountManager;
import app.contact.Contact;
import app.contact.ContactService;
import app.im.sdk.contact.ContactTimer;
import app.codec.model.ElementData;
import app.im.sdk.session.SessionDirectory;
import app.im.sdk.sync.FlagBlock;
import app.im.sdk.sync.SessionHelper;
import app.response.BaseHandler;
import app.client.sdk.protocol.message.BoolStringMessage;
import app.client.sdk.protocol.message.BoolStringTypedMessage;
import app.client.sdk.protocol.message.ChannelRefHolderMessage;
import app.client.sdk.protocol.message.ChannelRefMessage;
import app.client.sdk.protocol.message.ValueRefMessage;
import a.g.a.d.response.ResponseHandler;
import protocol.reply.CounterMessage;
import protocol.reply.EmptyMessage;
import protocol.reply.ItemListMessage;
import protocol.reply.LongValueMessage;

import java.util.ArrayList;
import java.util.List;

public class ContactResponseHandler extends BaseHandler {

    /**
     * Items are decoded into contacts only for error code 200; on any other code the list stays
     * empty, nothing is saved, and the caller receives an empty list rather than null.
     */
    private void handleListResponse(ItemListMessage response) {
        List<Contact> siteItems = new ArrayList<>();

        if (response.getErrorCode() == 200) {
            for (ElementData item : response.getItems()) {
                siteItems.add(Contact.fromProto(item));
            }
        }

        if (siteItems.size() > 0) {
            // update to store
            ContactService.saveContacts(siteItems);
        }

        // finish request
        reply(response, siteItems);
    }

    /**
     * Success is tested with isHttpOk here, whereas create, fetch and save compare the error code
     * to 200. The reply value is stored as the last update time before the request's element is
     * applied as a status push, and both steps are skipped when no matching request is found,
     * though the null reply is still sent.
     */
    private void handleDeleteResponse(LongValueMessage response) {
        if (response.isHttpOk()) {
            ChannelRefMessage request = (ChannelRefMessage)
                    findRequest(response);

            if (request != null) {
                // sync the last update time
                SessionHelper.setLastUpdate(response.getValue());

                // then handle the contact change event
                ContactService.applyStatusPush(request.getElement());
            }
        }

        // finish request
        reply(response, null);
    }

    /**
     * A positive reply counter is used both to touch the session directory and to schedule the
     * contact timer; a zero or negative value leads only to the contact push from the request.
     */
    private void handleUpdateResponse(CounterMessage response) {
        if (response.isHttpOk()) {
            ChannelRefHolderMessage request = (ChannelRefHolderMessage)
                    findRequest(response);

            if (request != null) {
                ContactService.applyContactPush(request.getElement());

                if (response.getValue() > 0) {
                    SessionDirectory.get().touch(response.getValue());

                    // schedule the contact timer
                    ContactTimer.schedule(AccountManager.
                            getContext(), response.getValue());
                }
            }
        }

        // finish request
        reply(response, null);
    }

    /**
     * The empty reply carries no data, so the account text and flag for the blacklist update are
     * read back from the originating request.
     */
    private void handleCreateResponse(EmptyMessage response) {
        if (response.getErrorCode() == 200) {
            BoolStringMessage request = (BoolStringMessage)
                    findRequest(response);

            // then update the blacklist flag
            if (request != null) {
                ContactService.setBlacklisted(request.getText(),
                        request.getFlag());
            }
        }

        // finish request
        reply(response, null);
    }

    /**
     * Mirrors the create handler but sets the starred state, again taking the text and flag from
     * the originating request.
     */
    private void handleFetchResponse(EmptyMessage response) {
        if (response.getErrorCode() == 200) {
            BoolStringTypedMessage request = (BoolStringTypedMessage)
                    findRequest(response);

            // then update the starred flag
            if (request != null) {
                ContactService.setStarred(request.getText(),
                        request.getFlag());
            }
        }

        // finish request
        reply(response, null);
    }

    /**
     * The flag block attached to the request is marked dirty before it is saved; a missing request
     * or a request without a block saves nothing.
     */
    private void handleSaveResponse(EmptyMessage response) {
        if (response.getErrorCode() == 200) {
            ValueRefMessage request =
                    (ValueRefMessage) findRequest(response);

            if (request != null && request.getBlock() != null) {
                // get the account flag
                FlagBlock block = request.getBlock();
                block.setDirty(true);

                // save the account flag
                SessionHelper.saveFlagBlock(block);
            }
        }

        // finish request
        reply(response, null);
    }

    @Override
    public void handle(ResponseHandler response) {
        // Flags not listed fall through the switch with no reply. Each case casts to a fixed reply
        // class, so a flag paired with a different class would throw ClassCastException.
        switch (response.getFlags()) {
            case 7: {
                handleListResponse((ItemListMessage) response);
                break;
            }

            case 3: {
                handleCreateResponse((EmptyMessage) response);
                break;
            }

            case 5: {
                handleFetchResponse((EmptyMessage) response);
                break;
            }

            case 15: {
                handleDeleteResponse((LongValueMessage) response);
                break;
            }

            case 13: {
                handleSaveResponse((EmptyMessage) response);
                break;
            }

            case 10: {
                handleUpdateResponse((CounterMessage) response);
                break;
            }
        }
    }
}
