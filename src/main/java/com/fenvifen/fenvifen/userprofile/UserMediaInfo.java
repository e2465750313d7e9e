package com.fenvifen.fenvifen.userprofile;

import org.json.JSONObject;

/**
 * Holds the type, URL, name and raw JSON of one media entry. The constructor argument is not kept.
 */
public final class UserMediaInfo {
  String mediaType;
  String mediaUrl;
  String mediaName;
  JSONObject mediaJson;

  public UserMediaInfo(UserMediaActivity userMediaActivity) {
  }
}
