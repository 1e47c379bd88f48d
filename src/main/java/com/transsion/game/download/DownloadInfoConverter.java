/*
 * Converts DownloadInfo to and from a Parcelable, and reads that Parcelable back out of a Parcel.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 为适配Parcelable与DownloadInfo的转换的接口。
 * */
public interface DownloadInfoConverter {

    Parcelable toParcelable(@NonNull DownloadInfo info);

    DownloadInfo fromParcelable(@NonNull Parcelable parcelable);

    Parcelable readFromParcel(Parcel parcel);

}
