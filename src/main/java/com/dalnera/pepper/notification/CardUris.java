package com.dalnera.pepper.notification;

import android.net.Uri;

import java.util.UUID;

public class CardUris {

  public static boolean isCardUri(Uri u) {
    return (u != null && "bolt".equals(u.getScheme()) && "cards".equals(u.getAuthority()));
  }

  public static Uri buildCardUri(String category) {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme("bolt")
        .authority("cards")
        .path(category)
        .appendQueryParameter("notif_id", UUID.randomUUID().toString());
    return builder.build();
  }
}
