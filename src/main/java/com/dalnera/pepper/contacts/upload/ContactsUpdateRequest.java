/*
 * Sends contacts to the server as a POST to contacts/update/, one parameter per contact. The
 * contacts come from the constructor's list or, when built without one, are loaded through
 * ContactsLoader each time getParams runs. Each parameter is named by the contact's identifier and
 * holds its value and label joined by a plus sign. The JSON reply is not read.
 */
package com.dalnera.pepper.contacts.upload;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.contacts.ContactsLoader;
import com.dalnera.pepper.contacts.model.Contact;

import java.util.Collection;
import java.util.List;

/**
 * Upload a list of Contacts to the server.
 */
public class ContactsUpdateRequest extends BaseRequest {

  private final Context context;
  private final List<Contact> contacts;
  private String waterfallId;

  public ContactsUpdateRequest(Context context) {
    // Only the application context is kept, since getParams may use it later to load contacts.
    this.context = context.getApplicationContext();
    this.contacts = null;
  }

  public ContactsUpdateRequest(Context context, List<Contact> contacts) {
    this.context = context.getApplicationContext();
    this.contacts = contacts;
  }

  @Override
  protected String getPath() {
    return "contacts/update/";
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public RequestParams getParams() {
    Collection<Contact> contactsToSend;
    if (contacts != null) {
      contactsToSend = contacts;
    } else {
      // Loaded on every call, so a request built without a list sends the contacts that exist when
      // getParams runs.
      contactsToSend = ContactsLoader.loadContacts(context);
    }

    RequestParams params = new RequestParams();
    for (Contact contact : contactsToSend) {
      // Null parts become empty strings: value 5550100 with a null label gives 5550100+, and a
      // contact with neither gives +.
      String valueAndLabel = StringUtils.format("%s+%s",
          contact.getValue() == null ? "" : contact.getValue(),
          contact.getLabel() == null ? "" : contact.getLabel());
      params.add(contact.getIdentifier(), valueAndLabel);
    }
    if (waterfallId != null) {
      params.add("waterfall_id", waterfallId);
    }
    return params;
  }

  @Override
  public ApiError parseJson(JsonParser json) {
    return new EmptyResponse();
  }

}
