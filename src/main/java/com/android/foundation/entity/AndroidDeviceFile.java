/*
 * Bean for a file on the device: an id, a path, an orientation and a photo URI. The URI is kept as
 * a string and converted to and from Uri only in its accessors. The decoded Bitmap is transient,
 * so Gson leaves it out of the JSON that FNObject parcels.
 */
package com.android.foundation.entity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.foundation.FNObject;

public class AndroidDeviceFile extends FNObject {

    protected long id;
    protected String path;
    // kept as a string so that the object stays a plain bean
    protected String photoUri;
    protected int orientation;
    protected transient Bitmap photo;

    public String getPath() {
        return path;
    }

    public Uri getPhotoUri() {
        return photoUri != null ? Uri.parse(photoUri) : null;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri != null ? photoUri.toString() : null;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isContactPhoto() {
        Uri uri = getPhotoUri();
        // This is true only when the URI's authority is the contacts provider's. A file or media
        // URI gives false.
        return uri != null && ContactsContract.AUTHORITY.equals(uri.getAuthority());
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
