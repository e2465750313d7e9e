package com.fenvifen.fenvifen.userprofile;

import org.json.JSONObject;

/**
 * Holds the type, URL, name, file size and raw JSON of one media entry. The constructor argument is not kept.
 */
public final class UserMediaInfo {
  String mediaType;
  String mediaUrl;
  String mediaName;
  String mediaFileSize;
  JSONObject mediaJson;

  public UserMediaInfo(UserMediaActivity userMediaActivity) {
  }
}
