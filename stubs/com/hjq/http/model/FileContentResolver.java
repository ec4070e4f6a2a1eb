// Stand-in for the hjq EasyHttp library (com.hjq.http): a File backed by a content Uri.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileContentResolver extends File {

    private final ContentResolver mContentResolver;
    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContentResolver = context.getContentResolver();
        mContentUri = uri;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }
}
