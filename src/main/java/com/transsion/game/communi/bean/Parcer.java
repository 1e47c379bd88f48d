/*
 * Serializes OAuth2Request and OAuth2Response objects to and from an Android Parcel using a layout
 * tagged with a version. Each write method writes the object's version int first, and writes the
 * body only when that version is at least 1. Each read method reads that int, stores it on a new
 * builder and reads the body under the same test, returning the builder rather than a built
 * object. A Parcel holds no field names, so each read body must consume values in exactly the
 * order its write body produced them.
 */
package com.transsion.game.communi.bean;

import android.os.Parcel;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Parcer {

  // A version of 0 or below yields a builder with only the version set, because no body was
  // written for it.
  static OAuth2Request.Builder readOAuth2Request(Parcel parcel) {
    final int parcelableVersion = parcel.readInt();
    OAuth2Request.Builder builder = new OAuth2Request.Builder();
    builder.version(parcelableVersion);
    if (parcelableVersion >= 1) {
      readOAuth2RequestBody(builder, parcel);
    }
    return builder;
  }

  private static void readOAuth2RequestBody(OAuth2Request.Builder builder, Parcel parcel) {
    // Arguments in the chain are evaluated left to right, so the setter order here is also the
    // read order and must stay aligned with writeOAuth2RequestBody.
    builder
      .code(parcel.readInt())
      .time(parcel.readLong())
      .path(parcel.readString())
      .headers(parcel.createTypedArrayList(CommuniHeader.CREATOR))
      .body(parcel.readString())
      .extras(parcel.createTypedArrayList(CommuniExtra.CREATOR));
  }

  static OAuth2Response.Builder readOAuth2Response(Parcel parcel) {
    final int parcelableVersion = parcel.readInt();
    OAuth2Response.Builder builder = new OAuth2Response.Builder().version(parcelableVersion);
    if (parcelableVersion >= 1) {
      readOAuth2ResponseBody(builder, parcel);
    }
    return builder;
  }

  private static void readOAuth2ResponseBody(OAuth2Response.Builder builder, Parcel parcel) {
    // Values are read in the order writeOAuth2ResponseBody writes them.
    final long time = parcel.readLong();
    final String path = parcel.readString();
    final int code = parcel.readInt();
    final String message = parcel.readString();
    final ArrayList<CommuniHeader> headers = parcel.createTypedArrayList(CommuniHeader.CREATOR);
    final String body = parcel.readString();
    final String result = parcel.readString();
    final ArrayList<CommuniExtra> extras = parcel.createTypedArrayList(CommuniExtra.CREATOR);
    // The setters run in a different order than the reads, which is why each value was read into a
    // local first.
    builder
      .result(result)
      .headers(headers)
      .code(code)
      .message(message)
      .body(body)
      .time(time)
      .extras(extras)
      .path(path);
  }

  static void writeOAuth2Request(OAuth2Request request, Parcel out, int flags) {
    final int parcelableVersion = request.version;
    out.writeInt(parcelableVersion);
    if (parcelableVersion >= 1) {
      writeOAuth2RequestBody(request, out, flags);
    }
  }

  static void writeOAuth2Response(OAuth2Response response, Parcel out, int flags) {
    final int parcelableVersion = response.version;
    out.writeInt(parcelableVersion);
    if (parcelableVersion >= 1) {
      writeOAuth2ResponseBody(response, out, flags);
    }
  }

  private static void writeOAuth2RequestBody(OAuth2Request request, Parcel out, int flags) {
    out.writeInt(request.code);
    out.writeLong(request.time);
    out.writeString(request.path);
    out.writeTypedList(request.headers);
    out.writeString(request.body);
    out.writeTypedList(request.extras);
  }

  private static void writeOAuth2ResponseBody(OAuth2Response response, Parcel out, int flags) {
    out.writeLong(response.time);
    out.writeString(response.path);
    out.writeInt(response.code);
    out.writeString(response.message);
    out.writeTypedList(response.headers);
    out.writeString(response.body);
    out.writeString(response.result);
    out.writeTypedList(response.extras);
  }
}
