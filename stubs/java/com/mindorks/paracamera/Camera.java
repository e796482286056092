// Stand-in for the unserved ParaCamera library: asks a camera app for a photo into a known file and reads that file back.
package com.mindorks.paracamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class Camera {

    private final Fragment fragment;
    private final int requestCode;
    private final String directory;
    private final String name;
    private final String imageFormat;

    private Camera(Builder builder, Fragment fragment) {
        this.fragment = fragment;
        this.requestCode = builder.requestCode;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
    }

    public void takePicture() {
        File file = new File(getCameraBitmapPath());
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, requestCode);
    }

    public String getCameraBitmapPath() {
        Context context = fragment.requireContext();
        File dir = context.getExternalFilesDir(directory);
        if (dir == null) {
            dir = new File(context.getFilesDir(), directory);
        }
        return new File(dir, name + "." + imageFormat).getPath();
    }

    public Bitmap getCameraBitmap() {
        String path = getCameraBitmapPath();
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static class Builder {
        private int requestCode;
        private String directory = "";
        private String name = "photo";
        private String imageFormat = "jpeg";

        public Builder resetToCorrectOrientation(boolean reset) {
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setCompression(int compression) {
            return this;
        }

        public Builder setImageHeight(int height) {
            return this;
        }

        public Camera build(Fragment fragment) {
            return new Camera(this, fragment);
        }
    }
}
