/*
 * A single shared queue that delivers posted Messages to registered handlers. post and enqueue add
 * messages, and dispatch, holding the same lock, offers each queued message to the handlers in
 * registration order until one sets handled. It then removes the handled messages and returns them
 * to the pool, while unclaimed messages stay queued for the next dispatch.
 */
package com.dordanor.games.racingengine.messagesystem;

import android.view.MotionEvent;

import java.util.ArrayList;

public final class MessageDispatcher 
{
	public static interface MessageHandler {
		/**
		 * dispatch ignores the return value; a handler claims a message only by setting
		 * message.handled.
		 */
		public boolean handle(Message message);
	}

	private static final class InstanceHolder {
		public static final MessageDispatcher INSTANCE = new MessageDispatcher();
	}

	private ArrayList<Message> queue = new ArrayList<Message>();


	private MessageDispatcher() {
	}
	private ArrayList<MessageHandler> handlers = new ArrayList<MessageHandler>();
	private ArrayList<Message> handledMessages = new ArrayList<Message>();
	public static MessageDispatcher getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public final void post(int eventId) {

		this.enqueue(Message.createEventWithData(eventId, null));

	}

	public final void post(int messageType, Object eventData)
	{
		this.enqueue(Message.createTypedEvent(messageType, eventData));
	}
	public final void addHandler(MessageHandler handler) {
		synchronized (this) {
			if (handler != null) {
				// Null handlers and handlers already registered are ignored.
				if (!this.handlers.contains(handler)) {
					this.handlers.add(handler);
				}
			}
		}

	}

	public final boolean enqueue(Message message) {
		synchronized (this) {
		this.queue.add(message);
		}
		return true;

	}


	public final void dispatch() {

		synchronized (this) {
		this.handledMessages.clear();
		// The size is read once, so messages a handler enqueues during this call wait for the next
		// dispatch.
		final int len = this.queue.size();
		for (int i=0; i<len; i++) {
			for (int j=0; j<this.handlers.size(); j++)
			{
				final Message message = this.queue.get(i);
				this.handlers.get(j).handle(message);
				if(message.handled) {
					this.handledMessages.add(message);
					break;
				}
			}


		}

		final int len2 = this.handledMessages.size();
		for(int i=0;i<len2;i++)
		{
			Message message = this.handledMessages.get(i);
			this.queue.remove(message);
			// type 2 messages carry a MotionEvent
			if(message.type == 2) {
				((MotionEvent)message.data).recycle();
			}
			Message.recycle(message);	
		}
		}
	}
	
}
