/*
 * A pooled event record. Each factory method takes a Message from a static pool and resets type,
 * id, data and handled, since a reused instance still holds its previous values. recycle returns a
 * message to the pool, and the caller must not use it after that.
 */
package com.dordanor.games.racingengine.messagesystem;

import com.dordanor.games.racingengine.util.ObjectPool;

public final class Message {
private static final class MessagePool extends ObjectPool {
	public MessagePool() {
	}

	@Override
	public final Object create() {
		return new Message();
	}
}

private static MessagePool pool = new MessagePool();

/**
 * @return a Message from an internal pool
 */
private static Message obtainPooled() {
	return (Message) Message.pool.obtain();
}

public static Message createEvent(int eventId) {
	final Message m = Message.obtainPooled();
	// Type 3 carries an id and no data. createEventWithData uses type 4, and createTypedEvent
	// takes the type from the caller and sets id to -1.
	m.type = 3;
	m.id = eventId;
	m.data = null;
	m.handled = false;
	return m;
}

public static Message createEventWithData(int eventId, Object data) {
	final Message m = Message.obtainPooled();
	m.type = 4;
	m.id = eventId;
	m.data = data;
	m.handled = false;
	return m;
}

public static void recycle(Message message) {
	Message.pool.release(message);
}


public static Message createTypedEvent(int messageType, Object eventData) {
	final Message m = Message.obtainPooled();
	m.type = messageType;
	m.id = -1;
	m.data = eventData;
	m.handled = false;
	return m;
}
public Object data;
public int id;

public boolean handled;
public int type;

public long timestamp;

protected Message() {
	this.timestamp = System.nanoTime();
}

@Override
public final String toString() {
	return "type:" + this.type + "  id:" + this.id + "  data:" + this.data + " isHandled: " + this.handled;
}

}
