/*
 * Response type that adds a list of Message beans to what BaseResponse2 carries; the list is held
 * as given.
 */
package com.appbase.core.bean.response;

import app.fitness.core.model.response.BaseResponse2;
import com.appbase.core.bean.message.Message;
import java.util.List;

public class MessageListResponse extends BaseResponse2 {

	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

}
