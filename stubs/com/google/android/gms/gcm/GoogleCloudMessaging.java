/*
 * Stand-in for Google Cloud Messaging (the service is gone and can't be had here). register hands
 * out a registration id computed from the package and the sender ids; getMessageType reads the
 * "message_type" extra of a delivered intent, a plain message when it is absent.
 */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/** 同じパッケージと送信者IDには同じ登録IDを返す */
	public String register(String... senderIds) throws IOException {
		// Never throws, unlike the real call, which fails with IOException when offline.
		String key = context.getPackageName() + ":" + String.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
