package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

public class OutgoingMessageSender
{

    public static OutgoingMessageSender getInstance()
    {
        return instance;
    }

    /**
     * Passes the message to OutgoingMessageService through the "job" extra, so it must be
     * Parcelable or Serializable. The analytics event is logged once the message is queued, before
     * any send.
     */
    public void send(Context context, OutgoingPepperMessage outgoingpeppermessage)
    {
        Intent intent = new Intent(context, OutgoingMessageService.class);
        intent.putExtra("job", outgoingpeppermessage);
        context.startService(intent);
        (new AnalyticsEvent("outgoing_message_store_add", null)).addExtra("recipient_id", outgoingpeppermessage.getRecipient().getId()).addExtra("message_id", outgoingpeppermessage.getUuid()).addExtra("type", String.valueOf(outgoingpeppermessage.getType())).addExtra("media_path", outgoingpeppermessage.getMediaPath()).log();
    }

    private static final OutgoingMessageSender instance = new OutgoingMessageSender();

}
