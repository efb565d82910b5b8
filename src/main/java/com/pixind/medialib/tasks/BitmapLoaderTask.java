package com.pixind.medialib.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.medialibpixind.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bitmap behind a Uri off the main thread and shows it in an image view. A picture that
 * can't be read leaves the view as it was and tells the user.
 */
public class BitmapLoaderTask extends AsyncTask<Uri, Void, Bitmap> {

	private final Context mContext;
	private final ImageView mImageView;

	public BitmapLoaderTask(Context context, ImageView imageView) {
		mContext = context;
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Uri... uris) {
		try (InputStream in = mContext.getContentResolver().openInputStream(uris[0])) {
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			mImageView.setImageBitmap(bitmap);
		else
			Toast.makeText(mContext, R.string.picture_not_accessible, Toast.LENGTH_LONG).show();
	}
}
