// Stand-in for the Qiniu Android SDK's upload options (see UploadManager): the app passes none.
package com.qiniu.android.storage;

public final class UploadOptions {
}
